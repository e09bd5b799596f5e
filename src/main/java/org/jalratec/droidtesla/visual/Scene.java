/*
 * Routes key, trackball and touch input to a SceneHandler and draws through it, on top of Scroll's
 * zoomable, pannable canvas. Touch events are shifted from screen to scene coordinates before the
 * handler and then each registered TouchListener see them. They are shifted back before any
 * fallback to Scroll's own pan and zoom gestures. Key-up and trackball input bypass the handler
 * while the app state is locked; key-down does not.
 */
package org.jalratec.droidtesla.visual;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Iterator;
import java.util.Vector;

import org.jalratec.droidtesla.AppHost;

public class Scene extends Scroll {
	private SceneHandler handler = null;
	/**
	 * Raw Vector of TouchListener; every touch goes to each of them, in the order they were added,
	 * after the handler.
	 */
	private Vector listeners = new Vector();
	Paint paint = new Paint();
	
	private SceneListener listener = null;

	public final void setListener(SceneListener sceneListener) {
		listener = sceneListener;
	}

	public Scene(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private Scene(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
		setFocusable(true);
		setFocusableInTouchMode(true);

	}

	public final void setHandler(SceneHandler handler) {
		this.handler = handler;
	}

	public final void addTouchListener(TouchListener touchListener) {
		listeners.add(touchListener);
	}

	public final void removeTouchListener(TouchListener touchListener) {
		listeners.remove(touchListener);
	}

	private void dispatchToListeners(MotionEvent motionEvent) {
		TouchListener touchlistener;
		// The update clause runs after each body step, so every listener gets the event once; an
		// empty Vector makes this a no-op.
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); touchlistener
				.onTouch(motionEvent))
			touchlistener = (TouchListener) iterator.next();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean result;
		if (handler == null)
			result = super.onKeyDown(keyCode, keyevent);
		else {
			boolean handled = handler.handleKeyDown(keyCode, keyevent);
			invalidate();
			result = handled ? true : super.onKeyDown(keyCode, keyevent);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyevent) {
		boolean result;
		if (handler == null || AppHost.getInstance().getState().isLocked()) {
			result = super.onKeyUp(keyCode, keyevent);
		} else {
			boolean handled = handler.handleKeyUp(keyevent);
			invalidate();
			result = handled ? true : super.onKeyUp(keyCode, keyevent);
		}
		return result;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent motionevent) {
		return handler == null || AppHost.getInstance().getState().isLocked() ? super.onTrackballEvent(motionevent)
				: handler.handleMotionEvent(motionevent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		boolean result;
		if (handler != null) {
			double newX = (motionevent.getX() / AppHost.getInstance().getZoom());
			double newY = (motionevent.getY() / AppHost.getInstance().getZoom());
			double yDelta = motionevent.getY() - newY;
			double xDelta = motionevent.getX() - newX;
			// With zoom 2, touch x 100 and scrollX -10, the offset is -(-10)*2 - (100 - 50) = -30,
			// giving scene x 70, which equals x/zoom - scrollX*zoom, the inverse of Scroll's
			// drawing matrix.
			float x = (float) (-scrollX * AppHost.getInstance().getZoom() - xDelta);
			float y = (float) (-scrollY * AppHost.getInstance().getZoom() - yDelta);

			// Move the event into scene coordinates while handlers see it
			motionevent.offsetLocation(x, y);

			boolean handled = handler.handleMotionEvent(motionevent);
			dispatchToListeners(motionevent);
			// Undo the shift so Scroll's gesture detectors work in screen pixels.
			motionevent.offsetLocation(-x, -y);
			invalidate();
			// Scroll's pan and zoom run only when the handler declines the touch.
			result = handled ? true : super.onTouchEvent(motionevent);
		} else {
			result = super.onTouchEvent(motionevent);
		}
		return result;
	}

	@Override
	protected final void drawContent(Canvas canvas) {
		if (handler != null) {
			handler.draw(canvas);
		}
	}
}

/*
 * Shows the workspace that a native core draws into a bitmap sized to the view, and turns touches
 * into scene actions. mLeft and mTop are the scene point at the view's top left and mZoom is
 * pixels per scene unit, so toSceneX and toSceneY map screen points into the scene, scrolling
 * shifts mLeft and mTop, and zoom and center set them. A single tap first tries to place the
 * toolbar's pending element unless the engine is started, and the native side gets the other taps.
 * Workspace and selection events and native scene changes only trigger a redraw.
 */
package org.jalratec.droidtesla.visual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.jalratec.droidtesla.BaseMapRActivity;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.TGestureContext;
import org.jalratec.droidtesla.WorkspaceEvent;
import org.jalratec.droidtesla.WorkspaceListener;
import org.jalratec.droidtesla.commands.toolbar.PendingToolbarAction;
import org.jalratec.droidtesla.commands.toolbar.ToolbarCommandManager;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.util.Util;

/**
 * The workspace surface. The native core draws the part of the scene this view shows (its zoom and
 * the scene point at its top left) and handles taps given in scene coordinates; a tap places the
 * pending element of the toolbar first.
 */
public class TUIView extends View implements WorkspaceListener, WidgetSelectionListener {

	/**
	 * Handle of the native object, created in init and released in finalize.
	 */
	private long native_instance;
	private TGestureContext mGestureContext;
	private GestureDetector mGestures;
	private Bitmap mBitmap;
	private float mZoom = 1, mLeft = 0, mTop = 0;

	private native long native_create(long gesture_context);
	private native void native_finalize(long instance);
	private native boolean native_draw(long instance, Bitmap bitmap, float left, float top, float zoom);
	private native void native_tap(long instance, float x, float y);
	private native void native_double_tap(long instance, float x, float y);

	public TUIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TUIView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Layout editor previews stop here, before any native object or gesture detector is made.
		if (isInEditMode())
			return;
		mZoom = Util.instance().getZoom100();
		mGestureContext = new TGestureContext((BaseMapRActivity) context);
		native_instance = native_create(mGestureContext.getNativeInstance());
		mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				float x = toSceneX(e.getX()), y = toSceneY(e.getY());
				// While the engine is started no element is placed; otherwise native_tap runs only
				// if no pending AddElement action took the tap.
				if (Engine.getInstance().isStarted() || !ToolbarCommandManager.getInstance().performPendingToolbarAction(
						PendingToolbarAction.PendingActionType.AddElement, x, y))
					native_tap(native_instance, x, y);
				invalidate();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				native_double_tap(native_instance, toSceneX(e.getX()), toSceneY(e.getY()));
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll deltas are screen pixels, and dividing by mZoom turns them into scene
				// units, so at zoom 2 a 10-pixel drag moves the view 5 units.
				mLeft += dx / mZoom;
				mTop += dy / mZoom;
				invalidate();
				return true;
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only while attached, so a detached view stops receiving these events.
		TApp.getTApp().addWorkspaceListener(this);
		TApp.getTApp().addWidgetSelectionListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		TApp.getTApp().removeWorkspaceListener(this);
		TApp.getTApp().removeWidgetSelectionListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void finalize() throws Throwable {
		native_finalize(native_instance);
		super.finalize();
	}

	public float toSceneX(float x) {
		// Example: zoom 2 and mLeft 100 map pixel 50 to scene x 125.
		return x / mZoom + mLeft;
	}

	public float toSceneY(float y) {
		return y / mZoom + mTop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() <= 0 || getHeight() <= 0)
			return;
		// A new bitmap is made only when the view size changed.
		if (mBitmap == null || mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight())
			mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// Copies the bitmap to the canvas only when native_draw returns true.
		if (native_draw(native_instance, mBitmap, mLeft, mTop, mZoom))
			canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	// Called from native code when the scene changed.
	private void requestRender() {
		// postInvalidate rather than invalidate, since the native caller may be off the UI thread.
		postInvalidate();
	}

	/**
	 * Sets the zoom, Util.getZoom100() being 100%, and keeps the middle of the view where it is.
	 */
	public void zoom(float zoom) {
		// Example: width 400, zoom 1 to 2 with mLeft 0: the middle is scene x 200, the new mLeft
		// is 200 - 200/2 = 100, and pixel 200 still maps to 200.
		float cx = toSceneX(getWidth() / 2f), cy = toSceneY(getHeight() / 2f);
		mZoom = zoom;
		mLeft = cx - getWidth() / 2f / mZoom;
		mTop = cy - getHeight() / 2f / mZoom;
		invalidate();
	}

	public void oneHundredZoom() {
		zoom(Util.instance().getZoom100());
	}

	/**
	 * Puts the middle of the project in the middle of the view.
	 */
	public void center() {
		RectF bounds = TApp.getTApp().getProjectBounds();
		// Offsets by half the view measured in scene units at the current zoom.
		mLeft = bounds.centerX() - getWidth() / 2f / mZoom;
		mTop = bounds.centerY() - getHeight() / 2f / mZoom;
		invalidate();
	}

	@Override
	public void workspaceEvent(WorkspaceEvent event) {
		invalidate();
	}

	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent event) {
		invalidate();
	}
}

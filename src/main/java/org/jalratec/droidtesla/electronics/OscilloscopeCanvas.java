/*
 * Shows an oscilloscope screen on a SurfaceView: setCircuit paints a fixed grid into an off-screen
 * background bitmap sized by the circuit settings, and drawContents copies that bitmap and then
 * the two probe traces onto any canvas it is given. Surface callbacks create and start a
 * DrawThread for each new surface, and stop and join it when the surface goes away. resume and
 * pause switch the shared paused flag under the lock, and resume also signals the condition.
 * setCircuit must run before anything draws, because drawContents and createSnapshot read the
 * background bitmap and the settings it sets.
 */
package org.jalratec.droidtesla.electronics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.jalratec.droidtesla.AppHost;
import org.jalratec.droidtesla.electronics.graph.Trace;
import org.jalratec.droidtesla.electronics.properties.model.Settings;
import org.jalratec.droidtesla.electronics.circuit.model.Circuit;

/**
 * Oscilloscope drawing surface.  Draws a grid background and the
 * {@link Trace Traces} of the two probes of the current {@link Circuit},
 * sized by the oscilloscope {@link Settings}.
 */
public class OscilloscopeCanvas extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private DrawThread drawThread;  // thread which draws the traces
	/**
	 * The lock, condition, paused and running fields are package-visible, and the DrawThread is
	 * handed this whole view.
	 */
	final ReentrantLock lock = new ReentrantLock();
	final Condition condition;
	/**
	 * Starts true, so nothing is marked live until surfaceCreated or resume clears it.
	 */
	boolean paused = true;
	boolean running = true;
	private Circuit circuit;

	private Trace firstTrace, secondTrace;
	private Settings settings;

	private Paint axisPaint = new Paint();
	private Paint gridPaint = new Paint();
	/**
	 * Dashes are 3 px on and 3 px off, offset by a phase of 1.
	 */
	private DashPathEffect dashEffect = new DashPathEffect(new float[]{3,3},1);

	public static final int GRID_STEP_X = 25, GRID_STEP_Y = 25;

	private Bitmap background = null;
	private Context context;

	/**
	 * Unlike the public constructor, this one does not register the holder callback, so a view
	 * built through it gets no surface callbacks and never starts a DrawThread.
	 */
	private OscilloscopeCanvas(Context context) {
		super(context);
		this.context = context;
		condition = lock.newCondition();
	}

	public OscilloscopeCanvas(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		holder = getHolder();
		// Registering here lets surfaceCreated and surfaceDestroyed start and stop the draw
		// thread.
		holder.addCallback(this);
		setFocusable(true);
		condition = lock.newCondition();
	}


	public final void setCircuit(Circuit circuit) {
		this.circuit = circuit;
		settings = (Settings) circuit.getSettings();

		int width = settings.getInt("oscilloscope_width");
		int height = settings.getInt("oscilloscope_height");
		int left = 1;
		// The border is inset one pixel on every side, so for a width of 300 it runs from x=1 to
		// x=299.
		int right = width - 1;
		int top = 1;
		int bottom = height - 1;

		// line segments of the border rectangle
		float[] rectPoints =
		{
			left,  top,    right, top,
			right, top,    right, bottom,
			right, bottom, left,  bottom,
			left,  bottom, left,  top
		};

		// The count is doubled because rows are drawn in pairs above and below the center line.
		// For a height of 200 this gives 16, with lines at 100±25, 100±50 and so on.
		int rowsToDraw = (height / GRID_STEP_Y) * 2;
		int columnsToDraw = width / GRID_STEP_X;

		Paint background = new Paint();
		boolean inverseGraphBackground = settings.getBoolean("oscilloscope_inverse_background");
		if ( inverseGraphBackground ) {
			background.setColor(Color.BLACK);
		}
		else {
			background.setColor(Color.WHITE);
		}

		// RGB_565 has no alpha channel, so the background is fully opaque.
		this.background = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

		// paint the background
		Canvas canvas = new Canvas(this.background);
		canvas.drawRect(0, 0, width, height, background);

		// grid and axis paints
		axisPaint.setStrokeJoin(Paint.Join.BEVEL);
		if ( inverseGraphBackground ) {
			gridPaint.setColor(Color.WHITE);
		}
		else {
			gridPaint.setColor(Color.LTGRAY);
		}
		axisPaint.setColor(Color.BLACK);
		gridPaint.setPathEffect(dashEffect);

		// draw rows
		for (int i = 0;  i <= rowsToDraw;  i++) {
			// At i=0 one solid centre axis is drawn. On the inverted (black) background it uses
			// the white grid paint instead, because the axis paint is black.
			if ( i != 0 ) {
				canvas.drawLine(1, height/2 + i * GRID_STEP_Y, right, height/2 + i * GRID_STEP_Y, gridPaint);
				canvas.drawLine(1, height/2 - i * GRID_STEP_Y, right, height/2 - i * GRID_STEP_Y, gridPaint);
			}
			else {
                if ( inverseGraphBackground ) {
				    canvas.drawLine(0, height / 2, width, height / 2, gridPaint);
                }
                else {
                    canvas.drawLine(0, height / 2, width, height / 2, axisPaint);
                }
			}
		}

		// draw columns
		for (int i = 1; i <= columnsToDraw; i++) {
			// Vertical lines start at x=25 and repeat every 25 px. A width of 300 gives 12 lines,
			// the last one on the right edge.
			canvas.drawLine(i * GRID_STEP_X, 1, i * GRID_STEP_X, bottom, gridPaint);
		}

		// draw rect
        canvas.drawLines(rectPoints, axisPaint);

	}


	/**
	 * Repaints the background bitmap from the current settings exactly as setCircuit does,
	 * replacing the previous bitmap.
	 */
	private void rebuildGrid() {

		int width = settings.getInt("oscilloscope_width");
		int height = settings.getInt("oscilloscope_height");
		int left = 1;
		int right = width - 1;
		int top = 1;
		int bottom = height - 1;

		// line segments of the border rectangle
		float[] rectPoints =
		{
			left,  top,    right, top,
			right, top,    right, bottom,
			right, bottom, left,  bottom,
			left,  bottom, left,  top
		};

		int rowsToDraw = (height / GRID_STEP_Y) * 2;
		int columnsToDraw = width / GRID_STEP_X;

		Paint background = new Paint();
		boolean inverseGraphBackground = settings.getBoolean("oscilloscope_inverse_background");
		if ( inverseGraphBackground ) {
			background.setColor(Color.BLACK);
		}
		else {
			background.setColor(Color.WHITE);
		}

		this.background = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

		// paint the background
		Canvas canvas = new Canvas(this.background);
		canvas.drawRect(0, 0, width, height, background);

		// grid and axis paints
		axisPaint.setStrokeJoin(Paint.Join.BEVEL);
		if ( inverseGraphBackground ) {
			gridPaint.setColor(Color.WHITE);
		}
		else {
			gridPaint.setColor(Color.LTGRAY);
		}
		axisPaint.setColor(Color.BLACK);
		gridPaint.setPathEffect(dashEffect);

		// draw rows
		for (int i = 0;  i <= rowsToDraw;  i++) {
			if ( i != 0 ) {
				canvas.drawLine(1, height/2 + i * GRID_STEP_Y, right, height/2 + i * GRID_STEP_Y, gridPaint);
				canvas.drawLine(1, height/2 - i * GRID_STEP_Y, right, height/2 - i * GRID_STEP_Y, gridPaint);
			}
			else {
				if ( inverseGraphBackground ) {
					canvas.drawLine(0, height / 2, width, height / 2, gridPaint);
				}
				else {
					canvas.drawLine(0, height / 2, width, height / 2, axisPaint);
				}
			}
		}

		// draw columns
		for (int i = 1; i <= columnsToDraw; i++) {
			canvas.drawLine(i * GRID_STEP_X, 1, i * GRID_STEP_X, bottom, gridPaint);
		}

		// draw rect
		canvas.drawLines(rectPoints, axisPaint);

	}


	@Override
	protected void onDraw(Canvas canvas) {
		drawContents(canvas);
	}


	/**
	 * When the app state is active, it reloads both probe traces and leaves paused unchanged if
	 * neither probe has one. When the state is not active, it clears the traces but still unpauses
	 * and signals.
	 */
	public final void resume() {
		firstTrace = null;
		secondTrace = null;
		if ( AppHost.instance().getState().isActive() ) {
			firstTrace  = circuit.getFirstProbe().getTrace();
			secondTrace = circuit.getSecondProbe().getTrace();
			if ( firstTrace == null && secondTrace == null ) {
				return;
			}
		}
		lock.lock();
		try {
			paused = false;
			// Wakes a thread waiting on the condition. The lock must be held to call signal.
			condition.signal();
		}
		finally {
			lock.unlock();
		}
	}


	public final void pause() {
		lock.lock();
		try {
			// No signal is sent. A waiting thread only sees the flag the next time it checks it.
			paused = true;
		}
		finally {
			lock.unlock();
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
		firstTrace = null;
		secondTrace = null;
		// A new DrawThread is made for each surface, because surfaceDestroyed joins the previous
		// one.
		drawThread = new DrawThread(this, holder);
		if ( AppHost.instance().getState().isActive() ) {
			firstTrace = circuit.getFirstProbe().getTrace();
			secondTrace = circuit.getSecondProbe().getTrace();
			// paused is cleared only when a trace exists. Otherwise it keeps its earlier value,
			// which may have been restored from saved state.
			if ( firstTrace != null || secondTrace != null ) {
				paused = false;
			}
		}
		drawThread.start();
		// The thread is renamed after start, so its name carries this class name as a prefix.
		drawThread.setName("OscilloscopeCanvas=" + drawThread.getName());
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// running is cleared before the signal, so a thread woken by the signal can see that it
		// must stop.
		running = false;
		lock.lock();
		try {
			condition.signal();
		}
		finally {
			lock.unlock();
		}
		// join is retried after each interrupt, so this method returns only once the draw thread
		// has ended.
		while (retry) {
			try {
				drawThread.join();
				retry = false;
			}
			catch (InterruptedException e) {
				/* keep trying */
			}
		}
	}


	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		// The superclass state and the paused flag go together into one Bundle, and
		// onRestoreInstanceState takes them apart again.
		bundle.putParcelable("timer_super_state", super.onSaveInstanceState());
		bundle.putBoolean("timer_pause", paused);
		return bundle;
	}


	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// A state that is not a Bundle was not written by onSaveInstanceState here, so it goes to
		// the superclass as it is.
		if ( !(state instanceof Bundle) ) {
			super.onRestoreInstanceState(state);
		}
		else {
			Bundle bundle = (Bundle) state;
			Parcelable superState = bundle.getParcelable("timer_super_state");
			paused = bundle.getBoolean("timer_pause", paused);
			super.onRestoreInstanceState(superState);
		}
	}


	private void drawContents(Canvas canvas) {
		// A null canvas is skipped. The background goes down first, then the first trace, then the
		// second, so the second trace paints over the first where they cross.
		if ( canvas != null ) {
			canvas.drawBitmap(background, 0, 0, null);
			if ( firstTrace != null ) {
				firstTrace.draw(canvas);
			}
			if ( secondTrace != null ) {
				secondTrace.draw(canvas);
			}
		}
	}


	/**
	 * Renders the same contents into a new off-screen bitmap at the configured size. The caller
	 * owns the returned bitmap.
	 */
	public final Bitmap createSnapshot( ) {
		int width = settings.getInt("oscilloscope_width");
		int height = settings.getInt("oscilloscope_height");
		Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(snapshot);
		drawContents(canvas);
		return snapshot;
	}


}

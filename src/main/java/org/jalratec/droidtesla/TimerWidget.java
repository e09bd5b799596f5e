/*
 * Transparent SurfaceView that shows the engine's simulated time. A background thread redraws
 * every 100 ms while the engine runs and waits on a condition while it is stopped; engine events
 * switch between the two through start and pause. The surface callbacks create and stop that
 * thread, and the activity callbacks register and unregister the widget with the engine and the
 * event bus. The widget is visible only for circuit projects.
 */
package org.jalratec.droidtesla;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.engine.EngineEvent;
import org.jalratec.droidtesla.engine.EngineListener;
import org.jalratec.droidtesla.engine.TMath;
import org.jalratec.droidteslapro.R;

public class TimerWidget extends SurfaceView implements SurfaceHolder.Callback, ActivityLifeCycleCallback, EngineListener {
	private TimerThred thread;
	private SurfaceHolder holder;

	private int WIDTH = 100;
	private int HEIGHT = 30;
	
	private int time_x = 100;
	private int time_y = 30;
	private int time_y2 = 30;
	
	private Paint paint = new Paint();
	private Paint bacground = new Paint();

	private DecimalFormat decim = new DecimalFormat("000.00");
	
	String orientation = "";
	
	public TimerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	@Subscribe
	public void projectTypeOpened(ProjectTypeOpened event) {
		
		setVisibility(event.mCircuit ? VISIBLE : GONE);
		
	}

	private void init(Context context, AttributeSet attrs) {
		setFocusable(true);

		holder = getHolder();

		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.addCallback(this);

		float density = getContext().getResources().getDisplayMetrics().density;

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimerWidget);
		orientation = array.getString(R.styleable.TimerWidget_timerOrientation);
		array.recycle();
		float textSize;
		
		// Portrait stacks the value and the unit on two lines in a 45 by 45 dp box; otherwise it
		// uses one line in 100 by 45 dp. Example at density 2, portrait: time_x = 45, time_y = 45
		// - 10 = 35, time_y2 = 35 + 34 = 69.
		if("portrait".equals(orientation)) {
			textSize = 17;
			WIDTH = (int) (45 * density);
			HEIGHT = (int) (45 * density);
			time_x = WIDTH / 2;
			time_y = HEIGHT / 2 - (int) (5 * density);
			time_y2 = (int) (time_y + textSize * density);
			
		} else {
			textSize = 18;
			WIDTH = (int) (100 * density);
			HEIGHT = (int) (45 * density);
			time_x = WIDTH / 2;
			// Landscape at density 2: time_x = 100, time_y = 45 + 24 = 69.
			time_y = HEIGHT / 2 + (int) (12 * density);	
		}

		if(! isInEditMode()) {

			Typeface font = Typeface.createFromAsset(getContext().getAssets(), "ds-digital-bold.ttf");
			paint.setTypeface(font);
			paint.setTextSize(textSize * density);
			paint.setTextAlign(Paint.Align.CENTER);

			bacground.setColor(Color.TRANSPARENT);

			paint.setColor(getResources().getColor(R.color.color_timer));
			
			
			// Places the transparent surface above the window so the digits are not covered by it.
			setZOrderOnTop(true);
			
			setVisibility(TApp.getTApp().isCircuit() ? VISIBLE : GONE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		doDraw(canvas);
	}
	
	private void doDraw(Canvas canvas) {
		
		if(canvas == null) {
			return;
		}
		
		// Clears to full transparency first, because a freshly locked canvas may still hold old
		// pixels.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		try {
			
			TMath.FormatedValue fvalue = TMath.getValueUnit(Engine.getInstance().time(), "s", 3);
			
			// The formatted text is parsed in the default locale and reformatted to the fixed
			// "000.00" pattern, with any comma turned into a dot; for example, 1.5 becomes
			// "001.50".
			double d = NumberFormat.getInstance().parse(fvalue.getFormated()).doubleValue();
			String time = decim.format(d).replace(',', '.').trim();
			
			if("portrait".equals(orientation)) {
				canvas.drawText(time, time_x, time_y, paint);
				String unit = fvalue.getUnit();
				if(!TextUtils.isEmpty(unit)) {
					// The second line shows the unit with "s" appended.
					canvas.drawText(unit + "s", time_x, time_y2, paint);
				}
			} else {
				canvas.drawText("" + String.format("%s %ss   ", time, fvalue.getUnit()), time_x, time_y, paint);
			}
		} catch (Throwable e) {
			// Any formatting or engine failure draws a zero placeholder instead of leaving the
			// timer blank.
			canvas.drawText("000.00 ", time_x, time_y, paint);
		}

	}

	/**
	 * Clears the pause flag and signals, which wakes a thread that is waiting without a timeout.
	 * Does nothing before the surface exists.
	 */
	public void start() {
		
		if (thread == null) {
			return;
		}
		
		thread.lock.lock();
		try {
			thread.pause = false;
			thread.condition.signal();
		} finally {
			thread.lock.unlock();
		}
	}

	/**
	 * Only sets the flag. The thread sees it after its current wait of at most 100 ms, then waits
	 * until it is signalled.
	 */
	public void pause() {
		
		if (thread == null) {
			return;
		}
		
		thread.lock.lock();
		try {
			thread.pause = true;
		} finally {
			thread.lock.unlock();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is created for each surface. It starts paused unless the engine is already
		// running.
		thread = new TimerThred();
		thread.run = true;
		thread.pause = !Engine.getInstance().isStarted();
		thread.setName("TeslaTimerThred=" + thread.getName());
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		if (thread == null) {
			return;
		}
		
		// Stops the loop and wakes the thread, then joins it so that nothing draws to the released
		// surface after this returns. An interrupt only retries the join.
		thread.lock.lock();
		try {
			thread.run = false;
			thread.condition.signal();
		} finally {
			thread.lock.unlock();
		}

		boolean retry = true;
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must be paired with onDestroy, which removes both registrations.
	 */
	@Override
	public void afterViews(Activity act) {
		
		Engine.getInstance().addEngineListener(this);
		TApp.getTApp().registerOnBus(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Activity act) {

	}

	@Override
	public void onDestroy(Activity act) {
		Engine.getInstance().removeEngineListener(this);
		TApp.getTApp().unregisterFromBus(this);
	}

	@Override
	public void onPause(Activity act) {

	}

	@Override
	public void onRestart(Activity act) {

	}

	@Override
	public void onResume(Activity act) {

	}

	@Override
	public void onStart(Activity act) {

	}

	@Override
	public void onStop(Activity act) {

	}

	/**
	 * Drawing thread. pause and run are read and written only while its lock is held.
	 */
	private class TimerThred extends Thread {
		
		boolean pause = true;
		boolean run = true;
		
		private final ReentrantLock lock = new ReentrantLock();
		private final Condition condition = lock.newCondition();

		@Override
		public void run() {

			try {


				while (run) {
					try {
						lock.lock();
						// Holding the lock while drawing makes start, pause and stop wait for the
						// current frame, and await releases the lock during the wait. When run is
						// false, continue goes back to the loop test after finally unlocks, which
						// ends the thread.
						if(!run) {
							continue;
						}
						
						Canvas canvas = holder.lockCanvas(null);
						doDraw(canvas);
						
						if(canvas != null) {
							holder.unlockCanvasAndPost(canvas);
						}
						
						try {

							// while paused wait for a signal, otherwise redraw every 100 ms
							if (pause) {
								condition.await();
							} else {
								condition.await(100, TimeUnit.MILLISECONDS);
							}

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					} finally {
						
						lock.unlock();
					}
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void engineEvent(EngineEvent event) {
		
		// STARTED resumes redrawing. STOPED and ERROR pause it, so the last drawn time stays on
		// screen.
		switch (event.getType()) {
		case STARTED:
			start();
			break;

		case STOPED:
		case ERROR:
			pause();
			break;

		default:
			break;
		}
	}
	
	
}

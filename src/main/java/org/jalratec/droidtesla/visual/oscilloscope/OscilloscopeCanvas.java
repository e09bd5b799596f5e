/*
 * Connects a SurfaceView to a native renderer. The constructor creates a native instance from the
 * oscilloscope handle and registers for surface callbacks, and every later native call is given
 * that instance. Surface changes hand the Surface to native code, and surface destruction releases
 * it. Activity resume and pause start and stop the native side, and activity destroy removes it
 * from the scene. Text and size changes are posted to the main looper and forwarded to the
 * attached OscilloscopeUI, so setOscilloscopeUI must be called before any of them.
 */
package org.jalratec.droidtesla.visual.oscilloscope;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.jalratec.droidtesla.ActivityLifeCycleCallback;

public class OscilloscopeCanvas extends SurfaceView implements SurfaceHolder.Callback,
		ActivityLifeCycleCallback {

	/**
	 * Instance returned by native_create; passed to every native call and released only in
	 * finalize.
	 */
	private long native_instance;

	/**
	 * Oscilloscope handle supplied by the caller; other classes use it to look up properties and
	 * widget type, and to find the tagged layout that holds this view.
	 */
	private long oscilloscope;

	/**
	 * Set by setOscilloscopeUI; the Runnables posted by the set* methods dereference it on the
	 * main thread.
	 */
	private OscilloscopeUI oscilloscopeUI;

	public OscilloscopeCanvas(Context context, long oscilloscope) {
		super(context);
		Log.d("", "OscilloscopeCanvas JAVA constructor BEGIN ");
		this.oscilloscope = oscilloscope;
		// The native instance is created before the callback is registered, so it exists by the
		// time any surface callback arrives.
		native_instance = native_create(oscilloscope);

		SurfaceHolder holder = getHolder();
		// Requests a 32-bit RGBA surface; surfaceCreated and surfaceChanged request the same
		// format again.
		holder.setFormat(PixelFormat.RGBA_8888);

		holder.addCallback(this);

		Log.d("", "OscilloscopeCanvas JAVA constructor END ");
	}

	public long getOscilloscope() {
		return oscilloscope;
	}

	private native long native_create(long textOscilloscope);

	private native void native_finalize(long object);

	private native void native_remove_from_scene(long object);

	@Override
	public void afterViews(Activity activity) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Activity currentActivity) {
	};

	@Override
	public void onStart(Activity currentActivity) {
	};

	@Override
	public void onRestart(Activity currentActivity) {
	};

	@Override
	public void onResume(Activity currentActivity) {
		Log.d("", "TUIOscilloscope onResume " + currentActivity);
		// Restarts native rendering each time the activity resumes; onPause calls stop, so
		// together they bracket the period in which the activity is resumed.
		native_start(native_instance);
	};

	@Override
	public void onPause(Activity currentActivity) {
		Log.d("", "TUIOscilloscope   onPause " + currentActivity);
		stop();
	};

	@Override
	public void onStop(Activity currentActivity) {
	};

	@Override
	public void onDestroy(Activity currentActivity) {
		Log.d("", "TUIOscilloscope JAVA onDestroy");
		// Destroy only removes the object from the scene; the native instance itself is freed in
		// finalize.
		removeFromScene();
	};

	public void stop() {
		native_stop(native_instance);
	}

	private native boolean native_draw_on_bitmap(long native_instance,
			Bitmap bitmap);

	// Renders the current surface frame into a new bitmap, or returns null if
	// the frame is empty or native drawing fails
	public Bitmap getBitmap() {
		Rect rect = getHolder().getSurfaceFrame();
		// A zero-sized frame would make Bitmap.createBitmap throw, so width and height are checked
		// first and null is returned instead.
		if (rect != null && rect.width() > 0 && rect.height() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(),
					Bitmap.Config.RGB_565);
			if (native_draw_on_bitmap(native_instance, bitmap)) {
				return bitmap;
			}
		}
		return null;
	}

	public void removeFromScene() {
		Log.d("", "TUIOscilloscope JAVA removeFromScene BEGIN");
		native_remove_from_scene(native_instance);
		Log.d("", "TUIOscilloscope JAVA removeFromScene END");
	}

	public void setOscilloscopeUI(OscilloscopeUI oscilloscopeUI) {
		this.oscilloscopeUI = oscilloscopeUI;
	}

	private native void native_start(long object);

	private native void native_stop(long object);

	private native void native_surface_init(long native_instance, Surface surface);

	private native void native_surface_finalize(long native_instance);

	private native void native_update_margins(long native_instance,
			int leftMargin, int bottomMargin);

	public void setTextOscilloscope(final String text) {
		// The change is posted to the main looper so the view work runs on the UI thread whatever
		// thread calls this; the next three setters do the same.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				oscilloscopeUI.setTextOscilloscope(text);
			}
		});
	}

	public void setTextOscilloscopeColor(final int color) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				oscilloscopeUI.setTextOscilloscopeColor(color);
			}
		});

	}

	public void setHeightUI(final int height) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				oscilloscopeUI.setHeightUI(height);
			}
		});
	}

	public void setWidthUI(final int width) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				oscilloscopeUI.setWidthUI(width);
			}
		});
	}

	public void updateMargins(int leftMargin, int bottomMargin) {
		Log.d("", " updateMargins leftMargin=" + leftMargin + " bottomMargin="
				+ bottomMargin);
		native_update_margins(native_instance, leftMargin, bottomMargin);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d("", "OScilloscope surfaceChanged");
		holder.setFormat(PixelFormat.RGBA_8888);
		Log.d("", "OScilloscope surfaceChanged");
		// Each format or size change hands the current Surface to native code; surfaceCreated does
		// not, so native drawing begins with the first surfaceChanged.
		native_surface_init(native_instance, holder.getSurface());
	}

	public void surfaceCreated(SurfaceHolder holder) {
		holder.setFormat(PixelFormat.RGBA_8888);
		Log.d("", "OScilloscope surfaceDestroyed");
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("", "OScilloscope surfaceDestroyed");
		// Native code lets go of the Surface here, since it may not be used after surfaceDestroyed
		// returns.
		native_surface_finalize(native_instance);
	}

	@Override
	protected void finalize() throws Throwable {
		Log.d("", "TUIView finalize");
		// Frees the native instance when the view is garbage-collected, then lets the superclass
		// finish.
		native_finalize(native_instance);
		super.finalize();
	}
}

package org.jalratec.droidtesla;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lifecycle steps that BaseMapRActivity hands on to the views and listeners that want them.
 */
public interface ActivityLifeCycleCallback {
	void onCreate(Bundle savedInstanceState, Activity activity);

	void afterViews(Activity activity);

	void onRestart(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);
}

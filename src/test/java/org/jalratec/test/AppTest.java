package org.jalratec.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.commands.toolbar.ToolbarCommandManager;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.util.Util;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import tesla.stub.Start;

/**
 * Starts the app as Start does. Robolectric keeps static state between tests, so the process-wide
 * singletons are dropped after each test, for the next app to make its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@After
	public void dropSingletons() {
		ReflectionHelpers.setStaticField(Engine.class, "instance", null);
		ReflectionHelpers.setStaticField(Util.class, "util", null);
		ReflectionHelpers.setStaticField(ToolbarCommandManager.class, "instance", null);
	}

	protected static ActivityWorkspace startWorkspace() {
		return Start.startWorkspace();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

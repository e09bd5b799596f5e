/*
 * Tests app start-up: the workspace's scene view and its toolbar, folder setup with a three-part
 * version name, the licence dialog's refuse button, and the what-is-new dialog. Each test builds a
 * fresh activity or state, then checks views, preferences-driven dialogs or Util's static folders.
 */
package org.jalratec.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import org.jalratec.droidtesla.ActivityMain;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.commands.toolbar.CommandAdd;
import org.jalratec.droidtesla.commands.toolbar.CommandShowMenu;
import org.jalratec.droidtesla.commands.toolbar.CommandStartStop;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidtesla.visual.TScene;
import org.jalratec.droidteslapro.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends AppTest {

	@Test
	public void startsToTheWorkspaceWithItsToolbar() {
		ActivityWorkspace workspace = startWorkspace();
		assertTrue(workspace.findViewById(R.id.surface_view_workspace) instanceof TScene);
		View toolbar = workspace.findViewById(R.id.id_elements_toolbar);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		int adds = 0, menus = 0, starts = 0;
		// getTouchables gathers the toolbar's touchable views; counting them by type expects seven
		// add buttons, one menu button and one start/stop button.
		for (View v : toolbar.getTouchables()) {
			adds += v instanceof CommandAdd ? 1 : 0;
			menus += v instanceof CommandShowMenu ? 1 : 0;
			starts += v instanceof CommandStartStop ? 1 : 0;
		}
		assertEquals(7, adds);
		assertEquals(1, menus);
		assertEquals(1, starts);
		assertNotNull(workspace.findViewById(R.id.circuits_scrollbar));
		assertNotNull(workspace.findViewById(R.id.timer_widget));
	}

	@Test
	public void setsUpItsFoldersWhateverTheVersionName() {
		Application app = RuntimeEnvironment.getApplication();
		// Clearing Util's static instance and MY_DIR makes init run again with the three-part
		// version name, and it must still set MY_DIR.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "6.2.1";
		ReflectionHelpers.setStaticField(Util.class, "util", null);
		Util.MY_DIR = null;
		Util.init(app);
		assertNotNull(Util.MY_DIR);
	}

	@Test
	public void refusingTheLicenceClosesTheApp() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		// Refusing the licence must finish the main activity.
		eula.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void showsWhatIsNewAfterAnUpdate() {
		// commit() writes the preferences at once, so the licence counts as accepted and what_new
		// holds 6.2 before the activity starts. The dialog shown must be "What is new" rather than
		// the licence.
		RuntimeEnvironment.getApplication().getSharedPreferences("eula", 0).edit().putBoolean("eula.accepted", true)
				.putString("what_new", "6.2").commit();
		Robolectric.buildActivity(ActivityMain.class).setup();
		assertEquals("What is new", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}
}

/*
 * Drives the workspace through Robolectric to check how projects are started, saved, opened, taken
 * from examples, turned into subcircuits and refused when invalid. Tests edit the circuit through
 * TApp and Workspace, then follow each screen the workspace starts for a request code: screen
 * builds it from the recorded intent, the test works it, and back returns its result to the
 * workspace. answer presses a button on the newest alert dialog, so it must come after the call
 * that shows that dialog. Projects are written under the app's files directory and read back as
 * text to check what was saved.
 */
package org.jalratec.test;

import static org.jalratec.test.EditingTest.button;
import static org.jalratec.test.EditingTest.click;
import static org.jalratec.test.EditingTest.menu;
import static org.jalratec.test.EditingTest.names;
import static org.jalratec.test.EditingTest.open;
import static org.jalratec.test.EditingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.jalratec.droidtesla.ActivityExamples;
import org.jalratec.droidtesla.ActivityFileManager;
import org.jalratec.droidtesla.ActivityMain;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.Constants;
import org.jalratec.droidtesla.HelperSaveProject;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.TFile;
import org.jalratec.droidtesla.TFileAction;
import org.jalratec.droidtesla.TaskListenerDefault;
import org.jalratec.droidtesla.commands.toolbar.CommandAdd;
import org.jalratec.droidtesla.commands.toolbar.CommandSave;
import org.jalratec.droidtesla.commands.toolbar.CommandStartStop;
import org.jalratec.droidtesla.electronics.ElementFactory;
import org.jalratec.droidteslapro.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tesla.stub.Workspace;

public class ProjectFilesTest extends AppTest {

	/**
	 * Presses the given DialogInterface.BUTTON_* button on the most recently shown alert dialog,
	 * then idles before the caller goes on to assert.
	 */
	static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/** The screen the workspace started for requestCode. */
	static <T extends Activity> T screen(ActivityWorkspace aw, Class<T> type, int requestCode) {
		// Each call takes one entry off the workspace's queue of activities started for a result;
		// checking the request code first makes a wrong request fail here rather than in a later
		// assertion.
		IntentForResult next = shadowOf(aw).getNextStartedActivityForResult();
		assertEquals(requestCode, next.requestCode);
		// The screen is built from the very intent the workspace sent, so extras such as
		// FILE_ACTION reach it, and setup takes it through create, start and resume.
		return Robolectric.buildActivity(type, next.intent).setup().get();
	}

	/** Hands the screen's result back to the workspace. */
	static void back(ActivityWorkspace aw, Activity screen) {
		// Only a finished screen has its result in place, so the test stops here if the screen
		// stayed open.
		assertTrue(screen.isFinishing());
		// receiveResult matches the screen's starting intent against the workspace's pending
		// requests to recover the request code, then delivers the result code and data the screen
		// set.
		shadowOf(aw).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
	}

	/**
	 * The tests then find the written file under the workspace's files directory.
	 */
	static void saveAs(ActivityFileManager fm, String name) {
		((EditText) fm.findViewById(R.id.file_name)).setText(name);
		click(fm.findViewById(R.id.file_save));
	}

	/** Taps the file manager's entry of that name. */
	static void pick(ActivityFileManager fm, String name) {
		// Rows are matched by their toString text, so the name must equal the displayed entry
		// exactly; with no match nothing is clicked.
		ListView list = fm.findViewById(R.id.file_list);
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i).toString().equals(name))
				shadowOf(list).performItemClick(i);
		idle();
	}

	/**
	 * Decodes with the platform default charset; the tests only look for plain ASCII fragments in
	 * the result.
	 */
	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	static void add(String type) {
		// The new element joins the current circuit, so it counts in circuitSize and appears in
		// Workspace.current().elements().
		TApp.getTApp().addWidget(ElementFactory.getElement(type), 90, 90);
	}

	@Test
	public void newProjectsAskToSaveFirstAndShowTheirKind() throws Exception {
		ActivityWorkspace aw = open();
		TApp app = TApp.getTApp();
		add("resistor");
		// With unsaved changes, asking for a new subcircuit first shows a save prompt; the neutral
		// button stays put, so the resistor remains and the size is still 1.
		menu(aw, R.id.menu_new_subcircuit);
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, app.circuitSize());
		menu(aw, R.id.menu_new_subcircuit);
		// The negative button discards the changes and starts an empty subcircuit.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(app.isCircuit());
		assertEquals(0, app.circuitSize());
		// A subcircuit has no start/stop command, no Instruments group and a hidden timer, and its
		// Sources strip offers only DC voltage and DC current.
		assertNull(button(aw, CommandStartStop.class, "start"));
		assertNull(button(aw, CommandAdd.class, "Instruments"));
		assertEquals(View.GONE, aw.findViewById(R.id.timer_widget).getVisibility());
		click(button(aw, CommandAdd.class, "Sources"));
		assertEquals("DC voltage DC current", names(aw.findViewById(R.id.circuits_container)));
		// Two pins with different names, the second renamed OUT, are what a subcircuit needs
		// before it can be saved, as failuresEndInTheirMessages checks.
		add("pin");
		add("pin");
		Workspace.current().elements().get(1).values.put("pin_name", "OUT");
		menu(aw, R.id.menu_new_project);
		// Positive means save first: the file manager opens under
		// REQUEST_SAVE_AND_START_NEW_PROJECT, and only after its result comes back is the new
		// empty circuit started with its circuit-only controls visible again.
		answer(DialogInterface.BUTTON_POSITIVE);
		ActivityFileManager fm = screen(aw, ActivityFileManager.class, Constants.REQUEST_SAVE_AND_START_NEW_PROJECT);
		saveAs(fm, "first");
		back(aw, fm);
		assertTrue(read(new File(aw.getFilesDir(), "first")).contains("pin"));
		assertTrue(app.isCircuit());
		assertEquals(0, app.circuitSize());
		assertNotNull(button(aw, CommandStartStop.class, "start"));
		assertNotNull(button(aw, CommandAdd.class, "Instruments"));
		assertEquals(View.VISIBLE, aw.findViewById(R.id.timer_widget).getVisibility());
	}

	@Test
	public void saveAndSaveAsWriteTheProjectFile() throws Exception {
		ActivityWorkspace aw = open();
		add("resistor");
		// With no project file yet, Save goes to the file manager and passes SAVE as its
		// FILE_ACTION extra.
		click(button(aw, CommandSave.class, "save"));
		ActivityFileManager fm = screen(aw, ActivityFileManager.class, Constants.REQUEST_SAVE_PROJECT);
		assertEquals(TFileAction.SAVE.getVal(), fm.getIntent().getIntExtra("FILE_ACTION", 0));
		// A name of only a space is refused with the file_name_empty toast, and the same manager
		// is used for the next attempt.
		saveAs(fm, " ");
		assertEquals(fm.getString(R.string.file_name_empty), ShadowToast.getTextOfLatestToast());
		saveAs(fm, "one");
		back(aw, fm);
		File one = new File(aw.getFilesDir(), "one");
		// The written project carries tesla_version, and a successful save clears the modified
		// flag.
		assertTrue(read(one).contains("tesla_version"));
		assertFalse(TApp.getTApp().isProjectModified());
		add("capacitor");
		// Earlier starts are cleared so that the check below sees only what menu Save starts: with
		// a file already set, Save writes in place without opening any screen.
		shadowOf(aw).clearNextStartedActivities();
		menu(aw, R.id.menu_save);
		assertNull(shadowOf(aw).getNextStartedActivityForResult());
		assertTrue(read(one).contains("capacitor"));
		// Save As opens the manager with SAVE_AS even though a file is set, writes a copy equal to
		// the first file and makes the copy the current project file.
		menu(aw, R.id.menu_save_as);
		fm = screen(aw, ActivityFileManager.class, Constants.REQUEST_SAVE_PROJECT);
		assertEquals(TFileAction.SAVE_AS.getVal(), fm.getIntent().getIntExtra("FILE_ACTION", 0));
		saveAs(fm, "two");
		back(aw, fm);
		assertEquals(read(one), read(new File(aw.getFilesDir(), "two")));
		assertEquals("two", TApp.getTApp().getProjectFile().getName());
	}

	@Test
	public void openWalksFoldersAndShowsThePickedProject() throws Exception {
		ActivityWorkspace aw = open();
		add("resistor");
		add("capacitor");
		// A real project with two elements is written into a subfolder, next to a file holding
		// text that is not a project.
		String project = Workspace.current().toXml();
		File folder = new File(aw.getFilesDir(), "mine");
		folder.mkdir();
		Files.write(new File(folder, "rc").toPath(), project.getBytes());
		Files.write(new File(folder, "notes").toPath(), "not a project".getBytes());
		menu(aw, R.id.menu_new_project);
		// Discarding the current project means the element count checked after opening comes from
		// the file alone.
		answer(DialogInterface.BUTTON_NEGATIVE);
		menu(aw, R.id.menu_open_proejct);
		ActivityFileManager fm = screen(aw, ActivityFileManager.class, Constants.REQUEST_OPEN_PROJECT);
		// In open mode the file manager hides its save bar.
		assertEquals(View.GONE, fm.findViewById(R.id.file_save_bar).getVisibility());
		pick(fm, "mine");
		// Inside mine the list holds a single entry, so notes is not offered.
		assertEquals(1, ((ListView) fm.findViewById(R.id.file_list)).getCount());
		pick(fm, "rc");
		back(aw, fm);
		assertEquals(2, TApp.getTApp().circuitSize());
		// The opened file becomes the project file, and a freshly opened project counts as
		// unmodified.
		assertEquals(new File(folder, "rc").getPath(), TApp.getTApp().getProjectFile().getAbsolutePath());
		assertFalse(TApp.getTApp().isProjectModified());
	}

	@Test
	public void examplesOpenAndAreSavedThroughTheFileManager() {
		ActivityWorkspace aw = open();
		menu(aw, R.id.menu_examples);
		ActivityExamples examples = screen(aw, ActivityExamples.class, Constants.REQUEST_OPEN_EXAMPLE);
		// The examples screen's list is the first child of its content view.
		ListView list = (ListView) ((ViewGroup) examples.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(list.getCount() >= 2);
		shadowOf(list).performItemClick(0);
		back(aw, examples);
		// Opening the first example loads three elements and marks the project file as made from
		// an example.
		assertEquals(3, TApp.getTApp().circuitSize());
		assertTrue(TApp.getTApp().getProjectFile().isMadeFromExample());
		// Saving an example project goes to the file manager rather than writing in place; an
		// example has no absolute path, as exampleFilesAndFileActionCodes shows.
		click(button(aw, CommandSave.class, "save"));
		assertEquals(ActivityFileManager.class.getName(), shadowOf(aw).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aSavedSubcircuitIsPlacedAsAChip() throws Exception {
		ActivityWorkspace aw = open();
		TApp app = TApp.getTApp();
		// startNew(false) starts an empty subcircuit; its first pin keeps its default name, which
		// the placed chip later shows as IN.
		app.startNew(false);
		add("pin");
		add("pin");
		Workspace.current().elements().get(1).values.put("pin_name", "OUT");
		File chips = new File(aw.getFilesDir(), "Subcircuits");
		// Saved into the Subcircuits folder, where the Chip strip lists its entries.
		app.saveProject(new File(chips, "buffer.xml").getPath(), aw.listener, false, false);
		// old.xml is buffer.xml with every 6.21 replaced by 4.0, and plain.xml is a project with
		// no elements.
		Files.write(new File(chips, "old.xml").toPath(),
				read(new File(chips, "buffer.xml")).replace("6.21", "4.0").getBytes());
		Files.write(new File(chips, "plain.xml").toPath(), "<project tesla_version=\"6.21\"/>".getBytes());
		app.startNew(true);
		idle();
		// Runs AsyncTasks inline on the calling thread, so the chip list has finished loading when
		// the click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		click(button(aw, CommandAdd.class, "Chip"));
		ViewGroup strip = aw.findViewById(R.id.circuits_container);
		// Only two of the three files become chip entries, and loading the strip rewrites old.xml
		// with tesla_version 5.0.
		assertEquals(2, strip.getChildCount());
		assertTrue(read(new File(chips, "old.xml")).contains("tesla_version=\"5.0\""));
		// Choosing the first chip arms an add action, and the tap places it at (300, 300) as an ic
		// whose terminals take the pin names.
		click(strip.getChildAt(0).findViewById(R.id.icon_add_element));
		tap(aw, 300, 300);
		Workspace.Item chip = Workspace.current().elements().get(0);
		assertEquals("ic", chip.type);
		assertEquals("IN", chip.terminals.get(0).name);
		assertEquals("OUT", chip.terminals.get(1).name);
		File buffer = new File(chips, "buffer.xml");
		// The OUT pin in buffer.xml is renamed Q; a second tap, with no new choice, places another
		// chip, which has Q while the first one keeps OUT, so terminal names are read from the
		// file when a chip is placed.
		Files.write(buffer.toPath(), read(buffer).replace(">OUT<", ">Q<").getBytes());
		tap(aw, 300, 450);
		assertEquals("OUT Q", chip.terminals.get(1).name + " " + Workspace.current().elements().get(1).terminals.get(1).name);
	}

	@Test
	public void convertTurnsTheCircuitIntoASubcircuitAndBack() {
		ActivityWorkspace aw = open();
		// Each confirmed convert flips the project between circuit and subcircuit, and the
		// start/stop command follows the kind.
		menu(aw, R.id.menu_convert);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(TApp.getTApp().isCircuit());
		assertNull(button(aw, CommandStartStop.class, "start"));
		menu(aw, R.id.menu_convert);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(TApp.getTApp().isCircuit());
		assertNotNull(button(aw, CommandStartStop.class, "start"));
	}

	@Test
	public void newSubcircuitFromTheLauncher() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// The launcher shows a dialog as soon as it is built, and it is dismissed before the
		// new-subcircuit button is used.
		answer(DialogInterface.BUTTON_POSITIVE);
		click(main.findViewById(R.id.button_new_subcircuit));
		AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		CheckBox never = info.findViewById(R.id.checkBoxDoNotShowAgen);
		// The info dialog's message and check box text are checked together in one string.
		assertEquals("New subcircuit|Do not show again", shadowOf(info).getMessage() + "|" + never.getText());
		// Ticking the box before OK stores create_subcircuit_info as true, while the workspace is
		// started as a subcircuit.
		never.setChecked(true);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(TApp.getTApp().isCircuit());
		assertEquals(ActivityWorkspace.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("create_subcircuit_info", false));
		// With the preference set, the button starts the workspace at once: the latest dialog is
		// still the old info dialog.
		TApp.getTApp().startNew(true);
		click(main.findViewById(R.id.button_new_subcircuit));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(info, ShadowAlertDialog.getLatestDialog());
		// Built from that intent, the workspace turns the circuit left by startNew(true) into a
		// subcircuit with the timer hidden.
		ActivityController<ActivityWorkspace> turned = Robolectric.buildActivity(ActivityWorkspace.class, next).setup();
		idle();
		assertFalse(TApp.getTApp().isCircuit());
		assertEquals(View.GONE, turned.get().findViewById(R.id.timer_widget).getVisibility());
		add("pin");
		add("pin");
		Workspace.current().elements().get(1).values.put("pin_name", "OUT");
		// After the pins are saved, recreating the workspace still shows both elements.
		TApp.getTApp().saveProject(new File(main.getFilesDir(), "s").getPath(), turned.get().listener, false, false);
		turned.recreate();
		idle();
		assertEquals(2, Workspace.current().elements().size());
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void theSavePromptSavesGoesOnOrStays() throws Exception {
		ActivityWorkspace aw = open();
		TApp app = TApp.getTApp();
		File file = new File(aw.getFilesDir(), "p");
		add("resistor");
		// A saved project is unmodified; the counter sits in an array so the anonymous callback
		// can change it.
		app.saveProject(file.getPath(), aw.listener, false, false);
		final int[] calls = { 0 };
		HelperSaveProject.SaveCallback count = new HelperSaveProject.SaveCallback() {
			public void callback(Activity activity) {
				calls[0]++;
			}
		};
		// With no unsaved changes, execute shows no prompt and calls back at once.
		new HelperSaveProject().execute(aw, true, Constants.REQUEST_SAVE_AND_START_NEW_PROJECT, count, aw.listener);
		assertEquals(1, calls[0]);
		add("capacitor");
		shadowOf(aw).clearNextStartedActivities();
		// Starting from 1, neutral stays without a callback, negative goes on without saving (2),
		// and positive saves and goes on (3); only positive writes the capacitor into p.
		int[] answers = { DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE };
		int[] expected = { 1, 2, 3 };
		for (int i = 0; i < 3; i++) {
			new HelperSaveProject().execute(aw, true, Constants.REQUEST_SAVE_AND_START_NEW_PROJECT, count, aw.listener);
			answer(answers[i]);
			assertEquals(expected[i], calls[0]);
			assertEquals(i == 2, read(file).contains("capacitor"));
		}
		// Since the project already has a file, the positive answer saves in place and no file
		// manager is started.
		assertNull(shadowOf(aw).getNextStartedActivityForResult());
	}

	@Test
	public void failuresEndInTheirMessages() throws Exception {
		ActivityWorkspace aw = open();
		TApp app = TApp.getTApp();
		TaskListenerDefault l = new TaskListenerDefault(aw);
		File f = new File(aw.getFilesDir(), "f");
		Files.write(f.toPath(), "plain text".getBytes());
		// Text that is not a project fails with failed_to_open_project.
		app.openProject(f.getPath(), l);
		idle();
		assertEquals(aw.getString(R.string.failed_to_open_project), ShadowToast.getTextOfLatestToast());
		// A version the app does not accept is reported with that version in the message.
		Files.write(f.toPath(), "<project tesla_version=\"9.5\"/>".getBytes());
		app.openProject(f.getPath(), l);
		idle();
		assertEquals(String.format(aw.getString(R.string.unsupported_project_file_version), "9.5"), ShadowToast.getTextOfLatestToast());
		// A circuit may not hold a pin; the message names the Pin element.
		add("pin");
		app.saveProject(f.getPath(), l, false, false);
		idle();
		assertEquals(String.format(aw.getString(R.string.project_cannot_be_saved), "Pin"), ShadowToast.getTextOfLatestToast());
		// As a subcircuit with one pin, the save is refused for having fewer than two.
		app.setCircuit(false);
		app.saveProject(f.getPath(), l, false, false);
		idle();
		assertEquals(aw.getString(R.string.chip_must_contains_atleast_two), ShadowToast.getTextOfLatestToast());
		// The second pin still has the default name, so the pin names clash.
		add("pin");
		app.saveProject(f.getPath(), l, false, false);
		idle();
		assertEquals(aw.getString(R.string.pin_names_unique), ShadowToast.getTextOfLatestToast());
		// With the clash resolved, the added AC voltage is refused, named in the message.
		Workspace.current().elements().get(1).values.put("pin_name", "OUT");
		add("ac_voltage");
		app.saveProject(f.getPath(), l, false, false);
		idle();
		assertEquals(String.format(aw.getString(R.string.subcircuit_canot_contains), "AC voltage"), ShadowToast.getTextOfLatestToast());
		// No refused save touched the file: it still holds the text written for the version check.
		assertTrue(read(f).contains("9.5"));
	}

	@Test
	public void exampleFilesAndFileActionCodes() {
		// An example's project file keeps the example name and has no absolute path.
		TApp.getTApp().openExample("LED with resistor", new TaskListenerDefault(open()));
		TFile example = TApp.getTApp().getProjectFile();
		assertTrue(example.isMadeFromExample());
		assertEquals("LED with resistor", example.getName());
		assertNull(example.getAbsolutePath());
		// getEnum inverts getVal for each constant; SAVE is 100, NOTING is 108, and 109 maps to no
		// constant.
		for (TFileAction a : TFileAction.values())
			assertEquals(a, TFileAction.getEnum(a.getVal()));
		assertEquals(100, TFileAction.SAVE.getVal());
		assertEquals(108, TFileAction.NOTING.getVal());
		assertNull(TFileAction.getEnum(109));
	}
}

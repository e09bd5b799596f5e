/*
 * Exports the oscilloscope screen and the schematic to JPEG through the export dialog. The saved
 * files are then read back from the DroidTesla folder in external storage to check their count,
 * names and pixel sizes. The oscilloscope setup and the toolbar helpers come from
 * OscilloscopeTest, which lays the screen out at 1280x800.
 */
package org.jalratec.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.commands.toolbar.CommandShowMenu;
import org.jalratec.droidteslapro.R;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest extends AppTest {
	static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "DroidTesla");
	}

	@Before
	public void exportAtOnce() {
		// AsyncTasks run inline on the calling thread, so the file is written before name returns
		// and the tests can list the folder at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Types the name into the open export dialog and presses OK. */
	static void name(String name) {
		// The export dialog is the latest alert dialog shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.export_edit)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static Bitmap jpeg(File f) throws IOException {
		byte[] b = Files.readAllBytes(f.toPath());
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	static void exportSchematic(ActivityWorkspace aw, String name) {
		OscilloscopeTest.click(OscilloscopeTest.button(aw, CommandShowMenu.class, "horizontal"));
		// The menu popup is found as the application's latest popup window.
		OscilloscopeTest.click(shadowOf(aw.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_export_to_jpeg));
		name(name);
	}

	@Test
	public void theOscilloscopeExportsItsScreenAsJpeg() throws IOException {
		ActivityWorkspace aw = OscilloscopeTest.withOscilloscope();
		OscilloscopeTest.click(OscilloscopeTest.scope(aw).findViewById(R.id.button_oscilloscope_export));
		name("scope");
		// Only names of the form scope-<digits>.jpeg count.
		File[] saved = folder().listFiles((d, n) -> n.matches("scope-\\d+\\.jpeg"));
		assertEquals(1, saved.length);
		Bitmap jpeg = jpeg(saved[0]);
		// 400x300 is the oscilloscope canvas size checked in OscilloscopeTest.
		assertEquals("400x300", jpeg.getWidth() + "x" + jpeg.getHeight());
		assertEquals("The picture is saved in " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSchematicExportsWithMarginsAndAFreeName() throws IOException {
		ActivityWorkspace aw = OscilloscopeTest.withOscilloscope();
		exportSchematic(aw, "plan");
		// Exporting the same name again keeps the first file and saves the second as plan
		// (1).jpeg, whose path the toast reports.
		exportSchematic(aw, "plan");
		String[] saved = folder().list((d, n) -> n.startsWith("plan"));
		Arrays.sort(saved);
		assertArrayEquals(new String[] { "plan (1).jpeg", "plan.jpeg" }, saved);
		Bitmap jpeg = jpeg(new File(folder(), "plan.jpeg"));
		assertEquals("160x140", jpeg.getWidth() + "x" + jpeg.getHeight());
		assertEquals("The picture is saved in " + new File(folder(), "plan (1).jpeg").getAbsolutePath(),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptySchematicGivesTheErrorInsteadOfAFile() {
		exportSchematic(startWorkspace(), "empty");
		// When nothing was saved, the folder may not exist at all.
		assertTrue(!folder().exists() || folder().list((d, n) -> n.startsWith("empty")).length == 0);
		assertEquals("The project is empty.", ShadowToast.getTextOfLatestToast());
	}
}

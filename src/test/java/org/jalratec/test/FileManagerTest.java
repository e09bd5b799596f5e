/*
 * Drives the file manager activity and the static TFileManager operations on files in the app's
 * files directory. Context-menu actions are chosen by index after a long press, and names are
 * typed into the latest alert dialog. Outcomes are checked on disk and by toast text. The second
 * test calls TFileManager directly. It covers listing order, which files count as projects, and
 * the errors for overwrites and for moving a folder into itself.
 */
package org.jalratec.test;

import static org.jalratec.test.EditingTest.click;
import static org.jalratec.test.ProjectFilesTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.jalratec.droidtesla.ActivityFileManager;
import org.jalratec.droidtesla.TFileAction;
import org.jalratec.droidtesla.TFileException;
import org.jalratec.droidtesla.TFileManager;
import org.jalratec.droidteslapro.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FileManagerTest extends AppTest {

	static File file(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	static void longPress(ActivityFileManager fm, String name, int item) {
		ListView list = fm.findViewById(R.id.file_list);
		// The long-click listener is called directly, with a null view, for each row whose text
		// equals name. If no row matches, no menu opens and the item is clicked on whatever dialog
		// was shown last.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i).toString().equals(name))
				list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
		// Menu items as these tests use them: 0 renames, 1 copies, 2 moves, 3 deletes.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
		idle();
	}

	static void type(String name) {
		// The naming dialog's custom view is the EditText itself.
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(ask).getView()).setText(name);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void toast(int id, String name) {
		// The resource string is a format with the file name filled in.
		assertEquals(String.format(RuntimeEnvironment.getApplication().getString(id), name), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressAndButtonsRenameCopyMoveMakeFoldersAndDelete() throws Exception {
		File root = RuntimeEnvironment.getApplication().getFilesDir();
		file(root, "a", "<project tesla_version=\"6.21\"/>");
		ActivityFileManager fm = Robolectric.buildActivity(ActivityFileManager.class,
				new Intent().putExtra("FILE_ACTION", TFileAction.NOTING.getVal())).setup().get();
		click(fm.findViewById(R.id.file_new_folder));
		type("box");
		assertTrue(new File(root, "box").isDirectory());
		click(fm.findViewById(R.id.file_new_folder));
		type("box");
		toast(R.string.folder_already_exist, "box");
		click(fm.findViewById(R.id.file_new_folder));
		type(" ");
		// A blank name is refused, and the toast is formatted with an empty name.
		toast(R.string.file_name_empty, "");
		longPress(fm, "a", 0);
		type("b");
		assertTrue(new File(root, "b").exists());
		longPress(fm, "b", 1);
		pick(fm, "box");
		// Pasting the copy into box writes box/b, while b stays in the root.
		click(fm.findViewById(R.id.file_paste));
		assertTrue(new File(root, "box/b").exists());
		// A second paste finds b already there and refuses.
		click(fm.findViewById(R.id.file_paste));
		toast(R.string.file_already_exist, "b");
		click(fm.findViewById(R.id.file_up));
		longPress(fm, "b", 2);
		pick(fm, "Subcircuits");
		click(fm.findViewById(R.id.file_paste));
		// A move removes the source.
		assertTrue(new File(root, "Subcircuits/b").exists());
		assertFalse(new File(root, "b").exists());
		click(fm.findViewById(R.id.file_up));
		longPress(fm, "box", 2);
		pick(fm, "box");
		click(fm.findViewById(R.id.file_paste));
		// Moving box into itself is refused.
		toast(R.string.folder_is_a_subfolder, "");
		click(fm.findViewById(R.id.file_up));
		longPress(fm, "box", 3);
		assertFalse(new File(root, "box").exists());
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void listsFoldersThenProjectFilesAndRefusesOverwrites() throws Exception {
		File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "t");
		File z = new File(root, "z");
		new File(z, "sub").mkdirs();
		File b = file(root, "b", "<?xml?>\n<project tesla_version=\"6.21\"/>");
		file(root, "A", "1\n2\n3\ntesla_version");
		file(root, "late", "1\n2\n3\n4\ntesla_version");
		file(root, "text", "text");
		// Folders are listed before project files.
		assertEquals("[z, A, b]", TFileManager.get(root).toString());
		assertTrue(TFileManager.get(root).get(0).isDirectory());
		String[] expected = { "The file b already exists.", "The folder z already exists.",
				"The destination folder is a subfolder of the source folder." };
		for (int i = 0; i < 3; i++) {
			try {
				// Case 0 copies b into its own folder, case 1 moves z to where it already is, and
				// case 2 moves z into its own subfolder; each must throw.
				if (i == 0)
					TFileManager.copy(b, root);
				else
					TFileManager.move(z, i == 1 ? root : new File(z, "sub"));
				fail();
			} catch (TFileException e) {
				assertEquals(expected[i], e.getMessage());
			}
		}
		TFileManager.move(b, z);
		assertEquals("[sub, b]", TFileManager.get(z).toString());
		assertFalse(b.exists());
	}
}

/*
 * Robolectric tests of the account and upload flow against the Firebase APIs: signing in through
 * ActivityAccount, uploading a saved project from ActivityUpload, and the dialogs that refuse an
 * upload. Static helpers save the workspace to rc.xml and read the message of the refusal dialog.
 * Each test starts from open(), and signOut clears the user and the Firestore cache afterwards.
 */
package org.jalratec.test;

import static org.jalratec.test.EditingTest.click;
import static org.jalratec.test.EditingTest.menu;
import static org.jalratec.test.EditingTest.open;
import static org.jalratec.test.EditingTest.place;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.nio.file.Files;

import org.jalratec.droidtesla.ActivityAccount;
import org.jalratec.droidtesla.ActivityUpload;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.firedb.model.Project;
import org.jalratec.droidtesla.ui.UploadLayout;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidteslapro.R;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics, so the uploaded PNG decodes to a real bitmap whose width can be compared.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountUploadTest extends AppTest {

	@After
	public void signOut() {
		FirebaseAuth.getInstance().signOut();
		// Clears stored Firestore data so one test's projects do not show up in the next.
		FirebaseFirestore.getInstance().clearPersistence();
	}

	static String save(ActivityWorkspace aw) {
		String path = new File(aw.getFilesDir(), "rc.xml").getAbsolutePath();
		// Waits for queued work with idle before returning the path.
		TApp.getTApp().saveProject(path, aw.listener, false, false);
		idle();
		return path;
	}

	/** The message of the dialog that the upload menu item shows, closed with OK. */
	static String uploadRefused(ActivityWorkspace aw) {
		// Reset so getLatestDialog returns the dialog this menu call opens, not an earlier one.
		ShadowDialog.reset();
		menu(aw, R.id.menu_upload_project);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void uploadSignsInThenStoresTheProject() throws Exception {
		ActivityWorkspace aw = open();
		place(aw, 300, 400, 500, 400);
		String path = save(aw);
		// Not signed in yet, so the upload is refused and OK starts ActivityAccount, which is
		// built next from that intent.
		assertEquals(aw.getString(R.string.set_up_a_account_upload), uploadRefused(aw));
		ActivityAccount account = Robolectric.buildActivity(ActivityAccount.class, shadowOf(aw).getNextStartedActivity()).setup().get();
		click(account.findViewById(R.id.button_sign_in));
		// An empty name is refused with a toast and the activity stays open.
		assertEquals(aw.getString(R.string.name_is_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(account.isFinishing());
		((EditText) account.findViewById(R.id.account_name)).setText("ana");
		click(account.findViewById(R.id.button_sign_in));
		assertTrue(account.isFinishing());

		// Now signed in and saved, so the menu starts ActivityUpload instead of a dialog.
		menu(aw, R.id.menu_upload_project);
		Intent next = shadowOf(aw).getNextStartedActivity();
		ActivityUpload upload = Robolectric.buildActivity(ActivityUpload.class, next).setup().get();
		assertTrue(((ViewGroup) upload.findViewById(android.R.id.content)).getChildAt(0) instanceof UploadLayout);
		((EditText) upload.findViewById(R.id.upload_title)).setText("RC");
		((EditText) upload.findViewById(R.id.upload_description)).setText("Two resistors");
		((Spinner) upload.findViewById(R.id.upload_type)).setSelection(1);
		((CheckBox) upload.findViewById(R.id.upload_public)).setChecked(false);
		click(upload.findViewById(R.id.button_upload));
		assertTrue(upload.isFinishing());

		String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
		Project p = FirebaseFirestore.getInstance().collection("Projects").get().getResult().iterator().next().toObject(Project.class);
		// One Project is stored: spinner position 1 gives the ANALOG type, the unticked box gives
		// false, and the id is the file name.
		assertEquals("ANALOG " + uid + " rc.xml RC Two resistors false 6.21",
				p.circuit_type + " " + p.user_key + " " + p.id + " " + p.title + " " + p.description + " " + p.is_public + " " + p.tesla_version);
		StorageReference folder = FirebaseStorage.getInstance().getReference().child(uid);
		// The file sits under a folder named by the user id, and 1 << 20 caps the read at 1 MiB.
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()), folder.child("rc.xml").getBytes(1 << 20).getResult());
		byte[] png = folder.child("rc.xml.png").getBytes(1 << 20).getResult();
		// The preview is stored beside it as rc.xml.png and is as wide as the exported bitmap.
		assertEquals(TApp.getTApp().exportProjectToBitmap().getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
	}

	@Test
	public void checkAccountAndUploadRefusals() {
		ActivityWorkspace aw = open();
		// Signed out, checkAccount returns false and shows the given message, and OK opens
		// ActivityAccount.
		assertFalse(Util.instance().checkAccount("sign in", aw));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("sign in", shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(ActivityAccount.class.getName(), shadowOf(aw).getNextStartedActivity().getComponent().getClassName());
		FirebaseAuth.getInstance().signIn("ana");
		ShadowDialog.reset();
		// Once signed in it returns true and shows no dialog.
		assertTrue(Util.instance().checkAccount("sign in", aw));
		assertNull(ShadowDialog.getLatestDialog());

		place(aw, 300, 400);
		// After the first place call the refusal is still the empty-project message.
		assertEquals(aw.getString(R.string.empty_project), uploadRefused(aw));
		place(aw, 500, 400);
		// With content that was never saved, the refusal asks to save first.
		assertEquals(aw.getString(R.string.save_project_first), uploadRefused(aw));
		save(aw);
		// A change after saving brings the same refusal back.
		place(aw, 700, 400);
		assertEquals(aw.getString(R.string.save_project_first), uploadRefused(aw));
		// None of these refusals started an activity.
		assertNull(shadowOf(aw).getNextStartedActivity());
	}
}

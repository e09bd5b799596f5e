/*
 * Tests the shared-projects screen against Firebase Firestore and Storage. share writes a project
 * document to the "Projects" collection, and stored points at a user's file in storage. main
 * starts the main screen past the licence dialog, and texts reads the visible titles back as one
 * space-separated string. The tests check the category lists and their paging, the loading of
 * pictures, opening a shared project into the workspace, and each category's query. After every
 * test, reset signs out, clears Firestore's local persistence and tears down Glide, so that data
 * and images do not carry over into the next test.
 */
package org.jalratec.test;

import static org.jalratec.test.EditingTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.jalratec.droidtesla.ActivityMain;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.firedb.WebAdapter;
import org.jalratec.droidtesla.firedb.model.Category;
import org.jalratec.droidtesla.firedb.model.Project;
import org.jalratec.droidteslapro.R;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedProjectsTest extends AppTest {

	@After
	public void reset() {
		FirebaseAuth.getInstance().signOut();
		FirebaseFirestore.getInstance().clearPersistence();
		Glide.tearDown();
	}

	static void share(String uid, String type, boolean pub, long date, String title) {
		// The file name is the title plus ".xml", so stored(uid, title + ".xml") is the project's
		// file and title + ".xml.png" is its picture. The date orders the lists: the tests share
		// with rising dates and expect the Latest list newest first.
		FirebaseFirestore.getInstance().collection("Projects").add(new Project(type, uid, title + ".xml", title, "", pub, date, 0, 0, 0, "6.21"));
	}

	static StorageReference stored(String uid, String name) {
		return FirebaseStorage.getInstance().getReference().child(uid).child(name);
	}

	static ActivityController<ActivityMain> main() {
		ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
		// getLatestDialog may return null or a dialog already dismissed; in either case nothing is
		// clicked.
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		if (eula != null && eula.isShowing())
			click(eula.getButton(DialogInterface.BUTTON_POSITIVE));
		return c;
	}

	/** The row titles of a list (step 1), or the list titles of the main screen (step 3). */
	static String texts(ViewGroup group, int step) {
		// With step 3, the children of the main screen are read in groups of three, with the title
		// TextView first, so children 0, 3, 6 and so on are read. With step 1, each child is a row
		// whose R.id.title is read. For example, rows P5 and P4 give " P5 P4", which is trimmed to
		// "P5 P4".
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i += step)
			s.append(' ').append(((TextView) (step == 1 ? group.getChildAt(i).findViewById(R.id.title) : group.getChildAt(i))).getText());
		return s.toString().trim();
	}

	@Test
	public void listsSharedProjectsWithTheirPictures() throws Exception {
		// Five public analog projects with dates 1 to 5, so P5 is the newest.
		for (int i = 1; i <= 5; i++)
			share("u", "ANALOG", true, i, "P" + i);
		// A 240×180 red PNG is stored as P5's picture; the other projects have none.
		Bitmap red = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		stored("u", "P5.xml.png").putBytes(png.toByteArray());
		ActivityController<ActivityMain> c = main();
		ViewGroup lists = c.get().findViewById(R.id.shared_projects);
		assertEquals("Latest Digital Analog Mix Subcircuits", texts(lists, 3));
		RecyclerView latest = (RecyclerView) lists.getChildAt(1);
		// The first page holds only four rows, so P1 is not shown yet.
		assertEquals("P5 P4 P3 P2", texts(latest, 1));
		// Child 2 is the view after the Latest list in its group of three; clicking it loads the
		// next page, which adds P1.
		click(lists.getChildAt(2));
		assertEquals("P5 P4 P3 P2 P1", texts(latest, 1));
		ImageView first = latest.getChildAt(0).findViewById(R.id.snapshot);
		// Polls at most 250 times, 20 ms apart (about 5 s), with idle() between sleeps, until the
		// first row's image is 120 wide, half the 240-pixel source.
		for (int i = 0; i < 250 && first.getDrawable().getIntrinsicWidth() != 120; i++) {
			Thread.sleep(20);
			idle();
		}
		// (60, 45) is the centre of the 120×90 image, which is half of 240×180.
		assertEquals(Color.RED, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(60, 45));
		// Row 4 is P1, which has no stored picture; its drawable is 64 wide.
		assertEquals(64, ((ImageView) latest.getChildAt(4).findViewById(R.id.snapshot)).getDrawable().getIntrinsicWidth());
		FirebaseAuth.getInstance().signIn("ana");
		// After signing in, a pause and resume must rebuild the lists with "My circuits" added
		// before "Subcircuits".
		c.pause().resume();
		assertEquals("Latest Digital Analog Mix My circuits Subcircuits", texts(lists, 3));
	}

	@Test
	public void tappingASharedProjectOpensItInTheWorkspace() throws Exception {
		byte[] file;
		// An example circuit from the app's assets is stored as led.xml for user u; the shared
		// project titled "led" refers to that file by name.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("examples/LED with resistor")) {
			file = in.readAllBytes();
		}
		stored("u", "led.xml").putBytes(file);
		share("u", "ANALOG", true, 1, "led");
		ActivityMain main = main().get();
		// Child 1 of shared_projects is the Latest list; its first row is the led project.
		click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.shared_projects)).getChildAt(1)).getChildAt(0));
		// Robolectric does not start the next activity by itself, so the intent the main screen
		// fired is used to build the workspace.
		Robolectric.buildActivity(ActivityWorkspace.class, shadowOf(main).getNextStartedActivity()).setup();
		idle();
		// The project is downloaded under the files folder into Download, keeps its name and byte
		// content, and becomes the app's project file. For this example, circuitSize() is 3.
		File fetched = new File(main.getFilesDir(), "Download/led.xml");
		assertArrayEquals(file, Files.readAllBytes(fetched.toPath()));
		assertEquals(fetched.getAbsolutePath(), TApp.getTApp().getProjectFile().getAbsolutePath());
		assertEquals(3, TApp.getTApp().circuitSize());
	}

	@Test
	public void eachCategoryQueriesItsProjectsFourAtATime() {
		// The uid of the signed-in user owns a, b and the private project c.
		String me = FirebaseAuth.getInstance().signIn("ana").getResult().getUid();
		share(me, "DIGITAL", true, 1, "a");
		share(me, "ANALOG", true, 2, "b");
		share(me, "MIX", false, 3, "c");
		share("u", "SUBCIRCUITS", true, 4, "d");
		share("u", "DIGITAL", true, 5, "e");
		share("u", "MIX", true, 6, "f");
		StringBuilder shown = new StringBuilder();
		// Each category's adapter is loaded twice, and the rows are read after each load. In the
		// expected string, Latest shows four projects newest first and then adds a; the private c
		// is left out. My circuits holds all three of ana's projects, including c. Categories with
		// four projects or fewer are the same after the second load.
		for (Category category : Category.values()) {
			WebAdapter adapter = new WebAdapter(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), category);
			RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
			list.setAdapter(adapter);
			adapter.load();
			shown.append(category).append(':').append(texts(list, 1));
			adapter.load();
			shown.append('|').append(texts(list, 1)).append(' ');
		}
		assertEquals("LATEST:f e d b|f e d b a DIGITAL:a e|a e ANALOG:b|b MIX:f|f MY_CIRCUITS:a b c|a b c SUBCIRCUITS:d|d ", shown.toString());
	}
}

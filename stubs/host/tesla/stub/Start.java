/*
 * Host glue, not a test: starts the app under Robolectric (the host) as a device would, from TApp
 * and the launcher activity, accepts the licence, goes on to the workspace, prints what the screen
 * shows and writes a picture of it to target/workspace.png. Run: mvn -q test -Dtest=Start
 */
package tesla.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.jalratec.droidtesla.ActivityMain;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidteslapro.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** The launcher activity, with the licence accepted, then the workspace it opens. */
	public static ActivityWorkspace startWorkspace() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		if (eula != null && eula.isShowing())
			eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		main.findViewById(R.id.button_workspace).performClick();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		ActivityController<ActivityWorkspace> controller = Robolectric.buildActivity(ActivityWorkspace.class, next);
		return controller.setup().visible().get();
	}

	@Test
	public void start() throws Exception {
		Activity workspace = startWorkspace();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = workspace.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 800);
		Bitmap picture = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/workspace.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + workspace.getClass().getSimpleName());
		print(root, "");
		System.out.println("Picture: target/workspace.png");
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String name = v.getClass().getSimpleName();
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
		System.out.println(indent + name + id + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}

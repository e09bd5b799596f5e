package org.jalratec.droidtesla;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import org.jalratec.droidtesla.commands.toolbar.menu.Commands;
import org.jalratec.droidteslapro.R;

/**
 * The workspace screen: the surface, the toolbars and the element strip of activity_workspace.
 * It opens, saves and starts projects for the commands that ask for a result.
 */
public class ActivityWorkspace extends BaseMapRActivity {

	public TaskListener listener;
	public TaskListener listenerExm;
	public TaskListener listenerProj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views must exist before BaseMapRActivity tells them ON_CREATE.
		setContentView(R.layout.activity_workspace);
		super.onCreate(savedInstanceState);
		listener = new TaskListenerDefault(this);
		listenerExm = new TaskListenerDefault(this);
		listenerProj = new TaskListenerDefault(this);
		afterViews();
		// A screen that Android re-creates (the device turned) has carried out its request already.
		if (savedInstanceState == null)
			request(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		request(intent);
	}

	/**
	 * Carries out the REQUEST_TO_OPEN_OR_START extra of the intent that brought this screen up.
	 */
	private void request(Intent intent) {
		String request = intent.getStringExtra(Constants.REQUEST_TO_OPEN_OR_START);
		if (Constants.NEW_CIRCUIT.equals(request))
			Commands.getCommand(R.id.menu_new_project).execute(this);
		else if (Constants.NEW_SUBCIRCUIT.equals(request))
			Commands.getCommand(R.id.menu_new_subcircuit).execute(this);
		else if (Constants.EXAMPLE.equals(request))
			TApp.getTApp().openExample(intent.getStringExtra(Constants.REQUEST_OPEN_EXAMPLE_KEY_FILE), listenerExm);
		else if (Constants.PROJECT.equals(request))
			TApp.getTApp().openProject(intent.getStringExtra(Constants.REQUEST_OPEN_PROJECT_KEY_PROJECT), listenerProj);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == Constants.REQUEST_OPEN_EXAMPLE) {
			TApp.getTApp().openExample(data.getStringExtra(Constants.REQUEST_OPEN_EXAMPLE_KEY_FILE), listenerExm);
		} else if (requestCode == Constants.REQUEST_OPEN_PROJECT) {
			TFile file = data.getParcelableExtra(Constants.REQUEST_OPEN_PROJECT_KEY_PROJECT);
			TApp.getTApp().openProject(file.getAbsolutePath(), listenerProj);
		} else if (requestCode == Constants.REQUEST_SAVE_PROJECT) {
			TFile file = data.getParcelableExtra(Constants.REQUEST_SAVE_PROJECT_KEY_PROJECT);
			TApp.getTApp().saveProject(file.getAbsolutePath(), listener, false, true);
		} else if (requestCode >= Constants.REQUEST_SAVE_AND_START_NEW_PROJECT
				&& requestCode <= Constants.REQUEST_SAVE_AND_OPEN_EXAMLE) {
			// Saved as HelperSaveProject asked, then on to the new project, the file list or the examples.
			TFile file = data.getParcelableExtra(Constants.REQUEST_SAVE_PROJECT_KEY_PROJECT);
			TApp.getTApp().saveProject(file.getAbsolutePath(), listener, false, false);
			if (TApp.getTApp().isProjectModified())
				return;
			if (requestCode == Constants.REQUEST_SAVE_AND_START_NEW_PROJECT)
				request(data);
			else
				Commands.getCommand(requestCode == Constants.REQUEST_SAVE_AND_OPEN_PROJECT ? R.id.menu_open_proejct
						: R.id.menu_examples).execute(this);
		}
	}

	@Override
	protected int getRootViewID() {
		return R.id.main_view;
	}

	@Override
	protected ArrayList<View> getDetachedViews() {
		return new ArrayList<View>();
	}
}

/*
 * Toolbar button that toggles a horizontal strip of addable elements for its command category and
 * passes pending actions on to whichever element button in the strip is its active child. A click,
 * ignored while the engine runs, makes this the active command through ToolbarCommandManager,
 * flips the show flag, swaps icons and animates the strip with a list filtered by whether the open
 * project is a circuit. For the Chip category it also starts a background task that walks the
 * Subcircuits folder and adds each subcircuit file to the strip as it is found. It joins the event
 * bus in afterViews, rebuilds its list whenever a project type opens, and leaves the bus in
 * onDestroy.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Vector;

import org.jalratec.droidtesla.ActivityLifeCycleCallback;
import org.jalratec.droidtesla.ProjectTypeOpened;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.electronics.ElementFactory;
import org.jalratec.droidtesla.electronics.ElementFactory.Element;
import org.jalratec.droidtesla.electronics.ElementFactory.ElementIC;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.util.TFileUtils;
import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;
import org.jalratec.droidteslapro.R;

public class CommandAdd extends ButtonCommand implements ActiveToolbarCommand, ActivityLifeCycleCallback {

	private LoadChipsTask task = null;
	/**
	 * True while this button has the strip open; each click flips it and cancelCommand resets it.
	 */
	private boolean show = false;
	private HorizontalToolbarCircuits container = null;
	private ActiveToolbarCommand child;
	/**
	 * Filtered element cache, built lazily on first click and rebuilt on every ProjectTypeOpened
	 * event.
	 */
	private Vector<Element> allElemnts = null;

	public CommandAdd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CommandAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommandAdd(Context context) {
		super(context);
		init();
	}

	private void init() {
		// The Instruments category appears only in circuit projects; every other category stays
		// visible.
		if ("Instruments".equals(command)) {
			this.setVisibility((TApp.getTApp().isCircuit() ? View.VISIBLE : View.GONE));
		}
	}

	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent event) {
	}

	@Override
	public PendingToolbarAction getPendingToolbarAction() {
		// With no child selected there is nothing pending, so null is returned.
		if (child != null) {
			return child.getPendingToolbarAction();
		}

		return null;
	}

	@Override
	public void setChild(ActiveToolbarCommand activeToolbarCommand) {
		// A different child replaces the old one only after the old one is cancelled; passing the
		// same child again does not cancel it, and passing null cancels the current one.
		if (activeToolbarCommand != child && child != null) {
			child.cancelCommand();
		}

		child = activeToolbarCommand;
	}

	@Override
	public boolean isChild() {
		return false;
	}

	@Override
	public void cancelCommand() {
		// Order matters: the child is cancelled first so no element button stays highlighted, then
		// the strip is hidden, the timer widget is restored in a vertical layout and the default
		// icon comes back.
		cancelChild();
		HorizontalToolbarCircuits horizontalToolbarCircuits = (HorizontalToolbarCircuits) ((Activity) getContext())
				.findViewById(R.id.circuits_scrollbar);
		show = false;
		horizontalToolbarCircuits.hide();

		if (isVertikalOrientation()) {
			((Activity) this.getContext()).findViewById(R.id.timer_widget).setVisibility(View.VISIBLE);
		}

		if (defaultIcon != null) {
			this.setBackground(defaultIcon);
		}
	}

	private void cancelChild() {
		if (child != null) {
			child.cancelCommand();
			child = null;
		}
	}

	/**
	 * The strip is looked up once and then reused.
	 */
	private HorizontalToolbarCircuits getHorizontalToolbarCircuits() {
		if (container == null) {
			container = (HorizontalToolbarCircuits) ((Activity) getContext()).findViewById(R.id.circuits_scrollbar);
		}

		return container;
	}

	private Vector<Element> getElements() {
		if (allElemnts == null) {
			loadElements();
		}

		return allElemnts;
	}

	@Subscribe
	public void projectTypeOpened(ProjectTypeOpened projectTypeOpened) {
		if ("Instruments".equals(command)) {
			this.setVisibility((projectTypeOpened.mCircuit) ? View.VISIBLE : View.GONE);
		}

		// The filter depends on the circuit flag, so a newly opened project type invalidates the
		// cache.
		loadElements();
	}

	private void loadElements() {
		allElemnts = new Vector<Element>();

		Vector<Element> elements = ElementFactory.getElements(command);
		boolean circuit = TApp.getTApp().isCircuit();

		// IC elements are always skipped because the Chip task supplies them; circuit projects
		// keep elements not marked onlyInSubcircuit, other projects keep only embeddable ones. For
		// example, an element with onlyInSubcircuit and embeddable both true is listed only
		// outside circuit projects.
		for (Element element : elements) {
			if (element instanceof ElementIC) {
				continue;
			}

			if (circuit) {
				if (!element.onlyInSubcircuit) {
					allElemnts.add(element);
				}
			} else {
				if (element.embeddable) {
					allElemnts.add(element);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// No toolbar edits are allowed while the simulation engine is running.
		if (Engine.getInstance().isStarted()) {
			return;
		}

		Vector<Element> elms = getElements();

		ToolbarCommandManager.getInstance().cancelCurrentAndSetActive(this);

		show = !show;

		if (show) {
			if (selectedIcon != null) {
				this.setBackground(selectedIcon);
			}
		} else {
			if (defaultIcon != null) {
				this.setBackground(defaultIcon);
			}
			// Closing the strip also cancels the selected element button, so no add action is left
			// pending.
			cancelChild();
		}

		HorizontalToolbarCircuits horizontalToolbarCircuits = getHorizontalToolbarCircuits();
		horizontalToolbarCircuits.animateShow(show, elms, this);

		// In a vertical layout the timer widget is hidden while the strip is shown and restored
		// when it closes.
		if (isVertikalOrientation()) {
			((Activity) this.getContext()).findViewById(R.id.timer_widget).setVisibility(show ? View.GONE : View.VISIBLE);
		}

		if (show && "Chip".equals(command)) {
			// Any earlier scan is cancelled so that only one task feeds the strip.
			if (task != null) {
				task.cancel(true);
			}

			task = null;

			String folderName = getContext().getFilesDir().getAbsolutePath();

			// The folder path is joined with exactly one separator: "/x/files" becomes
			// "/x/files/Subcircuits", and "/x/files/" gives the same result.
			if (!folderName.endsWith(File.separator)) {
				folderName += File.separator + "Subcircuits";
			} else {
				folderName += "Subcircuits";
			}

			task = new LoadChipsTask(horizontalToolbarCircuits);
			task.execute(folderName);
		}

	}

	/**
	 * Walks a folder tree on a background thread and publishes one ElementIC per subcircuit file;
	 * the strip is held weakly so a running task does not keep it alive.
	 */
	private static class LoadChipsTask extends AsyncTask<String, ElementIC, String> {

		private WeakReference<HorizontalToolbarCircuits> wContainer;

		public LoadChipsTask(HorizontalToolbarCircuits horizontalToolbarCircuits) {
			wContainer = new WeakReference<HorizontalToolbarCircuits>(horizontalToolbarCircuits);
		}

		@Override
		protected String doInBackground(String... inputs) {
			// Any throwable ends the scan, is logged, and the empty result is returned.
			try {
				find(new File(inputs[0]));
			} catch (Throwable th) {
				TLog.e(th);
			}

			return "";
		}

		private void find(File current) {
			// When listFiles returns null, as it does for a missing folder, the loop throws and
			// the whole scan ends in the catch in doInBackground.
			File[] files = current.listFiles();

			for (File file : files) {
				// Cancellation is checked before each entry, so a cancelled scan stops at the next
				// file.
				if (isCancelled()) {
					return;
				}

				if (file.isFile()) {
					// Only subcircuits are listed; one needing conversion is converted in place first.
					// A failure skips only this file.
					try {
						if (TFileUtils.isSubcircuit(file.getAbsolutePath())) {
							if (TFileUtils.needSubcircuitsConversion50(file.getAbsolutePath())) {
								TFileUtils.doConversion(file.getAbsolutePath(), R.raw.chip_transform);
							}
							publishProgress(new ElementIC(file.getAbsolutePath(), file.getName()));
						}
					} catch (Throwable th) {
						th.printStackTrace();
					}
				} else if (file.isDirectory()) {
					// Subfolders are searched depth-first, so chips in nested folders are listed
					// too.
					find(file);
				}
			}
		}

		@Override
		protected void onProgressUpdate(ElementIC... values) {
			// A progress update can be queued before cancel is called, so cancellation is checked
			// again on the UI thread.
			if (isCancelled()) {
				return;
			}

			// The strip may already have been collected; in that case the element is dropped.
			HorizontalToolbarCircuits hc = wContainer.get();

			if (hc != null) {
				try {
					hc.addElement(values[0]);
				} catch (Throwable th) {
					TLog.e(th);
				}
			}
		}
	}

	/**
	 * Requires the button's parent to be a LinearLayout, otherwise the cast throws.
	 */
	private boolean isVertikalOrientation() {
		return ((LinearLayout) getParent()).getOrientation() == LinearLayout.VERTICAL;
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Activity activity) {
	}

	@Override
	public void afterViews(Activity activity) {
		// Registration happens after the views exist, because the ProjectTypeOpened handler
		// changes this view's visibility.
		TApp.getTApp().registerOnBus(this);
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		TApp.getTApp().unregisterFromBus(this);
	}
}

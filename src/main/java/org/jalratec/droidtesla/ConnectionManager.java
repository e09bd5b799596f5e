package org.jalratec.droidtesla;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidtesla.visual.Widget;
import org.jalratec.droidteslapro.R;

/**
 * Draws a connection Dialog and allows user to select output and destination terminal connection
 * points
 * 
 */
public class ConnectionManager implements ActivityLifeCycleCallback, DialogInterface.OnDismissListener {

	/**
	 * Source widget
	 */
	private Widget sourceWidget = null;

	/**
	 * Source widget name to be displayed as header in the dialog
	 */
	private String sourceWidgetName = null;

	/**
	 * Destination widget name to be displayed as header in the dialog
	 */
	private String destWidgetName = null;

	/**
	 * Connection start elements
	 */
	private ArrayList<TConnectionEndPoint> connStart = null;

	/**
	 * Connection end elements
	 */
	private ArrayList<TConnectionEndPoint> connEnd = null;

	/**
	 * Radiobutton group hosting connected terminal points of connected widget
	 */
	private Vector<RadioButton> right = new Vector<RadioButton>();

	/**
	 * Radiobutton group hosting connected terminal points of the picked up widget
	 */
	private Vector<RadioButton> left = new Vector<RadioButton>();

	/**
	 * Hosting context
	 */
	private BaseMapRActivity context;


	/**
	 * alert pointer to be disimissed when onStop is called on the dialog context
	 */
	private AlertDialog alert;

	/**
	 * End Connection point constructor
	 * 
	 * @param context
	 *            Host activity
	 * @param right
	 *            List of connected points
	 * @param rightH
	 *            Name of Widget being connected to
	 * @param left
	 *            List of connecting points
	 * @param leftH
	 *            Name of Picked up widget
	 */
	public ConnectionManager(String leftH, String rightH, ArrayList<TConnectionEndPoint> left, ArrayList<TConnectionEndPoint> right,
			BaseMapRActivity context) {
		// Terminal-to-terminal form: OK joins the checked left point to the checked right point.
		connStart = left;
		connEnd = right;
		sourceWidgetName = leftH;
		destWidgetName = rightH;
		this.context = context;
		// Registered so that onStop can dismiss the dialog. Only onDismiss unregisters, so an
		// instance whose dialog is never dismissed stays a listener.
		context.addActivityLifeCycleCallbackListner(this);
	}

	/**
	 * End Connection point constructor - there is no name assigned to right RadioButton group
	 * (empty header)
	 * 
	 * @param context
	 *            Host activity
	 * @param left
	 *            List of connecting points
	 * @param leftH
	 *            Name of Picked up widget
	 */
	public ConnectionManager(Widget sourceWidget, String leftH, ArrayList<TConnectionEndPoint> left, BaseMapRActivity context) {
		// Widget-to-terminal form: connEnd and destWidgetName stay null, so only the left group is
		// filled and OK joins sourceWidget to the checked left point.
		this.sourceWidget = sourceWidget;
		sourceWidgetName = leftH;
		connStart = left;
		this.context = context;
		context.addActivityLifeCycleCallbackListner(this);
	}

	/**
	 * Does nothing until createDialog has built the dialog.
	 */
	public void dismiss() {
		if (alert!=null)
			alert.dismiss();
	}

	public AlertDialog createDialog() {

		// The labels of every offered point are shown while the dialog is open; onDismiss hides
		// them again.
		if (connStart != null) {
			for (TConnectionEndPoint point : connStart) {
				TApp.getTApp().setVsible(point.mLabelPoint, true);
			}
		}

		if (connEnd != null) {
			for (TConnectionEndPoint point : connEnd) {
				TApp.getTApp().setVsible(point.mLabelPoint, true);
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Not cancelable, so the back key does not close it; only the buttons or dismiss() end it.
		builder.setMessage(context.getString(R.string.select_contacts)).setCancelable(false)
				.setPositiveButton(TApp.getTApp().getString(R.string.label_ok), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						TConnectionEndPoint selectedLeft = getSelected(left);
						TConnectionEndPoint selectedRight = getSelected(right);

						// A terminal pair wins when both sides are checked. Nothing is connected
						// when the left side has no check, or when the right side has no check and
						// sourceWidget is null.
						if (selectedLeft != null && selectedRight != null)
							TApp.getTApp().connect(selectedLeft.mTerminalPoint, selectedRight.mTerminalPoint);
						else
						if (sourceWidget != null && selectedLeft != null)
							TApp.getTApp().connect(sourceWidget, selectedLeft.mTerminalPoint);

						// cancel() also dismisses the dialog, which runs onDismiss.
						dialog.cancel();
					}
				}).setNegativeButton(context.getString(R.string.label_cancel), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).setOnDismissListener(this);

		alert = builder.create();

		// Any failure while setting the view or showing is only logged. The dialog is still
		// returned and may not be showing.
		try {
			alert.setView(getView());

			WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
			// 0.7 leaves the dialog window 70% opaque.
			lp.alpha = 0.7f;
			alert.getWindow().setAttributes(lp);

			alert.show();
		} catch (Exception e) {
			TLog.e(e);
		}

		return alert;
	}

	/**
	 * Returns the tag of the first checked button, or null when none is checked or the list is
	 * empty. The tag is always the TConnectionEndPoint set in getView.
	 */
	private TConnectionEndPoint getSelected(Vector<RadioButton> rs) {

		for (RadioButton eval : rs) {
			if (eval.isChecked())
				return (TConnectionEndPoint) eval.getTag();
		}
		return null;
	}

	private View getView() {
		View root = LayoutInflater.from(context).inflate(R.layout.connect_dialog, null);

		// The header and group are shown only when both the list and its name exist. Buttons are
		// still added below when only the name is missing.
		if (connStart != null && sourceWidgetName != null) {
			TextView v = (TextView) root.findViewById(R.id.element_1);
			v.setVisibility(View.VISIBLE);
			v.setText(sourceWidgetName);
			((RadioGroup) root.findViewById(R.id.left)).setVisibility(View.VISIBLE);
			

		}

		if (connEnd != null && destWidgetName != null) {
			TextView v = (TextView) root.findViewById(R.id.element_2);
			v.setVisibility(View.VISIBLE);
			v.setText(destWidgetName);
			((RadioGroup) root.findViewById(R.id.right)).setVisibility(View.VISIBLE);

		}

		RadioGroup leftRadioG = (RadioGroup) root.findViewById(R.id.left);
		RadioGroup rightRadioG = (RadioGroup) root.findViewById(R.id.right);

		// left and right are never cleared, so each call appends to them, and getSelected also
		// searches buttons from earlier dialogs.
		if (connStart != null) {
			RadioButton but;
			for (int j = 0; j < connStart.size(); j++) {
				
				but = new RadioButton(context);
				RadioGroup.LayoutParams layoutSelect = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
				layoutSelect.gravity = Gravity.CENTER;
				but.setLayoutParams(layoutSelect);
				but.setText(connStart.get(j).mTerminalPointName);
				but.setTag(connStart.get(j));
				but.setGravity(Gravity.CENTER);
				leftRadioG.addView(but);
				left.add(but);
			}
		}
		if (connEnd != null) {
			RadioButton but;
			for (int j = 0; j < connEnd.size(); j++) {
				
				but = new RadioButton(context);				
				RadioGroup.LayoutParams layoutSelect = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
				layoutSelect.gravity = Gravity.CENTER;
				but.setLayoutParams(layoutSelect);				
				but.setText((connEnd.get(j)).mTerminalPointName);
				but.setTag(connEnd.get(j));
				but.setGravity(Gravity.CENTER);
				
				rightRadioG.addView(but);

				right.add(but);
			}
		}
		return root;
	}

	@Override
	public void afterViews(Activity context) {
	}

	@Override
	public void onCreate(Bundle savedInstance, Activity context) {
	}

	@Override
	public void onDestroy(Activity context) {
	}

	@Override
	public void onPause(Activity context) {
	}

	@Override
	public void onRestart(Activity context) {
	}

	@Override
	public void onResume(Activity context) {
	}

	@Override
	public void onStart(Activity context) {
	}

	/**
	 * Closes the dialog when the activity stops. The dismissal runs onDismiss, which hides the
	 * labels and unregisters.
	 */
	@Override
	public void onStop(Activity activity) {
		dismiss();

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (connStart != null) {
			for (TConnectionEndPoint point : connStart) {
				TApp.getTApp().setVsible(point.mLabelPoint, false);
			}
		}

		if (connEnd != null) {
			for (TConnectionEndPoint point : connEnd) {
				TApp.getTApp().setVsible(point.mLabelPoint, false);
			}
		}		
		// Unregisters, so this instance gets no further lifecycle calls once the dialog is gone.
		context.removeActivityLifeCycleCallbackListner(this);		
	}
}

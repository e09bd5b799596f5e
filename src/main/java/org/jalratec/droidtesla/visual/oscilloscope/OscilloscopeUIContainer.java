/*
 * A draggable frame around an oscilloscope, hosting its properties and export buttons.
 * setOscilloscope stores the canvas and wires the buttons, so it must run after this layout's
 * children exist. The properties button opens the element-properties activity for this
 * oscilloscope. The export button asks for a name and runs an AsyncTask that renders the canvas to
 * a JPEG on external storage. A drag moves the frame by changing its left and bottom margins,
 * which are sent to the canvas's native side when the finger lifts.
 */
package org.jalratec.droidtesla.visual.oscilloscope;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.jalratec.droidtesla.ActivityElementProperties;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.electronics.ElementFactory;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidteslapro.R;

public class OscilloscopeUIContainer extends RelativeLayout {

	private OscilloscopeCanvas canvas;
	PointF oldLocation;

	float dX = 0;
	float dY = 0;

	/**
	 * Margins after the latest move; compared with the start values on touch up.
	 */
	int leftMargin;
	int bottomMargin;

	/**
	 * Margins at touch down, kept so touch up can tell whether the frame moved.
	 */
	int startLeftMargin;
	int startBottomMargin;

	public OscilloscopeUIContainer(Context context) {
		super(context);
	}

	public OscilloscopeUIContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OscilloscopeUIContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOscilloscope(OscilloscopeCanvas canvas) {
		this.canvas = canvas;

		// findViewById searches this container's own children, so these buttons must already be
		// inflated into it.
		ImageButton properttiButton = (ImageButton) findViewById(R.id.button_oscilloscope_properties);

		properttiButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Properties cannot be opened while the engine runs; export below is blocked the
				// same way.
				if (Engine.getInstance().isStarted()) {
					return;
				}

				Intent intent = new Intent(getContext(),
						ActivityElementProperties.class);

				// The activity gets the property handle, the widget handle and the element name
				// derived from the widget type.
				intent.putExtra(
						"PROPERTIES_ID",
						TApp.getTApp().getProperties(
								canvas.getOscilloscope()));
				intent.putExtra("WIDGET_ID",
						canvas.getOscilloscope());

				intent.putExtra(
						"WIDGET_NAME_ID",
						ElementFactory.getElementName(TApp.getTApp()
								.getWidgetType(canvas.getOscilloscope())));

				((Activity) getContext()).startActivity(intent);
			}
		});
		ImageButton buttonExport = (ImageButton)findViewById(R.id.button_oscilloscope_export);
		buttonExport.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Engine.getInstance().isStarted()) {
					return;
				}
				LayoutInflater factory = LayoutInflater.from(getContext());
				final View textEntryView = factory.inflate(
						R.layout.dialog_export_graph, null);

				AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(R.string.label_export_to_jpeg)
						.setView(textEntryView)
						.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								String name = ((EditText)textEntryView.findViewById(R.id.export_edit)).getText().toString();
								// An empty or whitespace-only name ends the export without any
								// message.
								if (name == null || name.trim().length() < 1){
									return;
								}
								// The work runs on a background thread because it renders and
								// compresses a full bitmap and writes a file.
								new Exporter().execute(new String[]{name});
							}
						}).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								/* User clicked cancel so do nothing */
							}
						}).create();
				dialog.show();
			}
		});
	}

	private String doExport(String name) throws Exception{
		// A millisecond timestamp keeps repeated exports apart: name "scope" becomes
		// "scope-<millis>.jpeg".
		name = name + "-" + System.currentTimeMillis() + ".jpeg";
		
		File sdCardDirectory = Environment.getExternalStorageDirectory();  
		// Files go into a fixed folder at the root of external storage, created on first use; if
		// it cannot be created the export fails with an exception.
		File droidTeslaFolder = new File(sdCardDirectory.getAbsoluteFile() + "/DroidTesla");
		if (!droidTeslaFolder.exists()){
			if (!droidTeslaFolder.mkdirs()){
				throw new RuntimeException("Could not create directories, " + droidTeslaFolder.getAbsolutePath());
			}
		}
		String path = droidTeslaFolder.getAbsolutePath() + "/" + name;
		FileOutputStream os = new FileOutputStream(path);
		try{
			// A null bitmap (zero-sized surface or failed native draw) becomes an exception, which
			// doInBackground reports and turns into a null result.
			Bitmap b = canvas.getBitmap();
			if (b == null)
				throw new RuntimeException("Export oscilloscope image failed ");
			// Quality 100 is the highest JPEG quality setting.
			b.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.flush();
			os.close();
			// Frees the bitmap's pixel memory as soon as it has been written.
			b.recycle();
			return path;
		}finally{
			os.close();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// RelativeLayout's own handling comes first; the drag logic runs only when it declines the
		// event.
		if (super.onTouchEvent(ev))
			return true;
		return doOnTouchEvent(ev);
	}

	private class Exporter extends AsyncTask<String, Integer, String> {
		ProgressDialog mProgressBar;

		@Override
		protected String doInBackground(String... params) {
			String name = params[0];
			String result = null;
			try{
				result = doExport(name);
			}catch(Throwable t){
				// Any Throwable, Errors included, is reported through Util and leaves result null,
				// so no success notice appears.
				Util.instance().exception(t);
			}
			return result;

		}

		@Override
		protected void onPreExecute() {
			// The spinner cannot be cancelled, so the user waits for the write; onPostExecute
			// dismisses it.
			if (mProgressBar == null) {
				mProgressBar = new ProgressDialog(getContext());
				mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressBar.setCancelable(false);
				mProgressBar.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (mProgressBar != null) {
				mProgressBar.dismiss();
				mProgressBar = null;
			}
			// Only a non-empty path counts as success; it is formatted into the saved-in message.
			if (!TextUtils.isEmpty(result)) {
				String text = getContext().getString(R.string.export_is_saved_in);

				text = String.format(text, result);
				Util.instance().showNotifications(text, Toast.LENGTH_LONG);
			}

		}
	}

	public boolean doOnTouchEvent(MotionEvent ev) {

		boolean result = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (Engine.getInstance().isStarted())
				return false;
			result = true;
			oldLocation = new PointF(ev.getRawX(), ev.getRawY());
			LayoutParams params = (LayoutParams) getLayoutParams();

			// Both the running and the start margins begin at the current layout values.
			leftMargin = startLeftMargin = params.leftMargin;
			bottomMargin = startBottomMargin = params.bottomMargin;

			break;
		case MotionEvent.ACTION_UP:
			result = true;
			oldLocation = null;
			// The native side is updated only when the drag changed a margin, so a plain tap sends
			// nothing.
			if (leftMargin != startLeftMargin || bottomMargin != startBottomMargin) {
				canvas.updateMargins(leftMargin, bottomMargin);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			result = true;
			LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
			dX = ev.getRawX() - oldLocation.x;
			dY = ev.getRawY() - oldLocation.y;

			layoutParams.leftMargin += dX;
			// Moving the finger up raises the frame: raw y falling by 30 gives dY = -30 and a
			// bottom margin 30 px larger. The float results are narrowed to int by the compound
			// assignments.
			layoutParams.bottomMargin -= dY;

			leftMargin = layoutParams.leftMargin;
			bottomMargin = layoutParams.bottomMargin;

			// Reapplying the params requests a new layout at the moved position.
			this.setLayoutParams(layoutParams);
			oldLocation = new PointF(ev.getRawX(), ev.getRawY());
			break;
		}

		return result;
	}

	public void stop() {
		canvas.stop();
	}
}

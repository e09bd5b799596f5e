/*
 * Holds the oscilloscope canvas in a movable panel. setCircuit finds the child views and wires the
 * properties and export buttons, so the layout must already be inflated and setCircuit must run
 * before touch or phase events reach this panel. Export takes a snapshot from the canvas and
 * writes it as a JPEG into a folder on external storage. Dragging moves the panel by changing its
 * left and bottom layout margins and copies the new margins into the circuit settings. As a phase
 * listener, the panel resumes the canvas when transient analysis starts and pauses it when that
 * phase ends.
 */
package org.jalratec.droidtesla.electronics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jalratec.droidtesla.AppHost;
import org.jalratec.droidtesla.AnalysisPhase;
import org.jalratec.droidtesla.PhaseEvent;
import org.jalratec.droidtesla.PhaseListener;
import org.jalratec.droidtesla.electronics.properties.model.Settings;
import org.jalratec.droidtesla.electronics.circuit.model.Circuit;
import org.jalratec.droidteslapro.R;

/**
 * Draggable oscilloscope panel with buttons for its properties and for
 * exporting the current display to a JPEG file.
 */
public class OscilloscopeUI extends RelativeLayout implements PhaseListener {

	Context context;
	OscilloscopeCanvas canvas;
	PointF dragStart;
	float deltaX = 0f, deltaY = 0f;
	private Circuit circuit;

	private OscilloscopeUI(Context context) {
		super(context);
		this.context = context;
	}

	public OscilloscopeUI(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
	}

	public OscilloscopeUI(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		this.context = context;
	}

	private void setContext(Context context) {
		this.context = context;
	}

	public final void setCircuit(final Circuit circuit) {
		this.circuit = circuit;
		canvas = (OscilloscopeCanvas)findViewById(R.id.oscilloscope_canvas);
		canvas.setCircuit(circuit);

		ImageButton propertiesButton = (ImageButton)findViewById(R.id.button_oscilloscope_properties);
		propertiesButton.setOnClickListener(new OnClickListener() {
			public final void onClick(View view) {
				AppHost.instance().openProperties(circuit.getName(), context);
			}
		});

		ImageButton exportButton = (ImageButton)findViewById(R.id.button_oscilloscope_export);
		exportButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				LayoutInflater factory = LayoutInflater.from(context);
				final View dialogView = factory.inflate(R.layout.dialog_export_graph, null);
				AlertDialog dialog = new AlertDialog.Builder(context)
					.setTitle(R.string.label_export_to_jpeg)
					.setView(dialogView)
					.setPositiveButton(R.string.label_ok,
						new DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dialog, int which) {
								EditText editText = (EditText)dialogView.findViewById(R.id.export_edit);
								String filename = editText.getText().toString();
								// Blank or whitespace-only names close the dialog without
								// exporting.
								if ( filename != null && filename.trim().length() > 0 )
									exportImage(filename);
							}
						}
					)
					.setNegativeButton(R.string.label_cancel,
						new DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dialog, int which) { }
						}
					)
					.create();
				dialog.show();
			}
		});
	}

	/**
	 * Any Throwable from saving, including the RuntimeException thrown when the folder cannot be
	 * made, is shown through showError instead of being propagated.
	 */
	private void exportImage(String filename) {
		try {
			String fullPathname;
			String message = AppHost.instance().getString(R.string.export_is_saved_in);
			fullPathname = saveImage(filename);
			// The string resource holds a format placeholder, which is filled with the saved path.
			message = String.format(message, fullPathname);
			AppHost.instance().showMessage(message, Toast.LENGTH_LONG);
		}
		catch (Throwable t) {
			AppHost.instance().showError(t);
		}
	}

	private String saveImage(String filename) throws IOException {
		// A timestamp suffix keeps repeated exports from overwriting each other: the name "scope"
		// becomes "scope-<millis>.jpeg".
		filename += "-" + System.currentTimeMillis() + ".jpeg";
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File (sdCard.getAbsoluteFile() + "/DroidTesla");
		if ( ! dir.exists() ) {
			if ( ! dir.mkdirs() ) {
				throw new RuntimeException("Could not create directories, " +
					dir.getAbsolutePath());
			}
		}
		String fullPathname = dir.getAbsolutePath() + "/" + filename;
		Bitmap bitmap = captureBitmap();
		// Try-with-resources closes the stream, and the finally block recycles the bitmap even if
		// the write fails. The bitmap is therefore unusable once this method returns.
		try (FileOutputStream exportFile = new FileOutputStream(fullPathname)) {
			// Quality 100 is the maximum JPEG quality.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, exportFile);
			exportFile.flush();
		} finally {
			bitmap.recycle();
		}
		return fullPathname;
	}

	private Bitmap captureBitmap() {
		return canvas.createSnapshot();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		// The drag logic runs only for events the superclass did not consume.
		if ( !handled ) {
			switch ( event.getAction() ) {
				case MotionEvent.ACTION_DOWN:
					// Raw screen coordinates are used because the view moves under the finger, so
					// coordinates local to the view would shift with every move.
					dragStart = new PointF(event.getRawX(), event.getRawY());
					if ( ! AppHost.instance().getState().isActive() ) {
						fadeOut((ImageButton)findViewById(R.id.button_oscilloscope_properties));
						fadeOut((ImageButton)findViewById(R.id.button_oscilloscope_export));
						canvas.invalidate();
					}
					handled = true;
					break;
				case MotionEvent.ACTION_MOVE:
					RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)getLayoutParams();
					// ACTION_MOVE relies on dragStart having been set by an earlier ACTION_DOWN.
					deltaX = event.getRawX() - dragStart.x;
					deltaY = event.getRawY() - dragStart.y;
					// The compound assignment truncates the float back to int, so a leftMargin of
					// 40 with deltaX 3.7 becomes 43.
					ll.leftMargin   += deltaX;
					// Screen y grows downward, so dragging down 10 px lowers bottomMargin by 10
					// and moves the panel down.
					ll.bottomMargin -= deltaY;
					Settings settings = (Settings) circuit.getSettings();
					settings.getProperty("oscilloscope_left_margin").value = new Integer(ll.leftMargin);
					settings.getProperty("oscilloscope_bottom_margin").value = new Integer(ll.bottomMargin);
					setLayoutParams(ll);
					// The reference point is reset each time, so every delta is measured from the
					// previous move event, not from the original press.
					dragStart = new PointF(event.getRawX(), event.getRawY());
					handled = true;
					break;
				case MotionEvent.ACTION_UP:
					dragStart = null;
					handled = true;
					break;
			}
		}
		return handled;
	}


	/**
	 * Follows the same drag steps as onTouchEvent, but does not consult the superclass first and
	 * starts with handled set to false.
	 */
	private boolean handleTouch(MotionEvent event) {
		boolean handled = false;
		switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				dragStart = new PointF(event.getRawX(), event.getRawY());
				if ( ! AppHost.instance().getState().isActive() ) {
					fadeOut((ImageButton)findViewById(R.id.button_oscilloscope_properties));
					fadeOut((ImageButton)findViewById(R.id.button_oscilloscope_export));
					canvas.invalidate();
				}
				handled = true;
				break;
			case MotionEvent.ACTION_MOVE:
				RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)getLayoutParams();
				deltaX = event.getRawX() - dragStart.x;
				deltaY = event.getRawY() - dragStart.y;
				ll.leftMargin   += deltaX;
				ll.bottomMargin -= deltaY;
				Settings settings = (Settings) circuit.getSettings();
				settings.getProperty("oscilloscope_left_margin").value = new Integer(ll.leftMargin);
				settings.getProperty("oscilloscope_bottom_margin").value = new Integer(ll.bottomMargin);
				setLayoutParams(ll);
				dragStart = new PointF(event.getRawX(), event.getRawY());
				handled = true;
				break;
			case MotionEvent.ACTION_UP:
				dragStart = null;
				handled = true;
				break;
		}
		return handled;
	}


	private void fadeButtons() {
		fadeOut((ImageButton)findViewById(R.id.button_oscilloscope_properties));
		fadeOut((ImageButton)findViewById(R.id.button_oscilloscope_export));
	}


	/**
	 * Fades the button from fully opaque to invisible, linearly, once, over 3.5 seconds. It clears
	 * the button's animation reference when the fade ends.
	 */
	private void fadeOut(final ImageButton button) {

		Animation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(3500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(0);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public final void onAnimationEnd(Animation animation) {
				button.setAnimation(null);
			}
			public final void onAnimationRepeat(Animation animation) { }
			public final void onAnimationStart(Animation animation) { }
		});
		button.startAnimation(animation);

	}


	@Override
	public final void onPhaseStart(PhaseEvent event) {
		// Phases other than transient analysis are ignored.
		if ( AnalysisPhase.PHASE_TRANSIENT_ANALYSIS == event.getPhase() ) {
			canvas.resume();
		}
	}


	@Override
	public final void onPhaseEnd(PhaseEvent event) {
		if ( AnalysisPhase.PHASE_TRANSIENT_ANALYSIS == event.getPhase() ) {
			canvas.pause();
		}
	}
}

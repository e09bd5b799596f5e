/*
 * Stand-in for the native core's oscilloscopes (libtesla_native with libskia_android): serves the
 * natives of visual/oscilloscope/OscilloscopeCanvas, draws an oscilloscope (frame, grid, the trace
 * of its probe: 0 V, as the engine is not rebuilt) and, for each oscilloscope element of the
 * workspace, shows or removes one through UIUtils. The host gives a SurfaceView no surface, so the
 * surface frame is the view's size.
 */
package tesla.stub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.jalratec.droidtesla.util.UIUtils;
import org.jalratec.droidtesla.visual.oscilloscope.OscilloscopeCanvas;
import org.jalratec.droidtesla.visual.oscilloscope.OscilloscopeUIContainer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(OscilloscopeCanvas.class)
public class ShadowOscilloscopeCanvas extends ShadowSurfaceView {
	static final String TYPE = "oscilloscope";

	@RealObject
	private OscilloscopeCanvas canvas;
	private long element;
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
		}
	};

	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	/** Shows an oscilloscope per oscilloscope element, and removes those whose element is gone. */
	static void sync(Workspace ws, HashMap<String, OscilloscopeUIContainer> shown, Activity activity) {
		for (Workspace.Item e : ws.elements())
			if (TYPE.equals(e.type) && !shown.containsKey(Long.toString(e.id)))
				UIUtils.addOscilloscope(activity, e.id, e.id, shown, value(e, "oscilloscope_width", 400),
						value(e, "oscilloscope_height", 300), value(e, "oscilloscope_left_margin", 10),
						value(e, "oscilloscope_bottom_margin", 10), AppSettings.color("instruments_color", 0xFFFFD54F), e.name);
		for (String id : new ArrayList<>(shown.keySet())) {
			Workspace.Item e = ws.item(Long.parseLong(id));
			if (e != null && TYPE.equals(e.type))
				continue;
			// UIUtils requires a thread other than the main one
			Thread remove = new Thread(() -> UIUtils.removeOscilloscope(activity, shown, id));
			remove.start();
			try {
				remove.join();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static int value(Workspace.Item e, String key, int fallback) {
		String v = e.values.get(key);
		return v == null ? fallback : (int) Double.parseDouble(v);
	}

	@Implementation
	protected long native_create(long oscilloscope) {
		element = oscilloscope;
		return Handles.put(this);
	}

	@Implementation
	protected void native_finalize(long instance) {
		Handles.remove(instance);
	}

	@Implementation
	protected void native_remove_from_scene(long instance) {
	}

	@Implementation
	protected void native_start(long instance) {
	}

	@Implementation
	protected void native_stop(long instance) {
	}

	@Implementation
	protected void native_surface_init(long instance, android.view.Surface surface) {
	}

	@Implementation
	protected void native_surface_finalize(long instance) {
	}

	@Implementation
	protected void native_update_margins(long instance, int left, int bottom) {
		Workspace.Item e = Workspace.current().item(element);
		if (e != null) {
			e.values.put("oscilloscope_left_margin", Integer.toString(left));
			e.values.put("oscilloscope_bottom_margin", Integer.toString(bottom));
		}
	}

	/** The screen: a frame round a grid of 10 by 8 divisions, and the trace across the middle. */
	@Implementation
	protected boolean native_draw_on_bitmap(long instance, Bitmap bitmap) {
		Canvas c = new Canvas(bitmap);
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		c.drawColor(AppSettings.color("oscilloscope_background_color", Color.BLACK));
		Paint p = new Paint(0);
		p.setColor(AppSettings.color("oscilloscope_grid_color", 0xFF404040));
		for (int i = 1; i < 10; i++)
			c.drawLine(w * i / 10, 0, w * i / 10, h, p);
		for (int i = 1; i < 8; i++)
			c.drawLine(0, h * i / 8, w, h * i / 8, p);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(AppSettings.color("instruments_color", 0xFFFFD54F));
		c.drawRect(0, 0, w - 1, h - 1, p);
		p.setStrokeWidth(2);
		p.setColor(AppSettings.color("oscilloscope_channel_a_color", 0xFF66BB6A));
		c.drawLine(0, h / 2, w, h / 2, p);
		return true;
	}
}

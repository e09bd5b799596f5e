/*
 * Stand-in for the native core's renderer (libskia_android): draws the workspace on a bitmap with
 * Android's Canvas, on the colours of the current theme: the grid, a box, name and main value (as its
 * label setting says) per element, a dot per terminal, the visible terminal labels, and a line per wire.
 */
package tesla.stub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.jalratec.droidtesla.util.Util;

public final class Painter {
	private static final int[] WIRE_COLOURS = { 0xFF4FC3F7, 0xFFFFD54F, 0xFFE57373, 0xFF81C784, 0xFFBA68C8, 0xFFFF8A65 };

	private Painter() {
	}

	/** Draws the part of the scene whose top left is (left, top), at the zoom given. */
	public static void draw(Workspace ws, Bitmap bitmap, float left, float top, float zoom) {
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(AppSettings.color("background_color", Color.BLACK));
		canvas.scale(zoom, zoom);
		canvas.translate(-left, -top);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (AppSettings.bool("show_grid", true)) {
			paint.setColor(AppSettings.color("grid_color", 0xFF303030));
			float grid = Util.GRID, right = left + bitmap.getWidth() / zoom, bottom = top + bitmap.getHeight() / zoom;
			for (float x = (float) Math.floor(left / grid) * grid; x <= right; x += grid)
				canvas.drawLine(x, top, x, bottom, paint);
			for (float y = (float) Math.floor(top / grid) * grid; y <= bottom; y += grid)
				canvas.drawLine(left, y, right, y, paint);
		}
		paint.setStrokeWidth(2);
		int n = 0;
		for (Workspace.Item w : ws.wires()) {
			float[] a = Workspace.terminalPosition(w.from), b = Workspace.terminalPosition(w.to);
			paint.setColor(ws.selection.contains(w) ? AppSettings.color("component_selected_color", 0xFFFF8F00)
					: ws.coloredWires() ? WIRE_COLOURS[n++ % WIRE_COLOURS.length] : AppSettings.color("wire_color", 0xFF66BB6A));
			canvas.drawLine(a[0], a[1], b[0], b[1], paint);
		}
		paint.setTextSize(12);
		for (Workspace.Item e : ws.elements()) {
			RectF box = Workspace.box(e);
			boolean selected = ws.selection.contains(e);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(selected ? AppSettings.color("component_selected_color", 0xFFFF8F00)
					: AppSettings.color("component_color", 0xFFECEFF1));
			canvas.drawRect(box, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(e.name, box.left, box.top - 4, paint);
			ElementDefs.Def def = ElementDefs.get(e);
			if (!def.properties.isEmpty() && e.showValue) {
				org.w3c.dom.Element p = def.properties.get(0);
				String unit = ws.app().getString(p.getAttribute("unit"));
				canvas.drawText((e.values.get(p.getAttribute("key")) + ("formatted".equals(p.getAttribute("kind")) ? "" : " ") + unit).trim(),
						box.left, box.bottom + 14, paint);
			}
			for (Workspace.Item t : e.terminals) {
				float[] p = Workspace.terminalPosition(t);
				canvas.drawCircle(p[0], p[1], 3, paint);
				if (t.label.visible)
					canvas.drawText(t.label.name, p[0] + 4, p[1] + 14, paint);
			}
		}
	}

	/** The whole project with a margin of 50 around it, for export. */
	public static boolean drawProject(Workspace ws, Bitmap bitmap) {
		RectF bounds = ws.bounds();
		draw(ws, bitmap, bounds.left - 50, bounds.top - 50, 1);
		return true;
	}
}

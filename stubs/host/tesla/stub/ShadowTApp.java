/*
 * Stand-in for the native core (libtesla_native): serves the native methods of TApp with the
 * Workspace model, under Robolectric.
 */
package tesla.stub;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.jalratec.droidtesla.Constants;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.TConnectionEndPoint;
import org.jalratec.droidtesla.TaskListener;
import org.jalratec.droidtesla.electronics.ElementFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.w3c.dom.Element;

@Implements(TApp.class)
public class ShadowTApp extends ShadowApplication {
	@RealObject
	private TApp app;

	private static Workspace ws(long instance) {
		return Handles.get(instance);
	}

	@Implementation
	protected long native_create() {
		return Handles.put(new Workspace(app));
	}

	@Implementation
	protected void native_finalize(long instance) {
		Handles.remove(instance);
	}

	@Implementation
	protected void native_set_root_file(long instance, String path) {
		ElementDefs.setRoot(path);
	}

	@Implementation
	protected void native_set_trial_period_expired(long instance, boolean expired) {
		ShadowEngine.trialExpired = expired;
	}

	@Implementation
	protected void native_add_widget(long instance, String type, String path, float x, float y) {
		ws(instance).addElement(type, path, x, y);
	}

	@Implementation
	protected void native_set_visible(long instance, long id, boolean visible) {
		ws(instance).setVisible(id, visible);
	}

	@Implementation
	protected void native_connect(long instance, long c1, long c2) {
		ws(instance).connect(c1, c2);
	}

	@Implementation
	protected void native_colored_wire(long instance, boolean colored) {
		ws(instance).coloredWire(colored);
	}

	@Implementation
	protected boolean native_is_propertiable(long instance, long id) {
		return ws(instance).isPropertiable(id);
	}

	@Implementation
	protected boolean native_is_rotable(long instance, long id) {
		return ws(instance).isRotable(id);
	}

	@Implementation
	protected boolean native_is_flippable(long instance, long id) {
		return ws(instance).isFlippable(id);
	}

	@Implementation
	protected boolean native_is_deletable(long instance, long id) {
		return ws(instance).isDeletable(id);
	}

	@Implementation
	protected boolean native_is_connectable(long instance, long id) {
		return ws(instance).isConnectable(id);
	}

	@Implementation
	protected ArrayList<TConnectionEndPoint> native_get_connection_end_points(long instance, long id) {
		return ws(instance).endPoints(id);
	}

	@Implementation
	protected String native_get_widget_name(long instance, long id) {
		return ws(instance).name(id);
	}

	@Implementation
	protected String native_get_widget_type(long instance, long id) {
		return ws(instance).type(id);
	}

	@Implementation
	protected boolean native_is_current_project_modified(long instance) {
		return ws(instance).isModified();
	}

	@Implementation
	protected int native_circuit_size(long instance) {
		return ws(instance).elements().size();
	}

	@Implementation
	protected String native_get_project_name(long instance) {
		return ws(instance).projectName();
	}

	@Implementation
	protected void native_start_new(long instance, boolean circuit) {
		ws(instance).startNew(circuit);
	}

	@Implementation
	protected void native_start_new_invoke_and_wait(long instance, boolean circuit) {
		ws(instance).startNew(circuit);
	}

	@Implementation
	protected void native_set_circuit(long instance, boolean circuit) {
		ws(instance).setCircuit(circuit);
	}

	@Implementation
	protected boolean native_is_circuit(long instance) {
		return ws(instance).isCircuit();
	}

	@Implementation
	protected void native_cancel_selection(long instance) {
		ws(instance).cancelSelection();
	}

	@Implementation
	protected void native_send_to_back_widget(long instance) {
		ws(instance).sendToBack();
	}

	@Implementation
	protected void native_delete_selection(long instance) {
		ws(instance).deleteSelection();
	}

	@Implementation
	protected void native_rotate_left(long instance, long id) {
		ws(instance).rotate(id, -1);
	}

	@Implementation
	protected void native_rotate_right(long instance, long id) {
		ws(instance).rotate(id, 1);
	}

	@Implementation
	protected void native_flip_horizontal(long instance, long id) {
		ws(instance).flip(id, false);
	}

	@Implementation
	protected void native_flip_vertical(long instance, long id) {
		ws(instance).flip(id, true);
	}

	@Implementation
	protected void native_undo_transaction(long instance) {
		ws(instance).undo();
	}

	@Implementation
	protected boolean native_can_undo_transaction(long instance) {
		return ws(instance).canUndo();
	}

	@Implementation
	protected void native_redo_transaction(long instance) {
		ws(instance).redo();
	}

	@Implementation
	protected boolean native_can_redo_transaction(long instance) {
		return ws(instance).canRedo();
	}

	@Implementation
	protected boolean native_draw_on_bitmap(long instance, Bitmap bitmap) {
		return Painter.drawProject(ws(instance), bitmap);
	}

	@Implementation
	protected RectF native_project_bounds(long instance) {
		return ws(instance).bounds();
	}

	@Implementation
	protected void native_apply_label_settings(long instance) {
		ws(instance).applyLabelSettings();
	}

	@Implementation
	protected int native_prefered_width(long instance) {
		return (int) ws(instance).bounds().width() + 100;
	}

	@Implementation
	protected int native_prefered_height(long instance) {
		return (int) ws(instance).bounds().height() + 100;
	}

	@Implementation
	protected long native_get_properties(long instance, long id) {
		return ShadowSettingsWidget.properties(ws(instance), id);
	}

	@Implementation
	protected void native_load_workspace_properties(long instance, String path, String black, String white, int maxW, int maxH) {
		AppSettings.loadWorkspace(path, black, white);
	}

	@Implementation
	protected void native_load_animation_properties(long instance, String path) {
		AppSettings.loadAnimation(path);
	}

	// ------------------------------------------------------------------ project files

	/** Opens a project: the listener hears started, progress, then succeeded or failed, then ended. */
	private void open(Workspace ws, long listener, String name, InputStream in) {
		TaskListener l = Handles.get(listener);
		l.taskStarted();
		try {
			Element project;
			try (InputStream input = in) {
				project = Workspace.parse(input);
			} catch (Exception e) {
				l.taskFaild(Constants.FAILD_TOOPEN_PROJECT, "");
				return;
			}
			l.taskProgres(50);
			String version = project.getAttribute("tesla_version");
			if (!"project".equals(project.getTagName()) || version.isEmpty()) {
				l.taskFaild(Constants.FAILD_TOOPEN_PROJECT, "");
				return;
			}
			if (Double.parseDouble(version) > Double.parseDouble(Workspace.VERSION)) {
				l.taskFaild(Constants.UNSUPPORTED_PROJECT_FILE_VERSION, version);
				return;
			}
			ws.load(project, name);
			l.taskProgres(100);
			l.taskSucceed();
		} finally {
			l.taskEnded();
		}
	}

	@Implementation
	protected void native_open_project(long instance, long listener, String path) {
		InputStream in;
		try {
			in = new java.io.FileInputStream(path);
		} catch (Exception e) {
			in = new java.io.ByteArrayInputStream(new byte[0]);
		}
		open(ws(instance), listener, path, in);
	}

	@Implementation
	protected void native_open_example(long instance, long listener, String name, AssetManager assets) {
		InputStream in;
		try {
			in = assets.open("examples/" + name);
		} catch (Exception e) {
			in = new java.io.ByteArrayInputStream(new byte[0]);
		}
		open(ws(instance), listener, "examples/" + name, in);
	}

	@Implementation
	protected void native_save_project(long instance, long listener, String path, boolean asCopy, boolean background) {
		Workspace ws = ws(instance);
		TaskListener l = Handles.get(listener);
		l.taskStarted();
		String[] error = saveError(ws);
		if (error != null) {
			l.taskFaild(Integer.parseInt(error[0]), error[1]);
			l.taskEnded();
			return;
		}
		try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(path)), StandardCharsets.UTF_8)) {
			out.write(ws.toXml());
			l.taskProgres(100);
		} catch (Exception e) {
			l.taskFaild(106, e.toString());
			l.taskEnded();
			return;
		}
		if (!asCopy) {
			ws.projectName = path;
			ws.modified = false;
		}
		l.taskSucceed();
		l.taskEnded();
	}

	/** Why a project can't be saved: {code, element key}, or null. */
	private static String[] saveError(Workspace ws) {
		java.util.Set<String> pins = new java.util.HashSet<>();
		for (Workspace.Item e : ws.elements()) {
			ElementFactory.Element def = ElementFactory.getElement(e.type);
			if (ws.isCircuit() && def.onlyInSubcircuit)
				return new String[] { "102", e.type };
			if (!ws.isCircuit() && !def.embeddable)
				return new String[] { "103", e.type };
			String pin = e.values.get("pin_name");
			if (pin != null && !pins.add(pin))
				return new String[] { "104", "" };
		}
		return !ws.isCircuit() && pins.size() < 2 ? new String[] { "105", "" } : null;
	}
}

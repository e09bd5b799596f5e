/*
 * Stand-in for the native core (libtesla_native): serves the natives of SettingsWidget. A
 * properties handle (TApp.getProperties) stands for one element's properties, described by its
 * element data; writes wait in it, checked, until saveSettings puts them into the element as one
 * undoable edit. Every wrapper of the same handle shares them.
 */
package tesla.stub;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.jalratec.droidtesla.SettingsWidget;
import org.jalratec.droidtesla.electronics.editors.Editor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Element;

@Implements(SettingsWidget.class)
public class ShadowSettingsWidget {
	static final class ElementProps extends Props {
		final Workspace ws;
		final long id;
		final Map<String, String> pending = new LinkedHashMap<>();

		ElementProps(Workspace ws, long id) {
			this.ws = ws;
			this.id = id;
		}

		Iterable<Element> defs() {
			return ElementDefs.get(ws.item(id)).properties;
		}

		@Override
		Element def(String key) {
			for (Element p : defs())
				if (p.getAttribute("key").equals(key))
					return p;
			return null;
		}

		@Override
		String get(String key) {
			String v = pending.get(key);
			return v != null ? v : ws.item(id).values.get(key);
		}

		@Override
		void put(String key, String value) {
			pending.put(key, value);
		}

		void save() {
			Workspace.Item e = ws.item(id);
			if (e != null && !e.values.entrySet().containsAll(pending.entrySet())) {
				ws.beginEdit();
				e.values.putAll(pending);
				ws.changed();
			}
			pending.clear();
		}
	}

	private static final Map<Workspace, Map<Long, Long>> HANDLES = new WeakHashMap<>();

	/** The properties handle of an element: the same one each time. */
	static synchronized long properties(Workspace ws, long id) {
		return HANDLES.computeIfAbsent(ws, w -> new HashMap<>()).computeIfAbsent(id, i -> Handles.put(new ElementProps(ws, i)));
	}

	private static ElementProps of(long h) {
		return Handles.get(h);
	}

	@Implementation
	protected long native_create(long properties) {
		return Handles.put(of(properties));
	}

	@Implementation
	protected void native_finalize(long h) {
		Handles.remove(h);
	}

	@Implementation
	protected Editor[] native_get_editors(long h) {
		return of(h).editors(of(h).defs()).toArray(new Editor[0]);
	}

	@Implementation
	protected static void native_save_settings(long[] handles) {
		for (long h : handles)
			of(h).save();
	}

	@Implementation
	protected void native_set_formatted_value(long h, String key, double number, String unit) {
		of(h).setFormatted(key, number, unit);
	}

	@Implementation
	protected void native_set_array_value(long h, String key, String v) {
		of(h).set(key, "array", 0, v);
	}

	@Implementation
	protected void native_set_seek_bar_value(long h, String key, int v) {
		of(h).set(key, "seekbar", v, Integer.toString(v));
	}

	@Implementation
	protected void native_set_integer_value(long h, String key, int v) {
		of(h).set(key, "integer", v, Integer.toString(v));
	}

	@Implementation
	protected void native_set_double_value(long h, String key, double v) {
		of(h).set(key, "double", v, Double.toString(v));
	}

	@Implementation
	protected void native_set_color_value(long h, String key, int v) {
		of(h).setColor(key, v);
	}

	@Implementation
	protected void native_set_boolean_value(long h, String key, boolean v) {
		of(h).set(key, "boolean", 0, Boolean.toString(v));
	}

	@Implementation
	protected void native_set_long_value(long h, String key, long v) {
		of(h).set(key, "long", v, Long.toString(v));
	}

	@Implementation
	protected void native_set_string_value(long h, String key, String v) {
		of(h).set(key, "text", 0, v);
	}

	@Implementation
	protected double native_read_formatted_number(long h, String key) {
		return of(h).number(key);
	}

	@Implementation
	protected String native_read_formatted_unit(long h, String key) {
		return of(h).prefix(key);
	}

	@Implementation
	protected String native_read_array_value(long h, String key) {
		return of(h).get(key);
	}

	@Implementation
	protected int native_read_seek_bar_value(long h, String key) {
		return Integer.parseInt(of(h).get(key));
	}

	@Implementation
	protected int native_read_integer_value(long h, String key) {
		return Integer.parseInt(of(h).get(key));
	}

	@Implementation
	protected double native_read_double_value(long h, String key) {
		return Double.parseDouble(of(h).get(key));
	}

	@Implementation
	protected long native_read_long_value(long h, String key) {
		return Long.parseLong(of(h).get(key));
	}

	@Implementation
	protected boolean native_read_boolean_value(long h, String key) {
		return Boolean.parseBoolean(of(h).get(key));
	}

	@Implementation
	protected int native_read_color_value(long h, String key) {
		return of(h).color(key);
	}

	@Implementation
	protected String native_read_string_value(long h, String key) {
		return of(h).get(key);
	}
}

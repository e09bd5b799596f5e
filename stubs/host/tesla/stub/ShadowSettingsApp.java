/*
 * Stand-in for the native core (libtesla_native): serves the natives of SettingsApp with the app
 * settings of AppSettings. Writes change the values at once (a rejected one throws
 * ValueValidationException and changes nothing); saving writes the files and redraws the workspace.
 */
package tesla.stub;

import org.jalratec.droidtesla.SettingsApp;
import org.jalratec.droidtesla.electronics.editors.Editor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SettingsApp.class)
public class ShadowSettingsApp {
	@Implementation
	protected long native_create() {
		return Handles.put(this);
	}

	@Implementation
	protected void native_finalize(long h) {
		Handles.remove(h);
	}

	@Implementation
	protected Editor[] native_get_theme_editors(long h) {
		return AppSettings.editors("theme");
	}

	@Implementation
	protected Editor[] native_get_spice_editors(long h) {
		return AppSettings.editors("spice");
	}

	@Implementation
	protected Editor[] native_get_workspace_editors(long h) {
		return AppSettings.editors("workspace");
	}

	@Implementation
	protected Editor[] native_get_animation_editors(long h) {
		return AppSettings.editors("animation");
	}

	@Implementation
	protected void native_save_settings(long h) throws Exception {
		AppSettings.save();
		if (Workspace.current() != null)
			Workspace.current().changed();
	}

	@Implementation
	protected void native_reload_theme(long h, String name) {
		AppSettings.reloadTheme(name);
	}

	@Implementation
	protected void native_set_formatted_value(long h, String key, double number, String unit) {
		AppSettings.of(key).setFormatted(key, number, unit);
	}

	@Implementation
	protected void native_set_long_value(long h, String key, long v) {
		AppSettings.of(key).set(key, "long", v, Long.toString(v));
	}

	@Implementation
	protected void native_set_array_value(long h, String key, String v) {
		AppSettings.of(key).set(key, "array", 0, v);
	}

	@Implementation
	protected void native_set_seek_bar_value(long h, String key, int v) {
		AppSettings.of(key).set(key, "seekbar", v, Integer.toString(v));
	}

	@Implementation
	protected void native_set_integer_value(long h, String key, int v) {
		AppSettings.of(key).set(key, "integer", v, Integer.toString(v));
	}

	@Implementation
	protected void native_set_double_value(long h, String key, double v) {
		AppSettings.of(key).set(key, "double", v, Double.toString(v));
	}

	@Implementation
	protected void native_set_color_value(long h, String key, int v) {
		AppSettings.of(key).setColor(key, v);
	}

	@Implementation
	protected void native_set_boolean_value(long h, String key, boolean v) {
		AppSettings.of(key).set(key, "boolean", 0, Boolean.toString(v));
	}

	@Implementation
	protected double native_read_formatted_number(long h, String key) {
		return AppSettings.of(key).number(key);
	}

	@Implementation
	protected String native_read_formatted_unit(long h, String key) {
		return AppSettings.of(key).prefix(key);
	}

	@Implementation
	protected long native_read_long_value(long h, String key) {
		return Long.parseLong(AppSettings.of(key).get(key));
	}

	@Implementation
	protected String native_read_array_value(long h, String key) {
		return AppSettings.of(key).get(key);
	}

	@Implementation
	protected int native_read_seek_bar_value(long h, String key) {
		return Integer.parseInt(AppSettings.of(key).get(key));
	}

	@Implementation
	protected int native_read_integer_value(long h, String key) {
		return Integer.parseInt(AppSettings.of(key).get(key));
	}

	@Implementation
	protected double native_read_double_value(long h, String key) {
		return Double.parseDouble(AppSettings.of(key).get(key));
	}

	@Implementation
	protected int native_read_color_value(long h, String key) {
		return AppSettings.of(key).color(key);
	}

	@Implementation
	protected boolean native_read_boolean_value(long h, String key) {
		return Boolean.parseBoolean(AppSettings.of(key).get(key));
	}
}

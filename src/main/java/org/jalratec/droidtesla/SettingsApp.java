/*
 * Backs the settings screens with a native object. The constructor creates it, and each read,
 * write, save and theme reload passes its handle to a native method. The create*Editors methods
 * fetch editor arrays from the native side and point each editor at this object, so values changed
 * in an editor come back through the write methods. Reads pull values straight from the native
 * object, and readFormattedValueUnit turns the stored unit text into a UnitMeasurement. The handle
 * is released when the garbage collector finalizes this object.
 */
package org.jalratec.droidtesla;

import android.preference.PreferenceActivity;

import java.util.ArrayList;

import org.jalratec.droidtesla.electronics.editors.Editor;
import org.jalratec.droidtesla.electronics.editors.Settings;
import org.jalratec.droidtesla.electronics.editors.ValueValidationException;
import org.jalratec.droidtesla.engine.UnitMeasurement;

public class SettingsApp implements Settings {

	/**
	 * The native instance must exist before any other method runs, because each one passes
	 * native_instance on.
	 */
	public SettingsApp(PreferenceActivity mPreferenceActivity) {
		this.mPreferenceActivity = mPreferenceActivity;

		native_instance = native_create();

	}

	/**
	 * The native object lives as long as this Java object; no method here frees it earlier, so it
	 * goes only when the collector finalizes this one.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		native_finalize(native_instance);
	}

	/**
	 * Handle to the native settings object from native_create; every native call below takes it as
	 * its first argument.
	 */
	private long native_instance;
	private native long native_create();
	private native void native_finalize(long native_instance);

	private native Editor[] native_get_theme_editors(long native_instance);
	private native Editor[] native_get_spice_editors(long native_instance);
	private native Editor[] native_get_workspace_editors(long native_instance);
	private native Editor[] native_get_animation_editors(long native_instance);

	private native void native_save_settings(long native_instance);
	private native void native_reload_theme(long native_instance, String themeName);

	private native void native_set_formatted_value(long native_instance, String key, double number, String unit);
	private native void native_set_long_value(long native_instance, String key, long val);
	private native void native_set_array_value(long native_instance, String key, String val);
	private native void native_set_seek_bar_value(long native_instance, String key, int val);
	private native void native_set_integer_value(long native_instance, String key, int val);
	private native void native_set_double_value(long native_instance, String key, double val);
	private native void native_set_color_value(long native_instance, String key, int val);
	private native void native_set_boolean_value(long native_instance, String key, boolean val);

	private native double native_read_formatted_number(long native_instance, String key);
	private native String native_read_formatted_unit(long native_instance, String key);
	private native long native_read_long_value(long native_instance, String key);
	private native String native_read_array_value(long native_instance, String key);
	private native int native_read_seek_bar_value(long native_instance, String key);
	private native int native_read_integer_value(long native_instance, String key);
	private native double native_read_double_value(long native_instance, String key);
	private native int native_read_color_value(long native_instance, String key);
	private native boolean native_read_boolean_value(long native_instance, String key);

	/**
	 * Set from the constructor argument and public, so callers can reach the activity these
	 * settings were created for.
	 */
	public PreferenceActivity mPreferenceActivity;

	/**
	 * Builds a new list on each call from the native spice editors, and setSettings(this) routes
	 * each editor's edits back into this object. The workspace, theme and animation methods below
	 * follow the same steps.
	 */
	public ArrayList<Editor> createSpiceEditors() {
		ArrayList<Editor> editors = new ArrayList<Editor>();
		Editor[] nativeEditors = native_get_spice_editors(native_instance);
		for (Editor e: nativeEditors) {
			e.setSettings(this);
			editors.add(e);
		}
		return editors;
	}

	public ArrayList<Editor> createWorkspaceEditors() {
		ArrayList<Editor> editors = new ArrayList<Editor>();
		Editor[] nativeEditors = native_get_workspace_editors(native_instance);
		for (Editor e: nativeEditors) {
			e.setSettings(this);
			editors.add(e);
		}
		return editors;
	}

	public ArrayList<Editor> createThemeEditors() {
		ArrayList<Editor> editors = new ArrayList<Editor>();
		Editor[] nativeEditors = native_get_theme_editors(native_instance);
		for (Editor e: nativeEditors) {
			e.setSettings(this);
			editors.add(e);
		}
		return editors;
	}

	public ArrayList<Editor> createAnimationEditors() {
		ArrayList<Editor> editors = new ArrayList<Editor>();
		Editor[] nativeEditors = native_get_animation_editors(native_instance);
		for (Editor e: nativeEditors) {
			e.setSettings(this);
			editors.add(e);
		}
		return editors;
	}

    /**
     * The write methods only pass values to the native object and never call this, so values set
     * through editors rely on this call for the save step.
     */
    public void saveSettings() {
        native_save_settings(native_instance);
    }

    /**
     * Hands the theme name to native_reload_theme; nothing on the Java side changes.
     */
    public void relaodTheme(String themeName) {
        native_reload_theme(native_instance, themeName);
    }


	@Override
	public void writeFormattedValue(String key, double number, String unit) throws ValueValidationException {
		native_set_formatted_value(native_instance, key, number, unit);
	}

	@Override
	public void writeArrayValue(String keyName, String value) throws ValueValidationException {
		native_set_array_value(native_instance, keyName, value);
	}

	@Override
	public void writeSeekBarValue(String key, int val) throws ValueValidationException {
		native_set_seek_bar_value(native_instance, key, val);
	}

	@Override
	public void writeIntegerValue(String key, int value) throws ValueValidationException {
		native_set_integer_value(native_instance, key, value);
	}

	@Override
	public void writeDoubleValue(String key, double value) throws ValueValidationException {
		native_set_double_value(native_instance, key, value);
	}

	@Override
	public void writeColorValue(String key, int value) throws ValueValidationException {
		native_set_color_value(native_instance, key, value);
	}

	@Override
	public void writeBooleanValue(String key, boolean value) throws ValueValidationException {
		native_set_boolean_value(native_instance, key, value);
	}

	@Override
	public void writeLongValue(String key, long value) throws ValueValidationException {
		native_set_long_value(native_instance, key, value);
	}

	@Override
	public double readFormattedValueNumber(String key) {
		return native_read_formatted_number(native_instance, key);
	}

	@Override
	public UnitMeasurement readFormattedValueUnit(String key) {
		// The unit comes back as text and UnitMeasurement.getUnit maps it to a unit object, so
		// what an unknown unit yields depends on getUnit.
		String unit = native_read_formatted_unit(native_instance, key);
		return UnitMeasurement.getUnit(unit);
	}

	@Override
	public String readArrayValue(String keyName) {
		return native_read_array_value(native_instance, keyName);
	}

	@Override
	public int readSeekBarValue(String key) {
		return native_read_seek_bar_value(native_instance, key);
	}

	@Override
	public int readIntegerValue(String key) {
		return native_read_integer_value(native_instance, key);
	}

	@Override
	public double readDoubleValue(String key) {
		return native_read_double_value(native_instance, key);
	}

	@Override
	public long readLongValue(String key) {
		return native_read_long_value(native_instance, key);
	}
	@Override
	public boolean readBooleanValue(String key) {
		return native_read_boolean_value(native_instance, key);
	}
	@Override
	public int readColorValue(String key) {
		return native_read_color_value(native_instance, key);
	}

	@Override
	public void writeStringValue(String key, String serializedValue) throws ValueValidationException {
		throw new RuntimeException("Implementiraj prvo:)");
	}
	@Override
	public String readStringValue(String key) {
		throw new RuntimeException("Implementiraj prvo:)");
	}

}

/*
 * Connects an editable settings object held in native code to the Java Settings interface. The
 * constructor turns a widget-properties handle into a native instance. Every read and write then
 * passes that instance and a field name to a native accessor, so the values live on the native
 * side. createEditors hands out editors built by native code and bound back to this object, so
 * their edits come back through the write methods. finalize releases the native instance, while
 * the static saveSettings works on raw property handles with no instance at all.
 */
package org.jalratec.droidtesla;

import java.util.ArrayList;

import org.jalratec.droidtesla.electronics.editors.Editor;
import org.jalratec.droidtesla.electronics.editors.Settings;
import org.jalratec.droidtesla.electronics.editors.ValueValidationException;
import org.jalratec.droidtesla.engine.UnitMeasurement;

public class SettingsWidget implements Settings
{
	/**
	 * native_instance is the handle returned by native_create, and every accessor passes it;
	 * widget_properties is the handle that instance was created from, kept for the object's
	 * lifetime.
	 */
	private long native_instance, widget_properties;
	public SettingsWidget(long widget_properties)
	{
		this.widget_properties = widget_properties;
		// Runs once per object, and every later read, write and createEditors call depends on the
		// handle set here.
		native_instance = this.native_create(this.widget_properties);
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		// Releases the native instance when the object is collected, so the handle must not be
		// used after this runs.
		this.native_finalize(this.native_instance);
	}
	
	/**
	 * Builds a new list on each call from the array native code returns. Each editor is bound to
	 * this object through setSettings, so its writes reach this instance. An empty native array
	 * gives an empty list.
	 */
	public  ArrayList<Editor> createEditors()
	{
		ArrayList<Editor> editors = new ArrayList<Editor>();
		for(Editor editor : this.native_get_editors(this.native_instance))
		{
			editor.setSettings(this);
			editors.add(editor);
		}
		return editors;
	}
	
	/**
	 * Static because it works on properties handles directly instead of a settings instance; the
	 * whole array goes to native code in one call.
	 */
	public static void saveSettings(long[] widgets_properties)
	{
		native_save_settings(widgets_properties);
	}

	@Override
	public void writeFormattedValue(String name, double number, String unit)
			throws ValueValidationException
	{
		// The value travels as a number plus a separate unit string; readFormattedValueNumber and
		// readFormattedValueUnit read the two halves back under the same name.
		this.native_set_formatted_value(native_instance, name, number, unit);
	}
	
	public long getNativeInstance()
	{
		return native_instance;
	}

	@Override
	public void writeArrayValue(String name, String value)
			throws ValueValidationException
	{
		// This setter and the ones below forward the name and value to the native setter of the
		// matching type. The body is a single native call, so any ValueValidationException can
		// only come from that call.
		this.native_set_array_value(native_instance, name, value);
	}

	@Override
	public void writeSeekBarValue(String name, int value)
			throws ValueValidationException
	{
		this.native_set_seek_bar_value(native_instance, name, value);
	}

	@Override
	public void writeIntegerValue(String name, int value)
			throws ValueValidationException
	{
		this.native_set_integer_value(native_instance, name, value);
	}

	@Override
	public void writeDoubleValue(String name, double value)
			throws ValueValidationException
	{
		this.native_set_double_value(native_instance, name, value);
	}

	@Override
	public void writeColorValue(String name, int color)
			throws ValueValidationException
	{
		this.native_set_color_value(native_instance, name, color);
	}

	@Override
	public void writeBooleanValue(String name, boolean value)
			throws ValueValidationException
	{
		this.native_set_boolean_value(native_instance, name, value);
	}

	@Override
	public void writeLongValue(String name, long value)
			throws ValueValidationException
	{
		this.native_set_long_value(native_instance, name, value);
	}

	@Override
	public void writeStringValue(String name, String value)
			throws ValueValidationException
	{
		this.native_set_string_value(native_instance, name, value);
	}

	@Override
	public double readFormattedValueNumber(String name)
	{
		// Returns only the numeric half of a formatted value; the unit half comes from
		// readFormattedValueUnit.
		return this.native_read_formatted_number(native_instance, name);
	}

	@Override
	public UnitMeasurement readFormattedValueUnit(String name)
	{
		// Native code returns the unit as a string, which UnitMeasurement.getUnit turns into the
		// UnitMeasurement the interface expects.
		return UnitMeasurement.getUnit(this.native_read_formatted_unit(native_instance, name));
	}

	@Override
	public String readArrayValue(String name)
	{
		return this.native_read_array_value(native_instance, name);
	}

	@Override
	public int readSeekBarValue(String name)
	{
		return this.native_read_seek_bar_value(native_instance, name);
	}

	@Override
	public int readIntegerValue(String name)
	{
		return this.native_read_integer_value(native_instance, name);
	}

	@Override
	public double readDoubleValue(String name)
	{
		return this.native_read_double_value(native_instance, name);
	}

	@Override
	public long readLongValue(String name)
	{
		return this.native_read_long_value(native_instance, name);
	}

	@Override
	public boolean readBooleanValue(String name)
	{
		return this.native_read_boolean_value(native_instance, name);
	}

	@Override
	public int readColorValue(String name)
	{
		return this.native_read_color_value(native_instance, name);
	}

	@Override
	public String readStringValue(String name)
	{
		return this.native_read_string_value(native_instance, name);
	}

	/**
	 * Every native entry point takes the instance handle first, except two: native_save_settings,
	 * which is static and takes the handle array, and native_create, which takes the properties
	 * handle.
	 */
	private static native void native_save_settings(long[] widgets_properties);
			private native long native_create(long widget_properties);
			private native Editor[] native_get_editors(long instance);
			private native void native_set_formatted_value(long instance, String name, double number, String unit);
			private native void native_set_array_value(long instance, String name, String value);
			private native void native_set_seek_bar_value(long instance, String name, int value);
			private native void native_set_integer_value(long instance, String name, int value);
			private native void native_set_double_value(long instance, String name, double value);
			private native void native_set_color_value(long instance, String name, int color);
			private native void native_set_boolean_value(long instance, String name, boolean value);
			private native void native_set_long_value(long instance, String name, long value);
			private native void native_set_string_value(long instance, String name, String value);
			private native double native_read_formatted_number(long instance, String name);
			private native String native_read_formatted_unit(long instance, String name);
			private native String native_read_array_value(long instance, String name);
			private native int native_read_seek_bar_value(long instance, String name);
			private native int native_read_integer_value(long instance, String name);
			private native double native_read_double_value(long instance, String name);
			private native long native_read_long_value(long instance, String name);
			private native boolean native_read_boolean_value(long instance, String name);
			private native int native_read_color_value(long instance, String name);
			private native String native_read_string_value(long instance, String name);
			private native void native_finalize(long instance);
}

/*
 * Contract for reading and writing typed properties by name, which the preference editors here use
 * to load values and store user changes. Any write may reject a value with the unchecked
 * ValueValidationException. The check box, number and seek bar editors catch it, keep their old
 * value and show the message. A formatted value has two parts: the write takes number and unit
 * together, while separate reads fetch each one.
 */
package org.jalratec.droidtesla.electronics.editors;

import org.jalratec.droidtesla.engine.UnitMeasurement;

public interface Settings {
	double readDoubleValue(String propertyName);
	double readFormattedValueNumber(String propertyName);
	UnitMeasurement readFormattedValueUnit(String propertyName);
	int readIntegerValue(String propertyName);
	long readLongValue(String propertyName);
	String readStringValue(String propertyName);
	boolean readBooleanValue(String propertyName);
	int readColorValue(String propertyName);
	int readSeekBarValue(String propertyName);
	String readArrayValue(String propertyName);		
	
	void writeDoubleValue(String propertyName, double value) throws ValueValidationException;	
	void writeFormattedValue(String propertyName, double value, String uofM) throws ValueValidationException;
	void writeIntegerValue(String propertyName, int value) throws ValueValidationException;
	void writeLongValue(String propertyName, long value) throws ValueValidationException;
	void writeStringValue(String propertyName, String value) throws ValueValidationException;
	void writeBooleanValue(String propertyName, boolean value) throws ValueValidationException;
	void writeColorValue(String propertyName, int colorValue) throws ValueValidationException;
	void writeSeekBarValue(String propertyName, int value) throws ValueValidationException;
	void writeArrayValue(String propertyName, String value) throws ValueValidationException;
}

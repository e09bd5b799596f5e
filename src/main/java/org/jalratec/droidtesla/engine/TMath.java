/*
 * Turns a double into short display text with an SI prefix. getValueUnit takes the magnitude,
 * picks the prefix whose range holds it, scales it into that range and rounds it through truncate
 * with one of the shared DecimalFormat patterns. The sign is put back as a leading minus. format
 * joins the result as number, space, prefix and base unit, and FormatedValue carries the original
 * value with these strings.
 */
package org.jalratec.droidtesla.engine;

import java.text.DecimalFormat;

public class TMath {

	/**
	 * Static formatters shared by every call; DecimalFormat is not synchronized, so concurrent use
	 * from several threads needs outside locking.
	 */
	private static DecimalFormat FORMAT_0 = new DecimalFormat("###");
	
	private static DecimalFormat FORMAT_1 = new DecimalFormat("###.#");
	private static DecimalFormat FORMAT_2 = new DecimalFormat("###.##");
	private static DecimalFormat FORMAT_3 = new DecimalFormat("###.###");
	
	
	/**
	 * Rounds rather than cutting digits, using DecimalFormat's default HALF_EVEN mode and the
	 * default locale's separators; '#' drops trailing zeros, so 2.50 with two places gives "2.5".
	 * Places 0 to 3 pick the matching pattern, and 4 or any other value uses two places.
	 */
	public static String truncate(double value, int places) {
		switch (places) {
		case 0:
			return FORMAT_0.format(value);
		case 1: 
			return FORMAT_1.format(value);
		case 2:
			return FORMAT_2.format(value);
		case 3:
			return FORMAT_3.format(value);
		case 4: 
			return FORMAT_2.format(value);
		default:
			return FORMAT_2.format(value);
		}
	}
	
	/**
	 * Always uses two decimal places; for example, format(-1500, "V") gives "-1.5 KV".
	 */
	public static String format(double value, String baseUnit) {
		FormatedValue valUnit = getValueUnit(value,baseUnit,2);
		return valUnit.getFormated() + " " +valUnit.getUnit() +valUnit.baseUnit;
	}
	
	public static FormatedValue getValueUnit(double value, String baseUnit) {
		return getValueUnit(value,baseUnit,2);
	}
	
	public static FormatedValue getValueUnit(double value, String baseUnit, int precision) {
		// Zero returns here with text "0.0" and no prefix.
		if(value == 0.0) return new FormatedValue(0.0,"0.0","",baseUnit);
		
		String predz = "";
		double val = value;
		
		// The range search runs on the magnitude and predz re-adds the sign to the text, while
		// FormatedValue still keeps the signed original value.
		if(value<0.0) {
			predz = "-";
			val=Math.abs(value);
		}
		
		
		// For magnitudes of 1 and up, each branch takes a half-open range [10^3k, 10^3(k+1)) and
		// multiplies by the matching negative power to bring the number into 1 to 999; for
		// example, 2.2E6 times 1E-6 gives 2.2 with prefix M.
		if(UnitMeasurement.UNIT_BASE_VALUE<=val) {
			if(UnitMeasurement.UNIT_BASE_VALUE <= val && val < UnitMeasurement.UNIT_KILO_VALUE) 
				return new FormatedValue(value,predz +truncate(val, precision),UnitMeasurement.UNIT_BASE,baseUnit);
			else if(UnitMeasurement.UNIT_KILO_VALUE <= val && val < UnitMeasurement.UNIT_MEGA_VALUE)
				return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_MILLI_VALUE, precision),UnitMeasurement.UNIT_KILO,baseUnit);
			else if(UnitMeasurement.UNIT_MEGA_VALUE <= val && val < UnitMeasurement.UNIT_GIGA_VALUE)
				return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_MICRO_VALUE, precision),UnitMeasurement.UNIT_MEGA,baseUnit);
			else if(UnitMeasurement.UNIT_GIGA_VALUE <= val && val < UnitMeasurement.UNIT_TERA_VALUE)
				return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_NANO_VALUE, precision),UnitMeasurement.UNIT_GIGA,baseUnit);
			else if(UnitMeasurement.UNIT_TERA_VALUE <= val && val < UnitMeasurement.UNIT_PETA_VALUE)
				return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_PICO_VALUE, precision),UnitMeasurement.UNIT_TERA,baseUnit);
			else if(UnitMeasurement.UNIT_PETA_VALUE <= val && val < UnitMeasurement.UNIT_EXA_VALUE)
				return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_FEMTO_VALUE, precision),UnitMeasurement.UNIT_PETA,baseUnit);
			else if(UnitMeasurement.UNIT_EXA_VALUE <= val && val < UnitMeasurement.UNIT_ZETTA_VALUE)
				return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_ATTO_VALUE, precision),UnitMeasurement.UNIT_EXA,baseUnit);
			else if(UnitMeasurement.UNIT_ZETTA_VALUE <= val && val < UnitMeasurement.UNIT_YOTTA_VALUE)
				return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_ZEPTO_VALUE, precision),UnitMeasurement.UNIT_ZETTA,baseUnit);
			else if(UnitMeasurement.UNIT_YOTTA_VALUE <= val && val < 1E+27)
				return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_YOCTO_VALUE, precision),UnitMeasurement.UNIT_YOTTA,baseUnit);
			else {
				// From 1E+27 upward, including infinity, the raw value is printed by
				// Double.toString with no prefix, and that text already carries the sign.
				return new FormatedValue(value,""+value,UnitMeasurement.UNIT_BASE,baseUnit);
			}
		} else {
			// For magnitudes below 1, the ranges run from milli down to yocto, and each is scaled
			// up by the reciprocal power, so 0.0047 becomes 4.7 with m. Anything under 1E-24, and
			// NaN, falls to the last branch and comes back as value 0.0 with text "0.0".
			if(0.0 <= val && val >= UnitMeasurement.UNIT_MILLI_VALUE) return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_KILO_VALUE, precision),UnitMeasurement.UNIT_MILLI,baseUnit);
			else if(UnitMeasurement.UNIT_MILLI_VALUE > val && val >= UnitMeasurement.UNIT_MICRO_VALUE) return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_MEGA_VALUE, precision),UnitMeasurement.UNIT_MICRO,baseUnit);
			else if(UnitMeasurement.UNIT_MICRO_VALUE > val && val >= UnitMeasurement.UNIT_NANO_VALUE) return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_GIGA_VALUE, precision),UnitMeasurement.UNIT_NANO,baseUnit);
			else if(UnitMeasurement.UNIT_NANO_VALUE > val && val >= UnitMeasurement.UNIT_PICO_VALUE) return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_TERA_VALUE, precision),UnitMeasurement.UNIT_PICO,baseUnit);
			else if(UnitMeasurement.UNIT_PICO_VALUE > val && val >= UnitMeasurement.UNIT_FEMTO_VALUE) return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_PETA_VALUE, precision),UnitMeasurement.UNIT_FEMTO,baseUnit);
			else if(UnitMeasurement.UNIT_FEMTO_VALUE > val && val >= UnitMeasurement.UNIT_ATTO_VALUE) return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_EXA_VALUE, precision),UnitMeasurement.UNIT_ATTO,baseUnit);
			else if(UnitMeasurement.UNIT_ATTO_VALUE > val && val >= UnitMeasurement.UNIT_ZEPTO_VALUE) return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_ZETTA_VALUE, precision),UnitMeasurement.UNIT_ZEPTO,baseUnit);
			else if(UnitMeasurement.UNIT_ZEPTO_VALUE > val && val >= UnitMeasurement.UNIT_YOCTO_VALUE) return new FormatedValue(value,predz +truncate(val*UnitMeasurement.UNIT_YOTTA_VALUE, precision),UnitMeasurement.UNIT_YOCTO,baseUnit);
			else return new FormatedValue(0.0,"0.0",UnitMeasurement.UNIT_BASE,baseUnit);
		} 
		
	}

	/**
	 * Holds the result: the original signed value, the rounded text, the prefix symbol and the
	 * base unit. format reads baseUnit directly, which Java allows from the enclosing class.
	 */
	public static class FormatedValue {
		private double value;
		private String valueFormated;
		private String unit;
		private String baseUnit;
		
		public FormatedValue(double value, String valueFormated, String unit, String baseUnit) {
			this.value = value;
			this.valueFormated = valueFormated;
			this.unit = unit;
			this.baseUnit = baseUnit;
		}
		
		
		@Override
		public String toString() {
			return "VREDNOST=" + value + " FORMATIRANA=" + valueFormated + " " + unit + baseUnit;
		}
		
		public String getFormated() {return valueFormated;}
		public String getUnit() {return unit;}
	}
	
	
	
}

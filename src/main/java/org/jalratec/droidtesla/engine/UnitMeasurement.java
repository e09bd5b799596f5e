/*
 * Defines the SI prefixes from yocto to yotta in three forms: symbol strings, scale factors, and
 * objects that pair a symbol with its factor. The named constants are the shared instances that
 * getUnit returns for a symbol. UNITS lists separate instances in descending order of scale. TMath
 * uses the string and double constants directly to pick and scale prefixes.
 */
package org.jalratec.droidtesla.engine;

import java.util.Vector;

public class UnitMeasurement {

	/**
	 * Symbols are case-sensitive: M is mega but m is milli, and likewise Z/z and Y/y; kilo is
	 * written as upper-case K.
	 */
	public final static String UNIT_BASE 	= "";
	public final static String UNIT_KILO	= "K";
	public final static String UNIT_MEGA	= "M";
	public final static String UNIT_GIGA	= "G";
	public final static String UNIT_TERA	= "T";
	public final static String UNIT_PETA	= "P";
	public final static String UNIT_EXA 	= "E";
	public final static String UNIT_ZETTA 	= "Z";
	public final static String UNIT_YOTTA 	= "Y";
	public final static String UNIT_MILLI	= "m";
	/**
	 * This is Greek small letter mu, U+03BC, not the micro sign U+00B5; getUnit matches only this
	 * code point.
	 */
	public final static String UNIT_MICRO	= "\u03BC";
	public final static String UNIT_NANO	= "n";
	public final static String UNIT_PICO	= "p";
	public final static String UNIT_FEMTO	= "f";
	public final static String UNIT_ATTO	= "a";
	public final static String UNIT_ZEPTO	= "z";
	public final static String UNIT_YOCTO	= "y";
	
	/**
	 * Each factor is the power of ten for its prefix, so value divided by factor gives the number
	 * shown with that prefix; 3300 over KILO's 1000 gives 3.3.
	 */
	public final static double UNIT_BASE_VALUE 	= 1.0;
	public final static double UNIT_KILO_VALUE	= 1000.0;
	public final static double UNIT_MEGA_VALUE	= 1E+6;
	public final static double UNIT_GIGA_VALUE	= 1E+9;
	public final static double UNIT_TERA_VALUE	= 1E+12;
	public final static double UNIT_PETA_VALUE	= 1E+15;
	public final static double UNIT_EXA_VALUE 	    	= 1E+18;
	public final static double UNIT_ZETTA_VALUE 	= 1E+21;
	public final static double UNIT_YOTTA_VALUE 	    = 1E+24;
	
	/**
	 * TMath also uses the small factors as multipliers: multiplying by MILLI's 1E-3 scales the
	 * same way as dividing by KILO.
	 */
	public final static double UNIT_MILLI_VALUE	= 1E-3;
	public final static double UNIT_MICRO_VALUE	= 1E-6;
	public final static double UNIT_NANO_VALUE	= 1E-9;
	public final static double UNIT_PICO_VALUE	= 1E-12;
	public final static double UNIT_FEMTO_VALUE	= 1E-15;
	public final static double UNIT_ATTO_VALUE	= 1E-18;
	public final static double UNIT_ZEPTO_VALUE	= 1E-21;
	public final static double UNIT_YOCTO_VALUE	= 1E-24;
	
	
	/**
	 * These are the shared instances that getUnit returns, so a result for a known symbol is
	 * always one of these objects.
	 */
	public final static UnitMeasurement BASE = new UnitMeasurement(UNIT_BASE,UNIT_BASE_VALUE);
	public final static UnitMeasurement KILO = new UnitMeasurement(UNIT_KILO,UNIT_KILO_VALUE);
	public final static UnitMeasurement MEGA = new UnitMeasurement(UNIT_MEGA,UNIT_MEGA_VALUE);
	public final static UnitMeasurement GIGA = new UnitMeasurement(UNIT_GIGA,UNIT_GIGA_VALUE);
	public final static UnitMeasurement TERA = new UnitMeasurement(UNIT_TERA,UNIT_TERA_VALUE);
	public final static UnitMeasurement PETA = new UnitMeasurement(UNIT_PETA,UNIT_PETA_VALUE);
	
	public final static UnitMeasurement EXA = new UnitMeasurement(UNIT_EXA,UNIT_EXA_VALUE);
	public final static UnitMeasurement ZETTA = new UnitMeasurement(UNIT_ZETTA,UNIT_ZETTA_VALUE);
	public final static UnitMeasurement YOTTA = new UnitMeasurement(UNIT_YOTTA,UNIT_YOTTA_VALUE);
	
	public final static UnitMeasurement MILLI = new UnitMeasurement(UNIT_MILLI,UNIT_MILLI_VALUE);
	public final static UnitMeasurement MICRO = new UnitMeasurement(UNIT_MICRO,UNIT_MICRO_VALUE);
	public final static UnitMeasurement NANO = new UnitMeasurement(UNIT_NANO,UNIT_NANO_VALUE);
	public final static UnitMeasurement PICO = new UnitMeasurement(UNIT_PICO,UNIT_PICO_VALUE);
	public final static UnitMeasurement FEMTO = new UnitMeasurement(UNIT_FEMTO,UNIT_FEMTO_VALUE);
	public final static UnitMeasurement ATTO = new UnitMeasurement(UNIT_ATTO,UNIT_ATTO_VALUE);
	
	public final static UnitMeasurement ZEPTO = new UnitMeasurement(UNIT_ZEPTO,UNIT_ZEPTO_VALUE);
	public final static UnitMeasurement YOCTO = new UnitMeasurement(UNIT_YOCTO,UNIT_YOCTO_VALUE);
	
	/**
	 * Holds 17 entries, largest factor first, filled by the static block below; Vector
	 * synchronizes each call.
	 */
	public final static Vector<UnitMeasurement> UNITS = new Vector<UnitMeasurement>();
	
	static {
		// These are new objects, not the named constants, so == against KILO and the others is
		// false, while equals, which compares only the symbol, is true.
		UNITS.add(new UnitMeasurement(UNIT_YOTTA,UNIT_YOTTA_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_ZETTA,UNIT_ZETTA_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_EXA,UNIT_EXA_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_PETA,UNIT_PETA_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_TERA,UNIT_TERA_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_GIGA,UNIT_GIGA_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_MEGA,UNIT_MEGA_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_KILO,UNIT_KILO_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_BASE,UNIT_BASE_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_MILLI,UNIT_MILLI_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_MICRO,UNIT_MICRO_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_NANO,UNIT_NANO_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_PICO,UNIT_PICO_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_FEMTO,UNIT_FEMTO_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_ATTO,UNIT_ATTO_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_ZEPTO,UNIT_ZEPTO_VALUE));
		UNITS.add(new UnitMeasurement(UNIT_YOCTO,UNIT_YOCTO_VALUE));
	}
	
	/**
	 * Set only by the private constructor, so the 34 static objects are the only instances.
	 */
	private String unitOfMeasurement;
	private double unitValue;
	
	private UnitMeasurement(String unitOfMeasurement, double unitValue) {
		this.unitOfMeasurement = unitOfMeasurement;
		this.unitValue = unitValue;
	}
	
	public double getUnitValue() {return unitValue;}
	public String getUnitOfMeasurement() {return unitOfMeasurement;}
	
	public String toString() {return unitOfMeasurement;}
	
	/**
	 * Equality is by symbol alone; null or any other type gives false.
	 */
	public boolean equals(Object o) {
		if(!(o instanceof UnitMeasurement)) return false;
		return ((UnitMeasurement)o).unitOfMeasurement.equals(unitOfMeasurement);
	}
	
	/**
	 * Exact, case-sensitive lookup by symbol that returns the shared constant; an unknown symbol
	 * or null gives null, because each literal's equals(null) is false.
	 */
	public static UnitMeasurement getUnit(String sufix) {
		if("".equals(sufix)) return BASE;
		if("K".equals(sufix)) return KILO;
		if("M".equals(sufix)) return MEGA;
		if("G".equals(sufix)) return GIGA;
		if("T".equals(sufix)) return TERA;
		if("P".equals(sufix)) return PETA;
		if("E".equals(sufix)) return EXA;
		if("Z".equals(sufix)) return ZETTA;
		if("Y".equals(sufix)) return YOTTA;
		if("m".equals(sufix)) return MILLI;
		if("\u03BC".equals(sufix)) return MICRO;
		if("n".equals(sufix)) return NANO;
		if("p".equals(sufix)) return PICO;
		if("f".equals(sufix)) return FEMTO;
		if("a".equals(sufix)) return ATTO;
		if("z".equals(sufix)) return ZEPTO;
		if("y".equals(sufix)) return YOCTO;
		return null;
	}
}

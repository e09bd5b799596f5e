/*
 * Gathers the app's fixed values into one holder with no instances and no mutable state. It holds
 * string identifiers for broadcast extras, request keys and preference entries, and integer
 * request and error codes. It also holds boxed default values, some written twice: once as a raw
 * SI number and once as a number scaled by a unit prefix. Two colour and size sets for a dark and
 * a light theme are built partly by pointing at one another. A single static method maps four size
 * keys to seek-bar upper limits.
 */
package org.jalratec.droidtesla;

import android.graphics.Color;

/**
 * Every member is public static final. The String and int fields set from literals are
 * compile-time constants, so they are copied into any class that uses them. The boxed Double,
 * Integer, Float and Boolean fields are objects, built when this class is initialized and in the
 * order they are declared.
 */
public class Constants {
	/**
	 * Bare folder name with no path separators; any path built from it must add its own separator.
	 */
	public static final String EXAMPLES_ASSETS_FOLDER = "examples";
		
	/**
	 * Each of these four tags has a value equal to its own field name, so no two of them can be
	 * equal.
	 */
	public static final String NEW_SUBCIRCUIT = "NEW_SUBCIRCUIT";

	
	public static final String EXAMPLE = "EXAMPLE";
	
	public static final String PROJECT = "PROJECT";
	
	public static final String NEW_CIRCUIT = "NEW_CIRCUIT";
	
	/**
	 * Dotted action string; the BROADCAST_PARAM_ keys below are short lowercase names that sit
	 * alongside it.
	 */
	public final static String BROADCAST_DOWNLOAD_DETAILS = "org.jalratec.droidtesla.download.details";

	/**
	 * All BROADCAST_PARAM_ values are distinct. Two of them can therefore never refer to the same
	 * entry in one key-value set.
	 */
	public static final String BROADCAST_PARAM_ACTION = "action";

	public static final String BROADCAST_PARAM_DOWNLOAD_CATEGORY = "download_category";

	public static final String BROADCAST_PARAM_DOWNLOAD_COMMENTS = "download_comments";

	public static final String BROADCAST_PARAM_ADD_COMMENTS = "add_comments";

	public static final String BROADCAST_PARAM_DOWNLOAD_PROJECTS = "download_projects";

	public static final String BROADCAST_PARAM_PROJECT_ID = "project_id";

	public static final String BROADCAST_PARAM_PROJECT = "project";

	public static final String BROADCAST_PARAM_COMMENTS = "comments";

	public static final String BROADCAST_PARAM_PROJECT_INFO = "project_info";

	public static final String BROADCAST_PARAM_COMMENTS_DOWNLOADED = "comments_downloaded";

	/**
	 * Key "errormsg" has no underscore, unlike its neighbours; code that looks it up must use the
	 * constant, not a spelled-out name.
	 */
	public static final String BROADCAST_PARAM_ERROR_MSG = "errormsg";
	
	/**
	 * Request codes occupy 200 to 205 with no repeats. That keeps them apart from the 100 to 105
	 * error codes further down.
	 */
	public static final int REQUEST_OPEN_EXAMPLE = 200;

	/**
	 * Key strings for requests also equal their own field names, as with the tags above.
	 */
	public static final String REQUEST_OPEN_EXAMPLE_KEY_FILE = "REQUEST_OPEN_EXAMPLE_KEY_FILE";

	public static final int REQUEST_OPEN_PROJECT = 201;

	public static final String REQUEST_OPEN_PROJECT_KEY_PROJECT = "REQUEST_OPEN_PROJECT_KEY_PROJECT";

	/**
	 * Code 205 is declared ahead of 202, 203 and 204, so the numeric order does not follow the
	 * declaration order.
	 */
	public static final int REQUEST_SAVE_AND_OPEN_EXAMLE = 205;

	/**
	 * One key serves the save request and, by its value, is distinct from the open-project key at
	 * 48.
	 */
	public static final String REQUEST_SAVE_PROJECT_KEY_PROJECT = "REQUEST_SAVE_PROJECT_KEY_PROJECT";

	public static final int REQUEST_SAVE_PROJECT = 202;

	public static final int REQUEST_SAVE_AND_START_NEW_PROJECT = 203;

	public static final int REQUEST_SAVE_AND_OPEN_PROJECT = 204;

	public static final String REQUEST_TO_OPEN_OR_START = "REQUEST_TO_OPEN_OR_START";
	
	
	public final static String THICKNESS_OF_THE_COLORED_WIRES = "thickness_colored_wire";

	/**
	 * Error codes span 100 to 105; the value 100 belongs to UNSUPPORTED_PROJECT_FILE_VERSION,
	 * declared last.
	 */
	public final static int FAILD_TOOPEN_PROJECT = 101;

	public final static int COMERCIAL_COMPONENT = 102;

	public final static int NOT_EMBEDABLE_COMPONENT = 103;

	public final static int PIN_UNIQUE_NAME = 104;

	public final static int AT_LEAST_TWO_PINS = 105;

	public final static int UNSUPPORTED_PROJECT_FILE_VERSION = 100;
	
	// /////////////////////
	// KEYS FOR PREF
	// ///////////////////

	public final static String THEME = "theme";

	/**
	 * THEME_DARK_GRID_TYPE holds "grid_line", the same string as INIT_GRID_TYPE near the end.
	 * Compare these as strings with equals, since the two fields are separate declarations.
	 */
	public final static String THEME_DARK_GRID_TYPE = "grid_line";

	public final static String THEME_LIGHT_GRID_TYPE = "grid_dot";

	public final static String KEY_FOR_TOGGLE = "key_for_toggle";

	public final static String KEY_FOR_UP = "key_for_up";

	public final static String KEY_FOR_DOWN = "key_for_down";

	public final static String SWITCH_ON = "switch_on";

	public final static String SWITCH_DOWN = "switch_down";

	// DC ANALYSIS
	public final static String GMIN = "gmin";

	/**
	 * Key for the step value whose default, INIT_GMINSTEP, is the Integer 10 further down.
	 */
	public final static String GMIN_STEP = "gminstep";

	public final static String ITL1 = "itl1";

	public final static String ITL4 = "itl4";

	public final static String RELTOL = "reltol";

	public final static String TRTOL = "trtol";

	public final static String VNTOL = "vntol";

	public final static String ABSTOL = "abstol";

	public final static String CHGTOL = "chgtol";

	public final static String TMAX_C = "tmax_c";

	// component
	public final static String COMPONENT_COLOR = "component_color";

	/**
	 * Selected and label colour keys sit beside the plain colour key. Each has a matching entry in
	 * both theme sets below.
	 */
	public static final String COMPONENT_SELECTED_COLOR = "component_selected_color";

	public static final String COMPONENT_LABEL_COLOR = "component_label_color";

	public final static String COMPONENT_THICKNESS = "component_thickness";

	public final static String ELEMENT_SHOW_LABEL = "element_show_label";

	public final static String ELEMENT_LABEL = "element_label";

	public final static String ELEMENT_SHOW_VALUE = "element_show_value";

	public final static String BACKGROUND_COLOR = "background_color";

	public final static String INSTRUMENTS_COLOR = "instruments_color";

	// wire

	public final static String WIRE_COLOR_ENABLED = "wire_color_enabled";

	/**
	 * Its Boolean default is INIT_WIRE_AUTO_ROUTER, which is true.
	 */
	public static final String WIRE_AUTO_ROUTER = "wire_auto_router";

	public final static String WIRE_COLOR = "wire_color";

	public final static String WIRE_SELECTED_COLOR = "wire_selected_color";

	public final static String WIRE_THICKNESS = "wire_thickness";

	// grid
	public static final String SHOW_GRID = "show_grid";

	public final static String GRID_COLOR = "grid_color";

	public final static String GRID_TYPE = "grid_type";

	public final static String GRID_SIZE = "grid_size";

	// KEYS TO DEFAULT VALUE

	public final static String VOLTAGE = "voltage";

	public final static String CAPACITANCE = "capacitance";

	public final static String CAPACITANCE_ENABLE_INITIAL_VOLTAGE = "capacitance_enable_initial_voltage";

	/**
	 * Value key that sits beside the enable flag at 164. The inductance pair at 188 and 190
	 * follows the same pattern.
	 */
	public static final String CAPACITANCE_INITIAL_VOLTAGE = "capacitance_initial_voltage";

	public final static String RSHUNT = "rshunt";

	public final static String INPUT_RESISTANCE = "input_resistance";

	public final static String OUTPUT_RESISTANCE = "output_resistance";

	public final static String INTERNAL_RESISTANCE = "internal_resistance";

	public final static String INTERNAL_RESISTANCE_VOLTMETER = "internal_resistance_voltmeter";

	public final static String RESISTANCE = "resistance";

	public final static String CURRENT = "current";

	public final static String FREQUENCY = "frequency";

	public final static String INCREMENT = "increment";

	public static final String INDUCTANCE = "inductance";
	
	public static final String INDUCTANCE_ENABLE_INITIAL_CURRENT = "inductance_enable_initial_current";

	public static final String INDUCTANCE_INITIAL_CURRENT = "inductance_initial_current";

	public final static String VCVS_VALUE = "vcvs_value";
	/**
	 * Each of the four controlled-source defaults here is a separate Double holding 10. Two of
	 * them compare equal with equals but not with ==, because each was built by its own
	 * constructor call.
	 */
	public final static Double INIT_VCVS_VALUE = new Double(10);

	public final static String VCCS_VALUE = "vccs_value";
	public final static Double INIT_VCCS_VALUE = new Double(10);

	public final static String CCVS_VALUE = "ccvs_value";
	public final static Double INIT_CCVS_VALUE = new Double(10);

	public final static String CCCS_VALUE = "cccs_value";
	public final static Double INIT_CCCS_VALUE = new Double(10);

	public static final String FORWARD_BETA = "forward_beta";

	public static final String REVERSE_BETA = "reverse_beta";

	public final static String PIN_NAME = "pin_name";

	public static final String CANVAS_WIDTH = "canvas_width";

	public static final String CANVAS_HEIGHT = "canvas_height";

	public static final String PHASE = "phase";

	public static final String DELAY = "delay";

	public static final String DELAY_TIMER = "delay_timer";

	public static final String DUTY_CYCLE = "duty_cycle";

	// Oscilloscope
	public static final String OSCILLOSCOPE_TIMEBASE = "oscilloscope_timebase";

	public static final String OSCILLOSCOPE_SHOW_TIME = "oscilloscope_show_time";

	public static final String OSCILLOSCOPE_CHANNEL_A = "oscilloscope_channel_a";

	public static final String OSCILLOSCOPE_CHANNEL_A_COLOR = "oscilloscope_channel_a_color";

	public static final String OSCILLOSCOPE_CHANNEL_B = "oscilloscope_channel_b";

	public static final String OSCILLOSCOPE_CHANNEL_B_COLOR = "oscilloscope_channel_b_color";

	public static final String OSCILLOSCOPE_GRID_COLOR = "oscilloscope_grid_color";

	public static final String OSCILLOSCOPE_BACKGROUND_COLOR = "oscilloscope_background_color";

	public static final String OSCILLOSCOPE_TIME_COLOR = "oscilloscope_time_color";

	public static final String OSCILLOSCOPE_SHOW_GRID = "oscilloscope_show_grid";

	public static final String OSCILLOSCOPE_ONLY_HORIZONTAL_GRID_LINES = "oscilloscope_only_horizontal_grid_lines";

	public static final String OSCILLOSCOPE_VISIBLE = "oscilloscope_visible";

	public static final String OSCILLOSCOPE_WIDTH = "oscilloscope_width";

	public static final String OSCILLOSCOPE_HEIGHT = "oscilloscope_height";

	public static final String OSCILLOSCOPE_LEFT_MARGIN = "oscilloscope_left_margin";

	public static final String OSCILLOSCOPE_BOTTOM_MARGIN = "oscilloscope_bottom_margin";

	public static final String OSCILLOSCOPE_CHANNEL_A_Y_POS = "oscilloscope_channel_a_y_pos";

	public static final String OSCILLOSCOPE_CHANNEL_B_Y_POS = "oscilloscope_channel_b_y_pos";

	// CMOS bulb
	public static final String THRESHOLD_CURRENT = "threshold_current";

	public static final String LED_COLOR = "led_color";

	public static final String BULB_COLOR = "bulb_color";

	public static final String LED_CURRENT_ON = "led_current_on";

	public static final String ON_STATE_RESISTANCE = "on_state_resistance";

	public static final String OFF_STATE_RESISTANCE = "off_state_resistance";

	public static final String LOGIC_LEVEL_0 = "logic_level_0";

	public static final String LOGIC_LEVEL_1 = "logic_level_1";

	public final static String LCD_COLOR_ON = "lcd_color_on";

	public final static String LCD_COLOR_OFF = "lcd_color_off";

	public static final String DROP_OUT_CURRENT = "drop_out_current";

	public static final String PULL_IN_CURRENT = "pull_in_current";

	public static final String CURRENT_ANIMATIONS = "current_animations";

	public static final String CURRENT_ANIMATIONS_COLOR = "current_animations_color";

	public static final String CURRENT_ANIMATIONS_SIZE = "current_animations_size";

	public static final String CURRENT_ANIMATIONS_MINIMAL = "current_animations_minimal";

	public static final String CURRENT_ANIMATIONS_REFRESH_RATE = "current_animations_refresh_rate";

	public static final String CURRENT_ANIMATIONS_WIRE_RESISTANCE = "current_animations_wire_resistance";

	public static final String ACTIVE_PRESET_AND_CLEAR_LOW = "active_preset_and_clear_low";
	
	public static final String AC_FILTER = "ac_filter";
	
	public static final String COLOR_LOGIC_LEVEL_1 = "cllevel_1";

	public static final String COLOR_LOGIC_LEVEL_0 = "cllevel_0";

	public static final String COLOR_LOGIC_LEVEL_UNDEFINED = "cllevel_undefined";

	public static final String MINIMAL_RATED_VOLTAGE = "minimal_rated_voltage";

	public static final String MAXIMUM_RATED_VOLTAGE = "maximum_rated_voltage";

	public static final String MAXIMUM_RATED_POWER = "maximum_rated_power";

	// transformator
	public static final String PRIMARY_COIL_INDUCTANCE = "primary_coil_inductance";

	public static final String PRIMARY_COIL_RESISTANCE = "primary_coil_resistance";

	public static final String SECONDARY_COIL_INDUCTANCE = "secondary_coil_inductance";

	public static final String SECONDARY_COIL_RESISTANCE = "secondary_coil_resistance";

	public static final String COEFFICIENT_OF_COUPLING = "coefficient_of_coupling";

	public static final String COIL_RESISTANCE = "coil_resistance";

	// ideal operational amplifier 
	public static final String IDEAL_OP_GAIN = "ideal_op_gain";

	public static final String IDEAL_OP_IN_RESISTANCE = "ideal_op_in_resistance";

	public static final String IDEAL_OP_VO_MAX = "ideal_op_vo_max";

	public static final String IDEAL_OP_VO_MIN = "ideal_op_vo_min";


	// MOSFET
	public static final String THRESHOLD_VOLTAGE = "threshold_voltage";

	public static final String CURRENT_GAIN_MOSFET = "current_gain_mosfet";

	public static final String CHANNEL_LENGTH_MODULATION_COEFFICIENT = "channel_length_modulation_coefficient";

	public static final String BREAKDOWN_VOLTAGE = "breakdown_voltage";

	public static final String SOURCE_OHMIC_RESISTANCE = "source_ohmic_resistance";

	public static final String DRAIN_OHMIC_RESISTANCE = "drain_ohmic_resistance";

	public static final String TRANSCONDUCTANCE = "transconductance";

	// JUNCTION FET
	public static final String IDEALITY_FACTOR = "ideality_factor";

	public static final String JFET_TRANSCONDUCTANCE_PARAMETER = "jfet_transconductance_parameter";

	public static final String JFET_GATE_JUNCTION_SATURATION_CURRENT = "jfet_gate_junction_saturation_current";

	public static final String JFET_GATE_PN_EMISSION_COEFFICIENT = "jfet_gate_pn_emission_coefficient";

	public static final String JFET_ISR_EMISSION_COEFFICIENT = "jfet_isr_emission_coefficient";

	/**
	 * This key's value is an abbreviated form of its field name; only the constant should be used
	 * to look it up.
	 */
	public static final String JFET_GATE_JUNCTION_RECOMBINATION_CURRENT_PARAMETER = "jfet_gat_junc_recom_cur_par";

	// DIODE
	public static final String SATURATION_CURRENT = "saturation_current";

	public static final String PARASITIC_SERIES_RESISTANCE = "par_ser_res";

	public static final String OFFSET = "offset";
	
	// Bipolar transistor
	public static final String BASE_RESISTANCE = "base_res";

	public static final String THERMAL_VOLTAGE = "thermal_voltage";

	/**
	 * Default frequency of 60.
	 */
	public static final Double INIT_FREQUENCY_VAL = new Double(
			60);

	/**
	 * Raw default of 1000. The entry below stores the same resistance as 1 in kilo units: 1 × 1000
	 * = 1000.
	 */
	public static final Double INIT_RESISTANCE_VAL = new Double(
			1000);

	public static final Double INIT_RESISTANCE_VAL_FORMATED_1_KILO = new Double(
			1);

	/**
	 * Zero default, used by name for the ammeter's internal resistance.
	 */
	public static final Double INIT_INTERNAL_RESISTANCE_AMPERMETRE = new Double(
			0);

	/**
	 * Raw value 0.0001. The entry below gives 100 in micro units, and 100 × 1e-6 = 0.0001, so the
	 * two agree.
	 */
	public static final Double INIT_CAPACITANCE_VAL = new Double(
			0.0001);

	public static final Double INIT_CAPACITANCE_VAL_FORMATED_100_MICRO = new Double(
			100);

	/**
	 * Raw value 0.1. The entry below gives 100 in milli units, and 100 × 1e-3 = 0.1.
	 */
	public static final Double INIT_INDUCTANCE_VAL = new Double(
			0.1);

	public static final Double INIT_INDUCTANCE_VAL_FORMATED_100_MILI = new Double(
			100);

	/**
	 * Current and voltage defaults are both 12, each held in its own Double object.
	 */
	public static final Double INIT_CURRENT_VAL = new Double(
			12);

	public static final Double INIT_VOLTAGE_VAL = new Double(
			12);

	public static final Double INIT_VOLTAGE_5_V = new Double(
			5);

	/**
	 * The plus and minus threshold defaults have the same magnitude, 0.8, with opposite signs.
	 */
	public static final Double INIT_THRESHOLD_VOLTAGE_PLUS = new Double(
			0.8);

	public static final Double INIT_THRESHOLD_VOLTAGE_MINUS = new Double(
			-0.8);

	// FET

	public static final Double INIT_CURRENT_GAIN_MOSFET = new Double(
			0.001);

	public static final Double INIT_CURRENT_GAIN_MOSFET_FORMATED_100_MICRO = new Double(
			100);

	public static final Double INIT_CHANNEL_LENGTH_MODULATION_COEFFICIENT = new Double(
			0.01);

	public static final Double INIT_CHANNEL_LENGTH_MODULATION_COEFFICIENTFORMATED_1_MILI = new Double(
			1);

	// DIODE

	public static final Double INIT_SATURATION_CURRENT = new Double(
			1e-15);

	/**
	 * One in femto units matches INIT_SATURATION_CURRENT: 1 × 1e-15 = 1e-15.
	 */
	public static final Double INIT_SATURATION_CURRENT_FORMATED_1_FEMTO = new Double(
			1);

	public static final Double INIT_PARASITIC_SERIES_RESISTANCE_FORMATED_100_MICRO = new Double(
			100);

	// BJT TRANSISTOR

	public static final Double INIT_BASE_RESISTANCE_FORMATED_100_MICRO = new Double(
			100);

	public static final Double INIT_THERMAL_VOLTAGE = new Double(
			0.025875);

	public static final Double INIT_IDEALITY_FACTOR = new Double(
			1);

	/**
	 * Integer defaults for the current-animation refresh rate (35) and dot size (3).
	 */
	public static final Integer INIT_CURRENT_ANIMATIONS_REFRESH_RATE = new Integer(35);

	public static final Integer INIT_CURRENT_ANIMATIONS_SIZE = new Integer(3);

	public static final Double INIT_CURRENT_ANIMATIONS_WIRE_RESISTANCE = new Double(
			0);

	/**
	 * Default of 100 for the minimal-current animation entry; the raw value is not scaled by any
	 * prefix here.
	 */
	public static final Double INIT_CURRENT_ANIMATIONS_MINIMAL = new Double(
			100);

	/**
	 * Each INIT_COLOR_ value boxes the packed int of the matching android.graphics.Color constant,
	 * so they compare as ints once unboxed.
	 */
	public static final Integer INIT_COLOR_GREEN = new Integer(Color.GREEN);

	public static final Integer INIT_COLOR_BLUE = new Integer(Color.BLUE);

	public static final Integer INIT_COLOR_WHITE = new Integer(Color.WHITE);

	public static final Integer INIT_COLOR_RED = new Integer(Color.RED);

	public static final Integer INIT_COLOR_BLACK = new Integer(Color.BLACK);

	public static final Integer INIT_COLOR_YELLOW = new Integer(Color.YELLOW);

	public static final Integer INIT_COLOR_MAGENTA = new Integer(Color.MAGENTA);

	public static final Integer INIT_COLOR_DKGRAY = new Integer(Color.DKGRAY);

	/**
	 * Default theme name "theme_dark". Its grid type at 478 equals THEME_DARK_GRID_TYPE.
	 */
	public static final String INIT_THEME = "theme_dark";

	public static final String INIT_GRID_TYPE = "grid_line";

	// DC

	public static final Double INIT_GMIN = new Double(0.000000000001);

	/**
	 * Scaled form of INIT_GMIN, 1e-12: 1 in pico units gives 1 × 1e-12.
	 */
	public static final Double INIT_GMINFORMATED_1_PICO = new Double(
			1);

	/**
	 * Integer defaults: the gmin step is 10, and ITL1 and ITL4 are 100 and 10.
	 */
	public static final Integer INIT_GMINSTEP = new Integer(10);

	public static final Integer INIT_ITL1 = new Integer(100);

	public static final Integer INIT_ITL4 = new Integer(10);

	public static final Double INIT_RELTOL = new Double(0.001);

	/**
	 * RELTOL 0.001 written as 1 in milli units: 1 × 1e-3 = 0.001.
	 */
	public static final Double INIT_RELTOL_FORMATED_1_MILI = new Double(
			1);

	public static final Double INIT_TRTOL = new Double(7);

	public static final Double INIT_VNTOL = new Double(0.000001);

	/**
	 * VNTOL 0.000001 written as 1 in micro units: 1 × 1e-6.
	 */
	public static final Double INIT_VNTOL_FORMATED_1_MICRO = new Double(
			1);

	public static final Double INIT_ABSTOL = new Double(
			0.000000000001);

	/**
	 * ABSTOL 1e-12 written as 1 in pico units, the same as GMIN.
	 */
	public static final Double INIT_ABSTOL_FORMATED_1_PICO = new Double(
			1);

	/**
	 * Only the scaled CHGTOL default exists here: 10 in femto units, which is 10 × 1e-15 = 1e-14.
	 */
	public static final Double INIT_CHGTOL_FORMATED_10_FEMTO = new Double(
			10);

	public static final Double INIT_TMAX_C = new Double(1);

	/**
	 * Dark theme set: a black background with the grid shown in dark gray.
	 */
	public static final Integer THEME_DARK_BACKGROUND_COLOR = Color.BLACK;

	public static final Boolean THEME_DARK_SHOW_GRID = true;

	public static final Integer THEME_DARK_GRID_COLOR = Color.DKGRAY;

	/**
	 * The dark grid size is 0 and the light one at 546 is 2. The two themes differ here as well as
	 * in colour.
	 */
	public static final Float THEME_DARK_GRID_SIZE = new Float(0.0F);

	public static final Integer THEME_DARK_COMPONENT_COLOR = Color.YELLOW;

	public static final Integer THEME_DARK_COMPONENT_SELECTED_COLOR = Color.RED;

	/**
	 * Several theme fields refer to earlier fields instead of repeating a colour. Java rejects a
	 * simple-name reference to a static field declared later, so each alias must stay below the
	 * field it points to.
	 */
	public static final Integer THEME_DARK_COMPONENT_LABEL_COLOR = THEME_DARK_COMPONENT_COLOR;

	/**
	 * new Float(1.8) is given a double, and the constructor narrows it to float precision.
	 */
	public static final Float THEME_DARK_COMPONENT_THICKNESS = new Float(1.8);

	/**
	 * Resolves through the label colour to the component colour, so dark wires are YELLOW.
	 */
	public static final Integer THEME_DARK_WIRE_COLOR = THEME_DARK_COMPONENT_LABEL_COLOR;

	public static final Integer THEME_DARK_WIRE_SELECTED_COLOR = THEME_DARK_COMPONENT_SELECTED_COLOR;

	public static final Float THEME_DARK_WIRE_THICKNESS = new Float(1.8);

	public static final Integer THEME_DARK_INSTRUMENTS_COLOR = Color.WHITE;

	/**
	 * The light background reuses the dark instruments colour, WHITE. The light grid colour at 544
	 * reuses the dark background, BLACK, so the two themes swap those colours.
	 */
	public static final Integer THEME_LIGHT_BACKGROUND_COLOR = THEME_DARK_INSTRUMENTS_COLOR;

	public static final Boolean THEME_LIGHT_SHOW_GRID = false;

	public static final Integer THEME_LIGHT_GRID_COLOR = THEME_DARK_BACKGROUND_COLOR;

	public static final Float THEME_LIGHT_GRID_SIZE = new Float(2F);

	public static final Integer THEME_LIGHT_COMPONENT_COLOR = Color.BLUE;

	/**
	 * Resolves through the dark wire selected colour to the dark component selected colour, RED.
	 * The light wire selected colour at 558 follows it to RED as well.
	 */
	public static final Integer THEME_LIGHT_COMPONENT_SELECTED_COLOR = THEME_DARK_WIRE_SELECTED_COLOR;

	public static final Integer THEME_LIGHT_COMPONENT_LABEL_COLOR = THEME_LIGHT_COMPONENT_COLOR;

	public static final Float THEME_LIGHT_COMPONENT_THICKNESS = new Float(1.8);

	public static final Integer THEME_LIGHT_WIRE_COLOR = THEME_LIGHT_COMPONENT_LABEL_COLOR;

	public static final Integer THEME_LIGHT_WIRE_SELECTED_COLOR = THEME_LIGHT_COMPONENT_SELECTED_COLOR;

	public static final Float THEME_LIGHT_WIRE_THICKNESS = new Float(1.8);

	/**
	 * The light instruments colour follows the light wire selected colour, so it also ends at RED.
	 * This differs from the dark theme's WHITE.
	 */
	public static final Integer THEME_LIGHT_INSTRUMENTS_COLOR = THEME_LIGHT_WIRE_SELECTED_COLOR;

	public static final Boolean INIT_WIRE_AUTO_ROUTER = true;

	/**
	 * Default canvas of 1920 by 3200. Both fit under the 10000 limit that getSeekBarMaxValue
	 * returns for the canvas keys.
	 */
	public static final Integer INIT_CANVAS_WIDTH = new Integer(1920);

	public static final Integer INIT_CANVAS_HEIGHT = new Integer(3200);

	public static final Double INIT_FORWARD_BETA = new Double(
			100);

	public static final Double INIT_REVERSE_BETA = new Double(
			1);

	public static final Double INIT_RSHUNT = new Double(0);

	public static final Double INIT_BREAKDOWN_VOLTAGE = new Double(
			3.2);

	public static final Double INIT_MAXIMUM_RATED_VOLTAGE = new Double(
			120);

	public static final Double INIT_MINIMAL_RATED_VOLTAGE = new Double(
			4);

	public static final Double INIT_MAXIMUM_RATED_POWER = new Double(
			100);

	public static final Double INIT_LED_CURRENT_ON_FORMATED_1_MILI = new Double(
			1);

	/**
	 * Returns an upper bound for exactly four keys: 10000 for either canvas dimension, 2000 for
	 * oscilloscope width and 1000 for oscilloscope height. Every other key, including the other
	 * OSCILLOSCOPE_ ones, falls through to the exception. For example, OSCILLOSCOPE_HEIGHT gives
	 * 1000, while OSCILLOSCOPE_LEFT_MARGIN throws.
	 */
	public static int getSeekBarMaxValue(String key) {
		// The constant is the receiver of equals. A null key therefore compares false on each
		// branch and reaches the throw instead of causing a NullPointerException.
		if ((Constants.CANVAS_WIDTH.equals(key))
				|| (Constants.CANVAS_HEIGHT.equals(key))) {
			return 10000;
		} else if (Constants.OSCILLOSCOPE_WIDTH.equals(key)) {

			return 2000;
		} else if (Constants.OSCILLOSCOPE_HEIGHT.equals(key)) {
			return 1000;
		} else {
			// An unmatched key throws an unchecked RuntimeException, so a caller adding a new size
			// key must add a branch here first.
			throw new RuntimeException("Nesto debelo nevalja!!!");
		}
	}

}

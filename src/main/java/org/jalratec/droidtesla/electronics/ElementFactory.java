/*
 * A fixed catalogue built once in the static block: CATEGORIES keeps the element lists per
 * category in insertion order, and ELEMENTS maps each type to its Element for lookups. Both are
 * filled through add, except for the empty Chip category and the generic ic entry, which are put
 * in directly. ElementIC describes one saved subcircuit file as a chip and is not stored in either
 * map.
 */
package org.jalratec.droidtesla.electronics;

import java.util.LinkedHashMap;
import java.util.Vector;

import org.jalratec.droidteslapro.R;

/**
 * The elements the toolbar offers, per category (the command of a CommandAdd button). The type is
 * the key of the element's data in assets/elements.
 */
public class ElementFactory {

	public static final String TYPE_IC = "ic";

	public static class Element {
		public String type;
		/**
		 * In the catalogue only pin sets this.
		 */
		public boolean onlyInSubcircuit;
		/**
		 * False in the catalogue for ac_voltage and the three instruments; every other entry, and
		 * every ElementIC, sets it.
		 */
		public boolean embeddable;
		private final String mName;
		private final int mIcon;

		public Element(String type, String name, int icon, boolean onlyInSubcircuit, boolean embeddable) {
			this.type = type;
			mName = name;
			mIcon = icon;
			this.onlyInSubcircuit = onlyInSubcircuit;
			this.embeddable = embeddable;
		}

		public String getName() {
			return mName;
		}

		/**
		 * Drawable id of the element's icon, 0 for none.
		 */
		public int getIcon() {
			return mIcon;
		}
	}

	/**
	 * A saved subcircuit placed as a chip.
	 */
	public static class ElementIC extends Element {
		public String path;

		public ElementIC(String absPath, String fileName) {
			// The display name is the file name without its last extension: "amp.v2.sub" becomes
			// "amp.v2", and a name without a dot stays as it is. Chips have icon 0, are allowed
			// outside subcircuits and are embeddable.
			super(TYPE_IC, fileName.replaceFirst("\\.[^.]*$", ""), 0, false, true);
			path = absPath;
		}
	}

	/**
	 * Category order is Basic, Sources, Semiconductors, Digital, Subcircuit, Instruments, Chip, as
	 * the static block inserts them.
	 */
	private static final LinkedHashMap<String, Vector<Element>> CATEGORIES = new LinkedHashMap<String, Vector<Element>>();
	/**
	 * Keyed by type; an add with a type already present would replace the earlier entry here,
	 * while both stayed in their category lists.
	 */
	private static final LinkedHashMap<String, Element> ELEMENTS = new LinkedHashMap<String, Element>();

	static {
		add("Basic", new Element("resistor", "Resistor", R.drawable.dr_el_resistor, false, true));
		add("Basic", new Element("capacitor", "Capacitor", R.drawable.dr_el_capacitor, false, true));
		add("Basic", new Element("inductor", "Inductor", R.drawable.dr_el_inductor, false, true));
		add("Basic", new Element("ground", "Ground", R.drawable.dr_el_ground, false, true));
		add("Basic", new Element("switch", "Switch", R.drawable.dr_el_switch, false, true));
		add("Basic", new Element("lamp", "Lamp", R.drawable.dr_el_lamp, false, true));
		add("Sources", new Element("dc_voltage", "DC voltage", R.drawable.dr_el_dc_voltage, false, true));
		add("Sources", new Element("ac_voltage", "AC voltage", R.drawable.dr_el_ac_voltage, false, false));
		add("Sources", new Element("dc_current", "DC current", R.drawable.dr_el_dc_current, false, true));
		add("Semiconductors", new Element("diode", "Diode", R.drawable.dr_el_diode, false, true));
		add("Semiconductors", new Element("led", "LED", R.drawable.dr_el_led, false, true));
		add("Semiconductors", new Element("npn", "NPN", R.drawable.dr_el_npn, false, true));
		add("Semiconductors", new Element("pnp", "PNP", R.drawable.dr_el_pnp, false, true));
		add("Semiconductors", new Element("opamp", "Op-amp", R.drawable.dr_el_opamp, false, true));
		add("Digital", new Element("and", "AND", R.drawable.dr_el_and, false, true));
		add("Digital", new Element("or", "OR", R.drawable.dr_el_or, false, true));
		add("Digital", new Element("not", "NOT", R.drawable.dr_el_not, false, true));
		add("Digital", new Element("nand", "NAND", R.drawable.dr_el_nand, false, true));
		add("Digital", new Element("nor", "NOR", R.drawable.dr_el_nor, false, true));
		add("Digital", new Element("xor", "XOR", R.drawable.dr_el_xor, false, true));
		add("Subcircuit", new Element("pin", "Pin", R.drawable.dr_el_pin, true, true));
		add("Instruments", new Element("oscilloscope", "Oscilloscope", R.drawable.dr_el_oscilloscope, false, false));
		add("Instruments", new Element("voltmeter", "Voltmeter", R.drawable.dr_el_voltmeter, false, false));
		add("Instruments", new Element("ammeter", "Ammeter", R.drawable.dr_el_ammeter, false, false));
		// Chip starts with an empty list, so getElements("Chip") returns an empty copy.
		CATEGORIES.put("Chip", new Vector<Element>());
		// Lets lookups by "ic" succeed (name Chip, icon 0), though no category list contains this
		// entry.
		ELEMENTS.put(TYPE_IC, new Element(TYPE_IC, "Chip", 0, false, true));
	}

	private static void add(String category, Element element) {
		// Categories are created on first use.
		Vector<Element> elements = CATEGORIES.get(category);
		if (elements == null) {
			elements = new Vector<Element>();
			CATEGORIES.put(category, elements);
		}
		elements.add(element);
		ELEMENTS.put(element.type, element);
	}

	/**
	 * A new list each call, empty for an unknown category.
	 */
	public static Vector<Element> getElements(String category) {
		Vector<Element> elements = CATEGORIES.get(category);
		// Returns a copy so callers may change the list without touching the catalogue; the
		// Element objects inside are shared, not copied.
		return elements == null ? new Vector<Element>() : new Vector<Element>(elements);
	}

	public static Element getElement(String key) {
		// Null for an unknown type.
		return ELEMENTS.get(key);
	}

	/**
	 * The element's name, or the type itself for an unknown one.
	 */
	public static String getElementName(String type) {
		Element element = ELEMENTS.get(type);
		return element == null ? type : element.getName();
	}
}

/*
 * Stand-in for the native core (libtesla_native): a set of typed values by key, as the settings
 * stand-ins keep them. Each key is described by an element of a data file (key, kind, value,
 * title, summary, unit, [min max], [entries entry_values], [lines max_chars regex]); values are kept
 * as strings ("1 K" for a formatted number, "#AARRGGBB" for a colour).
 */
package tesla.stub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jalratec.droidtesla.electronics.editors.*;
import org.jalratec.droidtesla.engine.UnitMeasurement;
import org.w3c.dom.Element;

abstract class Props {
	abstract Element def(String key);

	abstract String get(String key);

	abstract void put(String key, String value);

	/** Stores a value written as kind; rejects another kind than the key's, or a number out of its range. */
	void set(String key, String kind, double number, String value) {
		Element d = def(key);
		if (d == null || !kind.equals(d.getAttribute("kind")))
			throw new ValueValidationException(key + " is not " + kind);
		String min = d.getAttribute("min"), max = d.getAttribute("max");
		if (number < (min.isEmpty() ? kind.equals("formatted") ? 0 : -Double.MAX_VALUE : Double.parseDouble(min))
				|| !max.isEmpty() && number > Double.parseDouble(max))
			throw new ValueValidationException(key + ": " + value + " is out of range");
		put(key, value);
	}

	void setFormatted(String key, double number, String prefix) {
		UnitMeasurement unit = UnitMeasurement.getUnit(prefix);
		if (unit == null)
			throw new ValueValidationException(prefix);
		set(key, "formatted", number * unit.getUnitValue(), BigDecimal.valueOf(number).stripTrailingZeros().toPlainString() + " " + prefix);
	}

	void setColor(String key, int color) {
		set(key, "color", 0, String.format("#%08X", color));
	}

	double number(String key) {
		String v = get(key);
		return Double.parseDouble(v.substring(0, (v + " ").indexOf(' ')));
	}

	String prefix(String key) {
		String v = get(key);
		return v.indexOf(' ') < 0 ? "" : v.substring(v.indexOf(' ') + 1);
	}

	int color(String key) {
		return (int) Long.parseLong(get(key).substring(1), 16);
	}

	List<Editor> editors(Iterable<Element> defs) {
		List<Editor> out = new ArrayList<>();
		for (Element d : defs)
			out.add(editor(d));
		return out;
	}

	Editor editor(Element d) {
		String k = d.getAttribute("key"), v = get(k), t = d.getAttribute("title"), s = d.getAttribute("summary"),
				u = d.getAttribute("unit");
		switch (d.getAttribute("kind")) {
		case "formatted":
			return new EditorPreferenceEditFormattedNumber(number(k), prefix(k), k, null, t, s, u);
		case "boolean":
			return new EditorPreferenceEditBoolean(Boolean.parseBoolean(v), k, null, t, s, u);
		case "double":
			return new EditorPreferenceEditDouble(Double.parseDouble(v), k, null, t, s, u);
		case "integer":
			return new EditorPreferenceEditInteger(Integer.parseInt(v), k, null, t, s, u);
		case "long":
			return new EditorPreferenceEditLong(Long.parseLong(v), "", k, null, t, s, u);
		case "seekbar":
			return new EditorPreferenceEditSeekBar(Integer.parseInt(v), Integer.parseInt(d.getAttribute("min")),
					Integer.parseInt(d.getAttribute("max")), k, null, t, s, u);
		case "array":
			return new EditorPreferenceEditArray(v, k, null, t, s, u, d.getAttribute("entries"), d.getAttribute("entry_values"));
		case "color":
			return new EditorPreferenceEditColor(color(k), k, null, t, s, u);
		default:
			return new EditorPreferenceEditText(Integer.parseInt(d.getAttribute("lines")),
					Integer.parseInt(d.getAttribute("max_chars")), d.getAttribute("regex"), v, k, null, t, s, u);
		}
	}
}

/*
 * Stand-in for the native core (libtesla_native): the element data. Each element type has a file
 * <root>/elements/<type>.xml (copied there by TApp from assets/elements): its size, name prefix,
 * what can be done with it, its terminals and its properties.
 */
package tesla.stub;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ElementDefs {
	public static final class Def {
		public final String type, prefix;
		public final float width, height;
		public final boolean rotable, flippable;
		public final List<String> terminals = new ArrayList<>();
		public final List<float[]> terminalPositions = new ArrayList<>();
		/** The property elements of the file, for the properties stand-in. */
		public final List<Element> properties = new ArrayList<>();

		Def(Element e) {
			type = e.getAttribute("type");
			prefix = e.getAttribute("prefix");
			width = Float.parseFloat(e.getAttribute("width"));
			height = Float.parseFloat(e.getAttribute("height"));
			rotable = !"false".equals(e.getAttribute("rotable"));
			flippable = !"false".equals(e.getAttribute("flippable"));
			NodeList t = e.getElementsByTagName("terminal");
			for (int i = 0; i < t.getLength(); i++) {
				Element te = (Element) t.item(i);
				terminals.add(te.getAttribute("name"));
				terminalPositions.add(new float[] { Float.parseFloat(te.getAttribute("x")), Float.parseFloat(te.getAttribute("y")) });
			}
			NodeList p = e.getElementsByTagName("property");
			for (int i = 0; i < p.getLength(); i++)
				properties.add((Element) p.item(i));
		}

		public String defaultValue(String key) {
			for (Element p : properties)
				if (p.getAttribute("key").equals(key))
					return p.getAttribute("value");
			return null;
		}
	}

	private static final Map<String, Def> DEFS = new HashMap<>();
	/** The pins of each subcircuit file, with the time and size the file had when they were read. */
	private static final Map<String, List<String>> PINS = new HashMap<>();
	private static final Map<String, String> READ = new HashMap<>();
	private static File folder;

	private ElementDefs() {
	}

	/** The root folder the app hands the native core; element files are in its "elements". */
	public static synchronized void setRoot(String root) {
		folder = new File(root, "elements");
		DEFS.clear();
	}

	/**
	 * The data of an element. A chip (type "ic") being placed takes the pins of its subcircuit file;
	 * a placed one keeps the pins it has.
	 */
	public static Def get(Workspace.Item e) {
		if (e.path.isEmpty())
			return get(e.type);
		if (e.terminals.isEmpty())
			return chip(e.path);
		List<String> pins = new ArrayList<>();
		for (Workspace.Item t : e.terminals)
			pins.add(t.name);
		return chip(pins);
	}

	/** The chip of a subcircuit file, read again when the file has changed since it was read. */
	public static synchronized Def chip(String path) {
		File file = new File(path);
		String stamp = file.lastModified() + " " + file.length();
		if (!stamp.equals(READ.get(path))) {
			List<String> pins = new ArrayList<>();
			NodeList values;
			try (java.io.InputStream in = new java.io.FileInputStream(path)) {
				values = Workspace.parse(in).getElementsByTagName("value");
			} catch (Exception e) {
				throw new IllegalArgumentException("Unknown chip " + path, e);
			}
			for (int i = 0; i < values.getLength(); i++)
				if ("pin_name".equals(((Element) values.item(i)).getAttribute("key")))
					pins.add(values.item(i).getTextContent());
			PINS.put(path, pins);
			READ.put(path, stamp);
		}
		return chip(PINS.get(path));
	}

	/** A chip: its pins as terminals, down the left and right sides in turn. */
	private static synchronized Def chip(List<String> pins) {
		String key = "ic " + pins;
		Def def = DEFS.get(key);
		if (def == null) {
			StringBuilder s = new StringBuilder();
			int n = 0;
			for (String pin : pins)
				s.append("<terminal name=\"").append(pin).append("\" x=\"").append(n % 2 * 60).append("\" y=\"")
						.append(n++ / 2 * 20 + 10).append("\"/>");
			def = new Def(Workspace.parse("<element type=\"ic\" prefix=\"IC\" width=\"60\" height=\""
					+ Math.max(60, (n + 1) / 2 * 20) + "\">" + s + "</element>"));
			DEFS.put(key, def);
		}
		return def;
	}

	/** The data of a type, read once. */
	public static synchronized Def get(String type) {
		Def def = DEFS.get(type);
		if (def == null) {
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new File(folder, type + ".xml")).getDocumentElement();
				def = new Def(root);
			} catch (Exception e) {
				throw new IllegalArgumentException("Unknown element " + type, e);
			}
			DEFS.put(type, def);
		}
		return def;
	}
}

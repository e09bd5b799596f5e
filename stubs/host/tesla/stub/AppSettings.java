/*
 * Stand-in for the native core (libtesla_native): the app settings, read from the settings files
 * TApp copies from assets (workspace_properties.xml with the simulation, workspace and theme choice
 * entries, theme_black.xml, theme_white.xml, current_animations_properties.xml), each entry a
 * <entry group key kind value title summary .../> whose value attribute holds the value. The
 * workspace is drawn with them; the settings screen edits them and saving writes the files back.
 */
package tesla.stub;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jalratec.droidtesla.electronics.editors.Editor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class AppSettings {
	/** One settings file. */
	static final class FileProps extends Props {
		final File file;
		final Document doc;
		final Map<String, Element> defs = new LinkedHashMap<>();

		FileProps(String path) {
			file = new File(path);
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			} catch (Exception e) {
				throw new IllegalArgumentException("Not a settings file " + path, e);
			}
			NodeList list = doc.getElementsByTagName("entry");
			for (int i = 0; i < list.getLength(); i++)
				defs.put(((Element) list.item(i)).getAttribute("key"), (Element) list.item(i));
		}

		@Override
		Element def(String key) {
			return defs.get(key);
		}

		@Override
		String get(String key) {
			return defs.get(key).getAttribute("value");
		}

		@Override
		void put(String key, String value) {
			defs.get(key).setAttribute("value", value);
		}

		void save() throws Exception {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
		}
	}

	private static FileProps workspace, black, white, animation;

	private AppSettings() {
	}

	static void loadWorkspace(String path, String pathBlack, String pathWhite) {
		workspace = new FileProps(path);
		black = new FileProps(pathBlack);
		white = new FileProps(pathWhite);
	}

	static void loadAnimation(String path) {
		animation = new FileProps(path);
	}

	/** The files in use: the theme file is the one the "theme" entry names. */
	private static FileProps[] files() {
		return new FileProps[] { workspace, "white".equals(workspace.get("theme")) ? white : black, animation };
	}

	/** The file holding a key (the workspace file for an unknown key, which rejects it). */
	static Props of(String key) {
		for (FileProps p : files())
			if (p != null && p.def(key) != null)
				return p;
		return workspace;
	}

	static Editor[] editors(String group) {
		List<Editor> out = new ArrayList<>();
		for (FileProps p : files())
			for (Element d : p.defs.values())
				if (group.equals(d.getAttribute("group")))
					out.add(p.editor(d));
		return out.toArray(new Editor[0]);
	}

	static void reloadTheme(String name) {
		workspace.put("theme", name);
	}

	static void save() throws Exception {
		for (FileProps p : new FileProps[] { workspace, black, white, animation })
			p.save();
	}

	private static boolean has(String key) {
		return workspace != null && of(key).def(key) != null;
	}

	public static int color(String key, int fallback) {
		return has(key) ? of(key).color(key) : fallback;
	}

	public static boolean bool(String key, boolean fallback) {
		return has(key) ? Boolean.parseBoolean(of(key).get(key)) : fallback;
	}
}

/*
 * Stand-in for the native core (libtesla_native): the workspace model. It keeps the elements of the
 * project (each with its terminals, and a label per terminal, as widgets of their own), the wires,
 * the selection, the undo and redo history, the modified flag and the project kind, reads and
 * writes project files, and answers taps. Painter draws it.
 */
package tesla.stub;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.TConnectionEndPoint;
import org.jalratec.droidtesla.TGestureContext;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidtesla.visual.oscilloscope.OscilloscopeUIContainer;
import org.jalratec.droidtesla.visual.Widget;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Workspace {
	public static final String VERSION = "6.21";
	public static final String TERMINAL = "terminal", LABEL = "label", WIRE = "wire";
	static final float TERMINAL_RADIUS = 8;

	/** An element, a terminal of one, the label of a terminal, or a wire. */
	public static class Item {
		public final long id;
		public final String type;
		public String name = "";
		public float x, y;
		public int rotation;
		public boolean flipH, flipV, visible = true;
		/** The label setting (element_show_value) the element was placed with, or last given. */
		public boolean showValue = true;
		/** The element a terminal belongs to, or the terminal a label belongs to. */
		public Item owner;
		public final List<Item> terminals = new ArrayList<>();
		public Item label;
		/** The two terminals a wire joins. */
		public Item from, to;
		public final Map<String, String> values = new LinkedHashMap<>();
		public String path = "";

		Item(long id, String type) {
			this.id = id;
			this.type = type;
		}

		public Widget widget() {
			return new Widget(id, type);
		}

		public boolean isElement() {
			return owner == null && from == null;
		}
	}

	private static Workspace current;

	private final TApp app;
	final Map<Long, Item> items = new LinkedHashMap<>();
	final List<Item> selection = new ArrayList<>();
	private final Deque<String> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();
	private final List<Object> views = new ArrayList<>();
	/** The oscilloscopes shown, by element id, as UIUtils keeps them. */
	private final HashMap<String, OscilloscopeUIContainer> scopes = new HashMap<>();
	private long nextId = 1;
	boolean circuit = true, modified, coloredWires;
	String projectName = "";

	public Workspace(TApp app) {
		this.app = app;
		current = this;
	}

	public static Workspace current() {
		return current;
	}

	public TApp app() {
		return app;
	}

	/** Elements in drawing order (the first is at the back). */
	public List<Item> elements() {
		List<Item> out = new ArrayList<>();
		for (Item i : items.values())
			if (i.isElement())
				out.add(i);
		return out;
	}

	public List<Item> wires() {
		List<Item> out = new ArrayList<>();
		for (Item i : items.values())
			if (i.from != null)
				out.add(i);
		return out;
	}

	public List<Item> selection() {
		return selection;
	}

	public Item item(long id) {
		return items.get(id);
	}

	public boolean isCircuit() {
		return circuit;
	}

	public boolean isModified() {
		return modified;
	}

	public boolean coloredWires() {
		return coloredWires;
	}

	public String projectName() {
		return projectName;
	}

	// ------------------------------------------------------------------ editing

	/** Records the state before an edit, so undo can bring it back. */
	void beginEdit() {
		undo.push(toXml());
		redo.clear();
		modified = true;
	}

	public Item addElement(String type, String path, float x, float y) {
		beginEdit();
		Item e = new Item(nextId++, type);
		e.path = path == null ? "" : path;
		ElementDefs.Def def = ElementDefs.get(e);
		e.x = snap(x);
		e.y = snap(y);
		e.name = freeName(def.prefix);
		e.showValue = AppSettings.bool("element_show_value", true);
		for (Element p : def.properties)
			e.values.put(p.getAttribute("key"), p.getAttribute("value"));
		items.put(e.id, e);
		for (String pin : def.terminals)
			addTerminal(e, pin, nextId++, nextId++, false);
		changed();
		return e;
	}

	private Item addTerminal(Item element, String pin, long id, long labelId, boolean labelVisible) {
		Item t = new Item(id, TERMINAL);
		t.owner = element;
		t.name = pin;
		Item l = new Item(labelId, LABEL);
		l.owner = t;
		l.name = pin;
		l.visible = labelVisible;
		t.label = l;
		element.terminals.add(t);
		items.put(t.id, t);
		items.put(l.id, l);
		nextId = Math.max(nextId, Math.max(id, labelId) + 1);
		return t;
	}

	private static float snap(float v) {
		return Math.round(v / Util.GRID) * Util.GRID;
	}

	private String freeName(String prefix) {
		for (int n = 1;; n++) {
			boolean used = false;
			for (Item e : elements())
				used |= e.name.equals(prefix + n);
			if (!used)
				return prefix + n;
		}
	}

	public void connect(long a, long b) {
		Item ta = items.get(a), tb = items.get(b);
		if (ta == null || tb == null || !TERMINAL.equals(ta.type) || !TERMINAL.equals(tb.type) || ta == tb)
			return;
		for (Item w : wires())
			if ((w.from == ta && w.to == tb) || (w.from == tb && w.to == ta))
				return;
		beginEdit();
		Item w = new Item(nextId++, WIRE);
		w.from = ta;
		w.to = tb;
		items.put(w.id, w);
		changed();
	}

	public void setVisible(long labelId, boolean visible) {
		Item l = items.get(labelId);
		if (l != null) {
			l.visible = visible;
			changed();
		}
	}

	/** Gives every element the current label settings. */
	public void applyLabelSettings() {
		beginEdit();
		for (Item e : elements())
			e.showValue = AppSettings.bool("element_show_value", true);
		changed();
	}

	public void coloredWire(boolean colored) {
		coloredWires = colored;
		modified = true;
		changed();
	}

	public void rotate(long id, int quarters) {
		Item e = items.get(id);
		if (e == null || !isRotable(id))
			return;
		beginEdit();
		e.rotation = (e.rotation + quarters + 4) % 4;
		changed();
	}

	public void flip(long id, boolean vertical) {
		Item e = items.get(id);
		if (e == null || !isFlippable(id))
			return;
		beginEdit();
		if (vertical)
			e.flipV = !e.flipV;
		else
			e.flipH = !e.flipH;
		changed();
	}

	public void deleteSelection() {
		if (selection.isEmpty())
			return;
		beginEdit();
		List<Item> removed = new ArrayList<>(selection);
		for (Item i : removed)
			remove(i);
		selection.clear();
		selectionEvent(new ArrayList<>(), removed, false);
		changed();
	}

	private void remove(Item i) {
		items.remove(i.id);
		for (Item t : i.terminals) {
			items.remove(t.id);
			items.remove(t.label.id);
			for (Item w : wires())
				if (w.from == t || w.to == t)
					items.remove(w.id);
		}
	}

	/** Moves the selected elements to the back of the drawing and leaves nothing selected. */
	public void sendToBack() {
		if (selection.isEmpty())
			return;
		beginEdit();
		Map<Long, Item> reordered = new LinkedHashMap<>();
		for (Item i : selection)
			reordered.put(i.id, i);
		reordered.putAll(items);
		items.clear();
		items.putAll(reordered);
		cancelSelection();
		changed();
	}

	public boolean canUndo() {
		return !undo.isEmpty();
	}

	public boolean canRedo() {
		return !redo.isEmpty();
	}

	public void undo() {
		step(undo, redo);
	}

	public void redo() {
		step(redo, undo);
	}

	private void step(Deque<String> from, Deque<String> to) {
		if (from.isEmpty())
			return;
		to.push(toXml());
		fromXml(parse(from.pop()));
		modified = true;
		cancelSelection();
		changed();
	}

	public void setCircuit(boolean circuit) {
		this.circuit = circuit;
		modified = true;
		projectTypeOpened();
		changed();
	}

	/** An empty project of the kind given: true for a circuit, false for a subcircuit. */
	public void startNew(boolean circuit) {
		clear();
		this.circuit = circuit;
		projectName = "";
		opened();
	}

	private void clear() {
		cancelSelection();
		items.clear();
		undo.clear();
		redo.clear();
		nextId = 1;
		coloredWires = false;
	}

	/** Replaces the project with one read from a file. */
	void load(Element project, String name) {
		clear();
		fromXml(project);
		projectName = name;
		opened();
	}

	/** After a project is opened or started: not modified, and the app told of its kind. */
	void opened() {
		modified = false;
		projectTypeOpened();
		ReflectionHelpers.callInstanceMethod(app, "workspaceOpened");
		changed();
	}

	private void projectTypeOpened() {
		ReflectionHelpers.callInstanceMethod(app, "proejctTypeOpened", ClassParameter.from(boolean.class, circuit));
	}

	// ------------------------------------------------------------------ queries

	public boolean isPropertiable(long id) {
		Item e = items.get(id);
		return e != null && e.isElement() && !e.values.isEmpty();
	}

	public boolean isRotable(long id) {
		Item e = items.get(id);
		return e != null && e.isElement() && ElementDefs.get(e).rotable;
	}

	public boolean isFlippable(long id) {
		Item e = items.get(id);
		return e != null && e.isElement() && ElementDefs.get(e).flippable;
	}

	public boolean isDeletable(long id) {
		Item e = items.get(id);
		return e != null && (e.isElement() || WIRE.equals(e.type));
	}

	public boolean isConnectable(long id) {
		Item e = items.get(id);
		return e != null && e.isElement() && !e.terminals.isEmpty();
	}

	public ArrayList<TConnectionEndPoint> endPoints(long id) {
		ArrayList<TConnectionEndPoint> out = new ArrayList<>();
		Item e = items.get(id);
		if (e != null)
			for (Item t : e.terminals)
				out.add(new TConnectionEndPoint(t.widget(), t.label.widget(), t.name));
		return out;
	}

	public String name(long id) {
		Item i = items.get(id);
		if (i == null)
			return "";
		return i.owner != null && TERMINAL.equals(i.type) ? i.owner.name + "." + i.name : i.name;
	}

	public String type(long id) {
		Item i = items.get(id);
		return i == null ? "" : i.type;
	}

	/** Where a terminal of an element is, in scene coordinates. */
	public static float[] terminalPosition(Item t) {
		Item e = t.owner;
		ElementDefs.Def def = ElementDefs.get(e);
		float[] p = def.terminalPositions.get(e.terminals.indexOf(t));
		return place(e, p[0] - def.width / 2, p[1] - def.height / 2);
	}

	/** A point given relative to the middle of the unturned element, turned and flipped as it is. */
	static float[] place(Item e, float dx, float dy) {
		if (e.flipH)
			dx = -dx;
		if (e.flipV)
			dy = -dy;
		for (int r = 0; r < e.rotation; r++) {
			float t = dx;
			dx = -dy;
			dy = t;
		}
		return new float[] { e.x + dx, e.y + dy };
	}

	public static RectF box(Item e) {
		ElementDefs.Def def = ElementDefs.get(e);
		boolean turned = e.rotation % 2 == 1;
		float w = turned ? def.height : def.width, h = turned ? def.width : def.height;
		return new RectF(e.x - w / 2, e.y - h / 2, e.x + w / 2, e.y + h / 2);
	}

	/** The box around every element and wire; empty for an empty project. */
	public RectF bounds() {
		RectF out = null;
		for (Item e : elements()) {
			RectF b = box(e);
			for (Item t : e.terminals) {
				float[] p = terminalPosition(t);
				b.union(p[0], p[1]);
			}
			if (out == null)
				out = b;
			else
				out.union(b);
		}
		return out == null ? new RectF() : out;
	}

	// ------------------------------------------------------------------ selection and taps

	private void selectionEvent(ArrayList<Widget> added, List<Item> removed, boolean addedAction) {
		ArrayList<Widget> gone = new ArrayList<>();
		for (Item i : removed)
			gone.add(i.widget());
		app.sceneSelectionEvent(added, gone, addedAction);
	}

	public void cancelSelection() {
		List<Item> removed = new ArrayList<>(selection);
		selection.clear();
		selectionEvent(new ArrayList<>(), removed, false);
		changed();
	}

	/**
	 * A tap in scene coordinates: on a terminal while another element is selected it offers that
	 * element's terminals to connect to; on an element or wire it selects it, or deselects it when
	 * selected; elsewhere it clears the selection.
	 */
	public void tap(float x, float y, TGestureContext gestures) {
		Item hit = hit(x, y);
		if (hit != null && TERMINAL.equals(hit.type)) {
			for (Item other : selection)
				if (other != hit.owner && isConnectable(other.id) && gestures != null) {
					gestures.showConnectionDialog(hit.widget(), other.name, endPoints(other.id));
					return;
				}
			hit = hit.owner;
		}
		if (hit == null) {
			cancelSelection();
		} else if (selection.contains(hit)) {
			selection.remove(hit);
			selectionEvent(new ArrayList<>(), List.of(hit), false);
		} else {
			selection.add(hit);
			ArrayList<Widget> added = new ArrayList<>();
			added.add(hit.widget());
			selectionEvent(added, new ArrayList<>(), true);
		}
		changed();
	}

	/** A double tap on an element with properties opens its properties, unless the simulation runs. */
	public void doubleTap(float x, float y, TGestureContext gestures) {
		Item hit = hit(x, y);
		if (hit != null && TERMINAL.equals(hit.type))
			hit = hit.owner;
		if (hit != null && isPropertiable(hit.id) && gestures != null && !Engine.getInstance().isStarted())
			gestures.showPropertiesEditor(hit.widget());
	}

	/** The terminal, element or wire at a point, the one drawn last first. */
	Item hit(float x, float y) {
		List<Item> elements = elements();
		for (int i = elements.size() - 1; i >= 0; i--)
			for (Item t : elements.get(i).terminals) {
				float[] p = terminalPosition(t);
				if (Math.hypot(p[0] - x, p[1] - y) <= TERMINAL_RADIUS)
					return t;
			}
		for (int i = elements.size() - 1; i >= 0; i--)
			if (box(elements.get(i)).contains(x, y))
				return elements.get(i);
		for (Item w : wires()) {
			float[] a = terminalPosition(w.from), b = terminalPosition(w.to);
			if (distance(x, y, a, b) <= 6)
				return w;
		}
		return null;
	}

	private static double distance(float x, float y, float[] a, float[] b) {
		double dx = b[0] - a[0], dy = b[1] - a[1], len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / len));
		return Math.hypot(x - (a[0] + t * dx), y - (a[1] + t * dy));
	}

	// ------------------------------------------------------------------ views

	public void addView(Object view) {
		views.add(view);
	}

	public void removeView(Object view) {
		views.remove(view);
	}

	/** Asks every surface to draw again. */
	public void changed() {
		for (Object view : new ArrayList<>(views))
			ReflectionHelpers.callInstanceMethod(view, "requestRender");
		if (!views.isEmpty())
			ShadowOscilloscopeCanvas.sync(this, scopes, (Activity) ((View) views.get(views.size() - 1)).getContext());
	}

	// ------------------------------------------------------------------ project files

	/** The project as XML: tesla_version is on the second line, as file lists expect. */
	public String toXml() {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		s.append("<project tesla_version=\"").append(VERSION).append("\" circuit=\"").append(circuit)
				.append("\" colored_wires=\"").append(coloredWires).append("\">\n");
		for (Item e : elements()) {
			s.append("\t<element id=\"").append(e.id).append("\" type=\"").append(esc(e.type)).append("\" name=\"")
					.append(esc(e.name)).append("\" x=\"").append(e.x).append("\" y=\"").append(e.y)
					.append("\" rotation=\"").append(e.rotation).append("\" flip_h=\"").append(e.flipH)
					.append("\" flip_v=\"").append(e.flipV).append("\" show_value=\"").append(e.showValue).append("\" path=\"").append(esc(e.path)).append("\">\n");
			for (Map.Entry<String, String> v : e.values.entrySet())
				s.append("\t\t<value key=\"").append(esc(v.getKey())).append("\">").append(esc(v.getValue()))
						.append("</value>\n");
			for (Item t : e.terminals)
				s.append("\t\t<terminal id=\"").append(t.id).append("\" name=\"").append(esc(t.name))
						.append("\" label=\"").append(t.label.id).append("\" label_visible=\"").append(t.label.visible)
						.append("\"/>\n");
			s.append("\t</element>\n");
		}
		for (Item w : wires())
			s.append("\t<wire id=\"").append(w.id).append("\" from=\"").append(w.from.id).append("\" to=\"")
					.append(w.to.id).append("\"/>\n");
		return s.append("</project>\n").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static Element parse(String xml) {
		return parse(new java.io.ByteArrayInputStream(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
	}

	static Element parse(InputStream in) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("Not a project", e);
		}
	}

	/** Replaces the model with the one of a project root element. */
	void fromXml(Element project) {
		items.clear();
		selection.clear();
		nextId = 1;
		circuit = !"false".equals(project.getAttribute("circuit"));
		coloredWires = "true".equals(project.getAttribute("colored_wires"));
		Map<Long, Item> terminals = new LinkedHashMap<>();
		NodeList list = project.getElementsByTagName("element");
		for (int i = 0; i < list.getLength(); i++) {
			Element x = (Element) list.item(i);
			Item e = new Item(Long.parseLong(x.getAttribute("id")), x.getAttribute("type"));
			e.name = x.getAttribute("name");
			e.x = Float.parseFloat(x.getAttribute("x"));
			e.y = Float.parseFloat(x.getAttribute("y"));
			e.rotation = Integer.parseInt(x.getAttribute("rotation"));
			e.flipH = Boolean.parseBoolean(x.getAttribute("flip_h"));
			e.flipV = Boolean.parseBoolean(x.getAttribute("flip_v"));
			e.showValue = !"false".equals(x.getAttribute("show_value"));
			e.path = x.getAttribute("path");
			items.put(e.id, e);
			nextId = Math.max(nextId, e.id + 1);
			NodeList values = x.getElementsByTagName("value");
			for (int v = 0; v < values.getLength(); v++)
				e.values.put(((Element) values.item(v)).getAttribute("key"), values.item(v).getTextContent());
			NodeList pins = x.getElementsByTagName("terminal");
			for (int p = 0; p < pins.getLength(); p++) {
				Element t = (Element) pins.item(p);
				Item term = addTerminal(e, t.getAttribute("name"), Long.parseLong(t.getAttribute("id")),
						Long.parseLong(t.getAttribute("label")), Boolean.parseBoolean(t.getAttribute("label_visible")));
				terminals.put(term.id, term);
			}
		}
		NodeList wires = project.getElementsByTagName("wire");
		for (int i = 0; i < wires.getLength(); i++) {
			Element x = (Element) wires.item(i);
			Item w = new Item(Long.parseLong(x.getAttribute("id")), WIRE);
			w.from = terminals.get(Long.parseLong(x.getAttribute("from")));
			w.to = terminals.get(Long.parseLong(x.getAttribute("to")));
			items.put(w.id, w);
			nextId = Math.max(nextId, w.id + 1);
		}
	}
}

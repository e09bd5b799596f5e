/*
 * Base for widgets built from one main ShapeModel plus any number of detour shapes, with child
 * elements such as wires pinned to named points on those shapes. Rotation, mirroring about the
 * pivot, grid-snapped moves and restored positions are applied to the main shape and then to every
 * detour shape, after which the children are moved back onto their named points. Drawing, bounds
 * and the cached selection and detour rectangles all read the same shapes. Saving writes id, name,
 * flips, angle, position, optional properties and each wire as XML attributes and children;
 * loading reads them back and re-pins the children last.
 */
package org.jalratec.droidtesla.electronics;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.Iterator;
import java.util.Vector;

import org.jalratec.droidtesla.ElementProperties;
import org.jalratec.droidtesla.Flippable;
import org.jalratec.droidtesla.XmlUtils;
import org.jalratec.droidtesla.electronics.connection.Wire;
import org.jalratec.droidtesla.visual.Action;
import org.jalratec.droidtesla.visual.ChangeEvent;
import org.jalratec.droidtesla.visual.CompositeAction;
import org.jalratec.droidtesla.visual.Side;
import org.jalratec.droidtesla.visual.Terminal;
import org.jalratec.droidtesla.visual.VisualElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ExtendedWidget extends VisualElement implements Flippable, Connectable {
	/**
	 * Extra ShapeModel paths that move, rotate and mirror together with the main shape; each is
	 * drawn with its own paint and is searched for named points after the main shape.
	 */
	private Vector detourShapes = new Vector();
	/**
	 * Starts as an empty array and only becomes null if setDecorations is given null; the drawing
	 * and state code checks for both null and empty.
	 */
	private Decoration[] decorations = new Decoration[0];
	private Paint strokePaint = new Paint();
	private Paint selectionPaint = new Paint();
	private Paint detourPaint = new Paint();
	/**
	 * Cached results of getSelectedBounds and getDetourBounds, null until first use and then
	 * rewritten in place on each recalculation.
	 */
	private RectFSelectedViewBounds selectedBounds = null;
	private RectFDetourViewBounds detourBounds = null;
	/**
	 * Position at which a ghost copy of the widget is drawn during a drag; while it is null no
	 * ghost, guide line or crosshair is drawn.
	 */
	PointF dragOffset = null;
	/**
	 * Main shape; it must be set through setShape before drawing, moving or serializing, since
	 * those methods dereference it without a check.
	 */
	ShapeModel shape;
	public final static int DEFAULT_STATE = 1;
	public final static int SELECTED_STATE = 1;

	public ExtendedWidget() {
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeJoin(Paint.Join.BEVEL);
		detourPaint.setStyle(Paint.Style.STROKE);
		detourPaint.setAntiAlias(true);
		detourPaint.setStrokeJoin(Paint.Join.BEVEL);
		selectionPaint.setAntiAlias(true);
		selectionPaint.setStyle(Paint.Style.STROKE);
		selectionPaint.setStrokeJoin(Paint.Join.BEVEL);

		// Selection outlines are dashed: 15 units drawn, then 5 units skipped.
		float[] intervals = new float[]{15.0f, 5.0f};
		PathEffect dashPath = new DashPathEffect(intervals, 0);
		selectionPaint.setPathEffect(dashPath);
	}

	@Override
	public final void serialize(Document doc, Element parent) {
		// Attribute names, including the "fliped" spelling, must match the ones read back in
		// deserialize.
		parent.setAttribute("widget_id", getId());
		parent.setAttribute("widget_name", getName());

		parent.setAttribute("fliped_vertical", Boolean.toString(isFlippedVertical()));
		parent.setAttribute("fliped_horizontal", Boolean.toString(isFlippedHorizontal()));

		parent.setAttribute("angle", Double.toString(shape.getAngle()));
		parent.setAttribute("position_x", Float.toString(shape.getPositionX()));
		parent.setAttribute("position_y", Float.toString(shape.getPositionY()));

		// Properties are written only for widgets implementing Propertied that return non-null
		// properties, as a single element_properties child.
		if (this instanceof Propertied) {
			ElementProperties properties = ((Propertied) this).getProperties();
			if (properties != null) {
				Element eleProps = doc.createElement("element_properties");
				properties.serialize(doc, eleProps);
				parent.appendChild(eleProps);
			}
		}


		// Each wire child becomes an element named after the wire, which is how deserialize finds
		// it again.
		Vector wires = getChildWires();
		Iterator itrWires = wires.iterator();
		while (itrWires.hasNext()) {
			Wire wire = (Wire) itrWires.next();
			Element eleWire = doc.createElement(wire.getName());

			wire.serialize(doc, eleWire);
			parent.appendChild(eleWire);

		}


	}


	@Override
	public final void deserialize(Document document, Element parent) {
		setId(parent.getAttribute("widget_id"));
		setName(parent.getAttribute("widget_name"));
		// Flips are replayed before setAngle, which itself re-pins children and fires a change
		// before the saved position has been read.
		restoreVerticalFlip(Boolean.valueOf(parent.getAttribute("fliped_vertical")));
		restoreHorizontalFlip(Boolean.valueOf(parent.getAttribute("fliped_horizontal")));
		setAngle(Double.valueOf(parent.getAttribute("angle")).doubleValue());
		// The saved position is taken as it is, not through the grid snap of a drag, by the main
		// shape and the detour shapes alike.
		float x = Float.valueOf(parent.getAttribute("position_x")).floatValue();
		float y = Float.valueOf(parent.getAttribute("position_y")).floatValue();
		shape.setPositionX(x);
		shape.setPositionY(y);
		for (Iterator iterator = detourShapes.iterator(); iterator.hasNext(); ) {
			ShapeModel detourShape = (ShapeModel) iterator.next();
			detourShape.setPositionX(x);
			detourShape.setPositionY(y);
		}

		// A missing element_properties child or null properties leaves the widget's properties as
		// they were.
		if (this instanceof Propertied) {
			Element eleProps = XmlUtils.findChildElement(parent, "element_properties");
			ElementProperties properties = ((Propertied) this).getProperties();
			if (properties != null && eleProps != null) {
				properties.deserialize(document, eleProps);
				((Propertied) this).setProperties(properties);
			}
		}


		Vector wires = getChildWires();
		Iterator itrWires = wires.iterator();
		while (itrWires.hasNext()) {
			Wire wire = (Wire) itrWires.next();
			// Wires are matched to saved elements by name; a wire with no matching element keeps
			// its current state.
			Element eleWire = XmlUtils.findChildElement(parent, wire.getName());
			if (eleWire != null) {
				wire.deserialize(document, eleWire);
			}
		}
		// Children are re-pinned last, after the position and the wires are restored, so they land
		// on the named points at the loaded position.
		refreshChildPoints();
	}

	/**
	 * Acts only when the saved value is true, adding one mirror and setting the flag on top of the
	 * current state; false changes nothing.
	 */
	private void restoreHorizontalFlip(Boolean flipped) {
		if (flipped) {
			flipHorizontalPivot();
			flippedHorizontal = true;
		}
	}

	private void restoreVerticalFlip(Boolean flipped) {
		if (flipped) {
			flipVerticalPivot();
			flippedVertical = true;
		}
	}

	/**
	 * Returns a new Vector holding the Wire children of getElements() in their order; other kinds
	 * of child are left out.
	 */
	private Vector getChildWires() {
		Vector vector = new Vector();
		Iterator elements = getElements().iterator();
		while (elements.hasNext()) {
			VisualElement ve = (VisualElement) elements.next();
			if (ve instanceof Wire) {
				vector.add((Wire) ve);
			}
		}
		return vector;
	}

	/**
	 * Replaces the main shape without re-pinning children or clearing the cached rectangles.
	 */
	public final void setShape(ShapeModel shape) {
		this.shape = shape;
	}

	private ShapeModel getShape() {
		return shape;
	}

	/**
	 * Detour shapes are only ever appended, and their order decides which shape wins when several
	 * have a point of the same name.
	 */
	public final void addDetourShape(ShapeModel shape) {
		detourShapes.add(shape);
	}

	/**
	 * Looks up the name on the main shape first, then on each detour shape in order, returning the
	 * first match, or null when no shape has that point.
	 */
	private PointF findPointByName(String ch) {

		PointF p = shape.findPointByName(ch);
		if (p == null) {
			Iterator iterator = detourShapes.iterator();
			do
			{
				if (!iterator.hasNext())
					break;
				ShapeModel shapemodel = (ShapeModel) iterator.next();
				p = shapemodel.findPointByName(ch);
			}
			while (p == null);
		}
		return p;
	}

	/**
	 * Rotates the main shape and every detour shape to the same angle, re-pins children onto their
	 * moved named points, then fires a change.
	 */
	@Override
	public void setAngle(double angle) {
		shape.setAngle(angle);
		ShapeModel shapemodel;
		for (Iterator iterator = detourShapes.iterator(); iterator.hasNext(); shapemodel.setAngle(angle)) {
			shapemodel = (ShapeModel) iterator.next();
		}

		refreshChildPoints();
		Double double1 = new Double(angle);
		ChangeEvent changeevent = new ChangeEvent(this);
		fireChange();
	}

	/**
	 * Passes the flip to the main shape and each detour shape and fires a change; unlike setAngle
	 * it does not re-pin child elements.
	 */
	public final void applyFlip(boolean hor, String pts) {
		shape.applyFlip(hor, pts);
		ShapeModel shapemodel;
		for (Iterator iterator = detourShapes.iterator(); iterator.hasNext(); shapemodel.applyFlip(hor, pts)) {
			shapemodel = (ShapeModel) iterator.next();
		}

		ChangeEvent changeevent = new ChangeEvent(this);
		fireChange();
	}

	/**
	 * Same as applyFlip, taking an array of point names.
	 */
	public final void applyFlipArray(boolean hor, String pts[]) {
		shape.applyFlipArray(hor, pts);
		ShapeModel shapemodel;
		for (Iterator iterator = detourShapes.iterator(); iterator.hasNext(); shapemodel.applyFlipArray(hor, pts)) {
			shapemodel = (ShapeModel) iterator.next();
		}

		ChangeEvent changeevent = new ChangeEvent(this);
		fireChange();
	}

	@Override
	public final double getAngle() {
		return shape.getAngle();
	}

	@Override
	public final PointF getCenter() {
		return shape.getCenter();
	}

	@Override
	public final float getPositionX() {
		return shape.getPositionX();
	}

	@Override
	public final float getPositionY() {
		return shape.getPositionY();
	}

	// Moves the shape horizontally in steps of the 15-unit grid.
	private void snapX(float x) {
		// oldX is the current position; newX first holds the rounded distance to the requested x.
		float oldX = shape.getPositionX();
		int newX = Math.round(x - oldX);
		// A request to a negative x is ignored when it lies more than 15 units away.
		if (x < (double) 0) {
			if (Math.abs(newX) > 15)
				return;
		}
		// Moves of 7.5 units or less, half a grid step, are dropped, so the widget stays put until
		// the pointer passes the midpoint; oldX 30 and x 35 give a distance of 5 and no move.
		if (Math.abs(newX) <= 7.5D)
			return;
		// A target already on a grid line is taken as it is: oldX 30 and x 60 give 60.
		if (x % 15F == (float) 0) {
			newX = Math.round(x);
		} else if (Math.abs(newX) > 15) {
			// A jump longer than one step snaps to the nearest grid line: oldX 30 and x 70 give
			// round(4.67) * 15 = 75.
			newX = Math.round(x / 15F) * 15;
		} else {
			// Otherwise the widget moves exactly one step from the rounded old position toward x:
			// oldX 30 with x 40 gives 45, with x 20 gives 15.
			if (newX >= 0)
				newX = Math.round(oldX) + 15;
			else
				newX = Math.round(oldX) - 15;
		}
		shape.setPositionX(newX);

		// Detour shapes get the same position so they stay aligned with the main shape, then
		// children follow their named points.
		for (Iterator iterator = detourShapes.iterator(); iterator.hasNext(); ((ShapeModel) iterator.next()).setPositionX(newX))
			;
		refreshChildPoints();
	}

	// Moves the shape vertically in steps of the 15-unit grid.
	private void snapY(float y) {
		// Follows the snapX rules on the vertical axis: drops moves of 7.5 or less, keeps targets
		// on a multiple of 15, rounds longer jumps to the nearest grid line and otherwise steps 15
		// from the old position.
		float oldY = shape.getPositionY();
		int newY = Math.round(y - oldY);
		if (y < (double) 0) {
			if (Math.abs(newY) > 15)
				return;
		}
		if (Math.abs(newY) <= 7.5D)
			return;
		if (y % 15F == (float) 0) {
			newY = Math.round(y);
		} else if (Math.abs(newY) > 15) {
			newY = Math.round(y / 15F) * 15;
		} else {
			if (newY >= 0)
				newY = Math.round(oldY) + 15;
			else
				newY = Math.round(oldY) - 15;
		}
		shape.setPositionY(newY);
		for (Iterator iterator = detourShapes.iterator(); iterator.hasNext(); ((ShapeModel) iterator.next()).setPositionY(newY))
			;
		refreshChildPoints();
	}

	@Override
	public final void moveTo(PointF pointf) {
		// X is snapped before Y and each call that moves re-pins the children, so a diagonal move
		// re-pins once per axis.
		snapX(pointf.x);
		snapY(pointf.y);
	}

	@Override
	public final PointF getPivot() {
		return shape.getPivot();
	}


	@Override
	public final void draw(Canvas canvas) {
		Rect clipBound = canvas.getClipBounds();

		// Nothing is drawn unless the bounds, widened by 40 units on each side, meet the canvas
		// clip rectangle.
		RectF bounds = getBounds();
		bounds.inset(-40F, -40F);
		if (bounds.intersect(clipBound.left, clipBound.top, clipBound.right, clipBound.bottom)) {
			// Children are drawn first, so the widget's own outline paints over them.
			Iterator elements = childElements.iterator();
			do {
				if (!elements.hasNext())
					break;
				VisualElement element = (VisualElement) elements.next();
				element.draw(canvas);
			} while (true);
			// The matrix is saved, the canvas is moved to the shape's position for the paths and
			// then restored, so the drawing after it uses the caller's coordinates.
			Matrix matrix2 = canvas.getMatrix();
			float strokeSize = getStrokeWidth();
			strokePaint.setColor(getStrokeColor());
			strokePaint.setStrokeWidth(strokeSize);
			// Anti-aliasing is turned off for a zero stroke width.
			strokePaint.setAntiAlias(strokeSize != (float) 0);
			canvas.translate(shape.getPositionX(), shape.getPositionY());
			canvas.drawPath(shape, strokePaint);
			ShapeModel detourShape;
			Iterator iterator1 = detourShapes.iterator();
			while (iterator1.hasNext()) {
				detourShape = (ShapeModel) iterator1.next();
				canvas.drawPath(detourShape, detourShape.getPaint());
			}

			canvas.setMatrix(matrix2);
			// During a drag the shape and detour paths are drawn again at dragOffset, reusing the
			// stroke paint set up just above.
			if (dragOffset != null) {
				Matrix matrix3 = canvas.getMatrix();
				canvas.translate(dragOffset.x, dragOffset.y);
				canvas.drawPath(shape, strokePaint);
				ShapeModel detourShape2;
				for (Iterator iterator3 = detourShapes.iterator(); iterator3.hasNext(); canvas.drawPath(detourShape2, detourShape2.getPaint()))
					detourShape2 = (ShapeModel) iterator3.next();

				canvas.setMatrix(matrix3);
				float selcentX = shape.getX();
				float selcentY = shape.getY();
				// These are the distances from the ghost back to the current position, so
				// subtracting them carries a point onto the ghost: position 100 and dragOffset 130
				// give -30, and a center at 110 maps to 140.
				float dragOffsetX = shape.getPositionX() - dragOffset.x;
				float dragOffsetY = shape.getPositionY() - dragOffset.y;
				detourPaint.setColor(getSelectionColor());
				detourPaint.setStrokeWidth(getStrokeWidth());
				// Solid guide line from the current center to the ghost's center.
				canvas.drawLine(selcentX, selcentY, selcentX - dragOffsetX, selcentY - dragOffsetY, detourPaint);
				selectionPaint.setColor(getSelectionColor());
				selectionPaint.setStrokeWidth(getStrokeWidth());
				RectF rectf1 = getSelectedBounds();
				// Dashed selection rectangle around the ghost, then a crosshair through its center
				// reaching 1400 units each way.
				canvas.drawRect(rectf1.left - dragOffsetX, rectf1.top - dragOffsetY, rectf1.right - dragOffsetX, rectf1.bottom - dragOffsetY, selectionPaint);
				canvas.drawLine(selcentX - dragOffsetX, selcentY - dragOffsetY - 1400F, selcentX - dragOffsetX, selcentY - dragOffsetY + 1400F, selectionPaint);
				canvas.drawLine(selcentX - dragOffsetX - 1400F, selcentY - dragOffsetY, selcentX - dragOffsetX + 1400F, selcentY - dragOffsetY, selectionPaint);
			}
			if (isSelected()) {
				selectionPaint.setColor(getSelectionColor());
				selectionPaint.setStrokeWidth(getStrokeWidth());
				canvas.drawRect(getSelectedBounds(), selectionPaint);
			}
			// Decorations are drawn last, each given this widget and the main shape's pivot.
			if (decorations != null && decorations.length != 0) {
				Decoration decorations[] = this.decorations;
				int i = decorations.length;
				for (int decCount = 0; decCount < i; decCount++) {
					Decoration d = decorations[decCount];
					d.draw(canvas, this, shape.getPivot());
				}

			}
		}
	}

	/**
	 * Repeats the body of draw without the clip test and without the decorations.
	 */
	private void drawContent(Canvas canvas) {
		Iterator iterator = childElements.iterator();
		do {
			if (!iterator.hasNext())
				break;
			VisualElement visualelement = (VisualElement) iterator.next();
			visualelement.draw(canvas);
		} while (true);
		Matrix matrix1 = canvas.getMatrix();
		float strokeSize = getStrokeWidth();
		strokePaint.setColor(getStrokeColor());
		strokePaint.setStrokeWidth(strokeSize);
		strokePaint.setAntiAlias(strokeSize != (float) 0);
		canvas.translate(shape.getPositionX(), shape.getPositionY());
		canvas.drawPath(shape, strokePaint);
		ShapeModel detourShape;
		for (Iterator iterator2 = detourShapes.iterator(); iterator2.hasNext(); canvas.drawPath(detourShape, detourShape.getPaint()))
			detourShape = (ShapeModel) iterator2.next();

		canvas.setMatrix(matrix1);
		if (dragOffset != null) {
			Matrix matrix2 = canvas.getMatrix();
			canvas.translate(dragOffset.x, dragOffset.y);
			canvas.drawPath(shape, strokePaint);
			ShapeModel detourShape2;
			for (Iterator iterator4 = detourShapes.iterator(); iterator4.hasNext(); canvas.drawPath(detourShape2, detourShape2.getPaint()))
				detourShape2 = (ShapeModel) iterator4.next();

			canvas.setMatrix(matrix2);
			float selcentX = shape.getX();
			float selcentY = shape.getY();
			float dragOffsetX = shape.getPositionX() - dragOffset.x;
			float dragOffsetY = shape.getPositionY() - dragOffset.y;
			detourPaint.setColor(getSelectionColor());
			detourPaint.setStrokeWidth(getStrokeWidth());
			canvas.drawLine(selcentX, selcentY, selcentX - dragOffsetX, selcentY - dragOffsetY, detourPaint);
			selectionPaint.setColor(getSelectionColor());
			selectionPaint.setStrokeWidth(getStrokeWidth());
			RectF rectf1 = getSelectedBounds();
			canvas.drawRect(rectf1.left - dragOffsetX, rectf1.top - dragOffsetY, rectf1.right - dragOffsetX, rectf1.bottom - dragOffsetY, selectionPaint);
			canvas.drawLine(selcentX - dragOffsetX, selcentY - dragOffsetY - 1400F, selcentX - dragOffsetX, selcentY - dragOffsetY + 1400F, selectionPaint);
			canvas.drawLine(selcentX - dragOffsetX - 1400F, selcentY - dragOffsetY, selcentX - dragOffsetX + 1400F, selcentY - dragOffsetY, selectionPaint);
		}
		if (isSelected()) {
			selectionPaint.setColor(getSelectionColor());
			selectionPaint.setStrokeWidth(getStrokeWidth());
			canvas.drawRect(getSelectedBounds(), selectionPaint);
		}
	}

	/**
	 * Returns a rectangle centered on the shape's center whose sides are whole 15-unit grid cells
	 * plus a 15-unit margin on each side. The same object comes back while center and angle are
	 * unchanged, so callers must not modify it. Width 50 gives 3 cells, 45 + 30 = 75, which is
	 * odd, so 90 wide; width 70 gives 4 cells and 90; a width under 15 gives 60.
	 */
	@Override
	public final RectF getSelectedBounds() {
		int w;
		int h;
		double angle = shape.getAngle();
		float centerX = shape.getX();
		float centerY = shape.getY();
		if (selectedBounds != null && selectedBounds.currentSVBX == centerX && selectedBounds.currentSVBY == centerY && selectedBounds.currentSVBAngle == angle)
			return selectedBounds;
		RectF rectf1 = getBounds();
		int sizew = (int) (rectf1.width() / 15F);
		int sizeh = (int) (rectf1.height() / 15F);
		if (sizew == 0) {
			w = 60;
		} else {
			w = (sizew * 15 + 30);
			// An odd size gets one more 15-unit step, which makes it even.
			if (w % 2 != 0)
				w += 15;
		}
		if (sizeh == 0) {
			h = 60;
		} else {
			h = (sizeh * 15 + 30);
			if (h % 2 != 0)
				h += 15;
		}
		if (selectedBounds == null)
			selectedBounds = new RectFSelectedViewBounds();
		selectedBounds.left = centerX - (float) w / 2.0F;
		selectedBounds.top = centerY - (float) h / 2.0F;
		selectedBounds.right = centerX + (float) w / 2.0F;
		selectedBounds.bottom = centerY + (float) h / 2.0F;
		selectedBounds.currentSVBX = centerX;
		selectedBounds.currentSVBY = centerY;
		selectedBounds.currentSVBAngle = angle;
		return selectedBounds;
	}

	/**
	 * Returns the widget bounds grown to cover a 30-by-30 box around each wire child's position,
	 * then shrunk by 1 on each side. It is cached on the same center-and-angle key as
	 * getSelectedBounds, so a wire move that leaves center and angle unchanged returns the earlier
	 * rectangle.
	 */
	@Override
	public final RectF getDetourBounds() {
		double angle = shape.getAngle();
		float centerX = shape.getX();
		float centerY = shape.getY();
		if (detourBounds != null && detourBounds.currentSVBX == centerX && detourBounds.currentSVBY == centerY && detourBounds.currentSVBAngle == angle)
			return detourBounds;
		RectF updateBounds = getBounds();
		Iterator itr = getElements().iterator();
		while (itr.hasNext()) {
			VisualElement ve = (VisualElement) itr.next();
			if (ve instanceof Wire) {
				float x = ve.getX();
				float y = ve.getY();

				updateBounds.union(x - 15F, y - 15F, x + 15F, y + 15F);
			}
		}
		if (detourBounds == null)
			detourBounds = new RectFDetourViewBounds();
		detourBounds.left = updateBounds.left;
		detourBounds.top = updateBounds.top;
		detourBounds.right = updateBounds.right;
		detourBounds.bottom = updateBounds.bottom;
		detourBounds.inset(1.0F, 1.0F);
		detourBounds.currentSVBX = centerX;
		detourBounds.currentSVBY = centerY;
		detourBounds.currentSVBAngle = angle;
		return detourBounds;
	}

	@Override
	public final PointF getOrigin() {
		return shape.getOrigin();
	}

	@Override
	public final float getX() {
		return shape.getX();
	}

	@Override
	public final float getY() {
		return shape.getY();
	}

	/**
	 * The new state is passed on to every decoration after the widget itself.
	 */
	@Override
	public void setState(int newState) {
		super.setState(newState);
		if (decorations != null && decorations.length != 0) {
			Decoration decorations[] = this.decorations;
			for (int j = 0; j < decorations.length; j++)
				decorations[j].setState(newState);
		}
	}

	/**
	 * Draws each decoration at the main shape's pivot, as the end of draw does.
	 */
	private void drawDecorations(Canvas canvas) {
		if (decorations != null && decorations.length != 0) {
			Decoration decorations[] = this.decorations;
			int j = decorations.length;
			for (int i = 0; decorations != null && i < j; i++) {
				Decoration decoration = decorations[i];
				decoration.draw(canvas, this, shape.getPivot());
			}

		}
	}

	/**
	 * Moves each named child element onto the shape point of the same name, searching the main
	 * shape and then the detours as findPointByName does; unnamed children and names with no
	 * matching point stay where they are.
	 */
	private void refreshChildPoints() {
		Iterator itr = getElements().iterator();
		do {
			if (!itr.hasNext())
				break;
			VisualElement ve = (VisualElement) itr.next();
			String ch = ve.getName();
			if (ch != null) {
				PointF p = shape.findPointByName(ch);
				if (p == null) {
					Iterator iterator1 = detourShapes.iterator();
					do {
						if (!iterator1.hasNext())
							break;
						ShapeModel detourShape = (ShapeModel) iterator1.next();
						p = detourShape.findPointByName(ch);
					}
					while (p == null);
				}
				if (p != null)
					ve.moveTo(p);
			}
		} while (true);
	}

	/**
	 * Union of the main shape's bounds with each detour shape's bounds.
	 */
	@Override
	public final RectF getBounds() {
		RectF boundf = shape.getBounds();
		ShapeModel shape2;
		for (Iterator iterator = detourShapes.iterator(); iterator.hasNext(); boundf.union(shape2.getBounds()))
			shape2 = (ShapeModel) iterator.next();

		return boundf;
	}

	/**
	 * Same union as getBounds, built from the extended bounds of every shape.
	 */
	@Override
	public final RectF getExtendedBounds() {
		RectF boundf = shape.getExtendedBounds();
		ShapeModel shape2;
		for (Iterator iterator = detourShapes.iterator(); iterator.hasNext(); boundf.union(shape2.getExtendedBounds()))
			shape2 = (ShapeModel) iterator.next();

		return boundf;
	}

	private void setPaint(Paint paint) {
		strokePaint = paint;
	}

	/**
	 * This is the paint draw reconfigures, so its color, width and anti-aliasing are overwritten
	 * on every draw.
	 */
	public final Paint getPaint() {
		return strokePaint;
	}

	public final void setDecorations(Decoration adecorations[]) {
		decorations = adecorations;
	}

	public final Decoration[] getDecorations() {
		return decorations;
	}

	/**
	 * Returns the first decoration whose name equals s, or null when none matches or there are no
	 * decorations; s must be non-null once the array has entries.
	 */
	public final Decoration findDecoration(String s) {
		Decoration decoration = null;
		Decoration adecoration[] = decorations;
		if (adecoration == null || adecoration.length == 0) {
			decoration = null;
		} else {
			int i = 0;
			do {
				if (i >= adecoration.length)
					break;
				Decoration decoration1 = adecoration[i];
				if (s.equals(decoration1.name)) {
					decoration = decoration1;
					break;
				}
				i++;
			} while (true);
		}
		return decoration;
	}

	private static Vector createList() {
		return new Vector();
	}

	/**
	 * Works out the side a label ends up on after rotation and flips. The angle becomes whole
	 * degrees in the range -360 to 360; at 0 or ±360 the label keeps its own side, a negative
	 * angle is added to the side's ccwAngle and a positive one to its cwAngle before
	 * Side.fromDegrees. A vertical flip then reverses labels whose own side is left or right, and
	 * otherwise a horizontal flip reverses those on up or bottom.
	 */
	@Override
	public final Side getSide(VisualElement label) {
		Side retval;
		long side = Math.round(Math.toDegrees(shape.getAngle()) % 360D);
		Side labSide = label.getSide();
		// ±360 can come from rounding: 359.6 degrees rounds to 360.
		if (side == 0 || side == 360 || side == -360) {
			retval = labSide;
		} else if (side < 0) {
			retval = Side.fromDegrees(Math.round(((double) labSide.ccwAngle + side) % 360D));
		} else {
			retval = Side.fromDegrees(Math.round(((double) labSide.cwAngle + side) % 360D));
		}
		labSide = label.getSide();
		if (flippedVertical && (Side.LEFT == labSide || Side.RIGHT == labSide))
			retval = Side.opposite(retval);
		else if (flippedHorizontal && (Side.UP == labSide || Side.BOTTOM == labSide))
			retval = Side.opposite(retval);
		return retval;
	}

	/**
	 * Same rotation as getSide, without the flip correction.
	 */
	private Side getRotatedSide(VisualElement label) {
		Side retval;
		long side = Math.round(Math.toDegrees(shape.getAngle()) % 360D);
		Side labSide = label.getSide();
		if (side == 0 || side == 360 || side == -360)
			retval = labSide;
		else
			if (side < 0)
				retval = Side.fromDegrees(Math.round(((double) labSide.ccwAngle + side) % 360D));
			else
				retval = Side.fromDegrees(Math.round(((double) labSide.cwAngle + side) % 360D));
		return retval;
	}

	/**
	 * Mirrors all shapes about the main pivot, toggles the vertical flag when
	 * ShapeModel.isInverted reports the angle as inverted and the horizontal flag otherwise, then
	 * re-pins children and fires a change.
	 */
	private void toggleVerticalFlip() {
		flipVerticalPivot();
		if (ShapeModel.isInverted(shape.getAngle()))
			flippedVertical = !flippedVertical;
		else
			flippedHorizontal = !flippedHorizontal;
		refreshChildPoints();
		ChangeEvent changeevent = new ChangeEvent(this);
		fireChange();
	}

	/**
	 * The pivot is read once from the main shape and reused for every detour shape, so all shapes
	 * mirror about the same point.
	 */
	private void flipVerticalPivot() {
		PointF pivot = shape.getPivot();
		shape.mirrorVertical(pivot);
		ShapeModel shapemodel;
		for (Iterator iterator = detourShapes.iterator(); iterator.hasNext(); shapemodel.mirrorVertical(pivot))
			shapemodel = (ShapeModel) iterator.next();

	}

	/**
	 * Flips the widget at once and returns an action list: connector fc1, then the actions from
	 * collectConnections built after the flip, then fc2. The two connectors are linked to each
	 * other and carry false here, where flipHorizontal passes true.
	 */
	@Override
	public final Action flipVertical() {
		Log.d("flipVertical", "flipVertical");
		CompositeAction flipAction = new CompositeAction();
		Connector fc1 = new Connector(this, false);
		Connector fc2 = new Connector(this, false);
		fc1.connectTo(fc2);
		fc2.connectTo(fc1);
		flipAction.add(fc1);
		toggleVerticalFlip();
		flipAction.add(collectConnections());
		flipAction.add(fc2);
		return flipAction;
	}

	@Override
	public final Action flipHorizontal() {
		Log.d("flipHorizontal", "flipHorizontal");
		CompositeAction flipAction = new CompositeAction();
		Connector fc1 = new Connector(this, true);
		Connector fc2 = new Connector(this, true);
		fc1.connectTo(fc2);
		fc2.connectTo(fc1);
		flipAction.add(fc1);
		toggleHorizontalFlip();
		flipAction.add(collectConnections());
		flipAction.add(fc2);
		return flipAction;
	}

	/**
	 * Mirror image of toggleVerticalFlip: the horizontal flag toggles when the angle is inverted
	 * and the vertical one otherwise.
	 */
	private void toggleHorizontalFlip() {
		flipHorizontalPivot();
		if (ShapeModel.isInverted(shape.getAngle()))
			flippedHorizontal = !flippedHorizontal;
		else
			flippedVertical = !flippedVertical;
		refreshChildPoints();
		ChangeEvent changeevent = new ChangeEvent(this);
		fireChange();
	}

	private void flipHorizontalPivot() {
		PointF pivot = shape.getPivot();
		shape.mirrorHorizontal(pivot);
		ShapeModel shape2;
		for (Iterator iterator = detourShapes.iterator(); iterator.hasNext(); shape2.mirrorHorizontal(pivot))
			shape2 = (ShapeModel) iterator.next();
	}

	/**
	 * Gathers, for each connected wire child, the action its terminal's behavior creates for that
	 * terminal; null actions are skipped, so the result may be an empty composite.
	 */
	protected final Action collectConnections() {
		CompositeAction collector = new CompositeAction();
		VisualElement ve;
		for (Iterator iterator = getElements().iterator(); iterator.hasNext(); ) {
			ve = (VisualElement) iterator.next();
			if (ve instanceof Wire) {
				Wire wire = (Wire) ve;
				if (wire.isConnected()) {
					Terminal terminal = wire.getTerminal();
					Action connectionAction = terminal.getBehavior().createAction(terminal);
					if (connectionAction != null)
						collector.add(connectionAction);
				}
			}
		}
		return collector;
	}

}

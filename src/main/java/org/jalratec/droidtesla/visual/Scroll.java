/*
 * Draws a zoomable, pannable view of a virtual canvas whose size comes from preferences, and
 * leaves its contents to subclasses through drawContent. The zoom level is shared through AppHost,
 * while the pan offset lives in scrollX and scrollY, in scene units that are zero or negative
 * after clamping. Touches go to a pinch detector that steps the zoom through applyZoom, and
 * otherwise to a gesture detector. Its drags move the offset directly, and its flings run a
 * Scroller that onDraw polls each frame. Drags and zoom steps end in clampScrollPosition, and the
 * first draw centers the view instead of painting.
 */
package org.jalratec.droidtesla.visual;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import java.text.NumberFormat;

import org.jalratec.droidtesla.AppHost;
import org.jalratec.droidtesla.Preferences;
import org.jalratec.resources.StyleableAttrs;

public class Scroll extends View implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener, ZoomButtonsController.OnZoomListener {
	/**
	 * Zoom is clamped to this range in applyZoom, and the zoom buttons are disabled at either end.
	 */
	public static final double MIN_ZOOM = 0.3;
	public static final double MAX_ZOOM = 5.0;
	private Paint backgroundPaint = new Paint();
	/**
	 * Pan offset in scene units; onDraw translates by scrollX*zoom inside the scaled canvas, so a
	 * scene point p lands at screen x zoom*(p + scrollX*zoom).
	 */
	protected float scrollX = 0.0F;
	protected float scrollY = 0.0F;
	/**
	 * Centering needs the view's measured size, so it waits for the first onDraw.
	 */
	private boolean pendingInit = true;
	protected GestureDetector gestureDetector;
	protected ScaleGestureDetector scaleDetector;
	protected Scroller scroller;
	protected ZoomButtonsController zoomController;
	protected TextView zoomLabel;
	protected NumberFormat percentFormat;
	protected Matrix matrix;
	private Paint minorPaint = new Paint();
	private Paint majorPaint = new Paint();
	/**
	 * Virtual canvas size in scene units, read from preferences; extents, offsets and clamp limits
	 * all scale against it.
	 */
	private int canvasWidth;
	private int canvasHeight;

	public Scroll(Context context) {
		this(context, null);
	}

	public Scroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		Preferences prefs = AppHost.getInstance().getPreferences();
		canvasWidth = prefs.getInt("canvas_width");
		canvasHeight = prefs.getInt("canvas_height");
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, this);
		scaleDetector = new ScaleGestureDetector(context, this);
		zoomController = new ZoomButtonsController(this);
		zoomController.setAutoDismissed(true);
		zoomController.setOnZoomListener(this);
		zoomController.setZoomSpeed(25L);
		// The buttons start enabled according to the zoom already held in AppHost.
		zoomController.setZoomInEnabled(AppHost.getInstance().getZoom() < MAX_ZOOM);
		zoomController.setZoomOutEnabled(AppHost.getInstance().getZoom() > MIN_ZOOM);

		// Put a zoom percentage label above the stock zoom buttons
		ZoomButtonsController buttonsController = zoomController;
		ViewGroup container = buttonsController.getContainer();
		View view = buttonsController.getZoomControls();
		android.view.ViewGroup.LayoutParams layoutparams = view
				.getLayoutParams();
		// The stock zoom buttons are pulled out and re-added below the label in a vertical
		// LinearLayout, which takes over their original layout params.
		container.removeView(view);
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		zoomLabel = new TextView(context);
		zoomLabel.setPadding(12, 0, 12, 0);
		zoomLabel.setTypeface(Typeface.DEFAULT_BOLD);
		zoomLabel.setTextColor(Color.BLACK);
		PaintDrawable paintdrawable = new PaintDrawable(0xEEFFFFFF);
		paintdrawable.setCornerRadius(6F);
		zoomLabel.setBackgroundDrawable(paintdrawable);
		zoomLabel.setTextSize(20F);
		zoomLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		android.widget.LinearLayout.LayoutParams labelParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.gravity = Gravity.CENTER_HORIZONTAL;
		// Extra 75-pixel bottom padding when AppHost asks for it.
		if (AppHost.padZoomControls) {
			linearlayout.setPadding(linearlayout.getPaddingLeft(),
					linearlayout.getPaddingTop(),
					linearlayout.getPaddingRight(), 75);
		}
		linearlayout.addView(zoomLabel, labelParams);
		linearlayout.addView(view);
		container.addView(linearlayout, layoutparams);
		// Percent format prints a zoom of 1.5 as 150%.
		percentFormat = NumberFormat.getPercentInstance();
		zoomLabel.setText((new StringBuilder()).append("Zoom: ").append(
				percentFormat.format(AppHost.getInstance().getZoom())).toString());
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
		// Scrollbar appearance comes from StyleableAttrs.scrollbars; the TypedArray is recycled
		// once read.
		TypedArray typedarray = context
				.obtainStyledAttributes(StyleableAttrs.scrollbars);
		initializeScrollbars(typedarray);
		typedarray.recycle();
		matrix = new Matrix();
		minorPaint.setStyle(android.graphics.Paint.Style.STROKE);
		majorPaint.setStyle(android.graphics.Paint.Style.STROKE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Hides the zoom buttons when the view leaves its window.
		zoomController.setVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		// The scale detector sees every event; the gesture detector only those outside a pinch, so a
		// pinch zooms and does not pan.
		boolean scaled = scaleDetector.onTouchEvent(motionevent);
		boolean handled = !scaleDetector.isInProgress() && gestureDetector.onTouchEvent(motionevent);
		return handled || scaled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The first frame only centers and schedules another frame, so nothing is painted on it.
		if (pendingInit) {
			centerView();
			pendingInit = false;
			invalidate();
		} else {
			canvas.save();
			AppHost host = AppHost.getInstance();
			float zoom = (float) host.getZoom();
			// While a fling runs, copy its position and request the next frame so the animation
			// keeps going.
			if (scroller.computeScrollOffset()) {
				scrollX = scroller.getCurrX();
				scrollY = scroller.getCurrY();
				invalidate();
			}
			matrix.reset();
			// The background is drawn before the matrix is applied, so it fills the view in screen
			// pixels.
			backgroundPaint.setColor(host.getBackgroundColor());
			canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(),
					backgroundPaint);
			// preTranslate acts on points before the scale, giving screen = zoom*(p +
			// scrollX*zoom); Scene.onTouchEvent inverts exactly this.
			matrix.preScale(zoom, zoom, 0.0F, 0.0F);
			matrix.preTranslate(scrollX * zoom, scrollY * zoom);
			canvas.concat(matrix);
			if (host.isGridVisible()) {
				String gridStyle = host.getGridStyle();
				int gridColor = host.getGridColor();
				float gridSize = host.getGridWidth();
				// Grid cells are 15 units wide; every tenth line uses the major paint
				int startX = -(int) (scrollX * zoom) / 15 * 15;
				int startY = -(int) (scrollY * zoom) / 15 * 15;
				// One cell past the visible width, so the grid also covers the right edge.
				int endX = (int) (getWidth() / zoom) + startX + 15;
				int endY = (int) (getHeight() / zoom) + startY + 15;
				if ("grid_dot".equals(gridStyle)) {
					// Dividing by zoom keeps the on-screen stroke at gridSize pixels; width 0 is a
					// hairline and turns antialiasing off.
					minorPaint.setStrokeWidth(gridSize / zoom);
					minorPaint.setAntiAlias(minorPaint.getStrokeWidth() != 0F);
					minorPaint.setColor(gridColor);
					for (int x = startX; x <= endX; x += 15) {
						int y = startY;
						while (y <= endY) {
							canvas.drawPoint(x, y, minorPaint);
							y += 15;
						}
					}

				} else {
					minorPaint.setStrokeWidth(gridSize / zoom);
					minorPaint.setAntiAlias(minorPaint.getStrokeWidth() != 0F);
					minorPaint.setColor(gridColor);
					// Major lines are three times as thick, or 3 pixels when the minor lines are
					// hairlines.
					if (gridSize == 0.0D) {
						majorPaint.setStrokeWidth(3F / zoom);
					} else {
						majorPaint.setStrokeWidth(3F * gridSize / zoom);
					}
					majorPaint.setAntiAlias(majorPaint.getStrokeWidth() != 0F);
					majorPaint.setColor(gridColor);
					for (int x = startX; x <= endX; x += 15) {
						Paint paint;
						// Every tenth line, where the coordinate is a multiple of 150, uses the
						// major paint.
						if (x % 150 == 0) {
							paint = majorPaint;
						} else {
							paint = minorPaint;
						}
						// When the top grid row is at 0, every vertical line is drawn one unit to
						// the right and starts one unit lower.
						if (startY == 0) {
							canvas.drawLine(x + 1, startY + 1, x + 1, endY, paint);
						} else {
							canvas.drawLine(x, startY, x, endY, paint);
						}
					}

					for (int y = startY; y <= endY; y += 15) {
						Paint paint;
						if (y % 150 == 0) {
							paint = majorPaint;
						} else {
							paint = minorPaint;
						}
						if (startX == 0) {
							canvas.drawLine(startX + 1, y + 1, endX, y + 1, paint);
						} else {
							canvas.drawLine(startX, y, endX, y, paint);
						}
					}

				}
			}
			// Subclasses draw here in scene units, after the grid and before the matrix is
			// restored.
			drawContent(canvas);
			canvas.restore();
		}
	}

	protected void drawContent(Canvas canvas) {
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		// The range is View's default, the view width in pixels, so extent =
		// width²/(canvasWidth*zoom). Width 480, canvas 1600 and zoom 1 give 144. The extent
		// reaches the range once the zoomed canvas is no wider than the view.
		return (int) (computeHorizontalScrollRange()
				* computeHorizontalScrollRange() / (canvasWidth * AppHost
				.getInstance().getZoom()));
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return (int) (computeVerticalScrollRange()
				* computeVerticalScrollRange() / (canvasHeight * AppHost
				.getInstance().getZoom()));
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		// Maps the pan into scrollbar units: scrollX -200 at zoom 1, with width 480 and canvas
		// 1600, gives 200*480/1600 = 60.
		return (int) (-((double) scrollX * AppHost.getInstance().getZoom())
				* (double) computeHorizontalScrollRange() / (double) canvasWidth);
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return (int) (-((double) scrollY * AppHost.getInstance().getZoom())
				* (double) computeVerticalScrollRange() / (double) canvasHeight);
	}

	@Override
	public boolean onDown(MotionEvent motionevent) {
		// Any touch-down stops a running fling and hides the zoom buttons; a long press shows them
		// again.
		scroller.forceFinished(true);
		zoomController.setVisible(false);
		return false;
	}

	@Override
	public boolean onFling(MotionEvent motionevent, MotionEvent secondEvent,
			float velocityX, float velocityY) {
		// Above zoom 1, fling velocity is divided by zoom squared, so 1000 px/s at zoom 2 becomes
		// 250.
		if (AppHost.getInstance().getZoom() > 1.0D) {
			velocityX = (float) ((double) velocityX / (AppHost.getInstance().getZoom() * AppHost
					.getInstance().getZoom()));
			velocityY = (float) ((double) velocityY / (AppHost.getInstance().getZoom() * AppHost
					.getInstance().getZoom()));
		}
		float xRange = computeHorizontalScrollRange();
		float xExtent = computeHorizontalScrollExtent();
		float yRange = computeVerticalScrollRange();
		float yExtent = computeVerticalScrollExtent();
		// Caps the extent at the range when the whole canvas fits in the view.
		if (Math.abs(xExtent) >= xRange) {
			xExtent = xRange;
		}
		if (Math.abs(yExtent) >= yRange) {
			yExtent = yRange;
		}
		double heightRatio = canvasHeight / yRange;
		// Farthest pan: extent 144 over range 480 with canvas 1600 scales back to 480 scene units,
		// so minX = (480 - 1600)/1 = -1120, while maxX 0 stops at the canvas origin.
		int minX = (int) ((int) ((double) xExtent * (canvasWidth / xRange) - canvasWidth)
				/ AppHost.getInstance().getZoom());
		int minY = (int) ((int) (yExtent * heightRatio - canvasHeight)
				/ AppHost.getInstance().getZoom());
		int maxY = 0;
		int maxX = 0;
		scroller.fling((int) scrollX, (int) scrollY, (int) velocityX,
				(int) velocityY, minX, maxX, minY, maxY);
		// onDraw polls the scroller, so the fling needs a frame to start.
		invalidate();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent motionevent) {
		showZoomControls();
	}

	public final void showZoomControls() {
		zoomController.setVisible(true);
	}

	@Override
	public boolean onScroll(MotionEvent motionevent, MotionEvent secondEvent,
			float x, float y) {
		// Drag distance is divided by zoom squared because a scrollX change moves the screen by
		// zoom² times as much. At zoom 2, a 100-pixel drag moves scrollX 25 units, and 25*2*2 =
		// 100, so the content follows the finger.
		x = x / (float) (AppHost.getInstance().getZoom() * AppHost.getInstance().getZoom());
		y = y / (float) (AppHost.getInstance().getZoom() * AppHost.getInstance().getZoom());
		scrollX -= x;
		scrollY -= y;
		clampScrollPosition();
		try {
			// awakenScrollBars returns true when it has already scheduled a redraw; otherwise, or
			// if it throws, invalidate directly.
			boolean awakened = awakenScrollBars(1000);
			if (!awakened) {
				invalidate();
			}
		} catch (Throwable throwable) {
			invalidate();
		}
		return true;
	}

	/**
	 * Snaps an out-of-range pan back to an edge: to 0 when the offset runs before the start or the
	 * whole canvas fits, otherwise to the far edge in newScrollX or newScrollY.
	 */
	private void clampScrollPosition() {
		boolean resetY = false;
		float horizontalScrollRange = computeHorizontalScrollRange();
		float verticalScrollRange = computeVerticalScrollRange();
		float horizontalScrollOffset = computeHorizontalScrollOffset();
		float horizontalScrollExtent = computeHorizontalScrollExtent();
		float verticalScrollOffset = computeVerticalScrollOffset();
		float verticalScrollExtent = computeVerticalScrollExtent();
		boolean outOfRangeX;
		// Out of range means a negative offset (scrollX above 0) or a visible part running past
		// the end.
		if (horizontalScrollOffset < 0.0F
				|| Math.abs(horizontalScrollOffset) + horizontalScrollExtent > horizontalScrollRange) {
			outOfRangeX = true;
		} else {
			outOfRangeX = false;
		}
		boolean outOfRangeY;
		if (verticalScrollOffset < 0.0F
				|| Math.abs(verticalScrollOffset) + verticalScrollExtent > verticalScrollRange) {
			outOfRangeY = true;
		} else {
			outOfRangeY = false;
		}
		// Far-edge pan: canvas 1600, range 480 and zoom 1 give -(1600 - 480) = -1120, the same
		// limit onFling uses.
		float newScrollY = (float) (-((double) canvasHeight / AppHost.getInstance()
				.getZoom() - (double) verticalScrollRange
				/ (AppHost.getInstance().getZoom() * AppHost.getInstance().getZoom())));
		float newScrollX = (float) (-((double) canvasWidth / AppHost.getInstance().getZoom() - (double) horizontalScrollRange
				/ (AppHost.getInstance().getZoom() * AppHost.getInstance().getZoom())));
		if (outOfRangeX) {
			if (outOfRangeY) {
				boolean fitsY;
				// Y is only re-clamped here when X is also out of range; the else-if below handles
				// Y alone.
				if (verticalScrollOffset < 0.0F
						|| verticalScrollExtent >= verticalScrollRange) {
					fitsY = false;
				} else {
					fitsY = true;
				}
				// A true flag picks the far edge, and false resets to the origin.
				scrollY = fitsY ? newScrollY : 0.0F;
			}
			boolean fitsX;
			if (horizontalScrollOffset < 0.0F
					|| horizontalScrollExtent >= horizontalScrollRange) {
				fitsX = false;
			} else {
				fitsX = true;
			}
			scrollX = fitsX ? newScrollX : 0.0F;
		} else if (outOfRangeY) {
			if (verticalScrollOffset < 0.0F
					|| verticalScrollExtent >= verticalScrollRange) {
				resetY = true;
			}
			// Here the flag runs the other way: true resets to the origin.
			scrollY = resetY ? 0.0F : newScrollY;
		}
	}

	@Override
	public void onShowPress(MotionEvent motionevent) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionevent) {
		return false;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	@Override
	public void onZoom(boolean zoomIn) {
		// Each zoom-button press steps the zoom by 0.1.
		applyZoom(zoomIn, true, 0.1D);
	}

	public final void setZoom(double newZoom) {
		// Absolute zoom; applyZoom turns it into the change from the old zoom.
		applyZoom(true, false, newZoom);
	}

	/**
	 * Puts the pan halfway along each axis: extent 144 over range 480 scales to 480 of a 1600
	 * canvas, so scrollX = -(1600 - 480)/(1*2) = -560, the middle of 0 to -1120.
	 */
	public final void centerView() {
		float horizontalScrollRange = computeHorizontalScrollRange();
		float horizontalScrollExtent = computeHorizontalScrollExtent();
		float verticalScrollRange = computeVerticalScrollRange();
		float verticalScrollExtent = computeVerticalScrollExtent();
		if (Math.abs(horizontalScrollExtent) >= horizontalScrollRange) {
			horizontalScrollExtent = horizontalScrollRange;
		}
		if (Math.abs(verticalScrollExtent) >= verticalScrollRange) {
			verticalScrollExtent = verticalScrollRange;
		}
		double heightRatio = canvasHeight / verticalScrollRange;
		double widthRatio = canvasWidth / horizontalScrollRange;
		scrollX = -(float) (((double) canvasWidth - (double) horizontalScrollExtent * widthRatio) / (AppHost
				.getInstance().getZoom() * 2.0D));
		scrollY = -(float) (((double) canvasHeight - heightRatio * (double) verticalScrollExtent) / (AppHost
				.getInstance().getZoom() * 2D));
		// A zero-distance scroll reuses onScroll to clamp and refresh the scrollbars; onScroll
		// never reads its events, so null is accepted.
		onScroll(null, null, 0.0F, 0.0F);
	}

	private void applyZoom(boolean zoomIn, boolean relative, double zoomAmount) {
		if (relative) {
			// A relative step adds or subtracts zoomAmount.
			double zoomIncrement = zoomIn ? zoomAmount : -zoomAmount;
			double newZoom = zoomIncrement + AppHost.getInstance().getZoom();
			AppHost.getInstance().setZoom(newZoom);
		} else {
			// The scroll below shifts by the change from the old zoom, as for a zoom button.
			double oldZoom = AppHost.getInstance().getZoom();
			AppHost.getInstance().setZoom(zoomAmount);
			zoomAmount -= oldZoom;
		}
		
		// The zoom is clamped to 0.3..5 before the pan is rescaled.
		AppHost.getInstance().setZoom(Math.min(MAX_ZOOM, Math.max(MIN_ZOOM, AppHost.getInstance().getZoom())));
		// Rescales the pan with the zoom change: going from 1.0 to 1.1 with scrollX -100 gives
		// 0.1*100/1.21 ≈ 8.3, so scrollX becomes about -91.7.
		float zoomFactorX = (float) ((zoomIn ? -zoomAmount : zoomAmount) * (double) scrollX);
		float zoomFactorY = (float) ((double) scrollY * (zoomIn ? -zoomAmount : zoomAmount));
		zoomFactorX = zoomFactorX / (float) (AppHost.getInstance().getZoom() * AppHost
				.getInstance().getZoom());
		zoomFactorY = zoomFactorY / (float) (AppHost.getInstance().getZoom() * AppHost
				.getInstance().getZoom());
		scrollX = scrollX + zoomFactorX;
		scrollY = scrollY + zoomFactorY;
		clampScrollPosition();
		zoomLabel.setText((new StringBuilder()).append("Zoom: ").append(
				percentFormat.format(AppHost.getInstance().getZoom())).toString());
		try {
			boolean awakened = awakenScrollBars(1000);
			if (!awakened) {
				invalidate();
			}
		} catch (Throwable throwable) {
			invalidate();
		}
		// Each button turns off when the zoom sits exactly at its bound.
		zoomController.setZoomInEnabled(AppHost.getInstance().getZoom() != MAX_ZOOM);
		zoomController.setZoomOutEnabled(AppHost.getInstance().getZoom() != MIN_ZOOM);
	}

	/**
	 * Wraps the controller's stock zoom buttons in a vertical LinearLayout beneath a new
	 * zoomLabel, giving the wrapper the buttons' original layout params.
	 */
	private void setupZoomControls(Context context, ZoomButtonsController buttonsController) {
		ViewGroup container = buttonsController.getContainer();
		View view = buttonsController.getZoomControls();
		android.view.ViewGroup.LayoutParams layoutparams = view
				.getLayoutParams();
		container.removeView(view);
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		zoomLabel = new TextView(context);
		zoomLabel.setPadding(12, 0, 12, 0);
		zoomLabel.setTypeface(Typeface.DEFAULT_BOLD);
		zoomLabel.setTextColor(Color.BLACK);
		PaintDrawable paintdrawable = new PaintDrawable(0xEEFFFFFF);
		paintdrawable.setCornerRadius(6F);
		zoomLabel.setBackgroundDrawable(paintdrawable);
		zoomLabel.setTextSize(20F);
		zoomLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		android.widget.LinearLayout.LayoutParams labelParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.gravity = Gravity.CENTER_HORIZONTAL;
		if (AppHost.padZoomControls) {
			linearlayout.setPadding(linearlayout.getPaddingLeft(),
					linearlayout.getPaddingTop(),
					linearlayout.getPaddingRight(), 75);
		}
		
		linearlayout.addView(zoomLabel, labelParams);
		linearlayout.addView(view);
		container.addView(linearlayout, layoutparams);
	}

	public final void setCanvasHeight(int height) {
		// Takes effect at the next range, offset or clamp computation; nothing is redrawn or
		// clamped here.
		canvasHeight = height;
	}

	public final int getCanvasHeight() {
		return canvasHeight;
	}

	public final void setCanvasWidth(int width) {
		canvasWidth = width;
	}

	public final int getCanvasWidth() {
		return canvasWidth;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Only the direction of the pinch counts: each scale callback steps the zoom by 0.025,
		// however large the factor.
		applyZoom(detector.getScaleFactor() >= 1.0F, true, 0.025D);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true accepts the pinch, so onScale calls follow.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}

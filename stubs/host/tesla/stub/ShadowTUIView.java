/*
 * Stand-in for the native core's view part (libtesla_native with libskia_android): draws the
 * workspace for a TUIView and hands its taps to the Workspace model.
 */
package tesla.stub;

import android.graphics.Bitmap;

import org.jalratec.droidtesla.TGestureContext;
import org.jalratec.droidtesla.visual.TUIView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(TUIView.class)
public class ShadowTUIView extends org.robolectric.shadows.ShadowView {
	@RealObject
	private TUIView view;
	private TGestureContext gestures;

	@Implementation
	protected long native_create(long gestureContext) {
		gestures = Handles.get(gestureContext);
		Workspace.current().addView(view);
		return Handles.put(this);
	}

	@Implementation
	protected void native_finalize(long instance) {
		Workspace.current().removeView(view);
		Handles.remove(instance);
	}

	@Implementation
	protected boolean native_draw(long instance, Bitmap bitmap, float left, float top, float zoom) {
		Painter.draw(Workspace.current(), bitmap, left, top, zoom);
		return true;
	}

	@Implementation
	protected void native_tap(long instance, float x, float y) {
		Workspace.current().tap(x, y, gestures);
	}

	@Implementation
	protected void native_double_tap(long instance, float x, float y) {
		Workspace.current().doubleTap(x, y, gestures);
	}
}

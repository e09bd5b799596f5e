/*
 * Zooms the workspace so the whole project fits, or to the 100% zoom when it already fits, then
 * centers it.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidtesla.visual.TUIView;
import org.jalratec.droidteslapro.R;

public class FitToWindow implements Commands.Command {
    @Override
    public boolean execute(Context context) {
        Activity activity = (Activity) context;
        TUIView uiv = (TUIView) activity.findViewById(R.id.surface_view_workspace);
        RectF projectBounds = TApp.getTApp().getProjectBounds();

        float w = uiv.getWidth();
        float h = uiv.getHeight();

        float circuitWidth = projectBounds.width() * Util.instance().getZoom100();
        float circuitHeight = projectBounds.height() * Util.instance().getZoom100();

        // The fit ratio is the view size divided by the circuit size plus 45 px. When both
        // dimensions overflow, the smaller ratio is used; when only the height overflows, the
        // height ratio; when only the width, the width ratio. Example: a 1000×800 view and a
        // 1955×600 circuit give 1000/2000 = 0.5, so the zoom becomes half of getZoom100().
        if (Math.abs(circuitWidth) > w || Math.abs(circuitHeight) > h) {

            double widthWidth = w / Math.abs(circuitWidth + 45.0F);
            double widthHeight = h / Math.abs(45.0F + circuitHeight);

            if (w < circuitWidth && h < circuitHeight) {
                widthWidth = Math.min(widthWidth, widthHeight);
            }
            else if (!(w < circuitWidth)) {
                widthWidth = widthHeight;
            }
            uiv.zoom((float) widthWidth * Util.instance().getZoom100());
        }
        else {
            uiv.zoom(Util.instance().getZoom100());
        }
        uiv.center();

        return true;
    }

    @Override
    public int id() {
        return R.id.menu_fit_to_window;
    }
}

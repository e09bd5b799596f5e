/*
 * Shows a horizontally scrolling strip of add-element buttons and animates its height in or out.
 * animateShow fills the activity's container with one button per element, gives all buttons the
 * width of the widest name, then starts the height animation after 200 ms; addElement appends one
 * button later and widens the rest if needed. Container, inflater, width, margin and parent
 * command live in fields shared by these calls, so animateShow with show true must run before
 * addElement.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import org.jalratec.droidtesla.electronics.ElementFactory;
import org.jalratec.droidteslapro.R;

public class HorizontalToolbarCircuits extends HorizontalScrollView {
    private LinearLayout container = null;
    private LayoutInflater inflater = null;
    /**
     * Common button width in pixels; each filling animateShow resets it to 60 dp, and it only
     * grows afterwards.
     */
    private float maxWidth = 1;
    private int margin = 1;
    private Vector<View> allCircuitsViews = new Vector<>();

    /**
     * Read by createView for every new button, so it must be set before any button is built.
     */
    private ActiveToolbarCommand parentCommand;

    public HorizontalToolbarCircuits(Context context) {
        super(context);
    }

    public HorizontalToolbarCircuits(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalToolbarCircuits(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Collapses at once, without animation, to a hidden, empty strip that is 1 pixel high.
     */
    public void hide() {
        clearAnimation();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.height = 1;
        setLayoutParams(params);
        setVisibility(View.GONE);
        Activity activity = (Activity) getContext();
        if (container == null) {
            container = (LinearLayout) activity.findViewById(R.id.circuits_container);
        }
        container.removeAllViews();
    }

    /**
     * The strip is rebuilt only when show is true and elements is non-null. The height animation
     * is posted either way, so animateShow(false, null, cmd) just collapses it.
     */
    public void animateShow(final boolean show, Vector<ElementFactory.Element> elements, ActiveToolbarCommand parentCommand) {
        this.parentCommand = parentCommand;
        if (show && elements != null) {
            Activity activity = (Activity) getContext();
            if (container == null) {
                container = (LinearLayout) activity.findViewById(R.id.circuits_container);
            }

            container.removeAllViews();

            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // With density 2.0 the starting width is 120 px and the margin is 10 px.
            float scale = getContext().getResources().getDisplayMetrics().density;
            maxWidth = (int) (60 * scale);
            margin = (int) (5 * scale);

            allCircuitsViews.clear();

            // Names measuring 90, 150 and 110 px leave maxWidth at 150, and the next loop gives
            // that width to every button.
            for (ElementFactory.Element element : elements) {
                View view = createView(element);
                TextView textView = (TextView) view.findViewById(R.id.text_add_element);
                allCircuitsViews.add(view);
                Paint paint = textView.getPaint();
                float width = paint.measureText(element.getName());
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }

            for (View view : allCircuitsViews) {
                container.addView(view);
                // Params are read after addView, which supplies LinearLayout params to a view
                // inflated without a parent.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = (int) maxWidth;
                params.leftMargin = params.rightMargin = margin;
                view.setLayoutParams(params);
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateWView(show);
            }
        }, 200);
    }

    /**
     * Needs container and inflater from an earlier animateShow. A name wider than maxWidth raises
     * it and causes every button to be resized; otherwise only the new one is sized.
     */
    public void addElement(ElementFactory.Element element) {
        View view = createView(element);
        boolean recalc = false;
        TextView textView = (TextView) view.findViewById(R.id.text_add_element);
        Paint paint = textView.getPaint();
        float width = paint.measureText(element.getName());
        if (width > maxWidth) {
            maxWidth = width;
            recalc = true;
        }
        allCircuitsViews.add(view);
        container.addView(view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = (int) maxWidth;
        params.leftMargin = params.rightMargin = margin;
        view.setLayoutParams(params);
        if (recalc) {
            for (View v : allCircuitsViews) {
                params = (LinearLayout.LayoutParams) v.getLayoutParams();
                params.width = (int) maxWidth;
                params.leftMargin = params.rightMargin = margin;
                v.setLayoutParams(params);
            }
        }
    }

    private View createView(ElementFactory.Element element) {
        View vi = inflater.inflate(R.layout.menu_button_add_element, null);
        CommandDoAdd addCircuit = (CommandDoAdd) vi.findViewById(R.id.icon_add_element);
        // Icon id 0 means no icon, so the generic chip drawable is used.
        if (element.getIcon() != 0) {
            addCircuit.setBackgroundResource(element.getIcon());
        }
        else {
            addCircuit.setBackgroundResource(R.drawable.dr_chip);
        }
        addCircuit.setElement(element);
        addCircuit.setParentCommand(parentCommand);
        ((TextView) vi.findViewById(R.id.text_add_element)).setText(element.getName());

        return vi;
    }

    /**
     * Moves the height between 0 and toolbar_button_dim_toolbar over 500 ms. Visibility is set
     * only when showing, so a collapse ends at height 0 with the view still visible.
     */
    private void animateWView(final boolean show) {
        float dim = getContext().getResources().getDimension(R.dimen.toolbar_button_dim_toolbar);
        if (show) {
            setVisibility(View.VISIBLE);
        }
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // With dim 96 px at interpolatedTime 0.5, the height is 48 px in both directions.
                float h = show ? interpolatedTime : (1 - interpolatedTime);
                int height = (int) (dim * h);
                layoutParams.height = height;
                setLayoutParams(layoutParams);
            }
        };
        // A zero height is raised to 1 before starting, the same value hide() leaves.
        if (layoutParams.height == 0) {
            layoutParams.height = 1;
            setLayoutParams(layoutParams);
        }

        anim.setDuration(500);
        clearAnimation();
        setAnimation(anim);

        startAnimation(anim);
    }
}

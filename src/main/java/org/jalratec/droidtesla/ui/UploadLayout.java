/*
 * RelativeLayout that prepares a yellow Paint with text size 23 when built. Each of the four
 * constructors passes its arguments to the matching RelativeLayout constructor and then calls
 * init, so the paint is set however the view is inflated or created.
 */
package org.jalratec.droidtesla.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class UploadLayout extends RelativeLayout {

    Paint paint = new Paint();

    public UploadLayout(Context context) {
        super(context);

        init(context);
    }

    public UploadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public UploadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public UploadLayout(Context context, AttributeSet attrs, int defStyle,
                        int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        paint.setTextSize((float) 23.0);
        paint.setColor(Color.YELLOW);
    }
}

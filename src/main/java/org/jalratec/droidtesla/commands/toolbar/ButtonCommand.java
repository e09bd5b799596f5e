/*
 * Base image button for every toolbar command. The two constructors that take an AttributeSet read
 * a command string and two icons from the ButtonCommand styleable, and all three register the
 * button as its own click listener, so subclasses react to clicks by overriding onClick.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import org.jalratec.droidtesla.visual.WidgetSelectionListener;
import org.jalratec.droidteslapro.R;

public abstract class ButtonCommand extends ImageButton implements WidgetSelectionListener, View.OnClickListener {

	protected String command;
	protected Drawable defaultIcon = null;
	protected Drawable selectedIcon = null;

	public ButtonCommand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);

		setOnClickListener(this);
	}

	public ButtonCommand(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

		setOnClickListener(this);
	}

	public ButtonCommand(Context context) {
		super(context);

		setOnClickListener(this);
	}

	/**
	 * The context-only constructor never calls this, so in that case command, defaultIcon and
	 * selectedIcon stay null.
	 */
	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonCommand);

		// attribute order: command, default icon, selected icon
		command = typedArray.getString(0);
		defaultIcon = typedArray.getDrawable(1);
		selectedIcon = typedArray.getDrawable(2);

		// Recycling returns the TypedArray to the framework pool, so it must come after all three
		// reads.
		typedArray.recycle();
	}

	@Override
	public void onClick(View v) {
	}

}

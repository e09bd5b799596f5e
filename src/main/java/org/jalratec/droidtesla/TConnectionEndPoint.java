/*
 * Plain holder pairing a terminal widget, its label widget and the terminal's name, as returned in
 * getConnectionEndPoints lists.
 */
package org.jalratec.droidtesla;

import org.jalratec.droidtesla.visual.Widget;

public class TConnectionEndPoint
{
	public Widget mTerminalPoint;
	public Widget mLabelPoint;
	public String mTerminalPointName;
	
	public TConnectionEndPoint(Widget terminal, Widget mLabelPoint, String name)
	{
		mTerminalPoint = terminal;
		this.mLabelPoint = mLabelPoint;
		mTerminalPointName = name;
	}
}

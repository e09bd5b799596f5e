/*
 * Contract for a property editor that builds a Preference bound to a Settings store and refreshes
 * it.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.Preference;

public interface Editor {
	void update();
	
	Preference getPreference(Context context);
	
	String getDependency(); 
	
	String getPropertyName();
	
	void setSettings(Settings settings);
}

package org.jalratec.droidtesla;

import android.preference.PreferenceActivity;

public class ActivityPreference extends PreferenceActivity {
}

package org.jalratec.droidtesla;

import android.app.Activity;

public class ActivityElementProperties extends Activity {
}

package org.jalratec.droidtesla;

import android.app.Activity;

public class ActivityAccount extends Activity {
}

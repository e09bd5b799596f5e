package org.jalratec.droidtesla;

import android.app.Activity;

public class ActivityFileManager extends Activity {
}

package org.jalratec.droidtesla;

import android.app.Activity;

public class ActivityUpload extends Activity {
}

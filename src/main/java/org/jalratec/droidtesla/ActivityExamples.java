package org.jalratec.droidtesla;

import android.app.Activity;

public class ActivityExamples extends Activity {
}

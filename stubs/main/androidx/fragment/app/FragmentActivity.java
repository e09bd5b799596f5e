// Stands in for androidx.fragment:fragment's FragmentActivity, which Glide tests contexts against;
// the app's activities are plain activities.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}

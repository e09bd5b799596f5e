/*
 * On a tap of the sign-in button, reads the name field, passes it to FirebaseAuth.signIn and
 * closes the screen once that task succeeds.
 */
package org.jalratec.droidtesla;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

import org.jalratec.droidteslapro.R;

/**
 * Signs the user in by name and goes back; an empty name is refused.
 */
public class ActivityAccount extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		findViewById(R.id.button_sign_in).setOnClickListener(v -> {
			String name = ((EditText) findViewById(R.id.account_name)).getText().toString();
			FirebaseAuth.getInstance().signIn(name).addOnCompleteListener(task -> {
				// Any unsuccessful task, not only one caused by an empty name, shows the
				// name_is_empty message and leaves the screen open.
				if (task.isSuccessful())
					finish();
				else
					Toast.makeText(this, R.string.name_is_empty, Toast.LENGTH_SHORT).show();
			});
		});
	}
}

/*
 * Default task callbacks for an activity: a progress dialog while a task runs and a toast that
 * describes any failure. Dialog work is posted to the UI thread. mProgressBar is set there and
 * cleared by cancelProgres, so a later task gets a fresh dialog.
 */
package org.jalratec.droidtesla;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import org.jalratec.droidtesla.electronics.ElementFactory;
import org.jalratec.droidteslapro.R;

public class TaskListenerDefault extends TaskListener {
	
	Activity mActivity;
	
	ProgressDialog mProgressBar;
	
	public TaskListenerDefault(Activity act) {
		super();
		
		mActivity = act;
	}
	
	@Override
	public void taskStarted() {
		
		

		// The dialog is built later on the UI thread. Progress reported before that runnable runs
		// is dropped by the null check in taskProgres.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				mProgressBar = new ProgressDialog(mActivity);
				mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressBar.setMax(100);
				mProgressBar.show();
		        
				// Shows 20 of 100 until the first progress report arrives.
				mProgressBar.setProgress(20);
				
			}
		});

	}

    @Override
    public void taskProgres(int progres) {
    if (mProgressBar != null) {
        mProgressBar.setProgress(progres);
    }
        
    }

	@Override
	public void taskFaild(final int errorCode, final String errorMsg) {
		
		cancelProgres();
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				String msg = null;
				
				
				// errorMsg means something different for each code. For an unsupported file it is
				// a version string. For the two component errors it is an element identifier,
				// looked up through ElementFactory for its display name. Otherwise it is ignored,
				// and unknown codes get a generic message.
				if (Constants.UNSUPPORTED_PROJECT_FILE_VERSION == errorCode) {
					msg = String.format(mActivity.getString(R.string.unsupported_project_file_version), errorMsg);
				} else if (Constants.FAILD_TOOPEN_PROJECT == errorCode) {
					msg = mActivity.getString(R.string.failed_to_open_project);
				} else if (Constants.COMERCIAL_COMPONENT == errorCode ) {
				    msg = String.format(mActivity.getString(R.string.project_cannot_be_saved),
				            ElementFactory.getElement(errorMsg).getName());
				    
				} else if (Constants.NOT_EMBEDABLE_COMPONENT == errorCode ) {
                    msg = String.format(mActivity.getString(R.string.subcircuit_canot_contains),
                            ElementFactory.getElement(errorMsg).getName());
                    
                } else if (Constants.PIN_UNIQUE_NAME == errorCode) {
                    msg = mActivity.getString(R.string.pin_names_unique);
                } else if (Constants.AT_LEAST_TWO_PINS == errorCode) {
                    msg = mActivity.getString(R.string.chip_must_contains_atleast_two);
                } else {
					msg = mActivity.getString(R.string.some_errors_occurred);
				}
				
				
				
				Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
				
			}
		});
		
		
	}

    @Override
    public void taskEnded() {
        
        cancelProgres();
    }

    /**
     * Runs on the UI thread, where the dialog was created. Clearing the field afterwards makes
     * repeated calls harmless.
     */
    void cancelProgres() {
        
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mProgressBar != null) {
                    
                    mProgressBar.dismiss();
                    mProgressBar = null;
                }

        }
        });
    }

    @Override
    public void taskSucceed() {}
};

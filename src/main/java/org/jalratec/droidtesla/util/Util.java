/*
 * Builds a single shared helper, created once by init and read through instance(), that holds
 * display scale, app version and the working directory paths, and handles user messages and error
 * reports. The constructor derives the scale from screen density and reads the version. It then
 * lays out the folders: DroidTesla on external storage when mounted, otherwise under the cache
 * dir, with a freshly emptied .cash folder holding LATEST and MY_DIR, plus Download and
 * Subcircuits in the app files dir. Errors go through exception, which writes the stack trace to a
 * numbered file and shows a toast through updateUI. Because the static path fields are only filled
 * by that constructor, init must run before any of them or instance() is used.
 */
package org.jalratec.droidtesla.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.jalratec.droidtesla.ActivityAccount;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.TFileManager;
import org.jalratec.droidteslapro.R;

public class Util {

	public static final String Users = "Users";
	public static final String Comments = "Comments";
	public static final String Info = "Info";
	public static final String Projects = "Projects";
	public static final String DOWNLOAD_FILE = "Download";
	public static final String SUBCIRCUITS_FILE = "Subcircuits";
	public static String TIME_EXPIRED = "";
	public static boolean TRIAL_VERSION_EXPIRED = false;
	public static final boolean DEBUG = false;

	/**
	 * Starts equal to ZOOM_100 and may later be changed by setScale, while ZOOM_100 keeps the
	 * density baseline; density 2.0 gives 2.0 for both, density 0.75 is raised to 1 for both.
	 */
	public float scale = 1.0f;
	public static final int GRID = 15;
	private float ZOOM_100;
	public static final boolean BESPLATNA = false;

	public String VERSION;
	/**
	 * These static paths stay null until init has run the constructor, and stay null after it if
	 * an earlier step in the constructor threw.
	 */
	public static String TESLA_DIR;
	public static String CASH_DIR;
	public static String MY_DIR;
	public static String LATEST_DIR;
	/**
	 * Set once by init; later init calls, even with another context, keep the first instance.
	 */
	private static Util util = null;

	public float getScale() {
		return this.scale;
	}

	public void setScale(float scale) {
		this.scale=scale;
	}

	public float getZoom100() {
		return ZOOM_100;
	}

	/**
	 * Every Throwable is caught and passed to exception, so a failure part way, such as in the
	 * package lookup, leaves the fields after it unset.
	 */
	private Util(Context context) {
		try {
			float density = context.getResources().getDisplayMetrics().density;
			// Densities at or below 1 are clamped to 1, so scale never starts below 100%.
			if (density > 1) {
				ZOOM_100 = density;
				scale = density;
			} else {
				ZOOM_100 = 1;
				scale = 1;
			}
			
			log("PackageName=" + context.getPackageName());
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			VERSION = info.versionName;			
			// versionName is logged as it is, so any form, such as 6.2.1, sets up the directories.
			log("VERSION=" + VERSION + " BESPLATNA=" + BESPLATNA + " CODE=" + info.versionCode);

			// ================================= TESLA DIR =====================

			File tesla_dir;

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

				File cannonicalExStoreDir = Environment.getExternalStorageDirectory();

				tesla_dir = new File(cannonicalExStoreDir.getAbsoluteFile() + "/" + "DroidTesla");
				if (!tesla_dir.exists()) {
					// A failed mkdirs is only logged; the path is still stored in TESLA_DIR below.
					if (!tesla_dir.mkdirs()) {
						log("NESPELO KREIRANJE Tesla Cash-a!");
					}
				}
			} else {
				tesla_dir = new File(context.getCacheDir() + "/" + "DroidTesla");
				if (!tesla_dir.exists()) {
					if (!tesla_dir.mkdirs()) {
						log("NESPELO KREIRANJE Tesla Cash-a!");
					}
				}
			}

			TESLA_DIR = tesla_dir.getAbsolutePath();

			// ================================= CASH DIR =====================

			File cash_dir = new File(TESLA_DIR + "/" + ".cash");

			// The .cash tree is deleted each time the singleton is built, so LATEST and MY_DIR
			// start empty on every init.
			if( cash_dir.exists() ){
				TFileManager.delete( cash_dir );
			}
			
			CASH_DIR = cash_dir.getAbsolutePath();
			// mkdirs returns false if the folder already exists or cannot be made; both cases are
			// only logged.
			if (!cash_dir.mkdirs()) {
				log("NESPELO KREIRANJE CASH_DIR-a!");
			};

			// ================================= LATEST DIR =====================

			File latest_dir = new File(CASH_DIR + "/" + "LATEST");
			if (!latest_dir.mkdirs()) {
				log("NESPELO KREIRANJE LATEST_DIR-a!");
			}
			LATEST_DIR = latest_dir.getAbsolutePath();

			// ================================= MY_DIR =====================

			File my_dir = new File(CASH_DIR + "/" + "MY_DIR");
			if (!my_dir.mkdirs()) {
				log("NESPELO KREIRANJE MY_DIR-a!");
			}
			MY_DIR = my_dir.getAbsolutePath();

			// ================================= DOWNLOADS =====================

			File files = TApp.getTApp().getFilesDir();

			File download = new File(files.getAbsoluteFile() + "/" + DOWNLOAD_FILE);
			if (!download.exists()) {
				download.mkdir();
			}

			// ================================= SUBCIRCUITS =====================

			File subcircuits = new File(files.getAbsoluteFile() + "/" + SUBCIRCUITS_FILE);
			if (!subcircuits.exists()) {
				subcircuits.mkdir();
			}

		} catch (Throwable e) {
			exception(e);
		}
	}

	/**
	 * Runs r at once when called on the thread that built the singleton, otherwise queues it on
	 * handlerUI for that thread.
	 */
	public void updateUI(Runnable r) {

		if (mainGUThread == Thread.currentThread()) {
			r.run();
		} else {
			handlerUI.post(r);
		}
	}

	public static void init(Context context) {
		if (util == null) {
			util = new Util(context);
			// The Firebase storage root is set only on this first call, to a storage folder inside
			// the app files dir.
			FirebaseStorage.setRoot(new File(context.getFilesDir(), "storage"));
		}
	}

	/**
	 * Returns null until init has been called.
	 */
	public static Util instance() {
		return util;
	}

	/**
	 * Field initializers run before the constructor body, so exception calls made from inside the
	 * constructor can already post here; the Handler binds to the Looper of the thread that builds
	 * Util.
	 */
	private final Handler handlerUI = new Handler();
	private final Thread mainGUThread = Thread.currentThread();

	public void showNotifications(final String tekst, final int DURATION) {
		updateUI(new Runnable() {
			public void run() {
				Toast.makeText(TApp.getTApp().getApplicationContext(), tekst, DURATION).show();
			}
		});
	}

	public void showNotifications(final int RESID, final int DURATION) {
		showNotifications(getString(RESID), DURATION);
	}

	/**
	 * Order: the stack trace is written to a file first, then printed, then shown as a long toast;
	 * a null or blank message falls back to "Error \n" plus the throwable's toString.
	 */
	public void exception(final Throwable t) {
		uncaughtException("exception", t);
		t.printStackTrace();
		String msg = t.getMessage();
		if ((msg == null) || (msg.trim().length() <= 0)) {
			showNotifications("Error \n" + t.toString(), Toast.LENGTH_LONG);

		} else {
			showNotifications(msg, Toast.LENGTH_LONG);
		}
	}

	public String getString(int RESID) {
		return TApp.getTApp().getString(RESID);
	}

	// CRASH REPORT=============================================================================

	public void writeToFile(String stacktrace) {
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File errorDirectory = new File(sdcard.getAbsoluteFile() + "/" + "DroidTesla/errors");

			if (!errorDirectory.exists()) {
				if (!errorDirectory.mkdirs()) {
					throw new RuntimeException("Could not create directories, " + errorDirectory.getAbsolutePath());
				}
			}

			int indexer = 0;
			String newFilename = "stacktrace.txt";
			while (true) {
				if ((new File(errorDirectory, newFilename)).exists()) {
					newFilename = " (" + (++indexer) + ")" + "stacktrace.txt";
				} else {
					break;
				}
			}

			try (BufferedWriter writer = new BufferedWriter(new FileWriter(errorDirectory + "/" + newFilename))) {
				writer.write(stacktrace);
				writer.flush();
			}

		} catch (Throwable ioe) {
			ioe.printStackTrace();
		}
	}

	public void uncaughtException(String name, Throwable t) {

		// Renders the full trace into a string so it can be saved as one text file.
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		t.printStackTrace(printWriter);
		String stacktrace = stringWriter.toString();
		printWriter.close();

		writeToFile(stacktrace);
	}

	// LOG=============================================================================

	public void log(Throwable t){
		exception(t);
	}
	
	public void log(Object o){
		if(o==null){
			Log.d("OBJECT ERROR IS NULL", "OBJECT ERROR IS NULL");
			return;
		}
		Log.d("LOG","LOG="+o.toString());
	}
	
	// USOR ACCOUNT=============================================================================
	
	public boolean checkAccount(String message, final Context context){
		// ================================== AUTH
		FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
		FirebaseUser currentUser = firebaseAuth.getCurrentUser();
		
		if(currentUser == null ){
	        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);  
	        dlgAlert.setTitle(Util.instance().getString(R.string.info));  
	        dlgAlert.setMessage(message);  
	        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int which) {
		    			Intent intent = new Intent(context, ActivityAccount.class);
		    			context.startActivity(intent); 
		         }
		      });
	        dlgAlert.create().show();  
	        return false;
		}
		return true;
	}
	
	/**
	 * Compares with the thread that built the singleton, the same test updateUI uses.
	 */
	public boolean isMainThread(){
		return mainGUThread == Thread.currentThread();
	}	

}

/*
 * Runs as a started background service that turns start intents into download requests. Six
 * DownloadQueues are created and started in onCreate and stopped in onDestroy. onStartCommand
 * reads the action from the intent's extras. Project-list downloads go to the queue of their
 * category, and comment downloads for a project go to a separate comments queue. The service
 * cannot be bound.
 */
package org.jalratec.droidtesla.web;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class ProjectExploreService extends Service {
	
	//ACTIONS
	public static final String ACTION_DOWNLOAD_PROJECTS = "download_projects";
	public static final String ACTION_DOWNLOAD_COMMENTS = "download_comments";
	public static final String ACTION_DETAILS = "org.jalratec.droidtesla.download.details";
	//EXTRAS
	public static final String EXTRA_ACTION = "action";
	public static final String EXTRA_COMMENTS = "comments";
	public static final String EXTRA_COMMENTS_DOWNLOADED = "comments_downloaded";
	public static final String EXTRA_ADD_COMMENTS = "add_comments";
	public static final String EXTRA_ERROR_MSG = "errormsg";
	public static final String EXTRA_PROJECT_ID = "project_id";
	public static final String EXTRA_PROJECT = "project";
	public static final String EXTRA_PROJECT_INFO = "project_info";
	public static final String EXTRA_DOWNLOAD_CATEGORY = "download_category";
	
	boolean running;
	int     pendingRequests;

	/**
	 * Android calls onCreate before the first onStartCommand, so these queues are already started
	 * whenever a request is enqueued.
	 */
	private DownloadQueue latestQueue = null;
	private DownloadQueue digitalQueue = null;
	private DownloadQueue analogQueue = null;
	private DownloadQueue mixQueue = null;
	private DownloadQueue commentsQueue = null;
	private DownloadQueue myCircuitsQueue = null;
	
	@Override
	public void onCreate() {
		latestQueue = new DownloadQueue(DownloadCategory.LATEST.name());
		digitalQueue = new DownloadQueue(DownloadCategory.DIGITAL.name());
		analogQueue = new DownloadQueue(DownloadCategory.ANALOG.name());
		mixQueue = new DownloadQueue(DownloadCategory.MIX.name());
		myCircuitsQueue = new DownloadQueue(DownloadCategory.MY_CIRCUITS.name());
		// The comments queue takes comment requests of every category and is named with a fixed
		// string rather than a category name.
		commentsQueue = new DownloadQueue("COMMENTS");
		
		latestQueue.start();
		digitalQueue.start();
		analogQueue.start();
		mixQueue.start();
		myCircuitsQueue.start();
		commentsQueue.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A START_STICKY restart can deliver a null intent, and a start without extras, such as
		// FragmentWeb's onResume, gives null extras. In both cases nothing is enqueued.
		if(intent != null) {
			final Bundle data = intent.getExtras();
			if(data != null) {
				final String action = data.getString(EXTRA_ACTION);
				if(ACTION_DOWNLOAD_COMMENTS.equals(action)) {
					final ProjectData project = intent.getParcelableExtra(EXTRA_PROJECT);
					// valueOf throws NullPointerException when the category extra is missing and
					// IllegalArgumentException when the name matches no constant.
					final DownloadCategory category = DownloadCategory.valueOf(data.getString(EXTRA_DOWNLOAD_CATEGORY));
					commentsQueue.enqueue(new CommentDownloadRequest(project, category));
				} else if(ACTION_DOWNLOAD_PROJECTS.equals(action)) {
					//we enqueue into appropriate queue
					final DownloadCategory category = DownloadCategory.valueOf(data.getString(EXTRA_DOWNLOAD_CATEGORY));
					// The switch has no default, so a category not listed here is dropped without
					// enqueuing anything.
					switch(category) {
					case LATEST: latestQueue.enqueue(new ProjectDownloadRequest(category)); break;
					case DIGITAL: digitalQueue.enqueue(new ProjectDownloadRequest(category)); break;
					case ANALOG: analogQueue.enqueue(new ProjectDownloadRequest(category)); break;
					case MIX: mixQueue.enqueue(new ProjectDownloadRequest(category)); break;
					case MY_CIRCUITS: myCircuitsQueue.enqueue(new ProjectDownloadRequest(category)); break;
					}
				}
			}
		}

		 // START_STICKY asks Android to recreate the service after it is killed, which leads to
		 // the null-intent case checked above.
		 return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Stops all six queues started in onCreate.
		latestQueue.stop();
		digitalQueue.stop();
		analogQueue.stop();
		mixQueue.stop();
		commentsQueue.stop();
		myCircuitsQueue.stop();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so clients can reach the service only through
		// startService intents.
		return null;
	}
}

/*
 * Content provider over a SQLite database with two tables, current_projects and
 * request_download_project. Every URI's first path segment picks the table; the deeper category,
 * delete and status segments only change which URI observers are notified on. Insert, update and
 * delete notify the exact URI used, and every selection must be non-blank. Static helpers map each
 * DownloadCategory to its projects, download-request and status URIs.
 */
package org.jalratec.droidtesla.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import org.jalratec.droidtesla.web.DownloadCategory;

public class TeslaContentProvider extends ContentProvider{
	
	/**
	 * Both path constants double as table names through getTableName.
	 */
	private static final String CURRENT_PROJECTS_PATH = "current_projects";
	private static final String REQUEST_DOWNLOAD_PATH = "request_download_project";
	private static final String TAG = "TeslaContentProvider";
	
	public  static final String ID_COLUMN = "_id";
	public  static final String STATUS_COLUMN = "status";
	public  static final String P_TYPE_COLUMN = "p_type";
	public  static final String FIRST_NAME_COLUMN = "first_name ";
	public  static final String LAST_NAME_COLUMN = "last_name";
	public  static final String USER_NAME_COLUMN = "user_name";
	public  static final String SEARCH_FROM_COLUMN = "search_from";
	public  static final String CIRCUIT_TYPE_COLUMN = "circuit_type";
	public  static final String PROJECT_ID_COLUMN = "project_id";
	public  static final String PROJECT_VERSION_COLUMN = "project_version";
	public  static final String SCHEDULED_DELETING_COLUMN = "scheduled_deleting";
	public  static final String SEARCH_IN_TITLE_COLUMN = "search_in_title";
	public  static final String SEARCH_IN_DESCRIPTION_COLUMN = "search_in_description";
	public  static final String MY_FILTER = "my";
	public  static final String P_TYPE_VALUE = "p_type";
	
	public  static final String FIRST_FETCHED_PROJECT_ID_KEY = "first_fetched_project_id";
	public  static final String LAST_FETCHED_PROJECT_ID_KEY = "last_fetched_project_id";
	public  static final String PR_FIRST_FETCHED_PROJECT_ID_KEY = "pr_first_fetched_project_id";
	public  static final String PR_LAST_FETCHED_PROJECT_ID_KEY = "pr_last_fetched_project_id";
	public  static final String LAST_SEARCH_FROM_KEY = "last_search_from";
	public  static final String SEARCH_DIRECTION_KEY = "search_direction";
	
	
	public static final String AUTHORITY = "org.example.teslapro.provider";
    public static final Uri BASE_URI = Uri.parse("content://"+ AUTHORITY); 	
    
    /**
     * Category paths sit under current_projects, so a read or write through LATEST_PROJECTS_URI
     * still hits the current_projects table.
     */
    public static final String LATEST_PATH = CURRENT_PROJECTS_PATH + "/" + DownloadCategory.LATEST.name();
    public static final String ANALOG_PATH = CURRENT_PROJECTS_PATH + "/" + DownloadCategory.ANALOG.name();
    public static final String DIGITAL_PATH = CURRENT_PROJECTS_PATH + "/" + DownloadCategory.DIGITAL.name();
    public static final String MIX_PATH = CURRENT_PROJECTS_PATH + "/" + DownloadCategory.MIX.name();
    public static final String MY_CIRCUITS_PATH =  CURRENT_PROJECTS_PATH + "/" + DownloadCategory.MY_CIRCUITS.name();   
    /**
     * These remain under current_projects, so they reach the same table and differ only in the URI
     * that gets notified.
     */
    public static final String MY_CIRCUITS_SCHEDULED_DELETE_PATH = MY_CIRCUITS_PATH + "/scheduled_delete_my_project";
    public static final String MY_CIRCUITS_DELETE_PATH = MY_CIRCUITS_PATH + "/delete_my_project";

    
    public static final String LATEST_DOWNLOAD_PATH = REQUEST_DOWNLOAD_PATH + "/" + DownloadCategory.LATEST.name();
    public static final String ANALOG_DOWNLOAD_PATH = REQUEST_DOWNLOAD_PATH + "/" + DownloadCategory.ANALOG.name();
    public static final String DIGITAL_DOWNLOAD_PATH = REQUEST_DOWNLOAD_PATH + "/" + DownloadCategory.DIGITAL.name();
    public static final String MIX_DOWNLOAD_PATH = REQUEST_DOWNLOAD_PATH + "/" + DownloadCategory.MIX.name();
    public static final String MY_CIRCUITS_DOWNLOAD_PATH = REQUEST_DOWNLOAD_PATH + "/" + DownloadCategory.MY_CIRCUITS.name(); 
    
    
    public static final Uri DOWNLOAD_REQUEST_URI = Uri.parse("content://"+ AUTHORITY + "/" + REQUEST_DOWNLOAD_PATH);
    public static final Uri LATEST_DOWNLOAD_URI =  Uri.parse("content://"+ AUTHORITY + "/" + LATEST_DOWNLOAD_PATH);
    public static final Uri ANALOG_DOWNLOAD_URI = Uri.parse("content://"+ AUTHORITY + "/" + ANALOG_DOWNLOAD_PATH);
    public static final Uri DIGITAL_DOWNLOAD_URI =  Uri.parse("content://"+ AUTHORITY + "/" + DIGITAL_DOWNLOAD_PATH);
    public static final Uri MIX_DOWNLOAD_URI =  Uri.parse("content://"+ AUTHORITY + "/" + MIX_DOWNLOAD_PATH);
    public static final Uri MY_CIRCUITS_DOWNLOAD_URI = Uri.parse("content://"+ AUTHORITY + "/" + MY_CIRCUITS_DOWNLOAD_PATH);            
    
    /**
     * Status URIs sit under the download table; LATEST_STATUS_URI has path
     * request_download_project/LATEST/update_status, so updates through it write
     * request_download_project.
     */
    public static final Uri LATEST_STATUS_URI =  Uri.parse("content://"+ AUTHORITY + "/" + LATEST_DOWNLOAD_PATH + "/update_status");
    public static final Uri ANALOG_STATUS_URI =  Uri.parse("content://"+ AUTHORITY + "/" + ANALOG_DOWNLOAD_PATH + "/update_status");
    public static final Uri DIGITAL_STATUS_URI =  Uri.parse("content://"+ AUTHORITY + "/" + DIGITAL_DOWNLOAD_PATH + "/update_status");
    public static final Uri MIX_STATUS_URI =  Uri.parse("content://"+ AUTHORITY + "/" + MIX_DOWNLOAD_PATH + "/update_status");
    public static final Uri MY_CIRCUITS_STATUS_URI =  Uri.parse("content://"+ AUTHORITY + "/" + MY_CIRCUITS_DOWNLOAD_PATH + "/update_status");    
   
    public static final Uri CURRENT_PROJECTS_URI = Uri.parse("content://"+ AUTHORITY + "/" + CURRENT_PROJECTS_PATH);
    public static final Uri LATEST_PROJECTS_URI =  Uri.parse("content://"+ AUTHORITY + "/" + LATEST_PATH);
    public static final Uri ANALOG_PROJECTS_URI = Uri.parse("content://"+ AUTHORITY + "/" + ANALOG_PATH);
    public static final Uri DIGITAL_PROJECTS_URI =  Uri.parse("content://"+ AUTHORITY + "/" + DIGITAL_PATH);
    public static final Uri MIX_PROJECTS_URI =  Uri.parse("content://"+ AUTHORITY + "/" + MIX_PATH);
    public static final Uri MY_CIRCUITS_PROJECTS_URI = Uri.parse("content://"+ AUTHORITY + "/" + MY_CIRCUITS_PATH);
    public static final Uri MY_CIRCUITS_SCHEDULED_DELETE_URI = Uri.parse("content://"+ AUTHORITY + "/" + MY_CIRCUITS_SCHEDULED_DELETE_PATH);
    public static final Uri MY_CIRCUITS_DELETE_URI = Uri.parse("content://"+ AUTHORITY + "/" + MY_CIRCUITS_DELETE_PATH);
            
    
    /**
     * Only the first two codes are registered with the matcher below.
     */
    public static final int CURRENT_PROJECTS_MATCH = 1;
    public static final int REQUEST_DOWNLOAD_MATCH = 2;
    public static final int CURRENT_PROJECTS_ITEM_MATCH = 3;
    public static final int REQUEST_DOWNLOAD_ITEM_MATCH = 4;
    
	/**
	 * Matching is exact on the path, so getType recognises only the two base URIs; a category URI
	 * such as LATEST_PROJECTS_URI falls to its exception.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
    static{
    	uriMatcher.addURI(AUTHORITY, CURRENT_PROJECTS_PATH, CURRENT_PROJECTS_MATCH);
    	uriMatcher.addURI(AUTHORITY, REQUEST_DOWNLOAD_PATH, REQUEST_DOWNLOAD_MATCH);
    }
    
    /**
     * A null category makes the enum switch throw NullPointerException; a constant not listed
     * leaves the result null.
     */
    public static Uri getStatusUpdateUri(DownloadCategory category){
    	Uri statusUri = null;
    	switch (category) {
		case LATEST:
			statusUri = LATEST_STATUS_URI;
			break;
		case ANALOG:
			statusUri = ANALOG_STATUS_URI;
			break;
		case DIGITAL:
			statusUri = DIGITAL_STATUS_URI;
			break;	
		case MIX:
			statusUri = MIX_STATUS_URI;
			break;	
		case MY_CIRCUITS:
			statusUri = MY_CIRCUITS_STATUS_URI;
			break;	
		}
    	return statusUri;
    }
    
    public static Uri getDownloadRequestUri(DownloadCategory category){
    	Uri downloadRequestUri = null;
    	switch (category) {
		case LATEST:
			downloadRequestUri = LATEST_DOWNLOAD_URI;
			break;
		case ANALOG:
			downloadRequestUri = ANALOG_DOWNLOAD_URI;
			break;
		case DIGITAL:
			downloadRequestUri = DIGITAL_DOWNLOAD_URI;
			break;	
		case MIX:
			downloadRequestUri = MIX_DOWNLOAD_URI;
			break;	
		case MY_CIRCUITS:
			downloadRequestUri = MY_CIRCUITS_DOWNLOAD_URI;
			break;	
		}
    	return downloadRequestUri;
    }
    
    public static Uri getProjectsUri(DownloadCategory category){
    	Uri projectsUri = null;
    	switch (category) {
		case LATEST:
			projectsUri = LATEST_PROJECTS_URI;
			break;
		case ANALOG:
			projectsUri = ANALOG_PROJECTS_URI;
			break;
		case DIGITAL:
			projectsUri = DIGITAL_PROJECTS_URI;
			break;	
		case MIX:
			projectsUri = MIX_PROJECTS_URI;
			break;	
		case MY_CIRCUITS:
			projectsUri = MY_CIRCUITS_PROJECTS_URI;
			break;	
		}
    	return projectsUri;
    }
    
	private SQLiteDatabase database;
	
	@Override
	public boolean onCreate() {
		Context context = getContext();
		// Opens the database file named tesla.db through the helper.
		DatabaseHelper helper = new DatabaseHelper(context, "tesla.db");
		// One writable handle is opened here and shared by every later operation.
		database = helper.getWritableDatabase();
		if(database != null){
			return true;
		}else{
			return false;
		}		
	}

	@Override
	public String getType(Uri uri) {
		String type = "";
		switch(uriMatcher.match(uri)){
		case CURRENT_PROJECTS_MATCH:
			type = "vnd.android.cursor.dir/vnd.example.tesla.webprojects";
			break;
		case REQUEST_DOWNLOAD_MATCH:
			type = "vnd.android.cursor.dir/vnd.example.tesla.downloadrequest";
			break;
		default:
			throw new IllegalArgumentException("GET TYPE Unsupported URI: " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {		
		String tableName = getTableName(uri);		
		// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
		// success.
		long id = database.insert(tableName, null, values);
		if(id > 0){
			Log.d("", "INSERT uri=" + uri);
			Context context = getContext();
			context.getContentResolver().notifyChange(uri, null);
			// Returns the URI it was given, not one carrying the new row id.
			return uri;
		}else{
			throw new IllegalArgumentException("Insert faild!!" + uri);
		}		
	}


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A blank selection throws before anything is deleted, so deleting every row still needs
		// an explicit condition.
		checkWhereClause(selection);
		String tableName = getTableName(uri);
		int deleted = database.delete(tableName, selection, selectionArgs);		
		Log.d("OBRISANO", REQUEST_DOWNLOAD_PATH + " OBRISANO=" + deleted + " uri=" + uri);
		Context context = getContext();
		// Observers are notified even when no row was deleted.
		context.getContentResolver().notifyChange(uri, null);
		return deleted;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		checkWhereClause(selection);		
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		String tableName = getTableName(uri);
		builder.setTables(tableName);
		// Rows always come back ordered by _id ascending; the sortOrder argument is not passed on,
		// and no notification URI is set on the cursor.
		return builder.query(database, projection, selection, selectionArgs, null, null, ID_COLUMN);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		checkWhereClause(selection);
		String tableName = getTableName(uri);
		int count = database.update(tableName, values,selection,selectionArgs);
		Context context = getContext();
		// Notifies on every call, including when count is zero.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	private static String getTableName(Uri uri){
		String tableName = uri.getPathSegments().get(0);
		if(!CURRENT_PROJECTS_PATH.equals(tableName) && !REQUEST_DOWNLOAD_PATH.equals(tableName)){
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		return tableName;
	}
	
	private static void  checkWhereClause(String selection){
		// Rejects null, empty and whitespace-only selections alike with a RuntimeException.
		if(selection == null || selection.trim().length() == 0){
			throw new RuntimeException("Where nemoze biti null!!!");
		}
	}
}

/*
 * Application object that owns one native instance and exposes it to the rest of the app. onCreate
 * loads the native libraries, creates the instance and builds a main-thread Handler. It then gives
 * the native side the screen density, a settings folder, and settings files copied there from
 * assets. Most public methods are thin wrappers that pass native_instance, and often a widget id,
 * to a native call. sceneSelectionEvent, workspaceOpened and proejctTypeOpened wrap their data in
 * Messages, so selection listeners, workspace listeners and the Otto bus are all reached on the
 * main thread.
 */
package org.jalratec.droidtesla;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.io.File;
import java.util.ArrayList;

import org.jalratec.droidtesla.electronics.ElementFactory;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.util.TFileUtils;
import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidtesla.visual.Widget;
import org.jalratec.droidtesla.visual.WidgetSelectionAction;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;
import org.jalratec.droidtesla.visual.WidgetSelectionListener;
import org.jalratec.droidtesla.visual.WidgetSelectionModel;

public class TApp extends Application
{
	/**
	 * Holds the selection listeners; fireEvent is called only from the handler, so those listeners
	 * run on the main thread.
	 */
	private WidgetSelectionModel model = new WidgetSelectionModel();
	/**
	 * ThreadEnforcer.MAIN makes Otto reject register, unregister and post calls made off the main
	 * thread, which is why project-type events are posted from inside the handler.
	 */
	private Bus bus = new Bus(ThreadEnforcer.MAIN);
	/**
	 * Codes for Message.what that the handler built in onCreate dispatches on; a message with any
	 * other code is ignored.
	 */
	private final int MESSAGE_WIDGET_SELECTION_EVENT = 100, MESSAGE_WORKSPACE_EVENT = 101,
			MESSAGE_PROJECT_TYPE_OPENED = 102;

	public Bus getBus()
	{
		return bus;
	}

	/**
	 * Every native method here takes a long instance, which is native_instance; long id arguments
	 * are widget ids such as Widget.id.
	 */
	private native long native_create();
	private native void native_add_widget(long instance, String type, String path, float x, float y);
	private native void native_set_visible(long instance, long widget_id, boolean visible);
	private native void native_connect(long instance, long c1, long c2);
	private native void native_colored_wire(long instance, boolean colored);
	private native boolean native_is_propertiable(long instance, long id);
	private native long native_get_properties(long instance, long id);
	private native void native_set_commercial(long instance, boolean commercial);
	private native void native_set_root_file(long instance, String path);
	private native void native_set_density(long instance, float density);
	private native void native_set_density_dpi(long instance, int densityDpi);
	private native void native_set_trial_period_expired(long instance, boolean expired);
	private native boolean native_is_rotable(long instance, long id);
	private native boolean native_is_flippable(long instance, long id);
	private native boolean native_is_deletable(long instance, long id);
	private native boolean native_is_connectable(long instance, long id);
	private native ArrayList<TConnectionEndPoint> native_get_connection_end_points(long instance, long id);
	private native String native_get_widget_name(long instance, long id);
	private native String native_get_widget_type(long instance, long id);
	public native boolean native_is_current_project_modified(long instance);
	private native void native_open_project(long i, long listener_instance, String path);
	private native int native_circuit_size(long instance);
	public native void native_save_project(long i, long listener_instance, String path, boolean save_as_copy,
			boolean save_on_background);
	private native void native_start(long instance);
	private native void native_start_new(long instance, boolean async);
	private native void native_start_new_invoke_and_wait(long instance, boolean async);
	private native void native_stop(long instance);
	private native void native_finalize(long instance);
	private native void native_undo_transaction(long instance);
	private native boolean native_can_undo_transaction(long instance);
	private native void native_redo_transaction(long instance);
	private native boolean native_can_redo_transaction(long instance);
	private native void native_set_circuit(long instance, boolean torun);
	private native void native_cancel_selection(long instance);
	private native boolean native_is_circuit(long instance);
	private native void native_send_to_back_widget(long instance);
	private native void native_delete_selection(long instance);
	private native void native_rotate_left(long instance, long id);
	private native void native_rotate_right(long instance, long id);
	private native void native_flip_horizontal(long instance, long id);
	private native void native_flip_vertical(long instance, long id);
	private native void native_load_animation_properties(long instance, String path);
	private native void native_load_workspace_properties(long instance, String path, String path_theme_black,
			String path_theme_white, int max_width, int max_height);
	private native boolean native_draw_on_bitmap(long instance, Bitmap bitmap);
	private native RectF native_project_bounds(long instance);
	private native void native_apply_label_settings(long instance);
	private native void native_open_example(long instance, long listener_instance, String name, AssetManager asset);
	private native int native_prefered_width(long instance);
	private native int native_prefered_height(long instance);
	private native int native_chip_properties_count(long instance, long chip);
	private native long native_chip_properties(long instance, long properties, int index);
	private native String native_chip_properties_name(long instance, long properties, int index);
	public native String native_get_project_name(long instance);

	/**
	 * Handle from native_create, passed as the first argument of every instance-level native call
	 * in this class.
	 */
	private long native_instance;
	/**
	 * Set in onCreate, so getTApp returns null until the application has been created.
	 */
	private static TApp teslaApplication;

	public static TApp getTApp()
	{
		return teslaApplication;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Loads c++_shared and skia_android before tesla_native. A link failure is only logged,
		// and startup still goes on to native_create.
		try
		{
			System.loadLibrary("c++_shared");
			System.loadLibrary("skia_android");
			System.loadLibrary("tesla_native");
		}
		catch(UnsatisfiedLinkError e)
		{
			Log.d("DroidTeslaNative", "Link Error: "+e);
		}
		// Assigned before native_create, so any getTApp call made during or after that call sees
		// this instance.
		teslaApplication = this;
		native_instance = native_create();
		// Bound to the main looper, so every message is handled on the UI thread no matter which
		// thread sent it.
		mHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(android.os.Message msg)
			{
				// msg.obj holds the payload the sender built for each code: a
				// WidgetSelectionEvent, a WorkspaceEvent or a Boolean.
				if(msg.what == MESSAGE_WIDGET_SELECTION_EVENT)
				{
					WidgetSelectionEvent selection = (WidgetSelectionEvent) msg.obj;
					model.fireEvent(selection);
				}
				else if(msg.what == MESSAGE_WORKSPACE_EVENT)
				{
					WorkspaceEvent workspaceEvent = (WorkspaceEvent) msg.obj;
					for(WorkspaceListener listener : workspaceListeners)
					{
						listener.workspaceEvent(workspaceEvent);
					}
				}
				else if(msg.what == MESSAGE_PROJECT_TYPE_OPENED)
				{
					// Posting from here keeps the bus on the main thread, as ThreadEnforcer.MAIN
					// requires; the Boolean is unboxed for the event.
					bus.post(new ProjectTypeOpened((Boolean) msg.obj));
				}
			}
		};
		Engine.init();
		Util.init(this);
		
		// density is the display scale factor, for example 2.0 when densityDpi is 320. Both are
		// sent before any settings file is loaded.
		float density = getResources().getDisplayMetrics().density;
		native_set_density(native_instance, density);
		native_set_density_dpi(native_instance, getResources().getDisplayMetrics().densityDpi);
		// Points native code at the same folder that the load methods below fill through
		// dirSetings.
		native_set_root_file(native_instance, dirSetings().getAbsolutePath());
		loadWorkspaceSettings();
		loadAnimationSettings();
		loadElelements();
		native_set_commercial(native_instance, true);
		native_set_trial_period_expired(native_instance, Util.TRIAL_VERSION_EXPIRED);
	}
	
	/**
	 * Each project operation passes the listener's native handle so native code can reach that
	 * listener; examples are opened with the app's AssetManager rather than a file path.
	 */
	public void openExample(String name, TaskListener listener)
	{
		native_open_example(native_instance, listener.getNativeHandle(), name, this.getAssets());
	}
	
	public void openProject(String path, TaskListener listener)
	{
		native_open_project(native_instance, listener.getNativeHandle(), path);
	}
	
	public void saveProject(String path, TaskListener listener, boolean as_copy, boolean on_background)
	{
		native_save_project(native_instance, listener.getNativeHandle(), path, as_copy, on_background);
	}
	
	public void startNew(boolean save)
	{
		native_start_new(native_instance, save);
	}
	
	public void startNewInvodeAndWait(boolean save)
	{
		native_start_new_invoke_and_wait(native_instance, save);
	}
	
	public void setCircuit(boolean toRun)
	{
		native_set_circuit(native_instance, toRun);
	}
	
	 /**
	  * b picks the action: true gives WIDGET_ADDED and false gives WIDGET_REMOVED, and both lists
	  * are forwarded either way. The event is sent as a message so model.fireEvent runs on the
	  * main thread; mHandler must already exist from onCreate.
	  */
	 public void sceneSelectionEvent(ArrayList<Widget> added,ArrayList<Widget> removed, boolean b)
	 {
		 WidgetSelectionEvent selection = new WidgetSelectionEvent(this, b ? WidgetSelectionAction.WIDGET_ADDED : WidgetSelectionAction.WIDGET_REMOVED,
				added, removed);
		 Message msg = new Message();
		 msg.obj = selection;
		 msg.what = MESSAGE_WIDGET_SELECTION_EVENT;
		 mHandler.sendMessage(msg);
	 }

	public void addWidgetSelectionListener(WidgetSelectionListener listener)
	{
		model.addWidgetSelectionListener(listener);
	}

	public void removeWidgetSelectionListener(WidgetSelectionListener listener)
	{
		model.removeWidgetSelectionListener(listener);
	}

	/**
	 * cancelSelection, sendToBackWidget and deleteSelection take no widget id, while the rotate
	 * and flip methods below act on one widget through w.id.
	 */
	public void cancelSelection()
	{
		native_cancel_selection(native_instance);
	}

	public void sendToBackWidget()
	{
		native_send_to_back_widget(native_instance);
	}
	
	public void deleteSelection()
	{
		native_delete_selection(native_instance);
	}
	
	public void rotateLeft(Widget w)
	{
		native_rotate_left(native_instance, w.id);
	}
	
	public void rotateRight(Widget w)
	{
		native_rotate_right(native_instance, w.id);
	}
	
	public void flipHorizontal(Widget w)
	{
		native_flip_horizontal(native_instance, w.id);
	}
	
	public void flipVertical(Widget w)
	{
		native_flip_vertical(native_instance, w.id);
	}
	
	/**
	 * canUndo and canRedo report native transaction state, and callers can check them before
	 * calling undo or redo.
	 */
	public boolean canUndo()
	{
		return native_can_undo_transaction(native_instance);
	}
	
	public void undo()
	{
		native_undo_transaction(native_instance);
	}
	
	public boolean canRedo()
	{
		return native_can_redo_transaction(native_instance);
	}
	
	public void redo()
	{
		native_redo_transaction(native_instance);
	}
	
	

	/**
	 * Copies every file under the elements asset folder into the settings folder on each start,
	 * creating the folder if needed. Unlike the settings files below, no file is checked for
	 * existence first.
	 */
	private void loadElelements()
	{
		File dir = new File(dirSetings(), "elements");
		if (!dir.exists())
			dir.mkdirs();
		for (String file : TFileUtils.list(getAssets(), "elements"))
			TFileUtils.copyFileUsingFileStreams(TFileUtils.openAssetsStream(getAssets(), "elements/" + file), new File(
					dir, file));
	}

	/**
	 * The bundled default is copied only when the cached file is missing, so an existing
	 * current_animations_properties_v4.xml is kept across starts; native code then loads it from
	 * that path.
	 */
	private void loadAnimationSettings()
	{
		File setings_file = new File(dirSetings(), "current_animations_properties_v4.xml");
		if(!setings_file.exists())
			TFileUtils.copyFileUsingFileStreams(TFileUtils.openAssetsStream(this.getAssets(), "current_animations_properties.xml"), setings_file);
		this.native_load_animation_properties(this.native_instance, setings_file.getAbsolutePath());
	}



	/**
	 * All three files follow the same copy-if-missing rule, and each asset is stored under a name
	 * with a _v4 suffix. The final call passes all three paths, with 30000 as the max_width and
	 * max_height arguments.
	 */
	private void loadWorkspaceSettings()
	{
		File setings_file = new File(dirSetings(), "workspace_properties_v4.xml");
		if (!setings_file.exists())
			TFileUtils.copyFileUsingFileStreams(
					TFileUtils.openAssetsStream(this.getAssets(), "workspace_properties.xml"), setings_file);
		File theme_file = new File(dirSetings(), "theme_black_v4.xml");
		if (!theme_file.exists())
			TFileUtils.copyFileUsingFileStreams(TFileUtils.openAssetsStream(this.getAssets(), "theme_black.xml"),
					theme_file);
		File theme_file_white = new File(dirSetings(), "theme_white_v4.xml");
		if (!theme_file_white.exists())
			TFileUtils.copyFileUsingFileStreams(TFileUtils.openAssetsStream(this.getAssets(), "theme_white.xml"),
					theme_file_white);
		this.native_load_workspace_properties(this.native_instance, setings_file.getAbsolutePath(),
				theme_file.getAbsolutePath(), theme_file_white.getAbsolutePath(), 30000, 30000);
	}

	private File dirSetings()
	{
		// getExternalCacheDir returns null when shared storage is unavailable, and the internal
		// cache directory is then used instead.
		File directory = getExternalCacheDir();
		if (directory == null)
			return this.getCacheDir();
		return directory;
	}

	/**
	 * Looks up a string resource by name in this package. An empty or null name returns -1, and
	 * getIdentifier returns 0 for a name it cannot find.
	 */
	public int getStringID(String string)
	{
		if (TextUtils.isEmpty(string))
			return -1;
		return getResources().getIdentifier(string, "string", this.getPackageName());
	}

	public int getArrayID(String string)
	{
		if (TextUtils.isEmpty(string))
			return -1;
		return getResources().getIdentifier(string, "array", this.getPackageName());
	}

	/**
	 * An empty id gives an empty array here, and getString gives an empty string, without touching
	 * resources; any other name is first resolved through getArrayID or getStringID.
	 */
	public String[] getStringArray(String id)
	{
		if (TextUtils.isEmpty(id))
			return new String[] {};
		return getResources().getStringArray(getArrayID(id));
	}

	public String getString(String id)
	{
		if (TextUtils.isEmpty(id))
			return "";
		return getResources().getString(getStringID(id));
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		native_finalize(native_instance);
	}

	/**
	 * Only ElementIC elements carry a path; every other element sends an empty string along with
	 * its type and drop position.
	 */
	public void addWidget(ElementFactory.Element e, float x, float y)
	{
		String path = "";
		if (e instanceof ElementFactory.ElementIC)
			path = ((ElementFactory.ElementIC) e).path;
		native_add_widget(native_instance, e.type, path, x, y);
	}


	public void setVsible(Widget w, boolean visible)
	{
		native_set_visible(native_instance, w.id, visible);
	}

	public void connect(Widget c1, Widget c2)
	{
		native_connect(native_instance, c1.id, c2.id);
	}

	public void coloredWire(boolean check)
	{
		native_colored_wire(native_instance, check);
	}

	public boolean isPropertiable(Widget w)
	{
		return native_is_propertiable(native_instance, w.id);
	}

	public long getProperties(Widget w)
	{
		return native_get_properties(native_instance, w.id);
	}
	
	/**
	 * Overload for callers that hold a raw widget id instead of a Widget.
	 */
	public long getProperties(long id)
	{
		return native_get_properties(native_instance, id);
	}
	
	public boolean isRotable(Widget w)
	{
		return native_is_rotable(native_instance, w.id);
	}
	
	public boolean isFlippable(Widget w)
	{
		return native_is_flippable(native_instance, w.id);
	}
	
	public boolean isDeletable(Widget w)
	{
		return native_is_deletable(native_instance, w.id);
	}
	
	public boolean isConnectable(Widget w)
	{
		return native_is_connectable(native_instance, w.id);
	}
	
	public ArrayList<TConnectionEndPoint> getConnectionEndPoints(Widget w)
	{
		return native_get_connection_end_points(native_instance, w.id);
	}
	
	public String getWidgetName(Widget w)
	{
		return native_get_widget_name(native_instance, w.id);
	}
	
	public String getWidgetType(Widget w)
	{
		return native_get_widget_type(native_instance, w.id);
	}
	
	public String getWidgetType(long id)
	{
		return native_get_widget_type(native_instance, id);
	}
	
	/**
	 * Builds a TFile from the native project name, and an empty or null name gives null. A name
	 * starting with examples/ becomes an example TFile with that prefix removed, so
	 * examples/filter gives the name filter and no absolute path. Any other name is wrapped as a
	 * real File.
	 */
	public TFile getProjectFile()
	{
		String path = native_get_project_name(this.native_instance);
		if(TextUtils.isEmpty(path))
			return null;
		if(path.startsWith("examples/"))
			return new TFile(path.replace("examples/", ""));
		return new TFile(new File(path));
	}
	
	public int circuitSize()
	{
		return native_circuit_size(native_instance);
	}
	
	 /**
	  * Read by the handler on the main thread; addWorkspaceListener skips a listener that is
	  * already present, so each listener gets a given event once.
	  */
	 ArrayList<WorkspaceListener> workspaceListeners = new ArrayList<WorkspaceListener>();
	 public void addWorkspaceListener(WorkspaceListener listener)
	 {
		 if(!workspaceListeners.contains(listener))
			 workspaceListeners.add(listener);
	 }
	 
	 public void removeWorkspaceListener(WorkspaceListener listener)
	 {
		 workspaceListeners.remove(listener);
	 }
	 
	 // Called from native code.
	 private void workspaceOpened()
	 {
		 // Reads the project bounds when the callback runs and queues them in a WorkspaceEvent for
		 // the workspace listeners on the main thread.
		 Message msg = new Message();
		 msg.obj = new WorkspaceEvent(getTApp().getProjectBounds());
		 msg.what = MESSAGE_WORKSPACE_EVENT;
		 mHandler.sendMessage(msg);
	 }
	 
	 // Called from native code.
	 private void proejctTypeOpened(boolean circuit)
	 {
		 // The null check drops the event if it arrives before onCreate has built mHandler; the
		 // boolean is autoboxed into msg.obj.
		 if(mHandler != null)
		 {
			 Message msg = new Message();
			 msg.obj = circuit;
			 msg.what = MESSAGE_PROJECT_TYPE_OPENED;
			 mHandler.sendMessage(msg);
		 }
		 
	 }
	 
	 	/**
	 	 * Both go through the MAIN-enforced bus, so they must be called on the main thread.
	 	 */
	 	public void registerOnBus(Object object)
		{
			bus.register(object);
		}

		public void unregisterFromBus(Object object)
		{
			TLog.d("", "unregisterFromBus =" + object);
			bus.unregister(object);
		}
		
	public Bitmap exportProjectToBitmap()
	{
		RectF bounds = getTApp().getProjectBounds();
		// Returns null for missing or empty bounds, and also when native drawing reports failure.
		// The bitmap is 100 pixels larger than the bounds in each dimension: bounds of 400.7 by
		// 250 give a 500 by 350 bitmap after truncation to int. RGB_565 stores no alpha.
		if(bounds == null || bounds.width() <= 0 || bounds.height() <= 0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap((int)bounds.width() + 100, (int)bounds.height() + 100, Bitmap.Config.RGB_565);
		
		return native_draw_on_bitmap(native_instance, bitmap) ? bitmap : null;
	}
	
	public RectF getProjectBounds()
	{
		return native_project_bounds(this.native_instance);
	}
	
	public void applyLabelSettings()
	{
		native_apply_label_settings(this.native_instance);
	}
	
	public int preferedHeight()
	{
		return this.native_prefered_height(this.native_instance);
	}
	
	public int preferedWidth()
	{
		return this.native_prefered_width(this.native_instance);
	}
	
	/**
	 * Created in onCreate and null before then, a case proejctTypeOpened checks for.
	 */
	Handler mHandler;
	
	public boolean isProjectModified()
	{
		return this.native_is_current_project_modified(this.native_instance);
	}
	
	public int chipPropertiesCount(long chip)
	{
		return this.native_chip_properties_count(this.native_instance, chip);
	}
	
	public String chipPropertiesName(long chip, int index)
	{
		return this.native_chip_properties_name(this.native_instance, chip, index);
	}
	
	public long chipProperties(long chip, int index)
	{
		return this.native_chip_properties(this.native_instance, chip, index);
	}
	
	public boolean isCircuit()
	{
		return native_is_circuit(this.native_instance);
	}

}

/*
 * Wraps a native engine object as a process-wide singleton and relays its events to Java listeners
 * on the main thread. init must run once before getInstance. The constructor creates the native
 * object and keeps its handle, which start, stop, isStarted and time pass back to native code.
 * fireEvent posts an EngineEvent to a Handler on the main looper, and handleMessage then hands it
 * to each registered listener.
 */
package org.jalratec.droidtesla.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public class Engine implements Handler.Callback {
	
	/**
	 * Set once by init and never cleared, so a second init throws even after the engine has
	 * stopped.
	 */
	private static Engine instance = null;
	
	private ArrayList<EngineListener> mListeners = new ArrayList<EngineListener>();
	
	private long native_instance;
	private final Handler mHandler;
	
	private Engine() {
		native_instance = native_create();
		mHandler = new Handler(Looper.getMainLooper(),this);
	}
	
	public static void init() {
		if(instance != null) throw new RuntimeException("Engine is already initialized");
		instance = new Engine();
	}
	
	public static Engine getInstance() {
		if(instance == null) throw new RuntimeException("Engine is not initialized!");
		return instance;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		EngineEvent ev = (EngineEvent)msg.obj;
		// Listeners are called in the order they were added. A copy is iterated, so a listener may
		// add or remove listeners from inside engineEvent; the change counts from the next event.
		for(EngineListener el : new ArrayList<EngineListener>(mListeners))
			el.engineEvent(ev);
		return true;
	}
	
	public void addEngineListener(EngineListener el) {
		// Duplicates are skipped by equals, so a listener added twice is notified once and a
		// single remove drops it.
		if(!mListeners.contains(el)) mListeners.add(el);
	}
	
	public void removeEngineListener(EngineListener el) {
		if(mListeners.contains(el)) mListeners.remove(el);
	}
	
	private void fireEvent(EngineEvent ev) {
		Message mesage = new Message();
		mesage.obj = ev;
		mHandler.sendMessage(mesage);
	}
	
	public void start() {
		native_start(native_instance);
	}
	
	public void stop() {
		native_stop(native_instance);
	}
	
	public boolean isStarted() {
		return native_is_started(native_instance);
	}
	
	public double time() {
		return native_time(native_instance);
	}
	
	
	private native long native_create();
	private native boolean native_is_started(long native_instance);
	private native void native_start(long native_instance);
	private native void native_stop(long native_instance);
	private native double native_time(long native_instance);
}

/*
 * Callback object with a native counterpart that is created in the constructor and released in
 * finalize; getNativeHandle exposes its handle. The task methods are empty hooks for subclasses to
 * override.
 */
package org.jalratec.droidtesla;

import org.jalratec.droidtesla.util.TLog;

public class TaskListener {
	
	private long native_instance;

	private native long native_create();
    
    private native void native_finalize(long handle);
    
    public long getNativeHandle() {
    	return native_instance;
    }
    
	public TaskListener() {
		native_instance = native_create();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
		TLog.d("JAVA TaskListener finalize");
		
		native_finalize(native_instance);
	}
	
	public void taskStarted() {
		
	}
	
	public void taskProgres(int progres) {
		
	}
	
	public void taskEnded() {}

	public void taskFaild(int errorCode, String errorMessage) {}
	
	public void taskSucceed() {}
    
}

/*
 * Java peer of a native gesture object. The constructor allocates the native instance,
 * getNativeInstance hands its handle to callers, and finalize releases it. The show methods post
 * their UI work to the activity's main thread, so they may be called from any thread.
 */
package org.jalratec.droidtesla;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import org.jalratec.droidtesla.electronics.ElementFactory;
import org.jalratec.droidtesla.visual.Widget;

public class TGestureContext {
	
	private long native_instance;
	private BaseMapRActivity mActivity;
	
	private native long native_create();
	private native void native_finalize(long instance);
	
	
	public TGestureContext(BaseMapRActivity ctx) {
		mActivity = ctx;
		native_instance = native_create();
		
		Log.d("", "TGestureContext constructor create");
	}
	
	@Override
	protected void finalize() throws Throwable {
		
		Log.d("", "TGestureContext finalize");
		
		native_finalize(native_instance);
		
		super.finalize();
	}
	
	/**
	 * Builds the connection dialog on the UI thread for the given source terminal and candidate
	 * end points.
	 */
	public void showConnectionDialog(final Widget terminalSource, final String elementName, final ArrayList<TConnectionEndPoint> eles) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new ConnectionManager(terminalSource, elementName, eles, mActivity).createDialog();
				
			}
		});
	}
	
	/**
	 * Opens the properties screen for the widget and passes its properties, id and element name
	 * under fixed extra keys.
	 */
	public void showPropertiesEditor(final Widget widget) {
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				Intent intent = new Intent(mActivity, ActivityElementProperties.class);
				intent.putExtra("PROPERTIES_ID", TApp.getTApp().getProperties(widget));
				intent.putExtra("WIDGET_ID", widget.id);
				intent.putExtra("WIDGET_NAME_ID", ElementFactory.getElementName(widget.mType));
				
				mActivity.startActivity(intent);
				
			}
		});
	}
	

	public long getNativeInstance() {
		
		return native_instance;
	}
}

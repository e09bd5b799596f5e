/*
 * Helpers for centered toasts, child-view checks, dp and pixel conversion, and adding and removing
 * oscilloscope views in the activity's main view. The two oscilloscope methods share a
 * caller-owned map from the oscilloscope id, as a decimal string, to its container:
 * addOscilloscope builds the views and registers the container on the UI thread, and
 * removeOscilloscope, called from a worker thread, stops the oscilloscope, drops the entry and
 * posts the view removal back to the UI thread. Every map access is made while holding the map's
 * lock.
 */
package org.jalratec.droidtesla.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.HashMap;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.visual.oscilloscope.OscilloscopeCanvas;
import org.jalratec.droidtesla.visual.oscilloscope.OscilloscopeResizeContainer;
import org.jalratec.droidtesla.visual.oscilloscope.OscilloscopeUI;
import org.jalratec.droidtesla.visual.oscilloscope.OscilloscopeUIContainer;
import org.jalratec.droidtesla.visual.oscilloscope.TextOscilloscope;
import org.jalratec.droidteslapro.R;

public class UIUtils {
	
	private static void showToastWithMessage(final String pMessage, final Context pContext, final int pDuration){
		Toast pToast = Toast.makeText(pContext, pMessage, pDuration);
		// Centers the toast on both axes, with no offset.
		pToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		pToast.show();
	}
	
	public static void showToastWithShortMessage(final String pMessage, final Context pContext){
		UIUtils.showToastWithMessage(pMessage, pContext, Toast.LENGTH_SHORT);
	}
	
	public static void showToastWithLongMessage(final String pMessage, final Context pContext){
		UIUtils.showToastWithMessage(pMessage, pContext, Toast.LENGTH_LONG);
	}
	
	public static void showToastWithLongMessage(final int pMessageID, final Context pContext){
		UIUtils.showToastWithMessage(pContext.getResources().getString(pMessageID), pContext, Toast.LENGTH_LONG);
	}
	
	/**
	 * Checks only direct children, by identity, not nested descendants.
	 */
	public static boolean containsView(final ViewGroup pViewGroup, final View pView){
		for(int i = 0; i < pViewGroup.getChildCount(); i++)
			if(pViewGroup.getChildAt(i) == pView)
				return true;
		return false;
	}
	
	public static void removeViewFromParent(final ViewGroup pViewGroup, final View pChild){
		pViewGroup.removeView(pChild);
	}
	
	public static void closeProgressDialog(final ProgressDialog pProgressDialog){
		// Tolerates a null dialog and one that is no longer showing.
		if(pProgressDialog != null && pProgressDialog.isShowing())
			pProgressDialog.dismiss();
	}

	public static float dpFromPx(final float px)
	{
		// Divides by the display density of the application's resources; at density 2, 40 px is 20
		// dp.
		return px / TApp.getTApp().getResources().getDisplayMetrics().density;
	}

	public static float pxFromDp(final float dp)
	{
		// Inverse of dpFromPx; at density 2, 33 dp is 66 px.
		return dp * TApp.getTApp().getResources().getDisplayMetrics().density;
	}


	public static float dpiToPx(final float pScreenWidth90DPi) {
		// The DIP unit also scales by density, so this gives the same result as pxFromDp for the
		// same value.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pScreenWidth90DPi, TApp.getTApp().getResources().getDisplayMetrics());
	}
	
	
	// Must not be called on the main thread; the view is removed on the UI thread.
	public static void removeOscilloscope(final Activity activity, final HashMap<String, OscilloscopeUIContainer> oscilloscops, final String oscilloscope_name) 
	{
		if(Looper.getMainLooper().getThread() == Thread.currentThread() )
			throw new RuntimeException("Nesto debelo nevalja!!!!");			
			
				// The map key is the oscilloscope id as a decimal string, as set by
				// addOscilloscope; the name must be present or findViewById is called on null. The map
				// is used under its lock, as addOscilloscope uses it on the UI thread.
				final RelativeLayout oscilloscopeContainer;
				synchronized (oscilloscops) { oscilloscopeContainer = oscilloscops.get(oscilloscope_name); }
				
				// The lookup searches the container's own view tree.
				OscilloscopeUI oscilloscopeUI = (OscilloscopeUI) oscilloscopeContainer.findViewById(R.id.oscilloscope);
				
				// Without an OscilloscopeUI, the entry stays in the map and the container stays on
				// screen.
				if(oscilloscopeUI != null)
				{
					
					// Stopped and taken out of its scene before the entry is removed, so a later
					// add with the same id finds no entry only after this shutdown.
					oscilloscopeUI.stop();							
					oscilloscopeUI.removeFromScene();
											
					synchronized (oscilloscops) { oscilloscops.remove(oscilloscope_name); }
							
					// View changes must run on the UI thread, so the removal is posted and
					// completes after this method has returned.
					activity.runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							Log.d("", "TUIOscilloscope JAVA removeOscilloscope FROM PARENT RelativeLayout BEGIN");
							RelativeLayout main_layout = (RelativeLayout)activity.findViewById(R.id.main_view);
							main_layout.removeView(oscilloscopeContainer);
							Log.d("", "TUIOscilloscope JAVA removeOscilloscope FROM PARENT RelativeLayout END");
						}

					});
				}
	}
	
	// Builds the oscilloscope views and adds them to the main view on the UI thread.
	public static void addOscilloscope(final Activity activity, final long oscilloscope_id, 
								final long lableTextHandle,
								final HashMap<String, OscilloscopeUIContainer> oscilloscops,
								final int width, final int height, final int leftMargin,
								final int bottomMargin,
								final int nameTxtColor,
								final String CanvasObjectName)
	{
		
		// Runs entirely on the UI thread; the caller returns before the views exist.
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The same decimal string is the map key and, below, the container's tag.
				final String oscilloscope_name = Long.toString(oscilloscope_id);
				// A duplicate id adds nothing; the existing oscilloscope stays. The map is used under its
				// lock, as removeOscilloscope uses it from another thread.
				final boolean duplicate;
				synchronized (oscilloscops) { duplicate = oscilloscops.containsKey(oscilloscope_name); }
				if(duplicate)
				{						
					Log.d("", "TUIOscilloscope JAVA showOscilloscope... ADD VEC POSTOJI! hmmmm....pitam se dal je ovo ok????Koji je ovo slucaj sa thredovima???????");
							
					return;
				}	

				final RelativeLayout main_layout = (RelativeLayout)activity.findViewById(R.id.main_view);

				LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Inflated without a parent; layout params are supplied when it is added to the
				// main view.
				final OscilloscopeUIContainer oscilloscopeContainer = (OscilloscopeUIContainer) vi.inflate(R.layout.oscilloscope, null);

				

				final TextOscilloscope txtBadge = (TextOscilloscope) oscilloscopeContainer.findViewById(R.id.text_oscilloscope_name);
				txtBadge.setTextColor(nameTxtColor);
				txtBadge.setText(CanvasObjectName);		
				
				// Passes the label handle on to the text view.
				txtBadge.setScilloscopeTextLable(lableTextHandle);
				
				final OscilloscopeUI oscilloscopeUI = (OscilloscopeUI) oscilloscopeContainer.findViewById(R.id.oscilloscope);	
				
				final OscilloscopeResizeContainer resize_container = (OscilloscopeResizeContainer) oscilloscopeContainer.findViewById(R.id.resize_container);				
				// The resize container is linked first to the OscilloscopeUI and, once the canvas
				// exists, to the canvas as well.
				resize_container.setOscilloscope(oscilloscopeUI);
						
				oscilloscopeContainer.setTag(oscilloscope_name);
						
				// Registered before the view is attached, so removeOscilloscope can find it as
				// soon as this runs.
				synchronized (oscilloscops) { oscilloscops.put(oscilloscope_name, oscilloscopeContainer); }					
				

				// A new drawing canvas for this id, sized below to fill the OscilloscopeUI.
				final OscilloscopeCanvas scilloscopeSurface = new OscilloscopeCanvas(activity, oscilloscope_id);
				
				oscilloscopeUI.addView(scilloscopeSurface, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				oscilloscopeUI.setOscilloscope(scilloscopeSurface);
				oscilloscopeContainer.setOscilloscope(scilloscopeSurface);
				resize_container.setOscilloscope(scilloscopeSurface);
						
				// The canvas takes no focus, by key or by touch.
				scilloscopeSurface.setFocusable(false);
				scilloscopeSurface.setFocusableInTouchMode(false);
				
				// Places the canvas surface above a regular SurfaceView in the same window, still
				// behind the window itself.
				scilloscopeSurface.setZOrderMediaOverlay(true);
				
						
				// The inflated OscilloscopeUI already has RelativeLayout params; only its width
				// and height are replaced by the requested pixels.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oscilloscopeUI.getLayoutParams();
						
				layoutParams.height = height;
				layoutParams.width = width;
						
				oscilloscopeUI.setLayoutParams(layoutParams);
				
				// Wraps content in width; the height is then set to the oscilloscope height plus
				// 33 dp and 25 dp. Example: at density 2 and height 300, 300 + 66 + 50 = 416 px.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				// container is taller than the oscilloscope by 33dp + 25dp
				params.height = (int) (layoutParams.height + UIUtils.pxFromDp(33) + UIUtils.pxFromDp(25));
		
				// Screen size is read for the margin checks; if the window service is missing,
				// both values stay 0.
				WindowManager wm = (WindowManager) TApp.getTApp().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);				
			
				int windowHeight = 0;
				int windowWidth = 0;
				if(wm != null)
				{						
					DisplayMetrics outParams = new DisplayMetrics();
					wm.getDefaultDisplay().getMetrics(outParams);
					windowHeight = outParams.heightPixels;
					windowWidth = outParams.widthPixels;						
				}
				
				// A left margin that would leave less than 10 px of screen is reset to 10.
				// Example: width 1080 and leftMargin 1075 give 1085 > 1080, so the margin becomes
				// 10. With an unknown width the margin is kept.
				if( windowWidth > 0 && ( (leftMargin + 10) > windowWidth) )
				{	
					Log.d("","out of range left margin=" + leftMargin);			
					params.leftMargin = 10;					
				}
				else
				{
					params.leftMargin = leftMargin;
				}
				
				// A positive bottom margin within 10 px of the screen height is reset to 10; when
				// the height is unknown (0), any positive margin is reset.
				if( bottomMargin > 0 && ( (bottomMargin + 10) > windowHeight) )
				{
					Log.d("","out of range bottom margin=" + bottomMargin);
					
					params.bottomMargin = 10;
				}
				else if( (bottomMargin + layoutParams.height) < 10 )// nadjimo se predaleko...
				{
					// Reached when the margin plus the oscilloscope height is under 10, as with
					// height 300 and bottomMargin -295 (sum 5); the margin is then reset to 10.
					params.bottomMargin = 10;
				}
				else
				{
					params.bottomMargin = bottomMargin;
				}
						
				// With bottom alignment, bottomMargin is measured up from the main view's bottom
				// edge.
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						
				// The transparent background lets the views beneath show around the oscilloscope.
				oscilloscopeContainer.setBackgroundColor(Color.TRANSPARENT);
				main_layout.addView(oscilloscopeContainer, params);				
			}
		});
	}

}

/*
 * Shows a full-screen tabbed picker with one tab per component group from ComponentCatalog, each
 * tab holding a list of that group's items. Tapping an item builds a CompositeAction that adds the
 * component at the current task's insert point, optionally followed by a widget insertion, runs it
 * through the app's action executor, and closes the activity. The click handlers find the item
 * list through componentsByTag keyed by currentTag, which onTabChanged keeps in step with the
 * selected tab. The starting tab and the widget id come from intent extras, and both are carried
 * across recreation through the instance-state bundle.
 */
package org.jalratec.droidtesla;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import java.util.HashMap;
import java.util.Vector;

import org.jalratec.droidtesla.electronics.ComponentCatalog;
import org.jalratec.droidtesla.electronics.ComponentGroup;
import org.jalratec.droidtesla.electronics.ComponentItem;
import org.jalratec.droidtesla.electronics.WidgetInsertion;
import org.jalratec.droidtesla.visual.CompositeAction;
import org.jalratec.droidtesla.visual.VisualElement;
import org.jalratec.droidteslapro.R;

public class ActivityComponentChooser extends Activity implements OnTabChangeListener{
	
	/**
	 * Tag of the selected tab; click handlers use it as the key into componentsByTag, so it must
	 * always name a tab that was registered there.
	 */
	String currentTag;	
	/**
	 * Maps each group tag to the same Vector instance that backs that tab's adapter; nothing is
	 * copied.
	 */
	HashMap componentsByTag = new HashMap();
	/**
	 * Overwritten in onCreate by the intent extra, which may be null, and again on restore; a null
	 * or blank value skips widget insertion.
	 */
	String insertWidgetId = "";
	private String groupTag = "";
	private TabHost tabHost;
				
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.components_chooser);
		
		tabHost = (TabHost)findViewById(R.id.tab_host_commponent_chooser);
        // A TabHost obtained with findViewById needs setup() before any tab is added.
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);
                       

		for (Object componentHeaderObject : ComponentCatalog.getGroups()) {
			ComponentGroup componentHeader = (ComponentGroup)componentHeaderObject;
			// Seeds currentTag with the first group's tag so a tap works even before any tab
			// change has been reported.
			if(currentTag == null)currentTag = componentHeader.tag;
			TabSpec tabSpec = tabHost.newTabSpec(componentHeader.tag);
			String componentTitle = getResources().getString(componentHeader.titleId);
			tabSpec.setIndicator(componentTitle, getResources().getDrawable(componentHeader.iconId));
			
			// The list views are already in the inflated layout; each group names its own list id
			// and content id.
			ListView listView = (ListView)findViewById(componentHeader.listId);
			Vector<ComponentItem> items = (Vector)ComponentCatalog.getComponents(componentHeader);
			// Same reference as items, so the adapter and componentsByTag share one vector.
			Vector<ComponentItem> filtereditems = items;
			componentsByTag.put(componentHeader.tag, filtereditems);			
					
	        ArrayAdapter<ComponentItem> adapter = new ArrayAdapter<ComponentItem>(this, R.layout.list_view, items) {
	        	
	        	final private Vector<ComponentItem> items = filtereditems;
	        	
	        	public final View getView(int position, View convertView, ViewGroup parent) {
	        		View row = super.getView(position, convertView, parent);
	                ComponentItem item = items.get(position);
	                // Rows are coloured only while AppHost.showLocked is set; otherwise a recycled
	                // row keeps whatever background it had.
	                if (AppHost.showLocked) {
						if (item.locked) {
							row.setBackgroundColor(Color.GRAY);
						}
						else {
							row.setBackgroundColor(Color.WHITE);
						}
					}
	                
	                return row;
	        	}
	        };		
	        listView.setAdapter(adapter);		
	        tabSpec.setContent(componentHeader.contentId);		
	        tabHost.addTab(tabSpec);
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
	                try {                	
	                	// The list is found by the current tab's tag rather than by adapterView,
	                	// so position indexes into the vector of whichever tab is selected.
	                	final Vector<ComponentItem> items = (Vector)componentsByTag.get(currentTag);
	                	TaskType insertingPoint = AppHost.getInstance().getCurrentTask();	                	
	                	VisualElement visualElement = ComponentCatalog.createVisualElement(items.get(position).type);
			    		CompositeAction compositeAction = new CompositeAction();
			    		// The element is added at the current task's insert point, e.g. an insert
			    		// point of (120, 80) places the new component at PointF(120, 80).
			    		AddComponentToDrawArea addComponentToModelAction = AppHost.getInstance().addComponent(
			    				visualElement, 
			    				items.get(position).type, 
			    				new PointF(insertingPoint.getInsertX(), insertingPoint.getInsertY()));
			    		compositeAction.add(addComponentToModelAction);
			        	// Widget insertion is added only when the visual element exists and a
			        	// non-blank widget id was supplied.
			        	if (visualElement != null && insertWidgetId != null && insertWidgetId.trim().length() > 0) {
			        		WidgetInsertion action = new WidgetInsertion(insertWidgetId,visualElement);
			        		compositeAction.add(action.createAction());
			        	}		    		  
			        	TApp.getInstance().getActionExecutor().execute(compositeAction);
			        	// Finishing only after execute means a thrown error leaves the chooser
			        	// open.
			        	ActivityComponentChooser.this.finish();		        	     		            	
	                }
	                catch (Throwable exception) {
	                	AppHost.getInstance().handleError(exception);
	                }        	
	            }
        	});	
		}		
	    
	    // "GROUP" picks the starting tab, and a missing or blank value falls back to tab 0.
	    // "INSERT_WIDGET_ID" may be absent, which means no widget insertion. Either may be missing
	    // from an intent with no extras at all.
	    groupTag = getIntent().getStringExtra("GROUP");
	    insertWidgetId = getIntent().getStringExtra("INSERT_WIDGET_ID");
	    
	    if(null != groupTag && groupTag.trim().length() > 0){
	    	tabHost.setCurrentTabByTag(groupTag);
	    }else{
	    	tabHost.setCurrentTab(0);
	    }
	}
		
	@Override
	public void onSaveInstanceState(Bundle outState) {		
		// The tab is saved by index, not by tag, and the widget id may be saved as null.
		outState.putInt("CurrentTab", tabHost.getCurrentTab());
		outState.putString("widgetIDInsert", insertWidgetId);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so the restored tab and widget id replace the ones taken from
		// the intent extras.
		tabHost.setCurrentTab(savedInstanceState.getInt("CurrentTab"));
		insertWidgetId = savedInstanceState.getString("widgetIDInsert"); 
	}
	
	/**
	 * Builds one group's tab, list adapter and click handler exactly as the loop body in onCreate
	 * does.
	 */
	private void addComponentTab(ComponentGroup componentHeader){
		TabSpec tabSpec = tabHost.newTabSpec(componentHeader.tag);
		tabSpec.setIndicator(getResources().getString(componentHeader.titleId), getResources().getDrawable(componentHeader.iconId));
		
		ListView listView = (ListView)findViewById(componentHeader.listId);
		Vector<ComponentItem> items = (Vector)ComponentCatalog.getComponents(componentHeader);
		Vector<ComponentItem> filtereditems = items;
		componentsByTag.put(componentHeader.tag, filtereditems);			

        ArrayAdapter<ComponentItem> adapter = new ArrayAdapter<ComponentItem>(this, R.layout.list_view, items) {        	
        	final private Vector<ComponentItem> items = filtereditems;        	
        	public final View getView(int position, View convertView, ViewGroup parent) {
        		View row = super.getView(position, convertView, parent);
                ComponentItem item = items.get(position);
                if (AppHost.showLocked) {
					if (item.locked) {
						row.setBackgroundColor(Color.GRAY);
					}
					else {
						row.setBackgroundColor(Color.WHITE);
					}
				}                
                return row;
        	}
        };		
        listView.setAdapter(adapter);		
        tabSpec.setContent(componentHeader.contentId);		
        tabHost.addTab(tabSpec);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
                try {                	
                	final Vector<ComponentItem> items = (Vector)componentsByTag.get(currentTag);
                	TaskType insertingPoint = AppHost.getInstance().getCurrentTask();	                	
                	VisualElement visualElement = ComponentCatalog.createVisualElement(items.get(position).type);
		    		CompositeAction compositeAction = new CompositeAction();
		    		AddComponentToDrawArea addComponentToModelAction = AppHost.getInstance().addComponent(
		    				visualElement, 
		    				items.get(position).type, 
		    				new PointF(insertingPoint.getInsertX(), insertingPoint.getInsertY()));
		    		compositeAction.add(addComponentToModelAction);
		        	if (visualElement != null && insertWidgetId != null && insertWidgetId.trim().length() > 0) {
		        		WidgetInsertion action = new WidgetInsertion(insertWidgetId,visualElement);
		        		compositeAction.add(action.createAction());
		        	}		    		  
		        	TApp.getInstance().getActionExecutor().execute(compositeAction);
		        	ActivityComponentChooser.this.finish();		        	     		            	
                }
                catch (Throwable exception) {
                	AppHost.getInstance().handleError(exception);
                }        	
            }
    	});
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// Keeps currentTag aligned with the visible tab so item clicks read the right vector.
		currentTag = tabId;
	}
}

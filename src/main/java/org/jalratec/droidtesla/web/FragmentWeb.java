/*
 * Builds the project-browsing screen: five horizontal galleries, each backed by its own
 * ProjectGalleryAdapter for one DownloadCategory, all sharing one placeholder bitmap and all
 * reporting clicks to this fragment. onCreateView creates and loads the adapters.
 * onActivityCreated decides single or multi-pane mode and wires the search panel toggle. onResume
 * starts ProjectExploreService. onDestroyView detaches drawable callbacks and releases every
 * adapter. A tapped project opens either in a details fragment beside the galleries or in
 * ActivityWebView, depending on the mode.
 */
package org.jalratec.droidtesla.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;

import org.jalratec.droidtesla.ActivityWebView;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.AppHost;
import org.jalratec.droidtesla.web.ui.SearchPanel;
import org.jalratec.droidteslapro.R;

public class FragmentWeb extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Set in onActivityCreated. True means project details replace the fragment in the activity's
	 * details frame; false means a separate ActivityWebView is started.
	 */
	private boolean MULTI_PANE = false;

	/**
	 * The five adapters are created in onCreateView and released and nulled in onDestroyView, so
	 * they live exactly as long as this fragment's view.
	 */
	private ProjectGalleryAdapter latestAdapter= null;
	private ProjectGalleryAdapter digitalAdapter= null;
	private ProjectGalleryAdapter analogAdapter= null;
	private ProjectGalleryAdapter mixAdapter= null;
	private ProjectGalleryAdapter myCircuitsAdapter= null;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		AppHost.logCall();
		AppHost.log("onCreateView ");
		
		View view = inflater.inflate(R.layout.web, container, false);
		
		//load icon image for loading screen
		BitmapFactory.Options loadBitmapOptions = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving the
		// placeholder's memory at the cost of alpha.
		loadBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		// One decoded bitmap is shared by all five adapters rather than decoded once per gallery.
		Bitmap emptyBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.tesla_logo, loadBitmapOptions);
		

        
        Gallery g = (Gallery) view.findViewById(R.id.gallery_lates);
        latestAdapter = new ProjectGalleryAdapter(getActivity(),DownloadCategory.LATEST, emptyBitmap);
        latestAdapter.load();
        g.setAdapter(latestAdapter);
        // Every gallery reports to this same listener; onItemClick tells them apart through the
        // clicked gallery's adapter and its category.
        g.setOnItemClickListener(this);
        
        g = (Gallery) view.findViewById(R.id.gallery_digital);
        digitalAdapter = new ProjectGalleryAdapter(getActivity(),DownloadCategory.DIGITAL, emptyBitmap);
        digitalAdapter.load();
        g.setAdapter(digitalAdapter);
        g.setOnItemClickListener(this);
        
        g = (Gallery) view.findViewById(R.id.gallery_analog);
        analogAdapter = new ProjectGalleryAdapter(getActivity(),DownloadCategory.ANALOG, emptyBitmap);
        analogAdapter.load();
        g.setAdapter(analogAdapter);
        g.setOnItemClickListener(this);
        
        g = (Gallery) view.findViewById(R.id.gallery_mix);
        mixAdapter = new ProjectGalleryAdapter(getActivity(),DownloadCategory.MIX, emptyBitmap);
        mixAdapter.load();
        g.setAdapter(mixAdapter);
        g.setOnItemClickListener(this);
        
        g = (Gallery) view.findViewById(R.id.gallery_my_circuits);
        myCircuitsAdapter = new ProjectGalleryAdapter(getActivity(),DownloadCategory.MY_CIRCUITS, emptyBitmap);
        myCircuitsAdapter.load();
        g.setAdapter(myCircuitsAdapter);
        g.setOnItemClickListener(this);
        
        return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Checked here because it queries the activity's own view hierarchy, which is complete by
		// onActivityCreated. Only layouts that contain the details frame produce multi-pane mode.
		MULTI_PANE = (getActivity().findViewById(R.id.project_details_frame_layout) != null);
		
		final SearchPanel panel = (SearchPanel) getActivity().findViewById(R.id.panel_search);
		// INVISIBLE rather than GONE keeps the panel's layout space while it starts hidden.
		panel.setVisibility(View.INVISIBLE);
		
		ImageButton button = (ImageButton) getActivity().findViewById(R.id.button_show_search_pane);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes true when the panel is INVISIBLE or GONE, so it animates in, and false
				// when it is VISIBLE, so each tap toggles it.
				panel.animateVisibility(panel.getVisibility() != View.VISIBLE);
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		//start project explore service
		final Intent startServiceIntent = new Intent(new Intent(TApp.getContext(), ProjectExploreService.class));
		// Runs on every resume. The intent carries no extras, so the service's onStartCommand
		// enqueues nothing; this only makes sure the service exists with its queues running.
		// Repeated starts reuse the running service instance.
		getActivity().startService(startServiceIntent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onDestroyView() {
		AppHost.logCall();
		AppHost.log("onDestroyView ");
		
		// Must run before super.onDestroyView while getView() still returns the hierarchy.
		// Dropping each background drawable's callback removes its reference back to its view, so
		// the destroyed views can be collected.
		clearDrawableCallbacks(getView());
		super.onDestroyView();
		
		// A later onCreateView builds fresh adapters, so the old ones are released and cleared
		// here.
		latestAdapter.release(); latestAdapter = null;
		digitalAdapter.release(); digitalAdapter = null;
		analogAdapter.release(); analogAdapter = null;
		mixAdapter.release(); mixAdapter = null;
		myCircuitsAdapter.release(); myCircuitsAdapter = null;
	
	}
	
	/** 
	 * This method iterates over all the views in a hierarchy and clears
	 * any registered Drawable callback.
	 *
	 * @param view The root of a view hierarchy
	 */
	private void clearDrawableCallbacks(View view) {
	    // Only each view's background drawable is detached; other drawables a view may hold are
	    // left as they are.
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        // Depth-first recursion, so every descendant at any depth is visited.
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            clearDrawableCallbacks(((ViewGroup) view).getChildAt(i));
	        }
	    }
	}
	
	private void startProjectExploreService() {
		//start project explore service
		final Intent startServiceIntent = new Intent(new Intent(TApp.getContext(), ProjectExploreService.class));
		getActivity().startService(startServiceIntent);
	}
	
	private void showProjectDetails(ProjectData data, DownloadCategory category) {
		if (MULTI_PANE) {
			//load fragment details with project info unless it already shows this project
			FragmentDetails details = (FragmentDetails) getFragmentManager().findFragmentById(R.id.project_details_frame_layout);
			if(details == null || !data.equals(details.getProject())  ) {
				//create a new details fragment for the selected project and category
				details = FragmentDetails.newInstance(data, MULTI_PANE,category);
			    FragmentTransaction ft = getFragmentManager().beginTransaction();
		        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		        ft.replace(R.id.project_details_frame_layout, details);
		        ft.commit();
			}
		} else {
			Intent i = new Intent(getActivity(), ActivityWebView.class);
			i.putExtra("multi_pane", false);
			i.putExtra("project_info", data);
			i.putExtra("download_category", category.name());
			startActivity(i);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The gallery's adapter identifies which category was tapped without checking view ids.
		ProjectGalleryAdapter adapter = (ProjectGalleryAdapter)parent.getAdapter();
		DownloadCategory category = adapter.getCategory();
		ProjectData data = adapter.getProject(position);
		// Positions for which the adapter returns no project are ignored.
		if(data != null) {
			if(MULTI_PANE) {
				//load fragment details with project info unless it already shows this project
				FragmentDetails details = (FragmentDetails) getFragmentManager().findFragmentById(R.id.project_details_frame_layout);
				// ProjectData.equals compares only ID and version. Tapping the project already
				// shown therefore causes no new transaction or fade animation.
				if(details == null || !data.equals(details.getProject())  ) {
					//create a new details fragment for the selected project and category
					details = FragmentDetails.newInstance(data, MULTI_PANE,category);
				    FragmentTransaction ft = getFragmentManager().beginTransaction();
			        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			        ft.replace(R.id.project_details_frame_layout, details);
			        ft.commit();
				}				
			} else {
				Intent i = new Intent(getActivity(), ActivityWebView.class);
				i.putExtra("multi_pane", false);
				i.putExtra("project_info", data);
				// The category travels as its enum name string, and the project as a Parcelable.
				// The keys use the same strings as ProjectExploreService's EXTRA_PROJECT_INFO and
				// EXTRA_DOWNLOAD_CATEGORY.
				i.putExtra("download_category", category.name());
				startActivity(i);
			}
		}

	}
	
}

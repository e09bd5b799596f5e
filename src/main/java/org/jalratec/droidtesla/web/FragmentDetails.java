/*
 * Shows one project's details as a list header (image, title, description, date, ratings,
 * downloads, author), with the comments below it and a load-comments footer, either full-screen or
 * as a side panel. Button clicks start ProjectAsyncTask jobs (download, delete, retrieve comment,
 * upload comment) or a ProjectExploreService comment download. Results arrive as broadcasts, which
 * the receiver turns into adapter updates or a hidden progress bar. The instance is retained
 * across activity re-creation, so currentTask survives it; onResume re-attaches the task and
 * registers the receiver, and onPause undoes both.
 */
package org.jalratec.droidtesla.web;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jalratec.droidtesla.AppHost;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.model.CommentRecord;
import org.jalratec.droidteslapro.R;

public class FragmentDetails extends Fragment
{

	/**
	 * Holds the most recently started task so that onResume and onPause can attach or detach this
	 * fragment and show or hide its progress.
	 */
	ProjectAsyncTask	currentTask;

	ProjectData			project;

	DownloadCategory	category;

	private boolean		sidePanel	= false;
	
	/**
	 * Points at the footer's comment progress bar while a view exists; it is weak and reset in
	 * onDestroyView so that the retained fragment does not hold on to a destroyed view.
	 */
	WeakReference progressRef = new WeakReference(null);

	/**
	 * Handles the details broadcast; both actions are ignored unless project_id matches the
	 * project shown here.
	 */
	private BroadcastReceiver	downloadReceiver	= new BroadcastReceiver() {

														@SuppressWarnings("unchecked")
														@Override
														public final void onReceive(
																final Context context,
																final Intent intent) {
															ListView comments = (ListView) getView()
																	.findViewById(
																			R.id.comments);
															final String action = intent
																	.getStringExtra("action");
															final String project_id = intent
																	.getStringExtra("project_id");
															// The ListView has a header and a footer, so its
															// adapter is a HeaderViewListAdapter and the
															// CommentsAdapter has to be unwrapped from it.
															HeaderViewListAdapter wrapper = (HeaderViewListAdapter) comments
																	.getAdapter();
															if ("add_comments".equals(action)) {
																if (project
																		.getProjectID()
																		.equals(project_id)) {
																	ArrayList<CommentsDataInfo> list = intent
																			.getParcelableArrayListExtra("comments");
																	CommentsAdapter adapter = (CommentsAdapter) wrapper
																			.getWrappedAdapter();
																	adapter
																			.addComments(list);
																}
															} else if ("comments_downloaded".equals(action)) {

																// After onDestroyView the weak reference yields
																// null, in which case nothing is hidden.
																final ProgressBar progressBar = (ProgressBar) progressRef
																			.get();
																if (project
																		.getProjectID()
																		.equals(project_id)
																		&& progressBar != null) {
																	progressBar
																			.setVisibility(View.GONE);
																}
															}
														}
													};

	public FragmentDetails() {
		super();
	}

	@Override
	public void onCreate(final Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);
		// Keeps fields such as currentTask, project and category alive across activity
		// re-creation.
		setRetainInstance(true);
	}

	public final boolean isSidePanel() {
		return sidePanel;
	}

	private void setSidePanel(final boolean sidePanel) {
		this.sidePanel = sidePanel;
	}

	public final ProjectData getProject() {
		return project;
	}

	/**
	 * The arguments carry the project, the category as its enum name and the side-panel flag;
	 * onCreateView reads all three back.
	 */
	public static FragmentDetails newInstance(final ProjectData projectInfo,
			final boolean sidePanel, final DownloadCategory category) {
		final FragmentDetails details = new FragmentDetails();
		final Bundle bundle = new Bundle();
		bundle.putParcelable("project_info", projectInfo);
		bundle.putString("download_category", category.name());
		// sidePanel goes into the arguments too, so a fragment re-created from saved state keeps it.
		bundle.putBoolean("side_panel", sidePanel);
		details.setArguments(bundle);
		details.setSidePanel(sidePanel);
		return details;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = null;
		// With no container the fragment is not placed in a layout, so no view is built.
		if (container == null)
			return null;
		// valueOf needs the exact enum name that newInstance stored.
		category = DownloadCategory.valueOf(getArguments().getString(
				"download_category"));
		project = (ProjectData) getArguments().getParcelable("project_info");
		sidePanel = getArguments().getBoolean("side_panel");
		view = inflater.inflate(R.layout.web_view, container, false);
		final ListView comments = (ListView) view.findViewById(R.id.comments);

		final View headerView = inflater.inflate(R.layout.web_view_header,
				comments, false);
		// Header and footer are added before setAdapter, which makes the ListView wrap the
		// adapter; the receiver relies on this wrapping.
		comments.addHeaderView(headerView);
		/*
		 * add the progressbar
		 */
		final View downloadComments = inflater.inflate(
				R.layout.progress_download_comments, comments, false);

		comments.addFooterView(downloadComments);
		// In side-panel mode the container is set to the screen width divided by 2.5 (1080 px
		// gives 432 px), which needs RelativeLayout parameters on the container. Otherwise only
		// the subtitle for the current category is made visible.
		if (sidePanel) {
			final DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(
					metrics);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container
					.getLayoutParams();
			layoutParams.width = (int) (metrics.widthPixels / 2.5);
			container.setLayoutParams(layoutParams);
			view.findViewById(R.id.sub_latest_nolink).setVisibility(View.GONE);
		} else
			switch (category) {
			case LATEST:
				view.findViewById(R.id.sub_latest)
						.setVisibility(View.VISIBLE);
				break;
			case DIGITAL:
				view.findViewById(R.id.sub_digital).setVisibility(View.VISIBLE);
				break;
			case ANALOG:
				view.findViewById(R.id.sub_analog).setVisibility(View.VISIBLE);
				break;
			case MIX:
				view.findViewById(R.id.sub_mix).setVisibility(View.VISIBLE);
				break;
			case MY_CIRCUITS:
				view.findViewById(R.id.sub_my_circuits).setVisibility(
						View.VISIBLE);
				break;

			default:
				break;
			}
		/*
		 * Image
		 */

		ImageView imageProject = (ImageView) headerView
				.findViewById(R.id.image_project);

		// AppHost builds the image URI from the project id, the project version and the category.
		imageProject.setImageURI(Uri.parse(AppHost.getInstance().getProjectImageUri(project
				.getProjectID(), project.getProjectVersion(), category)));

		/*
		 * Title
		 */
		TextView titleText = (TextView) headerView
				.findViewById(R.id.title_project);
		String title = project.getProjectTitle();
		// A null title or description becomes empty text; other values are trimmed.
		if (title != null)
			titleText.setText(title.trim());
		else
			titleText.setText("");
		/*
		 * Description
		 */
		TextView descriptionText = (TextView) headerView
				.findViewById(R.id.description_project);

		String description = project.getProjectDescription();
		if (description != null) {
			descriptionText.setText(description.trim());
		} else
			descriptionText.setText("");
		/*
		 * date
		 */
		((TextView) headerView.findViewById(R.id.date_projcet)).setText(project
				.getProjectDate());

		/*
		 * ratings
		 */
		((TextView) headerView.findViewById(R.id.ratings_projects)).setText(""
				+ project.getRatings() + " ratings ("
				+ String.format("%1.1f", project.getAverage()) + " average)");

		/*
		 * downloads
		 */
		((TextView) headerView.findViewById(R.id.downloads_projects))
				.setText(project.getProjectDownloads() + " downloads");

		/*
		 * author
		 */
		((TextView) headerView.findViewById(R.id.author_projects))
				.setText(project.getProjectAuthor());

		final ProgressBar progressBar = (ProgressBar) downloadComments
				.findViewById(R.id.download_comments_progress);

		final Button downloadCommentsButton = (Button) downloadComments
				.findViewById(R.id.download_comments);
		// Asks ProjectExploreService to download comments for this project and category, then
		// swaps the button for the progress bar; the receiver hides the bar once
		// comments_downloaded arrives for this project.
		downloadCommentsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final Intent intent = new Intent(new Intent(TApp.getAppContext(),
						ProjectExploreService.class));
				intent.putExtra("action", "download_comments");
				intent.putExtra("project", project);
				intent.putExtra("download_category", category.name());
				getActivity().startService(intent);
				downloadCommentsButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		/*
		 * Download
		 */
		ImageButton downloadImageButton = (ImageButton) headerView
				.findViewById(R.id.button_download_project);
		downloadImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Download is allowed when the app version equals the project's Tesla version as
				// strings, or, parsed as doubles, is not lower: app 2.1 with project 2.0
				// downloads, while app 1.9 with project 2.0 shows the update toast.
				if (AppHost.getInstance().appVersion.equals(project.getTeslaVersion())
						|| !(new Double(AppHost.getInstance().appVersion) < new Double(project
								.getTeslaVersion()))) {
					// The fragment is attached before showProgress and execute, the same order
					// onResume uses when it re-attaches the task.
					currentTask = new ProjectAsyncTask(
							TaskType.DOWNLOAD_PROJECT);
					currentTask.setFragment(FragmentDetails.this);
					currentTask.showProgress();
					currentTask.execute(project.getProjectID());
				} else
					Toast.makeText(getActivity(), R.string.update_app,
							Toast.LENGTH_LONG).show();
			}
		});

		/*
		 * Delete
		 */
		ImageButton deleteImageButton = (ImageButton) headerView
				.findViewById(R.id.button_delete_project);
		deleteImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				confirmDelete(project.getProjectID());

			}
		});
		// Delete is offered only in the MY_CIRCUITS category.
		if (!DownloadCategory.MY_CIRCUITS.equals(category))
			deleteImageButton.setVisibility(View.GONE);
		/*
		 * Comment
		 */
		ImageButton commentImageButton = (ImageButton) headerView
				.findViewById(R.id.button_comment_project);
		commentImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrieving a comment passes only the project id to the task.
				currentTask = new ProjectAsyncTask(
						TaskType.RETRIVE_COMMENT);
				currentTask.setFragment(FragmentDetails.this);
				currentTask.showProgress();
				currentTask.execute(project.getProjectID());
			}
		});
		
		// Stored once the footer exists so the receiver can hide the bar; the comments adapter
		// starts empty and is filled by add_comments broadcasts.
		this.progressRef = new WeakReference(progressBar);
		final CommentsAdapter commentsAdapter = new CommentsAdapter(getActivity());
		comments.setAdapter(commentsAdapter);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the progress bar, because the retained fragment outlives its view.
		this.progressRef = new WeakReference(null);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered only while the fragment is resumed, so broadcasts sent while
		// it is paused are not handled.
		getActivity().registerReceiver(downloadReceiver,
				new IntentFilter("org.jalratec.droidtesla.download.details"));
		if (currentTask != null) {
			currentTask.setFragment(this);
			currentTask.showProgress();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(downloadReceiver);
		// Detaching means the task no longer refers to this fragment while it is paused.
		if (currentTask != null) {
			currentTask.setFragment(null);
			currentTask.hideProgress();
		}
	}

	/*
	 * Dialogs
	 */
	private void showRatingDialog(final CommentRecord previousRecord) {
		AlertDialog.Builder builder;

		builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.rating, null);

		final RatingBar rating = (RatingBar) layout.findViewById(R.id.rating);
		final EditText comment = (EditText) layout.findViewById(R.id.comment);

		// A previous record fills in its rating and text; without one, the dialog starts at one
		// star.
		if (previousRecord != null) {
			rating.setRating(previousRecord.getRating());
			comment.setText(previousRecord.getComment());
		} else {
			rating.setRating(1.0f);
		}

		builder
				.setMessage(R.string.rate_it)
				.setCancelable(false)
				.setNegativeButton(R.string.label_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						})
				.setPositiveButton(R.string.label_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								currentTask = new ProjectAsyncTask(
										TaskType.UPLOAD_COMMENT);
								currentTask.setFragment(FragmentDetails.this);
								currentTask.showProgress();
								// The task receives the comment text, the rating as a string (3.5
								// stars becomes "3.5") and the project id, in that order.
								currentTask.execute(
								comment.getText().toString(), ""
										+ rating.getRating(), project
										.getProjectID());
								dialog.cancel();

							}
						});
		AlertDialog alert = builder.create();
		// The custom rating layout is set on the created dialog before it is shown.
		alert.setView(layout);

		alert.show();

	}

	/**
	 * Only OK starts a DELETE_PROJECT task for the given id; Cancel just closes the dialog, which
	 * cannot be dismissed any other way.
	 */
	private void confirmDelete(final String projectID) {
		AlertDialog.Builder builder;

		builder = new AlertDialog.Builder(getActivity());

		builder
				.setMessage(R.string.deleting_project_confirm)
				.setCancelable(false)
				.setNegativeButton(R.string.label_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						})
				.setPositiveButton(R.string.label_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								currentTask = new ProjectAsyncTask(
										TaskType.DELETE_PROJECT);
								currentTask.setFragment(FragmentDetails.this);
								currentTask.showProgress();
								currentTask.execute(projectID);
								dialog.cancel();

							}
						});
		builder.create().show();

	}

}

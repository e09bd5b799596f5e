/*
 * Holds the metadata of one project and implements Parcelable, so it can travel in Intent extras
 * between fragments, activities and ProjectExploreService. Instances are filled by setters: either
 * copied from a ProjectMessage by getProjectData, or loaded from the project's file on disk by
 * getFromDisk, which resolves the path and parses it first. Two instances count as the same
 * project when their ID and version match.
 */
package org.jalratec.droidtesla.web;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.jalratec.droidtesla.AppHost;
import org.jalratec.droidtesla.proto.ProjectMessage;

public class ProjectData implements Parcelable {

	/**
	 * All fields start non-null (empty strings or zero), so equals and writeToParcel work on a
	 * default-constructed instance.
	 */
	private String projectID = "";
	private String projectVersion = "";

	private String projectTitle = "";
	private String projectDescription = "";
	private String projectAuthor = "";
	private String projectDate = "";
    private int projectDownloads = 0;
    private String teslaVersion = "";
    
    private int ratings = 0;
    
    private double average = 0.0;
    

	public ProjectData() {}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
	 * names, so adding or reordering a field needs the same change in both methods.
	 */
	ProjectData(Parcel in) {
		projectID = in.readString();
		projectVersion = in.readString();
		projectTitle = in.readString();
		projectDescription = in.readString();
		projectAuthor = in.readString();
		projectDate = in.readString();
		projectDownloads = in.readInt();
		teslaVersion = in.readString();
		ratings = in.readInt();
		average = in.readDouble();
	}

	public String getProjectID() {
		return projectID;
	}

	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}
	
	public String getProjectVersion() {
		return projectVersion;
	}

	public void setProjectVersion(String projectVersion) {
		this.projectVersion = projectVersion;
	}

	@Override
	public int describeContents() {
		// Zero: the parceled data contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(projectID);
		dest.writeString(projectVersion);
		dest.writeString(projectTitle);
		dest.writeString(projectDescription);
		dest.writeString(projectAuthor);
		dest.writeString(projectDate);
		dest.writeInt(projectDownloads);
		dest.writeString(teslaVersion);
		dest.writeInt(ratings);
		dest.writeDouble(average);
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances, for example when the
	 * service calls getParcelableExtra on an incoming intent.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ProjectData createFromParcel(Parcel in) {
			return new ProjectData(in);
		}

		public ProjectData[] newArray(int size) {
			return new ProjectData[size];
		}
	};

	public String getProjectTitle() {
		return projectTitle;
	}

	public void setProjectTitle(String projectTitle) {
		this.projectTitle = projectTitle;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}


	public String getProjectAuthor() {
		return projectAuthor;
	}

	public void setProjectAuthor(String projectAuthor) {
		this.projectAuthor = projectAuthor;
	}

	public String getProjectDate() {
		return projectDate;
	}

	public void setProjectDate(String projectDate) {
		this.projectDate = projectDate;
	}

	public int getProjectDownloads() {
		return projectDownloads;
	}

	public void setProjectDownloads(int projectDownloads) {
		this.projectDownloads = projectDownloads;
	}

	public String getTeslaVersion() {
		return teslaVersion;
	}

	public void setTeslaVersion(String teslaVersion) {
		this.teslaVersion = teslaVersion;
	}

	public int getRatings() {
		return ratings;
	}

	public void setRatings(int ratings) {
		this.ratings = ratings;
	}

	public double getAverage() {
		return average;
	}

	public void setAverage(double average) {
		this.average = average;
	}
	
	@Override
	public boolean equals(Object o) {
		// Only ID and version take part. For example, ID "p1" version "2" with 10 downloads equals
		// ID "p1" version "2" with 12 downloads, but not ID "p1" version "3". Null or any other
		// type gives false.
		boolean equals = false;
		if(o instanceof ProjectData) {
			ProjectData p = (ProjectData)o;
			if(projectID.equals(p.projectID) && projectVersion.equals(p.projectVersion)) {
				equals = true;
			}
		}
		return equals;
	}
	
	public static ProjectData getFromDisk(ProjectID id, DownloadCategory category) throws InvalidProtocolBufferException, FileNotFoundException {
		return getFromDisk(id.getProjectID(), id.getProjectVersion(), category); 
	}
	
	public static ProjectData getFromDisk(String projectID, String projectVersion, DownloadCategory category)  throws InvalidProtocolBufferException, FileNotFoundException {
		AppHost.logCall();
		// AppHost maps ID, version and category to a file path. The FileInputStream constructor
		// throws FileNotFoundException when that file is absent.
		String projectFile = AppHost.getProjectFile(projectID,projectVersion,category);
		final ProjectMessage pm = ProjectMessage.parse(new FileInputStream(projectFile));
		return getProjectData(pm);
	} 
	
	/**
	 * Copies every field from the message into a new instance; the message itself is not kept.
	 */
	public static ProjectData getProjectData(ProjectMessage pm) {
		final ProjectData pd = new ProjectData();
		pd.setProjectID(pm.getProjectID());
		pd.setProjectTitle(pm.getProjectTitle());
		pd.setProjectVersion(pm.getProjectVersion());
		pd.setProjectDescription(pm.getProjectDescription());
		pd.setProjectAuthor(pm.getProjectAuthor());
		pd.setProjectDate(pm.getProjectDate());
		pd.setProjectDownloads(pm.getProjectDownloads());
		pd.setTeslaVersion(pm.getTeslaVersion());
		pd.setRatings(pm.getRatings());
		pd.setAverage(pm.getAverage());
		return pd;
	}
}

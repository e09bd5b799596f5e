/*
 * Firestore record for one shared circuit project, also passed between Android components as a
 * Parcelable. Firestore fills the public fields by name through the no-argument constructor, while
 * document_id is excluded and set from the document id by the caller. writeToParcel and the Parcel
 * constructor move the same twelve fields in the same order, so a field added to one must be added
 * at the same place in the other. Identity is the pair user_key and id, which also forms the
 * snapshot's storage path.
 */
package org.jalratec.droidtesla.firedb.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.firestore.Exclude;

@IgnoreExtraProperties
public class Project implements Parcelable{

    @Exclude
    public String document_id = "";

    public String circuit_type = "";
    public String user_key = "";
    public String id = "";
    public String title = "";
    public String description = "";
    public boolean is_public = true;
    public long date;
    /**
     * ratings counts the ratings and rating_sum totals them; no average is stored.
     */
    public int ratings;
    public double rating_sum;
    public int downloads;
    public String tesla_version;

    public Project() {
        // Default constructor required for deserialization
    }


    protected Project(Parcel in) {
        document_id = in.readString();
        circuit_type = in.readString();
        user_key = in.readString();
        id = in.readString();
        title = in.readString();
        description = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false.
        is_public = in.readByte() != 0;
        date = in.readLong();
        ratings = in.readInt();
        rating_sum = in.readDouble();
        downloads = in.readInt();
        tesla_version = in.readString();
    }

    /**
     * Rebuilds projects from parcels through the protected constructor.
     */
    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel in) {
            return new Project(in);
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    };

    public Project(String circuit_type, String user_key, String name, String title, String description,boolean is_public, long date, int ratings, int downloads, double rating_sum, String tesla_version) {
        this.circuit_type = circuit_type;
        this.user_key = user_key;
        id = name;
        this.title = title;
        this.description = description;
        this.is_public = is_public;
        this.date = date;
        this.ratings = ratings;
        this.downloads = downloads;
        this.rating_sum = rating_sum;
        this.tesla_version = tesla_version;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(obj == null || getClass() != obj.getClass()) return false;

        Project project = (Project)obj;
        if(!user_key.equals(project.user_key)) return false;
        return id.equals(project.id);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal projects always share a hash code.
        int result = user_key.hashCode();
        result = 31 * result + id.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints id under the label name.
        return "Project{" +
                "user_key='" + user_key + '\'' +
                ", name='" + id + '\'' +
                ", project_public=" + is_public +
                ", date=" + date +
                ", ratings=" + ratings +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(document_id);
        dest.writeString(circuit_type);
        dest.writeString(user_key);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeByte((byte) (is_public ? 1 : 0));
        dest.writeLong(date);
        dest.writeInt(ratings);
        dest.writeDouble(rating_sum);
        dest.writeInt(downloads);
        dest.writeString(tesla_version);
    }
}

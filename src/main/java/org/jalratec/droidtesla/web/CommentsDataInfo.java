/*
 * Holds one comment (text, user, rating, date and id) so that comment lists can travel between
 * components as Parcelable extras, and converts CommentRecord lists into that form. Equality,
 * hashing and ordering all rest on commentID alone, so two entries with the same id but different
 * text count as equal and sort together. The Parcel constructor must read fields in exactly the
 * order that writeToParcel writes them.
 */
package org.jalratec.droidtesla.web;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.jalratec.droidtesla.model.CommentRecord;

public class CommentsDataInfo implements Parcelable, Comparable<CommentsDataInfo>{

	private String	comment			= "";
	private String	user			= "";
	private int		rating			= 0;
	private String	commentDate		= "";
	private long	commentID		= 0;

	public CommentsDataInfo() {
	}

	public String getComment() {
		return comment;
	}

	/**
	 * Rebuilds an instance from a Parcel. The reads must keep the same order and types as
	 * writeToParcel (string, string, int, string, long), or fields would receive each other's
	 * values.
	 */
	CommentsDataInfo(Parcel in)
	{
		comment = in.readString();
		user= in.readString();
		rating= in.readInt();
		commentDate= in.readString();
		commentID= in.readLong();
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(comment);
		dest.writeString(user);
		dest.writeInt(rating);
		dest.writeString(commentDate);
		dest.writeLong(commentID);
		
	}
	 /**
	  * Parcel and Intent extras such as getParcelableArrayListExtra use this to recreate
	  * instances; newArray only allocates, leaving every slot null.
	  */
	 public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
	        public CommentsDataInfo createFromParcel(Parcel in) {
	            return new CommentsDataInfo(in);
	        }

	        public CommentsDataInfo[] newArray(int size) {
	            return new CommentsDataInfo[size];
	        }
	    };

		public int getRating() {
			return rating;
		}

		public void setRating(int rating) {
			this.rating = rating;
		}

		public String getCommentDate() {
			return commentDate;
		}

		public void setCommentDate(String commentDate) {
			this.commentDate = commentDate;
		}
		
	/**
	 * Only commentID is compared, so a comment downloaded again with the same id matches the
	 * existing entry; hashCode hashes the same id to stay consistent.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof CommentsDataInfo)
		{
			CommentsDataInfo comment = (CommentsDataInfo)o;
			return (commentID==comment.commentID);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(commentID);
	}

	/**
	 * Copies each record's fields, in list order, into a new list; an empty input gives an empty
	 * list.
	 */
	public static ArrayList<CommentsDataInfo> getProjectData(List<CommentRecord> result)
	{
		ArrayList<CommentsDataInfo> commentvector = new ArrayList<CommentsDataInfo>();
		for(int i=0;i<result.size();i++)
		{
			CommentsDataInfo info = new CommentsDataInfo();
			CommentRecord record = result.get(i);
			
			info.setUser(record.getUser());
			info.setComment(record.getComment());
			info.setCommentDate(record.getCommentDate());
			info.setRating(record.getRating());
			info.setCommentID(record.getCommentId());
			
			commentvector.add(info);
		}
		return commentvector;
	}
@Override
public int compareTo(CommentsDataInfo another) {
	// Both bounds hold only when the ids are equal; otherwise ids sort ascending, so 5 against 9
	// gives -1.
	if(another.commentID<=commentID && another.commentID>=commentID)
		return 0;
	return commentID < another.commentID ? -1 : 1;
}

public long getCommentID() {
	return commentID;
}

public void setCommentID(long commentID) {
	this.commentID = commentID;
}
}

/*
 * Parcelable description of either a filesystem entry or a bundled example. A TFile built from a
 * File copies its name, absolute path and directory flag, while an example TFile has only a name.
 * compareTo sorts directories before files and then by name, ignoring case.
 */
package org.jalratec.droidtesla;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class TFile implements Parcelable ,Comparable<TFile>
{
	private boolean isDirectory = false;
	private boolean madeFromExample = false;
	private String name;
	private String fileAbsolutePath;
	
	public static final Parcelable.Creator<TFile> CREATOR
    = new Parcelable.Creator<TFile>() {
            public TFile createFromParcel(Parcel in) {
                return new TFile(in);
            }

            public TFile[] newArray(int size) {
                return new TFile[size];
            }
        };
	
	private TFile(Parcel p)
	{
		// Fields are read in the same order writeToParcel writes them, and the booleans travel as
		// strings that are parsed back.
		isDirectory = Boolean.parseBoolean(p.readString());
		madeFromExample = Boolean.parseBoolean(p.readString());
		name = p.readString();
		fileAbsolutePath = p.readString();
	}
	
	public TFile(File f)
	{
		this.isDirectory = f.isDirectory();
		this.name = f.getName();
		this.fileAbsolutePath = f.getAbsolutePath();
		this.madeFromExample = false;
	}
	
	public TFile(String example_name)
	{
		// Example entries keep a null absolute path and count as non-directories.
		this.name = example_name;
		this.madeFromExample = true;
	}
	
	public boolean isMadeFromExample()
	{
		return this.madeFromExample;
	}
	
	@Override
	public String toString()
	{
		return name;
	}

	@Override
	public int compareTo(TFile another)
	{
		// Directories sort first. Otherwise names are compared in upper case, so abc comes before
		// ABD because ABC is less than ABD.
		if (this.isDirectory && !another.isDirectory())
		{
			return -1;
		}
		else if (!this.isDirectory && another.isDirectory())
		{
			return 1;
		}
		else
		{
			return this.name.toUpperCase().compareTo(another.getName().toUpperCase());
		}
	}

	public String getName()
	{
		return this.name;
	}
	
	public boolean isDirectory()
	{
		return this.isDirectory;
	}
	
	public String getAbsolutePath()
	{
		return this.fileAbsolutePath;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(Boolean.toString(isDirectory));
		dest.writeString(Boolean.toString(madeFromExample));
		dest.writeString(name);
		dest.writeString(fileAbsolutePath);
	}
	

}

/*
 * Static helpers for browsing and changing project files. get lists a folder's subfolders and
 * project files in sorted order; copy, move and delete work recursively on folders. copyFile and
 * moveFile treat dest as the target file itself, while copy and move treat dest as the folder to
 * copy into. Name conflicts raise TFileException with a localized message, and both moves delete
 * the source only after the copy has returned.
 */
package org.jalratec.droidtesla;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;

import org.jalratec.droidteslapro.R;

public class TFileManager {

	/**
	 * Keeps every subfolder and every file with the marker in its first four lines. A file that
	 * cannot be read is logged and skipped, so it does not fail the listing. The order comes from
	 * TFile's natural ordering.
	 */
	public static ArrayList<TFile> get(File dir) {
		
		File[] files = dir.listFiles();
		
		ArrayList<TFile> out = new ArrayList<TFile>();
		
		for (int i=0;i<files.length;i++) {
			
			try {
				boolean add = files[i].isDirectory();
				if (!add) {
					
					// a project file carries "tesla_version" within its first few lines
					int lines = 4;
					
					try (BufferedReader br = new BufferedReader(new FileReader(files[i]))) {
						
						String line;
						// readLine runs before the counter test, so after four non-matching lines
						// a fifth line is read but never examined.
						while((line = br.readLine()) != null	&& lines > 0) {
							if (line.contains("tesla_version")) {
								add = true;
								break;
							}
							
							--lines;
						}
					}
				}
				
				if (add) {
					out.add(new TFile(files[i]));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		Collections.sort(out);
		
		return out;
	}
	
	public static boolean renameFile(File src, File dest) {
		
		return src.renameTo(dest);
	}
	
	
	public static void copyFile(File src, File dest) throws FileNotFoundException, IOException {
		doCopyFile(src, dest);
	}
	
	public static void moveFile(File src, File dest) throws FileNotFoundException, IOException {
		doCopyFile(src, dest);
		delete(src);
	}

	/**
	 * Never overwrites: an existing dest throws before anything is created. The whole source is
	 * transferred in one channel call, starting at offset zero.
	 */
	public static void doCopyFile(File src, File dest) throws IOException {
		if (dest.exists()) {
			throw new TFileException(R.string.file_already_exist, dest.getName());
		}

		dest.createNewFile();
		
		FileChannel source = null;
		FileChannel destination = null;
		try {
			source = new FileInputStream(src).getChannel();
			destination = new FileOutputStream(dest).getChannel();
			destination.transferFrom(source, 0, source.size());
		} finally {
			if (source != null) {
				source.close();
			}
			if (destination != null) {
				destination.close();
			}
		}
	}

	/**
	 * If copy throws, delete is never reached and the source stays in place.
	 */
	public static void move(File src, File dest) throws FileNotFoundException, IOException {
		
		copy(src, dest);
		delete(src);
	}
	
	public static boolean createDir(File parent, String dirName) {
		
		File out = new File(parent, dirName);
		
		return out.mkdir();
		
	}
	
	/**
	 * A folder lands at dest/src-name. check runs first and rejects a target inside the source,
	 * which would otherwise make the copy recurse into its own output.
	 */
	public static void copy(File src, File dest) throws FileNotFoundException, IOException {

		if (src.isDirectory()) {

			check(src, dest);

			File copy = new File(dest, src.getName());

			if (copy.exists()) {
				throw new TFileException(R.string.folder_already_exist,
						copy.getName());
			}

			copy.mkdir();
			doCopyDirectory(src, copy);

		} else {
			
			
			
			doCopyFile(src, new File(dest, src.getName()));
			
		}
		
	}
	
	
	/**
	 * Walks the source tree and throws if dest is the source or any folder below it. File.equals
	 * compares paths as written, not resolved locations.
	 */
	private static void check (File src, File dest) {
		
		if (src.equals(dest)) {
			throw new TFileException(R.string.folder_is_a_subfolder);
		}
		
		File[] list = src.listFiles();
		
		if (src.isDirectory()) {
		
			for (File file : list) {
				
				
				
				if (file.equals(dest)) {
					throw new TFileException(R.string.folder_is_a_subfolder);
				}
				
				if (file.isDirectory()) {
					check(file, dest);
				}
			}
		}
	}

	private static void doCopyDirectory(File src, File dest) throws FileNotFoundException, IOException {
		
		for (File file : src.listFiles()) {
			
			File copy = new File(dest, file.getName());
			
			if (file.isDirectory()) {
				
				// An existing subfolder is reused, but an existing file still aborts the copy
				// through doCopyFile and leaves a partial tree.
				if (!copy.exists()) {
					copy.mkdirs();
				}
				
				doCopyDirectory(file, copy);
			
			} else {
				
				
				doCopyFile(file, copy);
				
			}
		}
	}
	

	/**
	 * Children are deleted before their folder, because File.delete fails on a non-empty
	 * directory. Failed deletions are silently ignored.
	 */
	public static void delete(File file) {
		
		if (file.isDirectory()) {
			
			File[] list = file.listFiles();
			
			for (File f : list) {
				delete(f);
			}
			
			doDelete(file);
			
		} else {
			
			doDelete(file);			
		}
	}

	private static void doDelete(File file) {
		
		file.delete();
		
	}
}

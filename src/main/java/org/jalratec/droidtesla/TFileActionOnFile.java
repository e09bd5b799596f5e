package org.jalratec.droidtesla;

/**
 * Pairs an absolute path with the action requested on it.
 */
public class TFileActionOnFile
{
	/**
	 * The constructor always overwrites this default.
	 */
	public TFileAction action = TFileAction.NOTING;
	public String fileAbsolutePath = null; //absolute path of file that wants action
	
	public TFileActionOnFile(String path, TFileAction action)
	{
		this.fileAbsolutePath = path;
		this.action = action;
	}
}

/*
 * Unchecked exception whose message comes from an app string resource, optionally formatted with a
 * file or folder name.
 */
package org.jalratec.droidtesla;

public class TFileException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	public TFileException(int msg_id, String name) {
		super(String.format(TApp.getTApp().getString(msg_id), name));
		
	}
	
	public TFileException(int msg_id) {
		super(TApp.getTApp().getString(msg_id));
		
	}
}

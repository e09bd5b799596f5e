/*
 * Lists the file actions, each carrying an int code from 100 to 108 that getEnum maps back to the
 * constant.
 */
package org.jalratec.droidtesla;

public enum TFileAction {
	SAVE(100), SAVE_AS(101), RENAME(102), MOVE(103), DELETE(
			104), COPY(105), PASTE(106), NEW_DIR(107), NOTING(108);

	final int val;

	TFileAction(int val) {
		this.val = val;
	}

	public int getVal() {
		return val;
	}
	
	/**
	 * An unknown code gives null: getEnum(103) returns MOVE, but getEnum(99) returns null.
	 */
	public static TFileAction getEnum(int v)
	{
		TFileAction saction;
		switch (v) 
		{
			case 100:
				saction = SAVE;
				break;
			case 101:
				saction = SAVE_AS;
				break;
			case 102:
				saction = TFileAction.RENAME;
				break;
			case 103:
				saction = TFileAction.MOVE;
				break;
			case 104:
				saction = TFileAction.DELETE;
				break;
			case 105:
				saction = TFileAction.COPY;
				break;
			case 106:
				saction = TFileAction.PASTE;
				break;
			case 107:
				saction = TFileAction.NEW_DIR;
				break;
			case 108:
				saction = NOTING;
				break;
			default:
				saction = null;
		}
		return saction;
	}
}

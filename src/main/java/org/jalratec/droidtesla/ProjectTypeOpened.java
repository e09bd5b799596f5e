package org.jalratec.droidtesla;

/**
 * Immutable flag for the kind of project opened.
 */
public class ProjectTypeOpened {

	/**
	 * E vertet nqs eshte skematik ose n8 subcircuit
	 */
	public final boolean mCircuit;

	public ProjectTypeOpened(boolean circuit) {
		mCircuit = circuit;
	}

}

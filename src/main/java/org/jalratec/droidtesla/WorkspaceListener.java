/*
 * Callback interface that receives workspace events carrying bounds rectangles.
 */
package org.jalratec.droidtesla;

public interface WorkspaceListener {

	void workspaceEvent(WorkspaceEvent event);
}

package org.jalratec.droidtesla.visual;

/**
 * Marks a toolbar command that a SceneListener registers.
 */
public interface SceneCommand {
}

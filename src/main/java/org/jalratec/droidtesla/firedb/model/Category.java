/*
 * Project list filters chosen by WebAdapter when building its query.
 */
package org.jalratec.droidtesla.firedb.model;

public enum  Category {
    LATEST,
    DIGITAL,
    ANALOG,
    MIX,
    MY_CIRCUITS,
    SUBCIRCUITS
}

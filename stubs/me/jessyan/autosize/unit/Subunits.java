package me.jessyan.autosize.unit;

/**
 * Stand-in for AndroidAutoSize's Subunits, which no registry serves: NONE is the only sub-unit
 * the app chooses.
 */
public enum Subunits {
    NONE
}

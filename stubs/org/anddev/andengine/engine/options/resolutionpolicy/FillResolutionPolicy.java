// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.engine.options.resolutionpolicy;

/** The camera is stretched over the whole view: the Engine maps touches by the two ratios. */
public class FillResolutionPolicy {
}

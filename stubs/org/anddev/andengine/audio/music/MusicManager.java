// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.audio.music;

/** Handed to the factory; no sound device is rebuilt, so it holds nothing. */
public class MusicManager {
}

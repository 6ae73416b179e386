// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	final ArrayList<Music> mMusics = new ArrayList<Music>();
}

// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
	final ArrayList<Sound> mSounds = new ArrayList<Sound>();
}

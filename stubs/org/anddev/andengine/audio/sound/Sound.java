// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
// No sound device is rebuilt: a play is a log line under the tag "Sound".
package org.anddev.andengine.audio.sound;

import android.util.Log;

public class Sound {
	private final String mAssetPath;

	Sound(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public void play() {
		Log.i("Sound", "play " + this.mAssetPath);
	}
}

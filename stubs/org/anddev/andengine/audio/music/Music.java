// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
// No sound device is rebuilt: the music keeps its playing state and plays nothing.
package org.anddev.andengine.audio.music;

public class Music {
	private boolean mPlaying;

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void resume() {
		this.mPlaying = true;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	/**
	 * Looping is ignored, since nothing plays.
	 */
	public void setLooping(final boolean pLooping) {
	}
}

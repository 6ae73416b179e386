// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** A sprite one tile large that steps through its region's tiles over time. */
public class AnimatedSprite extends Sprite {
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mLoopsLeft;
	private int mFrame;
	private long mFrameMilliseconds;
	private int mCurrentTileIndex;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		final int count = this.getTextureRegion().getTileCount();
		final long[] durations = new long[count];
		final int[] frames = new int[count];
		for (int i = 0; i < count; i++) {
			durations[i] = pFrameDurationEach;
			frames[i] = i;
		}
		this.animate(durations, frames, pLoop ? -1 : 0);
	}

	/** Shows each of the frames for its duration; -1 loops for ever, n plays n more times after the first. */
	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		this.mFrameDurations = pFrameDurations;
		this.mFrames = pFrames;
		this.mLoopsLeft = pLoopCount;
		this.mFrame = 0;
		this.mFrameMilliseconds = 0;
		this.mCurrentTileIndex = pFrames[0];
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mFrames != null) {
			this.mFrameMilliseconds += Math.round(pSecondsElapsed * 1000);
			while (this.mFrames != null && this.mFrameMilliseconds >= this.mFrameDurations[this.mFrame]) {
				this.mFrameMilliseconds -= this.mFrameDurations[this.mFrame];
				this.mFrame++;
				if (this.mFrame == this.mFrames.length) {
					if (this.mLoopsLeft == 0) {
						this.mFrames = null;
						break;
					}
					this.mLoopsLeft = this.mLoopsLeft < 0 ? -1 : this.mLoopsLeft - 1;
					this.mFrame = 0;
				}
				this.mCurrentTileIndex = this.mFrames[this.mFrame];
			}
		}
		super.onUpdate(pSecondsElapsed);
	}
}

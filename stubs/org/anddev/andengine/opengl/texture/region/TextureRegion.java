// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.opengl.texture.region;

/** A rectangle of an atlas; flipping mirrors how it is drawn. */
public class TextureRegion {
	protected final int mX, mY, mWidth, mHeight;
	private boolean mFlippedHorizontal, mFlippedVertical;

	public TextureRegion(final int pX, final int pY, final int pWidth, final int pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		this.mFlippedHorizontal = pFlippedHorizontal;
	}

	public void setFlippedVertical(final boolean pFlippedVertical) {
		this.mFlippedVertical = pFlippedVertical;
	}

	public TextureRegion deepCopy() {
		return new TextureRegion(this.mX, this.mY, this.mWidth, this.mHeight);
	}
}

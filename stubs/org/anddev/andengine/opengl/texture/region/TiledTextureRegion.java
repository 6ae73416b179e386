// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.opengl.texture.region;

/** A region split into columns and rows of equal tiles; its width and height are the whole region's. */
public class TiledTextureRegion extends TextureRegion {
	private final int mColumns, mRows;

	public TiledTextureRegion(final int pWidth, final int pHeight, final int pColumns, final int pRows) {
		super(pWidth, pHeight);
		this.mColumns = pColumns;
		this.mRows = pRows;
	}

	public int getTileWidth() {
		return this.mWidth / this.mColumns;
	}

	public int getTileHeight() {
		return this.mHeight / this.mRows;
	}

	@Override
	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(this.mWidth, this.mHeight, this.mColumns, this.mRows);
	}
}

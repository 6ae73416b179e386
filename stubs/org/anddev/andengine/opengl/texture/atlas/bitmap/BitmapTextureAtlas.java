// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
	final int mWidth, mHeight;

	/** The options only matter to a renderer, which is not rebuilt. */
	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		// Sizes that are not powers of two pass here, unlike in AndEngine.
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}
}

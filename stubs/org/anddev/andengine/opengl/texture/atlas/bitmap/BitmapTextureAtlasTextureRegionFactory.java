// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY) {
		final BitmapFactory.Options size = place(pAtlas, pContext, pAssetPath, pX, pY);
		return new TextureRegion(size.outWidth, size.outHeight);
	}

	/** The image is split into its columns and rows of equal tiles. */
	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY, final int pColumns, final int pRows) {
		final BitmapFactory.Options size = place(pAtlas, pContext, pAssetPath, pX, pY);
		return new TiledTextureRegion(size.outWidth, size.outHeight, pColumns, pRows);
	}

	/** Reads the image's real size from the asset and refuses one that falls outside the atlas. */
	private static BitmapFactory.Options place(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot read asset " + sAssetBasePath + pAssetPath, e);
		}
		if (pX < 0 || pY < 0 || pX + options.outWidth > pAtlas.mWidth || pY + options.outHeight > pAtlas.mHeight) {
			throw new IllegalArgumentException(pAssetPath + " (" + options.outWidth + "x" + options.outHeight
					+ " at " + pX + "," + pY + ") falls outside its " + pAtlas.mWidth + "x" + pAtlas.mHeight + " atlas");
		}
		return options;
	}
}

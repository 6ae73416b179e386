// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.opengl.font;

public class FontManager {
	/** No renderer is rebuilt: there is nothing to upload. */
	public void loadFonts(final Font... pFonts) {
	}
}

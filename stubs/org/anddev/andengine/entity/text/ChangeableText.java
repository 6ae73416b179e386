// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

/** Text that can change, up to as many characters as its first text; its size is measured with the font. */
public class ChangeableText extends Entity {
	private final Font mFont;
	private final int mMaximumLength;
	private String mText;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY);
		this.mFont = pFont;
		this.mMaximumLength = pText.length();
		this.setText(pText);
	}

	public String getText() {
		return this.mText;
	}

	public void setText(final String pText) {
		this.mText = pText.length() > this.mMaximumLength ? pText.substring(0, this.mMaximumLength) : pText;
		this.mWidth = this.mFont.getStringWidth(this.mText);
		this.mHeight = this.mFont.getLineHeight();
	}
}

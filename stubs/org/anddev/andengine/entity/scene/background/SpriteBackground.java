// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.Sprite;

/** No renderer is rebuilt: the sprite is taken and not drawn. */
public class SpriteBackground extends ColorBackground {
	public SpriteBackground(final Sprite pSprite) {
		super(0, 0, 0);
	}
}

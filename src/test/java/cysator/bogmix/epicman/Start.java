/*
 * Launches the menu, lets three seconds of clock run, and prints which scene is showing, the
 * best-score line and whether each OFF marker is visible. It asserts nothing, so it fails only
 * when launching or a field lookup throws.
 */
package cysator.bogmix.epicman;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as the host does, runs the engine's clock and prints what the menu then shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		final Menu menu = Play.<Menu>launch().get();
		Play.run(3);
		System.out.println("Scene: " + (menu.getEngine().getScene() == Play.field(menu, "mMainScene") ? "main menu"
				: "loading"));
		System.out.println(((ChangeableText) Play.field(menu, "SCORETEXT")).getText() + " "
				+ ((ChangeableText) Play.field(menu, "SCORE")).getText());
		for (final String marker : new String[] { "OFOFF", "SoundOFF", "VibrationOFF", "MusicOFF" }) {
			System.out.println(marker + (((Sprite) Play.field(menu, marker)).isVisible() ? " shows" : " hidden"));
		}
	}
}

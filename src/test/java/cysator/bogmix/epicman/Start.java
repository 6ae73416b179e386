package cysator.bogmix.epicman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the game as the host does, runs the engine's clock and prints what the menu shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** The launcher activity from the manifest, created, started and resumed. */
	static Activity launch() throws ClassNotFoundException {
		final Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cysator.bogmix.epicman");
		final Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static void run(final double pSeconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(final Object pObject, final String pName) throws ReflectiveOperationException {
		final java.lang.reflect.Field field = pObject.getClass().getDeclaredField(pName);
		field.setAccessible(true);
		return (T) field.get(pObject);
	}

	@Test
	public void start() throws Exception {
		final Menu menu = (Menu) launch();
		run(3);
		System.out.println("Scene: " + (menu.getEngine().getScene() == field(menu, "mMainScene") ? "main menu"
				: "loading"));
		System.out.println(((ChangeableText) field(menu, "SCORETEXT")).getText() + " "
				+ ((ChangeableText) field(menu, "SCORE")).getText());
		for (final String marker : new String[] { "OFOFF", "SoundOFF", "VibrationOFF", "MusicOFF" }) {
			System.out.println(marker + (((Sprite) field(menu, marker)).isVisible() ? " shows" : " hidden"));
		}
	}
}

/*
 * Drives the launcher Menu: before each test a settings row with sound, music and OpenFeint on,
 * vibration off and best score 1234 is stored, the menu is launched, and 0.1 s of clock lets
 * loading finish. Buttons are tapped at their centres through Play.tap, and results are read from
 * sprite visibility, the newest Options row, started intents, toasts, dialogs, and log lines under
 * the Sound, FlurryAgent and OpenFeint tags. Each settings button writes a whole new row, so
 * last() shows the state after the latest tap.
 */
package cysator.bogmix.epicman;

import static cysator.bogmix.epicman.Play.field;
import static cysator.bogmix.epicman.Play.last;
import static cysator.bogmix.epicman.Play.rows;
import static cysator.bogmix.epicman.Play.run;
import static cysator.bogmix.epicman.Play.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.openfeint.api.OpenFeint;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private ActivityController<Menu> controller;
	private Menu menu;

	@Before
	public void loadMenu() throws Exception {
		Play.store("1", "1", "0", "1", "1234");
		controller = Play.launch();
		menu = controller.get();
		run(0.1);
	}

	private boolean shows(final String pSprite) throws ReflectiveOperationException {
		return ((Sprite) field(menu, pSprite)).isVisible();
	}

	private int clicks() {
		// Counts every Sound log line so far; the tests use the difference across a tap as the
		// number of click sounds that tap played.
		return ShadowLog.getLogsForTag("Sound").size();
	}

	@Test
	public void startUpShowsLoadingThenMenuBuiltFromStoredSettings() throws Exception {
		// Cleared so that the fresh launch's Flurry lines are the first and second, since the
		// launch before the test logged its own.
		ShadowLog.clear();
		final ActivityController<Menu> fresh = Play.launch();
		final Menu loading = fresh.get();
		assertEquals("We are loading!", ((ChangeableText) field(loading, "Loading")).getText());
		assertSame(field(loading, "LoadScene"), loading.getEngine().getScene());
		// Before any clock time passes, the ad stays hidden and the loading scene shows.
		assertEquals(View.INVISIBLE, ((View) field(loading, "adView")).getVisibility());
		assertEquals("session started", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
		run(0.1);
		assertSame(field(loading, "mMainScene"), loading.getEngine().getScene());
		assertEquals("You best score:", ((ChangeableText) field(loading, "SCORETEXT")).getText());
		assertEquals("1234", ((ChangeableText) field(loading, "SCORE")).getText());
		// Vibration is stored as 0, so only its OFF marker shows.
		assertTrue(((Sprite) field(loading, "VibrationOFF")).isVisible());
		assertFalse(((Sprite) field(loading, "SoundOFF")).isVisible());
		assertFalse(((Sprite) field(loading, "OFOFF")).isVisible());
		assertFalse(((Sprite) field(loading, "MusicOFF")).isVisible());
		assertTrue(((Music) field(loading, "backgroundMusic")).isPlaying());
		// The stored OpenFeint flag is 1, so loading initialises OpenFeint.
		assertTrue(OpenFeint.isInitialized());
		assertEquals(View.VISIBLE, ((View) field(loading, "adView")).getVisibility());
		// Pause and stop end the Flurry session, which is its second log line.
		fresh.pause().stop();
		assertEquals("session ended", ShadowLog.getLogsForTag("FlurryAgent").get(1).msg);
	}

	@Test
	public void startButtonOpensTheGame() throws Exception {
		tap(menu, field(menu, "StartS"));
		assertEquals(Game.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void starButtonOpensTheStorePage() throws Exception {
		tap(menu, field(menu, "StarS"));
		final Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=cysator.bogmix.epicman", intent.getDataString());
	}

	@Test
	public void openFeintButtonOpensTheDashboardOnlyWhileOn() throws Exception {
		tap(menu, field(menu, "OFS"));
		// With OpenFeint on, the tap shows a hint toast and opens the dashboard, logged once under
		// OpenFeint.
		assertEquals("If you want turn off OpenFeint tap Menu button in game!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowLog.getLogsForTag("OpenFeint").size());
		Play.store("1", "1", "1", "0", "0");
		// ItemOffDetect is called after a row with OpenFeint 0 is stored; from then on the button
		// shows nothing and opens nothing, and the log count stays at 1.
		menu.ItemOffDetect();
		// Reset so that a null latest toast proves the second tap made none.
		ShadowToast.reset();
		tap(menu, field(menu, "OFS"));
		assertNull(ShadowToast.getLatestToast());
		assertEquals(1, ShadowLog.getLogsForTag("OpenFeint").size());
	}

	@Test
	public void vibrationButtonFlipsTheStoredSettingAndItsMarker() throws Exception {
		tap(menu, field(menu, "VibrationS"));
		assertEquals("1", last()[2]);
		assertFalse(shows("VibrationOFF"));
		tap(menu, field(menu, "VibrationS"));
		assertEquals("0", last()[2]);
		assertTrue(shows("VibrationOFF"));
		// The default row, the row stored before the test and one row per tap make 4.
		assertEquals(4, rows().size());
	}

	@Test
	public void soundButtonFlipsTheStoredSettingAndClicksFollowIt() throws Exception {
		tap(menu, field(menu, "SoundS"));
		assertEquals("0", last()[0]);
		assertTrue(shows("SoundOFF"));
		final int clicks = clicks();
		tap(menu, field(menu, "SoundS"));
		// Turning sound back on plays no click for that tap, while the next tap, on the star,
		// plays one.
		assertEquals(clicks, clicks());
		assertEquals("1", last()[0]);
		assertFalse(shows("SoundOFF"));
		tap(menu, field(menu, "StarS"));
		assertEquals(clicks + 1, clicks());
	}

	@Test
	public void musicButtonPausesAndResumesTheMusicAndFlipsItsSetting() throws Exception {
		final Music music = field(menu, "backgroundMusic");
		tap(menu, field(menu, "MusicS"));
		assertFalse(music.isPlaying());
		assertEquals("0", last()[1]);
		assertTrue(shows("MusicOFF"));
		tap(menu, field(menu, "MusicS"));
		assertTrue(music.isPlaying());
		assertEquals("1", last()[1]);
		assertFalse(shows("MusicOFF"));
	}

	@Test
	public void helpScreenTakesEveryTapAndCloses() throws Exception {
		final Scene main = field(menu, "mMainScene");
		tap(menu, field(menu, "Help"));
		// While the help scene is the child scene it takes the tap meant for Start: nothing starts
		// and help closes.
		assertSame(field(menu, "HelpScene"), main.getChildScene());
		tap(menu, field(menu, "StartS"));
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertNull(main.getChildScene());
	}

	@Test
	public void exitButtonAndBackKeyAskBeforeClosing() throws Exception {
		// A second menu, not yet loaded, already asks on the back key.
		final Menu loading = Play.<Menu>launch().get();
		Play.press(loading, KeyEvent.KEYCODE_BACK);
		assertEquals("Do you really want to leave the game?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		tap(menu, field(menu, "Help"));
		Play.press(menu, KeyEvent.KEYCODE_BACK);
		// With help open, the back key first closes help.
		assertNull(((Scene) field(menu, "mMainScene")).getChildScene());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to leave the game?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Ten milliseconds of clock let the answer act before finishing is checked.
		run(0.01);
		assertFalse(menu.isFinishing());
		tap(menu, field(menu, "ExitS"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(0.01);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void optionsItemNamesTheStateItSwitchesTo() throws Exception {
		final RoboMenu options = new RoboMenu(menu);
		menu.onCreateOptionsMenu(options);
		menu.onPrepareOptionsMenu(options);
		// The title names the state the item switches to, so it reads OFF while OpenFeint is
		// stored on.
		assertEquals("(OFF) OpenFeint. To work you need reload game.", options.findItem(R.id.OPOFF).getTitle());
		menu.onOptionsItemSelected(options.findItem(R.id.OPOFF));
		// Selecting writes a row with OpenFeint 0 and shows its OFF marker, after which the title
		// reads ON.
		assertEquals("0", last()[3]);
		assertTrue(shows("OFOFF"));
		menu.onPrepareOptionsMenu(options);
		assertEquals("(ON) OpenFeint. To work you need reload game.", options.findItem(R.id.OPOFF).getTitle());
	}

	@Test
	public void comingBackShowsTheNewestBestScoreAndResumesTheMusic() throws Exception {
		final Music music = field(menu, "backgroundMusic");
		tap(menu, field(menu, "StartS"));
		// Pausing the menu after Start pauses its music.
		controller.pause();
		assertFalse(music.isPlaying());
		// The game is built from the intent that the Start tap queued.
		final ActivityController<Game> game = org.robolectric.Robolectric
				.buildActivity(Game.class, shadowOf(menu).getNextStartedActivity()).setup();
		run(0.1);
		// Destroying the game with score 5000 stores it, and the menu reads it back on resume.
		Play.set(game.get(), "score", 5000L);
		game.pause().stop().destroy();
		controller.resume();
		assertEquals("5000", ((ChangeableText) field(menu, "SCORE")).getText());
		assertTrue(music.isPlaying());
	}

	@Test
	public void settingsComeFromTheLastRowAndOnlyZeroOrOneChangeAFlag() throws Exception {
		// Each menu reads only the newest row when it loads.
		Play.store("0", "0", "1", "1", "7");
		final Menu later = Play.menu();
		assertTrue(((Sprite) field(later, "SoundOFF")).isVisible());
		// A sound value of 2 leaves the sound flag unchanged, so the star tap below makes no
		// click, while music 1 still plays and the score 9 is shown.
		Play.store("2", "1", "1", "1", "9");
		final Menu last = Play.menu();
		assertTrue(((Music) field(last, "backgroundMusic")).isPlaying());
		assertEquals("9", ((ChangeableText) field(last, "SCORE")).getText());
		final int clicks = clicks();
		tap(last, field(last, "StarS"));
		assertEquals(clicks, clicks());
		// The earlier menu keeps the flags it loaded: its vibration tap leaves its sound marker
		// shown even though a newer row exists.
		tap(later, field(later, "VibrationS"));
		assertTrue(((Sprite) field(later, "SoundOFF")).isVisible());
	}
}

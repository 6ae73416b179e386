/*
 * Drives the Game activity as a player would: each test starts a game from the menu through Play,
 * moves time by idling the main looper in 20 ms frames, and reads or sets Game's private fields by
 * name to check score, SPEEDY, LIFE, the life icons, vibration and the stored best score. Targets
 * are added by hand, joined lets one frame pass so the newest enters TargetLL, meet places it so
 * the next frame's move lands it where wanted, and hit or hitRock work that spot out from the
 * hero's box. joined must come before meet, which looks the target up in TargetLL.
 */
package cysator.bogmix.epicman;

import static cysator.bogmix.epicman.Play.field;
import static cysator.bogmix.epicman.Play.last;
import static cysator.bogmix.epicman.Play.press;
import static cysator.bogmix.epicman.Play.run;
import static cysator.bogmix.epicman.Play.set;
import static cysator.bogmix.epicman.Play.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The play screen. Hits are set up in the first four seconds, before random spawning starts. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<Game> controller;
	private Game game;

	/**
	 * Each call replaces both fields, so after a second play() in a test every helper and
	 * controller call works on the newer game only.
	 */
	private void play(final ActivityController<Game> pController) {
		controller = pController;
		game = pController.get();
	}

	private AnimatedSprite hero() throws ReflectiveOperationException {
		return field(game, "AMEN");
	}

	private long score() throws ReflectiveOperationException {
		// The on-screen score text is what is read, so a text that is not a whole number fails
		// with NumberFormatException.
		return Long.parseLong(((ChangeableText) field(game, "SCORE")).getText());
	}

	/**
	 * The icons are the fields Life1 to Life3, and one counts as lit while its sprite is visible.
	 */
	private boolean lit(final int pLife) throws ReflectiveOperationException {
		return ((Sprite) field(game, "Life" + pLife)).isVisible();
	}

	private long vibrated() {
		// The shadow vibrator reports the duration of the latest vibrate call, so each check sees
		// only the last hit's vibration, and 0 before any.
		return shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** One frame, so that the target just added joins the targets. */
	private AnimatedSprite joined() throws ReflectiveOperationException {
		run(0.02);
		// The newest target is taken to be the list's last element; the cast is unchecked.
		return ((LinkedList<AnimatedSprite>) field(game, "TargetLL")).getLast();
	}

	/** Puts the target where the next frame's move brings its corner to (x, y), then runs two frames. */
	private void meet(final AnimatedSprite pTarget, final float pX, final float pY) throws ReflectiveOperationException {
		// TargetSpeeds is indexed in step with TargetLL, so the target must have joined: for one
		// not in the list indexOf gives -1 and the array read throws.
		final int index = ((LinkedList<AnimatedSprite>) field(game, "TargetLL")).indexOf(pTarget);
		pTarget.setPosition(pX + ((int[]) field(game, "TargetSpeeds"))[index], pY + (Float) field(game, "SPEEDY"));
		run(0.04);
	}

	/** The hero's middle a quarter of the way down the target. */
	private void hit(final AnimatedSprite pTarget) throws ReflectiveOperationException {
		final AnimatedSprite hero = hero();
		// Centres the target across the hero and puts its quarter-height line on the hero's
		// middle; e.g. a hero at x 300 that is 120 wide and a target 60 wide give x 330.
		meet(pTarget, hero.getX() + (hero.getWidth() - pTarget.getWidth()) / 2,
				hero.getY() + hero.getHeight() / 2 - pTarget.getHeight() / 4);
	}

	/** The hero's foot, 30 px in from its side, 20 px inside the rock's slope, halfway down. */
	private void hitRock(final AnimatedSprite pRock, final boolean pFromLeft) throws ReflectiveOperationException {
		final AnimatedSprite hero = hero();
		// From the left the rock's left edge goes 20 px left of the foot, from the right its right
		// edge 20 px right of it, so the foot is 20 px inside either way, and the rock's middle
		// sits on the hero's bottom; e.g. a hero at x 300 gives a foot at 330 and a rock at 310
		// from the left.
		final float foot = pFromLeft ? hero.getX() + 30 : hero.getX() + hero.getWidth() - 30;
		meet(pRock, pFromLeft ? foot - 20 : foot + 20 - pRock.getWidth(),
				hero.getY() + hero.getHeight() - pRock.getHeight() / 2);
	}

	@Test
	public void startUpShowsLoadingThenCountsDownToGo() throws Exception {
		// The music column is 0, so the background music must stay paused through the countdown.
		Play.store("1", "0", "1", "1", "0");
		play(Play.game(Play.menu()));
		// No clock time has passed yet, so the loading scene is still set.
		assertSame(field(game, "LoadScene"), game.getEngine().getScene());
		assertEquals("Wait a moment...", ((ChangeableText) field(game, "Loading")).getText());
		run(0.1);
		assertSame(field(game, "mMainScene"), game.getEngine().getScene());
		// A game starts with two of its three life icons lit.
		assertTrue(hero().isVisible() && lit(1) && lit(2) && !lit(3));
		assertEquals(0, score());
		final ChangeableText go = field(game, "GO");
		assertEquals("Ready!", go.getText());
		assertFalse(((Music) field(game, "backgroundMusic")).isPlaying());
		// Cleared so that the gong is the first Sound log line.
		ShadowLog.clear();
		// At 0.1 s plus 2.7 s after loading, the countdown has reached GO! and the gong has
		// played.
		run(2.7);
		assertEquals("GO!", go.getText());
		assertEquals("play mfx/gong.ogg", ShadowLog.getLogsForTag("Sound").get(0).msg);
		// By 4.8 s the GO text is hidden.
		run(2);
		assertFalse(go.isVisible());
	}

	@Test
	public void holdingAButtonMovesTheHero15PxAFrameUntilReleasedOrAtTheEdge() throws Exception {
		play(Play.game());
		final Sprite left = field(game, "ButtonLeft"), right = field(game, "ButtonRight");
		final AnimatedSprite hero = hero();
		final float start = hero.getX();
		touch(game, left.getX() + 100, left.getY() + 100, MotionEvent.ACTION_DOWN);
		// Three 20 ms frames held at 15 px each give the 45 px checked below.
		run(0.06);
		touch(game, left.getX() + 100, left.getY() + 100, MotionEvent.ACTION_UP);
		// Frames after the release must move nothing, or the hero would end further than 45 px
		// from the start.
		run(0.06);
		assertEquals(start - 45, hero.getX(), 0);
		touch(game, right.getX() + 100, right.getY() + 100, MotionEvent.ACTION_DOWN);
		run(1);
		// The two checks together bound a second of holding right to between 740 and 755, never
		// left of 740.
		assertEquals(860 - 110 - 10, hero.getX(), 15);
		assertTrue(hero.getX() >= 860 - 110 - 10);
	}

	@Test
	public void playSpawnsTargetsScrollsThemAndCountsUp() throws Exception {
		play(Play.game());
		set(game, "LEVEL", 1);
		run(4);
		final LinkedList<AnimatedSprite> targets = field(game, "TargetLL");
		assertTrue(targets.size() >= 2);
		game.addRock(2);
		final AnimatedSprite rock = joined();
		final float y = rock.getY();
		run(2);
		assertTrue(rock.getY() < y);
		// Six seconds of play with no hits leave SPEEDY at 7.
		assertEquals(7, (Float) field(game, "SPEEDY"), 0);
		assertTrue((Integer) field(game, "Distanse") > 0 && score() > 0);
		// SpriteTrash must have received entries by now.
		assertFalse(((LinkedList<?>) field(game, "SpriteTrash")).isEmpty());
		run(6);
		// Six more seconds carry the rock off and out of TargetLL.
		assertFalse(targets.contains(rock));
	}

	@Test
	public void eachKindOfHitChangesScoreSpeedAndLives() throws Exception {
		play(Play.game());
		// The hits below build on one another: a helicopter costs a life and 150 ms of vibration
		// but leaves the score at 0 and SPEEDY at 7, an eagle adds 25 and drops SPEEDY to 6, a sky
		// diver adds 150 and drops it to 4, a life adds 250 and a life back, and a rock takes 150
		// and two lives.
		game.addHelicopter(4);
		hit(joined());
		assertEquals(0, score());
		assertEquals(7, (Float) field(game, "SPEEDY"), 0);
		assertEquals(1, (int) (Integer) field(game, "LIFE"));
		assertEquals(150, vibrated());
		game.addEagle(4);
		hit(joined());
		assertEquals(25, score());
		assertEquals(6, (Float) field(game, "SPEEDY"), 0);
		game.addSkyDiver();
		hit(joined());
		assertEquals(175, score());
		assertEquals(4, (Float) field(game, "SPEEDY"), 0);
		game.addLife();
		final AnimatedSprite missed = joined();
		// Puts the life just above the top edge, so the next frame treats it as missed and
		// LIFEADDET must then read 0.
		missed.setPosition(missed.getX(), -missed.getHeight());
		run(0.02);
		assertEquals(0, (int) (Integer) field(game, "LIFEADDET"));
		game.addLife();
		hit(joined());
		assertEquals(425, score());
		assertEquals(2, (int) (Integer) field(game, "LIFE"));
		game.addRock(2);
		hitRock(joined(), true);
		assertEquals(275, score());
		assertEquals(0, (int) (Integer) field(game, "LIFE"));
		// A rock's vibration lasts 200 ms against the helicopter's 150.
		assertEquals(200, vibrated());
	}

	@Test
	public void litLifeIconsMatchTheLivesLeft() throws Exception {
		play(Play.game());
		game.addLife();
		hit(joined());
		// The caught life lights the third icon; the rock's two-life loss then leaves only the
		// first, and the helicopter at one life leaves none.
		assertTrue(lit(1) && lit(2) && lit(3));
		game.addRock(3);
		hitRock(joined(), false);
		assertTrue(lit(1) && !lit(2) && !lit(3));
		game.addHelicopter(4);
		hit(joined());
		assertTrue(!lit(1) && !lit(2) && !lit(3));
	}

	@Test
	public void gameOverStoresAndPostsTheScoreAndATapCloses() throws Exception {
		play(Play.game());
		game.addRock(2);
		hitRock(joined(), true);
		game.addLife();
		hit(joined());
		game.addRock(3);
		hitRock(joined(), false);
		// The floored rock penalty leaves 0, the life adds 250 and the last rock takes 150, giving
		// 100; that third hit ends the game, which stores and posts the score and sets RESULT_OK.
		assertEquals("100", last()[4]);
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		assertEquals(View.VISIBLE, ((View) field(game, "adView")).getVisibility());
		// 430 by 640 is the middle of the 860 by 1280 camera; a full tap after game over closes
		// the activity.
		touch(game, 430, 640, MotionEvent.ACTION_DOWN);
		touch(game, 430, 640, MotionEvent.ACTION_UP);
		assertTrue(game.isFinishing());
	}

	@Test
	public void scorePostFailsWhenOpenFeintWasOffWhenTheMenuLoaded() throws Exception {
		Play.store("1", "1", "1", "0", "0");
		final Menu menu = Play.menu();
		final RoboMenu options = new RoboMenu(menu);
		menu.onCreateOptionsMenu(options);
		// Switching OpenFeint on after the menu has loaded is not enough: the post below still
		// finds it uninitialised.
		menu.onOptionsItemSelected(options.findItem(R.id.OPOFF));
		play(Play.game(menu));
		run(0.1);
		game.addHelicopter(4);
		set(game, "LIFE", 0);
		// With LIFE set to 0, this single helicopter hit ends the game.
		hit(joined());
		assertEquals("Error (OpenFeint is not initialized) posting score.", ShadowToast.getTextOfLatestToast());
		// A failed post leaves the result RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
	}

	@Test
	public void menuKeyPausesAndResumesAndLeavingPauses() throws Exception {
		play(Play.game());
		final Scene main = field(game, "mMainScene");
		final View ad = field(game, "adView");
		final Music music = field(game, "backgroundMusic");
		// The menu key toggles: the first press stops the engine, opens the pause scene, shows the
		// ad and pauses the music, and the second undoes each.
		press(game, KeyEvent.KEYCODE_MENU);
		assertFalse(game.getEngine().isRunning());
		assertSame(field(game, "mPauseScene"), main.getChildScene());
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertFalse(music.isPlaying());
		press(game, KeyEvent.KEYCODE_MENU);
		assertTrue(game.getEngine().isRunning() && music.isPlaying());
		assertNull(main.getChildScene());
		assertEquals(View.INVISIBLE, ad.getVisibility());
		// Leaving the activity pauses it as the menu key does, without finishing.
		controller.pause();
		assertFalse(game.getEngine().isRunning());
		assertSame(field(game, "mPauseScene"), main.getChildScene());
		assertFalse(game.isFinishing());

		play(Play.game());
		set(game, "score", 700L);
		// 700 less two rock penalties of 150 leaves 400, and the second rock ends the game.
		game.addRock(2);
		hitRock(joined(), true);
		game.addRock(3);
		hitRock(joined(), false);
		// The row stored here holds score 0, so the 400 read below can only come from a row
		// written when the ended game is paused, which also finishes it.
		Play.store("1", "1", "1", "1", "0");
		controller.pause();
		assertEquals("400", last()[4]);
		assertTrue(game.isFinishing());
	}

	@Test
	public void backKeyAsksAndNoResumesPlay() throws Exception {
		play(Play.game());
		press(game, KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.exittext2), shadowOf(dialog).getMessage());
		// The question pauses play, PAUSED reading 1 until it is answered.
		assertEquals(1, (int) (Integer) field(game, "PAUSED"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The answer takes effect within a frame, so each check follows a run.
		run(0.02);
		assertEquals(0, (int) (Integer) field(game, "PAUSED"));
		assertFalse(game.isFinishing());
		press(game, KeyEvent.KEYCODE_BACK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(0.02);
		assertTrue(game.isFinishing());
	}

	@Test
	public void closingTheGameStoresTheBestScore() throws Exception {
		play(Play.game());
		game.addEagle(4);
		hit(joined());
		// Closing stores 25, above the default row's best score of 0.
		controller.pause().stop().destroy();
		assertEquals("25", last()[4]);
	}

	// The rules that play rests on: room to spawn, each kind's hit test, penalties, the best score.

	@Test
	public void situationNeedsItsDistanceAndRoomForAllItsTargets() throws Exception {
		play(Play.game());
		// Situation 7 is refused at distance 0 and leaves TARGETADD at 0; at distance 100, 7 and 6
		// are accepted and leave TARGETADD at 10, while 1 and 9 are refused.
		assertFalse(game.Situation(7));
		assertEquals(0, (int) (Integer) field(game, "TARGETADD"));
		set(game, "Distanse", 100);
		assertTrue(game.Situation(7));
		assertTrue(game.Situation(6));
		assertEquals(10, (int) (Integer) field(game, "TARGETADD"));
		assertFalse(game.Situation(1));
		assertFalse(game.Situation(9));
	}

	@Test
	public void eachKindHitsOnlyOnItsOwnTestAndARockHitsOnce() throws Exception {
		play(Play.game());
		final AnimatedSprite hero = hero();
		final float middle = hero.getY() + hero.getHeight() / 2;
		game.addEagle(4);
		final AnimatedSprite eagle = joined();
		// The eagle's corner 20 px left of the hero and the diver's 5 px left, each with its
		// two-thirds line on the hero's middle, must both miss: no score and both still shown.
		meet(eagle, hero.getX() - 20, middle - eagle.getHeight() * 2 / 3);
		game.addSkyDiver();
		final AnimatedSprite diver = joined();
		meet(diver, hero.getX() - 5, middle - diver.getHeight() * 2 / 3);
		assertEquals(0, score());
		assertTrue(eagle.isVisible() && diver.isVisible());
		game.addRock(3);
		hitRock(joined(), false);
		// Five more frames must not count the same rock again, and DIE stays 0 at zero lives.
		run(0.1);
		assertEquals(0, (int) (Integer) field(game, "LIFE"));
		assertEquals(0, (int) (Integer) field(game, "DIE"));
	}

	@Test
	public void penaltiesTakeTheirPointsButLeaveNoLessThanZero() throws Exception {
		play(Play.game());
		set(game, "score", 120L);
		// 120 less the rock's 150 is floored at 0 rather than going to -30.
		game.addRock(2);
		hitRock(joined(), true);
		assertEquals(0, score());
		set(game, "score", 180L);
		game.addHelicopter(4);
		hit(joined());
		// The helicopter takes 100, so 180 becomes 80.
		assertEquals(80, score());
	}

	@Test
	public void theStoredBestScoreIsTheHigherOne() throws Exception {
		Play.store("1", "1", "1", "1", "500");
		play(Play.game());
		set(game, "score", 300L);
		// recordTable writes a row keeping the higher of the stored 500 and the current score: 300
		// leaves 500, and 900 replaces it.
		game.recordTable();
		assertEquals("500", last()[4]);
		set(game, "score", 900L);
		game.recordTable();
		assertEquals("900", last()[4]);
	}
}

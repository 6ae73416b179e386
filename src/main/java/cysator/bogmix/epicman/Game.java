/*
 * Runs a portrait arcade game: the player sprite sits near the top of the screen and moves left or
 * right, while eagles, helicopters, rocks, skydivers and parachutes rise from below, and touching
 * them changes the score, the rise speed and the lives. Start-up goes onLoadResources (options
 * from SQLite), then onLoadScene (a wait text), then onLoadComplete, which defers loadResources
 * and loadScenes; loadScenes builds the main scene, starts five repeating engine timers and
 * registers three per-frame scene handlers. Each spawn method writes a horizontal speed and a kind
 * code into slot TARGETADD of two parallel arrays and stages the sprite in TargetToBeAdded. The
 * detect handler moves targets, resolves hits and drops targets that leave the top, shifting the
 * arrays to stay aligned with TargetLL. The int flags DIE, PAUSED, START, LifeChanged and
 * RotationB are shared between the timers and handlers, and recordTable saves the best score at
 * game over, on pause after game over and on destroy.
 */
package cysator.bogmix.epicman;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Activity whose fields are read and written both by engine timers and by scene update handlers,
 * so most game state lives here rather than in the sprites.
 */
public class Game extends BaseGameActivity {
	// ===========================================================
	// Fields
	// ===========================================================
	private TiledTextureRegion CloudReg;
	private TiledTextureRegion SkyDiver;
	private TiledTextureRegion EagleDie;
	private TiledTextureRegion HeliCrash;
	private Sprite L1, L2, L3, Life1, Life2, Life3;
	private Camera mCamera;
	private Scene mMainScene;
	private Scene LoadScene;
	private CameraScene mPauseScene;
	private BitmapTextureAtlas mBackgroundT;
	private TextureRegion mBG;
	private BitmapTextureAtlas mBitmapTextureAtlas;
	private BitmapTextureAtlas AnimationAtlas;
	private TiledTextureRegion mEagleRegion;
	private TiledTextureRegion mAmen;
	private LinkedList<AnimatedSprite> TargetLL;
	/**
	 * Cloud and death-animation sprites that the trash handler removes once they have moved off
	 * screen.
	 */
	private LinkedList<AnimatedSprite> SpriteTrash;
	/**
	 * Targets created by timers are staged here and appended to TargetLL after the detect loop, so
	 * the list is not changed while its iterator is running.
	 */
	private LinkedList<AnimatedSprite> TargetToBeAdded;
	/**
	 * Staging list for SpriteTrash, filled during detect and by the cloud timer and merged by the
	 * trash handler after its own loop.
	 */
	private LinkedList<AnimatedSprite> SpriteAdded;
	private TextureRegion Button;
	private TextureRegion HeliDie1;
	private TextureRegion HeliDie2;
	private TextureRegion ParashutOFF;
	private TextureRegion ParashutON;
	private TiledTextureRegion mHeliRegion;
	private TextureRegion AmenReg;
	private TextureRegion GameOverReg;
	private AnimatedSprite AMEN;
	private Sprite ButtonLeft;
	private Sprite ButtonRight;
	private TextureRegion mPausedTextureRegion;
	private TiledTextureRegion Rock;
	private TiledTextureRegion RockDie;
	private Font font;
	private TiledTextureRegion ParashutAnim;
	private ChangeableText SCORE;
	private ChangeableText GO;
	private ChangeableText Loading;
	private BitmapTextureAtlas fontTexture;
	// OGG
	private Sound pew;
	private Sound EagleSound;
	private Sound HeliCrashS;
	private Sound RockSound;
	private Sound SkyDiverFallDown;
	private Sound gong;
	private Sound Exp;
	private Music backgroundMusic;
	private AdView adView;

	/**
	 * Horizontal pixels per frame for each target slot, subtracted from x, so a positive value
	 * moves a target left and a negative one moves it right; the sign flips when a target reaches
	 * a screen edge.
	 */
	private int[] TargetSpeeds = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	/**
	 * Kind code per target slot: 1 from addEagle, 2 from addSkyDiver, 3 and 5 from addRock (left
	 * and right), 4 from addHelicopter, 10 from addLife, and 50 after a rock has already hit the
	 * player, which no branch in detect handles.
	 */
	private int[] TargetWhoIs = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

	/**
	 * Period in seconds of the spawn and speed-up timers.
	 */
	private float SATURATION = 2.0f;
	/**
	 * Period in seconds of the cloud timer.
	 */
	private float CLOUDSSATURATION = 1.0f;
	/**
	 * Vertical pixels per frame that every target rises; catches lower it, helicopter hits and the
	 * speed-up timer raise it, and above 20 it loosens the skydiver catch test.
	 */
	private float SPEEDY = 5.0f;
	/**
	 * Duration in seconds of cloud and falling-eagle moves; the helicopter and skydiver fly-off
	 * moves use twice this.
	 */
	private float SpeedClouds = 4.0f;
	private float HeliSpeedDie = 4.0f;
	private int Rot = 0;
	/**
	 * Count of occupied target slots, and also the index the next spawn writes to; spawns
	 * increment it and the detect loop decrements it when a target leaves the top.
	 */
	private int TARGETADD = 0;
	/**
	 * Set to 1 by touch handlers while a move button is held, read by detect each frame.
	 */
	private int left = 0;
	private int right = 0;
	private int AmenSpeed = 15;
	/**
	 * Increases by one on each SDUP tick while playing; Situation uses it to hold back the heavier
	 * spawn patterns.
	 */
	private int Distanse = 0;
	/**
	 * Cap on TARGETADD; every spawn path checks the free room MAXTARGET - TARGETADD before adding.
	 */
	private int MAXTARGET = 10;
	/**
	 * 1 while the pause scene or the back-key dialog is up; timers and detect skip their work
	 * while it is set.
	 */
	private int PAUSED = 0;
	private int LEVEL = 18; // (bigger == less)
	/**
	 * Set to 1 when a hit ends the game; stops detect, spawning, speed-up and distance counting.
	 */
	private int DIE = 0;
	/**
	 * Lives shown as parachute icons; rock hits subtract 2, so it can go below zero, which is what
	 * ends the game on a rock hit.
	 */
	private int LIFE = 2;
	/**
	 * 1 while an extra-life parachute is on screen; the spawn timer offers a new one only when it
	 * is 0.
	 */
	private int LIFEADDET = 0;
	private int FacingLeft = 0;
	/**
	 * Starts at 1 so the first LDUpdate frame sets the life icons; any change to LIFE sets it
	 * again.
	 */
	private int LifeChanged = 1;
	/**
	 * Countdown of spawn-timer ticks before play begins; with a 2-second period the game starts 4
	 * seconds after the timers are registered.
	 */
	private int START = 2;
	private long score = 0;
	private boolean Vibration = true;
	private boolean OpenFeint = true;
	private boolean Sounds = true;
	private boolean MUSIC = true;
	/**
	 * Makes the start gong play only once even though SDUP sees START == 1 on several ticks.
	 */
	private boolean gongS = true;
	/**
	 * Cleared by GameOver; key handling and pauseGame use it to tell a running game from a
	 * finished one.
	 */
	private boolean PLAYING = true;
	/**
	 * Set at the end of loadScenes so onPause does not try to pause before the scenes exist.
	 */
	private boolean isStarted = false;
	/**
	 * When true, the Rotations timer spins the player; several hit branches set it.
	 */
	private boolean RotationB = false;

	/**
	 * Fixed camera size in pixels; FillResolutionPolicy stretches it over the screen, so all
	 * positions below are in this space.
	 */
	private static final int CAMERA_X = 860;
	private static final int CAMERA_Y = 1280;

	/**
	 * Refreshes the three filled-parachute icons only on frames where LifeChanged is set, then
	 * clears the flag.
	 */
	IUpdateHandler LDUpdate = new IUpdateHandler() {
		@Override
		public void onUpdate(final float pSecondsElapsed) {

			// Icon n is visible when LIFE >= n; for example LIFE 1 shows Life1 and hides Life2 and
			// Life3, and any negative LIFE hides all three.
			if (LifeChanged == 1) {
				for (int lives = 1; lives <= 3; lives++) {
					boolean a1 = (lives == 1);
					boolean a2 = (lives == 2);
					boolean a3 = (lives == 3);

					if (a1 & (LIFE >= lives)) {
						Life1.setVisible(true);
					}
					if (a2 & (LIFE >= lives)) {
						Life2.setVisible(true);
					}
					if (a3 & (LIFE >= lives)) {
						Life3.setVisible(true);
					}
					if (a1 & (LIFE < lives)) {
						Life1.setVisible(false);
					}
					if (a2 & (LIFE < lives)) {
						Life2.setVisible(false);
					}
					if (a3 & (LIFE < lives)) {
						Life3.setVisible(false);
					}

				}
				LifeChanged = 0;
			}
		}

		@Override
		public void reset() {
		}
	};

	/**
	 * Per-frame game step: it moves the player, moves every target, resolves hits by kind, and
	 * removes targets that have left the top.
	 */
	IUpdateHandler detect = new IUpdateHandler() {
		@Override
		public void onUpdate(final float pSecondsElapsed) {

			// Nothing moves or scores after death or while paused, which also leaves the score
			// text frozen at its last value.
			if ((DIE == 0) & (PAUSED == 0)) {
				SCORE.setText(String.valueOf(score));
				// Right-aligns the score, treating each digit as 0.6 of the 50-pixel font size;
				// for example 1234 has 4 digits, so x = 860 - 5 - 120 = 735.
				SCORE.setPosition(mCamera.getWidth() - 5
						- String.valueOf(score).length() * 50 * 0.6f,
						SCORE.getY());
				// Reaching the left edge clears the flag, so the player stops there until the
				// button is pressed again.
				if (left == 1) {
					if (AMEN.getX() <= 0) {
						left = 0;
					} else {
						AMEN.setPosition(AMEN.getX() - AmenSpeed, AMEN.getY());
					}
					AMEN.getTextureRegion().setFlippedHorizontal(true);
				}
				// The right limit keeps a 10-pixel gap from the screen edge.
				if (right == 1) {
					if (AMEN.getX() >= mCamera.getWidth() - AMEN.getWidth()
							- 10) {
						right = 0;
					} else {
						AMEN.setPosition(AMEN.getX() + AmenSpeed, AMEN.getY());
					}
					AMEN.getTextureRegion().setFlippedHorizontal(false);
				}
				{

					final Iterator<AnimatedSprite> targets = TargetLL
							.iterator();
					AnimatedSprite _target;
					int I = 0;
					Random r = new Random();
					while (targets.hasNext()) {
						_target = targets.next();

						// A target past either side edge has its speed sign flipped and its image
						// mirrored, so it bounces back on the next frame.
						if (_target.getX() < 0) {
							TargetSpeeds[I] = -TargetSpeeds[I];
							_target.getTextureRegion().setFlippedHorizontal(
									true);
						}

						if (_target.getX() > mCamera.getWidth()
								- _target.getWidth()) {
							TargetSpeeds[I] = -TargetSpeeds[I];
							_target.getTextureRegion().setFlippedHorizontal(
									false);
						}

						// Horizontal step first, then the vertical rise; targets start below the
						// bottom edge and move upward because y decreases.
						_target.setPosition(
								_target.getX() - TargetSpeeds[I],
								_target.getY());

						_target.setPosition(_target.getX(), _target.getY()
								- SPEEDY);

						// The checks below become one broad overlap test: a hit is any corner of
						// the player lying inside the target box, or the player's centre lying in
						// the target's top half with a 10-pixel side margin.
						boolean a = (AMEN.getX() >= _target.getX());
						boolean b = (AMEN.getX() <= _target.getX()
								+ _target.getWidth());
						boolean c = (AMEN.getY() + AMEN.getHeight() >= _target
								.getY());
						boolean d = (AMEN.getY() + AMEN.getHeight() <= _target
								.getY() + _target.getHeight());
						boolean e = (AMEN.getX() + AMEN.getWidth() >= _target
								.getX());
						boolean f = (AMEN.getX() + AMEN.getWidth() <= _target
								.getX() + _target.getWidth());
						boolean m = (AMEN.getX() >= _target.getX());
						boolean n = (AMEN.getX() <= _target.getX()
								+ _target.getWidth());
						boolean o = (AMEN.getY() >= _target.getY());
						boolean p = (AMEN.getY() <= _target.getY()
								+ _target.getHeight());
						boolean q = (AMEN.getX() + AMEN.getWidth() >= _target
								.getX());
						boolean s = (AMEN.getX() + AMEN.getWidth() <= _target
								.getX() + _target.getWidth());
						boolean t = (AMEN.getY() >= _target.getY());
						boolean u = (AMEN.getY() <= _target.getY()
								+ _target.getHeight());
						boolean v = (AMEN.getY() + AMEN.getHeight() / 2 >= _target
								.getY());
						boolean x = (AMEN.getY() + AMEN.getHeight() / 2 <= _target
								.getY() + _target.getHeight() / 2);
						boolean y = (AMEN.getX() + AMEN.getWidth() / 2 >= _target
								.getX() + 10);
						boolean z = (AMEN.getX() + AMEN.getWidth() / 2 <= _target
								.getX()
								+ _target.getWidth()
								- 10);

						// Only targets that pass the broad test reach the per-kind rules below,
						// and each kind applies its own narrower test.
						if ((a & b & c & d)
								| (e & f & c & d)
								| (m & n & o & p)
								| (q & s & t & u)
								| (v & x & y & z)) {

							// A parachute grants a life as soon as the broad test passes; parking
							// it at -1000 makes the removal check later in this same iteration
							// delete it.
							if (TargetWhoIs[I] == 10) {
								if (Sounds) {
									pew.play();
								}
								_target.setVisible(false);
								_target.setPosition(-1000, -1000);
								LIFE++;
								score += 250;
								LifeChanged = 1;
								LIFEADDET = 0;
							}
							// An eagle counts only when the player's vertical centre is in the
							// eagle's top half and the player's left edge, right edge or centre
							// lies within the eagle's width, with a 10-pixel margin.
							if ((TargetWhoIs[I] == 1)
								& (((AMEN.getY() + AMEN.getHeight() / 2 >= _target
										.getY())
								& (AMEN.getY() + AMEN.getHeight() / 2 <= _target
										.getY() + _target.getHeight() / 2) & (AMEN
								.getX() + 10 >= _target.getX())
								& (AMEN.getX() <= _target.getX()
										+ _target.getWidth() - 10))
										| ((AMEN.getY() + AMEN.getHeight() / 2 >= _target
												.getY())
												& (AMEN.getY()
														+ AMEN.getHeight() / 2 <= _target
														.getY()
														+ _target.getHeight()
														/ 2)
												& (AMEN.getX()
														+ AMEN.getWidth() >= _target
														.getX() + 10) & (AMEN
												.getX()
												+ AMEN.getWidth() <= _target
												.getX() + _target.getWidth()
												- 10))
										| ((AMEN.getY() + AMEN.getHeight() / 2 >= _target
												.getY())
												& (AMEN.getY()
														+ AMEN.getHeight() / 2 <= _target
														.getY()
														+ _target.getHeight()
														/ 2)
												& (AMEN.getX()
														+ AMEN.getWidth() / 2 >= _target
														.getX() + 10) & (AMEN
												.getX()
												+ AMEN.getWidth() / 2 <= _target
												.getX() + _target.getWidth()
												- 10))))
							// Kill Eagle
							{
								// A caught eagle slows the rise by 1, but only while SPEEDY is at
								// least 5, so the speed never drops much below 4.
								if (SPEEDY >= 5) {
									SPEEDY = SPEEDY - 1;
								}
								score += 25;
								RotationB = true;
								if (Sounds) {
									EagleSound.play();
								}

								// A separate dying-eagle sprite plays once and rises off screen;
								// it goes through SpriteAdded so the trash handler later detaches
								// it.
								AnimatedSprite Eagle = new AnimatedSprite(
										_target.getX(), _target.getY(),
										EagleDie.deepCopy());
								Eagle.animate(100, false);
								mMainScene.attachChild(Eagle, 2);
								SpriteAdded.add(Eagle);
								Eagle.registerEntityModifier(new MoveYModifier(
										SpeedClouds, Eagle.getY(), -2000)
										.deepCopy());
								Vibra(50);
								_target.setVisible(false);
								_target.setPosition(-1000, -1000);
								// END KillEagle
							}

							// A helicopter hits when the player's vertical centre is in its top
							// half and the player's left or right edge lies within it, with a
							// 20-pixel margin on both sides.
							if ((TargetWhoIs[I] == 4)
									& (((AMEN.getY() + AMEN.getHeight() / 2 >= _target
											.getY())
											& (AMEN.getY() + AMEN.getHeight()
													/ 2 <= _target.getY()
													+ _target.getHeight() / 2)
											& (AMEN.getX() >= _target.getX()
													+ 20) & (AMEN.getX() <= _target
											.getX() + _target.getWidth() - 20))
									| ((AMEN.getY() + AMEN.getHeight() / 2 >= _target
											.getY())
											& (AMEN.getY()
													+ AMEN.getHeight() / 2 <= _target
													.getY()
													+ _target.getHeight() / 2)
											& (AMEN.getX()
													+ AMEN.getWidth() >= _target
													.getX() + 20) & (AMEN
											.getX()
											+ AMEN.getWidth() <= _target
											.getX() + _target.getWidth() - 20))))
							// Kill Helicopter
							{
								// Speedup
								if (SPEEDY <= 40) {
									// Hitting a helicopter speeds the rise by 2 and costs 100
									// points, with the score floored at zero.
									SPEEDY = SPEEDY + 2;
								}
								// Minus score
								if (score >= 100) {
									score -= 100;
								} else {
									score = 0;
								}
								if (Sounds) {
									Exp.play();
								}
								SCORE.setText(String.valueOf(score));
								SCORE.setPosition(
										mCamera.getWidth()
												- 5
												- String.valueOf(score)
														.length() * 50 * 0.6f,
										SCORE.getY());
								// The explosion sprite is placed a quarter of the crash region's
								// width left of the player and then flies off to a random side
								// over twice the cloud time.
								AnimatedSprite HeliC = new AnimatedSprite(AMEN
										.getX() - HeliCrash.getWidth() / 4,
										AMEN.getY(), HeliCrash.deepCopy());
								HeliC.animate(500, false);
								mMainScene.attachChild(HeliC, 2);
								SpriteAdded.add(HeliC);
								// nextInt(2) gives 0 or 1, which is turned into a target x of
								// -2000 or 2000 with the image mirrored to match.
								int Y = r.nextInt(2);
								if (Y == 0) {
									Y = -2000;
									HeliC.getTextureRegion()
											.setFlippedHorizontal(false);
								}
								if (Y == 1) {
									Y = 2000;
									HeliC.getTextureRegion()
											.setFlippedHorizontal(true);
								}
								HeliC.registerEntityModifier(new MoveXModifier(
										SpeedClouds * 2, HeliC.getX(), Y)
										.deepCopy());
								_target.setVisible(false);
								_target.setPosition(-1000, -1000);
								// LIFE is tested before the decrement below, so a helicopter ends
								// the game only when no lives are left; the player is swapped for
								// two halves that fly apart horizontally.
								if (LIFE == 0) {
									AMEN.setVisible(false);
									Sprite helidie1 = new Sprite(AMEN.getX(),
											AMEN.getY(), HeliDie1);
									Sprite helidie2 = new Sprite(AMEN.getX(),
											AMEN.getY(), HeliDie2);
									mMainScene.attachChild(helidie1, 2);
									mMainScene.attachChild(helidie2, 2);
									MoveXModifier mod1 = new MoveXModifier(
											HeliSpeedDie, helidie1.getX(),
											-2000);
									MoveXModifier mod2 = new MoveXModifier(
											HeliSpeedDie, helidie2.getX(), 2000);
									helidie1.registerEntityModifier(mod1);
									helidie2.registerEntityModifier(mod2);
									GameOver();
									DIE = 1;
								}
								RotationB = true;
								// After a fatal hit this takes LIFE to -1, which hides every life
								// icon.
								LIFE--;
								LifeChanged = 1;
								Vibra(150);
								// END: Kill
							}
							// A skydiver is caught when the player's vertical centre is in its top
							// third, or by the broad test alone once SPEEDY exceeds 20.
							if (
							// Catch SkyDiver
							(TargetWhoIs[I] == 2)
									& (((AMEN.getY() + AMEN.getHeight() / 2 >= _target
											.getY()) & (AMEN.getY()
											+ AMEN.getHeight() / 2 <= _target
											.getY() + _target.getHeight() / 3))
									| (SPEEDY > 20))) {
								if (Sounds) {
									SkyDiverFallDown.play();
								}
								RotationB = true;
								if (SPEEDY >= 5) {
									SPEEDY = SPEEDY - 2;
								}
								score += 150;
								AnimatedSprite SkyDiverS = new AnimatedSprite(
										_target.getX(), _target.getY() - 50,
										SkyDiver.deepCopy());
								SkyDiverS.animate(
										new long[] { 100, 100, 100 },
										new int[] { 1, 2, 3 }, 0);
								mMainScene.attachChild(SkyDiverS, 2);
								SpriteAdded.add(SkyDiverS);
								Vibra(100);
								int Y = r.nextInt(2);
								if (Y == 0) {
									Y = -2000;
								}
								if (Y == 1) {
									Y = 2000;
								}
								SkyDiverS
										.registerEntityModifier(new MoveXModifier(
												SpeedClouds * 2,
												SkyDiverS.getX(), Y)
												.deepCopy());
								_target.setVisible(false);
								_target.setPosition(-1000, -1000);
								// END: Catch
							}
							// A left rock hits only when the point 30 pixels in from the player's
							// bottom-left corner lies inside a triangle whose slanted side reaches
							// 100 pixels past the left edge of the screen.
							if (TargetWhoIs[I] == 3) {
								float Px = AMEN.getX() + 30;
								float Py = AMEN.getY() + AMEN.getHeight();
								float Ax = -100;
								float Ay = _target.getY();
								float Bx = _target.getX() + _target.getWidth();
								float By = _target.getY();
								float Cx = _target.getX();
								float Cy = _target.getY() + _target.getHeight();
								// Point-in-triangle test: P is inside when its three sub-triangle
								// areas add up to the whole; for A(-100,100), B(200,100), C(0,200)
								// and P(50,120) the doubled areas are 11000 + 13000 + 6000 =
								// 30000, which equals ABC.
								float S = doubleTriangleArea(Ax, Ay, Bx, By, Cx, Cy);
								{
									// The comparison is exact float equality, so a point on the
									// slanted edge can miss by rounding.
									if (S == (doubleTriangleArea(Px, Py, Bx, By, Cx, Cy)
											+ doubleTriangleArea(Ax, Ay, Px, Py, Cx, Cy) + doubleTriangleArea(
											Ax, Ay, Bx, By, Px, Py))) {
										if (Sounds) {
											RockSound.play();
										}
										if (score >= 150) {
											score -= 150;
										} else {
											score = 0;
										}
										// A rock costs two lives, so the game ends on a rock when
										// LIFE drops below zero; from the starting 2 lives the
										// first rock leaves 0 and the second ends the game.
										LIFE -= 2;
										LifeChanged = 1;
										// The death sprite is placed just above the rock's top
										// edge and mirrored when the last move was to the left.
										if (LIFE < 0) {
											Vibra(200);
											AMEN.setVisible(false);
											AnimatedSprite DIEAMEN = new AnimatedSprite(
													AMEN.getX(),
													_target.getY()
															- RockDie
																	.getHeight()
															+ 5,
													RockDie.deepCopy());
											DIEAMEN.animate(300, false);
											mMainScene.attachChild(DIEAMEN, 1);
											if (FacingLeft == 1) {
												DIEAMEN.getTextureRegion()
														.setFlippedHorizontal(
																true);
											}
											DIE = 1;
											GameOver();
										} else {
											RotationB = true;
											_target.animate(100, false);
											Vibra(200);
										}

										// Code 50 matches no branch, so the same rock cannot hit
										// again while it keeps rising.
										TargetWhoIs[I] = 50;
									}
								}
							}
							// Mirror of the left-rock test: P is 30 pixels in from the player's
							// bottom-right corner, and the triangle reaches 100 pixels past the
							// rock's right edge.
							if (TargetWhoIs[I] == 5) {
								float Px = AMEN.getX() + AMEN.getWidth() - 30;
								float Py = AMEN.getY() + AMEN.getHeight();
								float Bx = _target.getX() + 20;
								float By = _target.getY();
								float Ax = _target.getX() + _target.getWidth()
										+ 100;
								float Ay = _target.getY();
								float Cx = _target.getX() + _target.getWidth();
								float Cy = _target.getY() + _target.getHeight();
								float S = doubleTriangleArea(Ax, Ay, Bx, By, Cx, Cy);
								{
									if (S == (doubleTriangleArea(Px, Py, Bx, By, Cx, Cy)
											+ doubleTriangleArea(Ax, Ay, Px, Py, Cx, Cy) + doubleTriangleArea(
											Ax, Ay, Bx, By, Px, Py))) {
										if (Sounds) {
											RockSound.play();
										}
										if (score >= 150) {
											score -= 150;
										} else {
											score = 0;
										}
										LIFE -= 2;
										LifeChanged = 1;
										if (LIFE < 0) {
											DIE = 1;
											GameOver();
											Vibra(300);
											AMEN.setVisible(false);
											AnimatedSprite DIEAMEN = new AnimatedSprite(
													AMEN.getX(),
													_target.getY()
															- RockDie
																	.getHeight()
															+ 5,
													RockDie.deepCopy());
											DIEAMEN.animate(300, false);
											mMainScene.attachChild(DIEAMEN, 1);
											if (FacingLeft == 1) {
												DIEAMEN.getTextureRegion()
														.setFlippedHorizontal(
																true);
											}
										} else {
											RotationB = true;
											_target.animate(100, false);
											Vibra(200);
										}

										TargetWhoIs[I] = 50;
									}
								}
							}
						}
						// A target whose bottom has passed the top edge is detached, and its slot
						// is closed up so later slots still match the list.
						if ((_target.getY() <= -_target.getHeight()))
						// Delete from The Memory///////////////////
						{
							removeSprite(_target, targets);
							// A parachute that leaves, caught or not, lets the next one be offered.
							if (TargetWhoIs[I] == 10) {
								LIFEADDET = 0;
							}
							// Shifts slots I+1 to MAXTARGET+1 down by one; the arrays hold 31
							// entries, so reading slot MAXTARGET+1 (11) stays in bounds.
							for (int I1 = I; I1 <= MAXTARGET; I1++) {
								TargetSpeeds[I1] = TargetSpeeds[I1 + 1];
								TargetWhoIs[I1] = TargetWhoIs[I1 + 1];
							}
							TARGETADD--;
							// Cancels the I++ below, because the next target now sits at index I.
							I--;
						}
						I++;
					}
					// Targets spawned by timers since the last frame join the end of the list
					// here, after iteration has finished.
					TargetLL.addAll(TargetToBeAdded);
					TargetToBeAdded.clear();
				}
			}
		}

		@Override
		public void reset() {

		}
	};

	/**
	 * Per-frame cleanup of clouds and death animations once they move off the top or off either
	 * side.
	 */
	IUpdateHandler trash = new IUpdateHandler() {

		@Override
		public void onUpdate(final float pSecondsElapsed) {

			{

				// Its checks are independent, so each sprite is tested against all three exits in
				// the same pass.
				final Iterator<AnimatedSprite> targets = SpriteTrash.iterator();
				AnimatedSprite _target;
				while (targets.hasNext()) {
					_target = targets.next();
					if (_target.getY() <= -_target.getHeight()) {
						removeSprite(_target, targets);
					}
					if (_target.getX() <= -_target.getWidth()) {
						removeSprite(_target, targets);
					}
					if (_target.getX() >= mCamera.getWidth()
							+ _target.getWidth()) {
						removeSprite(_target, targets);
					}
				}
				// Sprites staged during this frame join SpriteTrash only after the loop; detect is
				// registered first, so its additions are merged in the same frame.
				SpriteTrash.addAll(SpriteAdded);
				SpriteAdded.clear();
			}

		}

		@Override
		public void reset() {

		}
	};

	// Engine
	@Override
	public Engine onLoadEngine() {
		// 860 by 1280 portrait camera, as used for every layout calculation in this class.
		this.mCamera = new Camera(0, 0, CAMERA_X, CAMERA_Y);

		// Music and sound must be enabled on the engine options, or the factories in loadResources
		// cannot create the clips.
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(),
				this.mCamera).setNeedsMusic(true).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		// Only the background and font load here, enough to draw the loading scene; the rest waits
		// for loadResources.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		this.mBackgroundT = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.mBackgroundT, this, "bg.jpg", 0, 0);
		mEngine.getTextureManager().loadTexture(this.mBackgroundT);
		// Loading ////////////////////////////
		{
			this.fontTexture = new BitmapTextureAtlas(512, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// The font is 50 pixels and antialiased, and the score layout in detect assumes that
			// size.
			this.font = FontFactory.createFromAsset(this.fontTexture, this,
					"font.ttf", 50, true, Color.BLACK);
			this.mEngine.getTextureManager().loadTextures(this.fontTexture,
					this.fontTexture);
			this.mEngine.getFontManager().loadFonts(this.font, this.font);
			// Opens the database through Db and reads the Options row; the loop keeps the values
			// of the last row, which matters because recordTable adds a new row on each save.
			Db OpenHelper = new Db(this);
			SQLiteDatabase Reader = OpenHelper.getWritableDatabase();
			String[] columns = { "zvyk", "music", "vibration", "of", "score" };
			Cursor cursor = Reader.query("Options", columns, null, null, null,
					null, null);
			String zvyk = null, Musicq = null, Vibrationq = null, OF = null;
			while (cursor.moveToNext()) {
				zvyk = cursor.getString(cursor.getColumnIndex("zvyk"));
				Musicq = cursor.getString(cursor.getColumnIndex("music"));
				Vibrationq = cursor.getString(cursor.getColumnIndex("vibration"));
				OF = cursor.getString(cursor.getColumnIndex("of"));
			}
			cursor.close();
			Reader.close();
			// Each option is stored as a string "0" or "1"; any other value leaves the field
			// default, which is true for all four.
			if (Integer.parseInt(zvyk) == 0) {
				Sounds = false;
			}
			if (Integer.parseInt(zvyk) == 1) {
				Sounds = true;
			}

			if (Integer.parseInt(Musicq) == 0) {
				MUSIC = false;
			}
			if (Integer.parseInt(Musicq) == 1) {
				MUSIC = true;
			}

			if (Integer.parseInt(Vibrationq) == 0) {
				Vibration = false;
			}
			if (Integer.parseInt(Vibrationq) == 1) {
				Vibration = true;
			}

			if (Integer.parseInt(OF) == 0) {
				OpenFeint = false;
			}
			if (Integer.parseInt(OF) == 1) {
				OpenFeint = true;
			}
		}
	}

	@Override
	public Scene onLoadScene() {
		// Loading scene shown while the main resources are loaded; it reuses the background and
		// shows centred text at double size.
		LoadScene = new Scene();
		Sprite background = new Sprite(0, 0, CAMERA_X, CAMERA_Y, mBG);
		LoadScene.setBackground(new ColorBackground(0, 0, 0));
		LoadScene.setBackground(new SpriteBackground(background));
		// ChangeableText reserves space for the length of its initial text, so this text's length
		// sets how long the label can get.
		Loading = new ChangeableText(this.mCamera.getWidth() / 2,
				this.mCamera.getHeight() / 2, font, "Wait a moment...");
		Loading.setText("Wait a moment...");
		Loading.setPosition(this.mCamera.getWidth() / 2 - Loading.getWidth()
				/ 2, this.mCamera.getHeight() / 2 - Loading.getHeight() / 2);
		Loading.setScale(2);
		LoadScene.attachChild(Loading);
		return LoadScene;
	}

	@Override
	public void onLoadComplete() {

		// A one-shot timer, unregistered inside its callback, runs the heavy loading on the update
		// thread after the loading scene has been set, then swaps to the main scene.
		mEngine.registerUpdateHandler(new TimerHandler(0.01f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {
						// Without this unregister the 0.01-second timer would repeat and reload
						// everything again and again.
						Game.this.mEngine.unregisterUpdateHandler(pTimerHandler);
						Game.this.loadResources();
						Game.this.loadScenes();
						Game.this.mEngine.setScene(Game.this.mMainScene);
					}
				}));
	}

	public void loadResources() {
		// Two atlases: one for single images and one 2048 by 1024 for animation strips; each
		// region has fixed pixel offsets that must not overlap inside its atlas.
		mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		AnimationAtlas = new BitmapTextureAtlas(2048, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		AmenReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "Amen.png", 480, 201);
		Button = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "button.png", 480, 0);
		HeliDie1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "helidie1.png", 0, 402);
		HeliDie2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "helidie2.png", 781, 0);
		ParashutOFF = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "parashutoff.png", 480, 319);
		ParashutON = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "parashuton.png", 671, 201);

		GameOverReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "gameover.png", 0, 0);
		mPausedTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"pause.png", 0, 201);

		// Tiled regions name their column and row counts; for example the eagle strip is 4 by 1
		// and the player strip 3 by 2.
		mEagleRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.AnimationAtlas, this,
						"eagleAnim.png", 0, 726, 4, 1);
		mAmen = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				this.AnimationAtlas, this, "amenAnim.png", 820, 363, 3, 2);

		mHeliRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.AnimationAtlas, this,
						"heli.png", 1172, 0, 2, 2);

		Rock = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				this.AnimationAtlas, this, "rock.png", 747, 604, 2, 1);
		CloudReg = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				this.AnimationAtlas, this, "cloud.png", 0, 822, 2, 1);

		SkyDiver = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.AnimationAtlas, this,
						"skydiver.png", 0, 0, 4, 1);
		EagleDie = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.AnimationAtlas, this,
						"eagleDie.png", 0, 587, 4, 1);
		HeliCrash = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.AnimationAtlas, this,
						"heliEx.png", 0, 363, 2, 1);
		RockDie = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.AnimationAtlas, this,
						"rockdie.png", 604, 822, 2, 1);
		ParashutAnim = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.AnimationAtlas, this,
						"parashutanim.png", 710, 741, 2, 1);

		mEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);
		mEngine.getTextureManager().loadTexture(AnimationAtlas);
		SoundFactory.setAssetBasePath("mfx/");
		// Each sound load failure is only printed, so the field stays null and later play() calls
		// depend on that load having worked.
		try {
			this.pew = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "pew.ogg");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		try {
			this.EagleSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "eagle.ogg");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		try {
			this.HeliCrashS = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "heli.ogg");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		try {
			this.SkyDiverFallDown = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "scream.ogg");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		try {
			this.gong = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "gong.ogg");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		try {
			this.RockSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "rock.ogg");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		try {
			this.Exp = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "exp.ogg");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// The background music loops and starts at the end of loadScenes if the music option is
		// on.
		MusicFactory.setAssetBasePath("mfx/");
		try {
			this.backgroundMusic = MusicFactory.createMusicFromAsset(
					mEngine.getMusicManager(), this, "Wizwars.ogg");
			this.backgroundMusic.setLooping(true);
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the main and pause scenes, the player, the controls, the HUD and the target lists,
	 * then starts every timer and update handler; onLoadComplete calls it after loadResources.
	 */
	public void loadScenes() {
		// Main Scene///////////////////////////////////
		this.mMainScene = new Scene(2);
		// The sprite background draws the loading image stretched to the camera size.
		Sprite background = new Sprite(0, 0, CAMERA_X, CAMERA_Y, mBG);
		this.mMainScene.setBackground(new ColorBackground(0, 0, 0));
		this.mMainScene.setBackground(new SpriteBackground(background));
		/////////////////////////////////////////////////
		// Pause Scene/////////////////////////////////
		this.mPauseScene = new CameraScene(this.mCamera);
		// Centres the pause image by its unscaled size; setScale then enlarges it about its
		// centre.
		int x = (int) ((this.mCamera.getWidth() / 2) - (mPausedTextureRegion
				.getWidth() / 2));
		int y = (int) ((this.mCamera.getHeight() / 2) - (mPausedTextureRegion
				.getHeight() / 2));
		final Sprite pausedSprite = new Sprite(x, y, mPausedTextureRegion);
		pausedSprite.setScale(1.8f);
		this.mPauseScene.attachChild(pausedSprite);
		// The pause scene draws no background of its own, so the frozen game stays visible behind
		// it.
		this.mPauseScene.setBackgroundEnabled(false);
		/////////////////////////////////////////////////
		// Main Scene level1 Objects/////////////////////
		int PlayerX = (int) ((this.mCamera.getWidth() - AmenReg.getWidth()) / 2);
		// Player x is centred by the width of AmenReg and y is set to AmenReg's height, while the
		// sprite itself draws the mAmen strip.
		int PlayerY = AmenReg.getHeight();
		int ButtonY = (int) (this.mCamera.getHeight() - Button.getHeight());
		int ButtonRightX = (int) (this.mCamera.getWidth() - Button.getWidth());
		// AMEN animates through all six tiles, 100 ms each.
		AMEN = new AnimatedSprite(PlayerX, PlayerY, mAmen);
		AMEN.animate(100);

		// While held, left or right makes the detect handler move the player 15 px per frame.
		// FacingLeft is 1 after a left press and 0 after a right one; it mirrors the rock-death sprite.
		ButtonLeft = new Sprite(0, ButtonY, Button.deepCopy()) {

			@Override
			public boolean onAreaTouched(
					final org.anddev.andengine.input.touch.TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					left = 1;
					FacingLeft = 1;
				}
				if (pSceneTouchEvent.isActionUp()) {
					left = 0;
				}
				return true;
			}
		};

		ButtonRight = new Sprite(ButtonRightX, ButtonY, Button.deepCopy()) {

			@Override
			public boolean onAreaTouched(
					final org.anddev.andengine.input.touch.TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					right = 1;
					FacingLeft = 0;
				}
				if (pSceneTouchEvent.isActionUp()) {
					right = 0;
				}
				return true;
			}
		};
		// Each button has its own deep-copied region, so mirroring the right one does not mirror
		// the left.
		ButtonRight.getTextureRegion().setFlippedHorizontal(true);

		// Empty parachute icons sit at x = 5, w+10 and 2w+15, leaving 5 pixels between icons; the
		// filled icons at the same spots are attached later and so are drawn over them.
		L1 = new Sprite(5, 5, ParashutOFF.deepCopy());
		L2 = new Sprite(ParashutOFF.getWidth() + 10, 5, ParashutOFF
				.deepCopy());
		L3 = new Sprite(ParashutOFF.getWidth() * 2 + 15, 5, ParashutOFF
				.deepCopy());

		Life1 = new Sprite(5, 5, ParashutON.deepCopy());
		Life2 = new Sprite(ParashutON.getWidth() + 10, 5, ParashutON
				.deepCopy());
		Life3 = new Sprite(ParashutON.getWidth() * 2 + 15, 5, ParashutON
				.deepCopy());

		// The nine-character placeholder reserves room for a score of up to nine digits; the
		// position set here is replaced every frame by detect.
		SCORE = new ChangeableText(100, 100, font, "123456789");
		SCORE.setPosition(mCamera.getWidth() - SCORE.getWidth(), 0);
		// "Readygo!" reserves eight characters, enough for the later "Ready!" and "GO!" texts; the
		// text is re-centred after each change because its width changes.
		GO = new ChangeableText(this.mCamera.getWidth() / 2,
				this.mCamera.getHeight() / 2, font, "Readygo!");
		GO.setText("Ready!");
		GO.setPosition(this.mCamera.getWidth() / 2 - GO.getWidth() / 2,
				this.mCamera.getHeight() / 2 - GO.getHeight() / 2);
		GO.setScale(3);

		// The score and start texts are attached without an index, ahead of the indexed game
		// sprites.
		mMainScene.attachChild(SCORE);
		mMainScene.attachChild(GO);
		SCORE.setText(String.valueOf(score));
		mMainScene.attachChild(L1, 2);
		mMainScene.attachChild(L2, 2);
		mMainScene.attachChild(L3, 2);
		this.mMainScene.attachChild(Life1, 2);
		this.mMainScene.attachChild(Life2, 2);
		this.mMainScene.attachChild(Life3, 2);
		this.mMainScene.attachChild(AMEN, 2);
		this.mMainScene.attachChild(ButtonLeft, 2);
		this.mMainScene.attachChild(ButtonRight, 2);
		// Touch area binding keeps a held button receiving events after the finger slides off it,
		// so the action-up that clears left or right still arrives.
		this.mMainScene.registerTouchArea(ButtonLeft);
		this.mMainScene.setTouchAreaBindingEnabled(true);
		this.mMainScene.registerTouchArea(ButtonRight);

		// Attaches/////////////////////////////////////////
		TargetLL = new LinkedList<AnimatedSprite>();
		// All four lists are created before any timer starts, since timers and handlers use them
		// from their first tick.
		TargetToBeAdded = new LinkedList<AnimatedSprite>();
		SpriteTrash = new LinkedList<AnimatedSprite>();
		SpriteAdded = new LinkedList<AnimatedSprite>();

		////////////
		createTarget();
		// Spawn, speed-up, cloud, distance and spin timers all go on the engine, so they keep
		// ticking after the pause dialog sets PAUSED; each one checks the flags itself.
		speedUP();
		AddClouds();
		SDUP();
		Rotations();

		/////////////////////////////////////////////
		mMainScene.registerUpdateHandler(detect);
		// Scene handlers run each frame in registration order: detect, then trash, then LDUpdate.
		mMainScene.registerUpdateHandler(trash);
		mMainScene.registerUpdateHandler(LDUpdate);
		/////////////////////////////////////////////

		isStarted = true;
		// Music starts only once everything else is set up.
		if (MUSIC) {
			this.backgroundMusic.play();
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public class TargetsPool extends GenericPool<AnimatedSprite> {

		/**
		 * Region each pooled sprite deep-copies, so mirroring one sprite does not mirror the
		 * others.
		 */
		private TiledTextureRegion mTextureRegion;

		/**
		 * Rejects a null region at construction, since onAllocatePoolItem would otherwise fail
		 * later.
		 */
		public TargetsPool(final TiledTextureRegion mTargetTextureRegion) {
			if (mTargetTextureRegion == null) {
				throw new IllegalArgumentException(
						"The texture region must not be NULL");
			}

			this.mTextureRegion = mTargetTextureRegion;
		}

		@Override
		protected AnimatedSprite onAllocatePoolItem() {
			// Every pooled sprite starts at the origin with its own copy of the region.
			return new AnimatedSprite(0, 0, this.mTextureRegion.deepCopy());
		}

		/**
		 * Recycling strips modifiers and handlers, hides and detaches the sprite, and resets it,
		 * so a reused sprite starts clean.
		 */
		@Override
		protected void onHandleRecycleItem(final AnimatedSprite target) {
			target.clearEntityModifiers();
			target.clearUpdateHandlers();
			target.setVisible(false);
			target.detachSelf();
			target.reset();
		}
	}

	////////////////////////////////////////////////////////////

	// \/\/\/ADDS FUNCTIONS\/\/\///////////////////////////////

	public void addEagle(final int side) {
		// side 1 means a random side, 2 the left edge, 3 the right edge and 4 the centre; every
		// eagle starts two region heights below the bottom edge.
		Random rand = new Random();
		AnimatedSprite Eagle = null;

		int x;
		int y;
		int side1 = side;
		// nextInt(2) + 2 gives 2 or 3, so a random eagle never uses the centre lane.
		if (side1 == 1) {
			side1 = rand.nextInt(2) + 2;
		}
		if (side1 == 2) {
			x = 0;
			y = (int) (this.mCamera.getHeight() + mEagleRegion.getHeight() * 2);
			Eagle = new AnimatedSprite(x, y, mEagleRegion.deepCopy());
			Eagle.getTextureRegion().setFlippedHorizontal(true);

			// A negative speed moves the eagle right, away from the left edge, at 1 to 9 pixels
			// per frame.
			TargetSpeeds[TARGETADD] = -(rand.nextInt(9) + 1);
			TargetWhoIs[TARGETADD] = 1;
			TARGETADD++;
		}
		if (side1 == 3) {
			// Starts a quarter of the strip width in from the right edge.
			x = (int) (this.mCamera.getWidth() - mEagleRegion.getWidth() / 4);
			y = (int) (this.mCamera.getHeight() + mEagleRegion.getHeight() * 2);
			Eagle = new AnimatedSprite(x, y, mEagleRegion.deepCopy());

			// A positive speed of 1 to 9 moves it left.
			TargetSpeeds[TARGETADD] = (rand.nextInt(9) + 1);
			TargetWhoIs[TARGETADD] = 1;
			TARGETADD++;
		}
		if (side1 == 4) {
			x = (int) (this.mCamera.getWidth() / 2 - mEagleRegion.getWidth() / 8);
			y = (int) (this.mCamera.getHeight() + mEagleRegion.getHeight() * 2);
			Eagle = new AnimatedSprite(x, y, mEagleRegion.deepCopy());

			// Centre eagles drift left at 3 to 5 pixels per frame.
			TargetSpeeds[TARGETADD] = rand.nextInt(3) + 3;
			TargetWhoIs[TARGETADD] = 1;
			TARGETADD++;
		}
		Eagle.animate(200);
		this.mMainScene.attachChild(Eagle, 2);
		// The eagle draws at once but is moved only after detect merges TargetToBeAdded.
		TargetToBeAdded.add(Eagle);
	}

	// Add Life to Parashut

	public void addLife() {
		// Spawns the extra-life parachute just below the bottom edge at a random x that keeps the
		// icon width on screen.
		Random rand = new Random();
		int z = 1;
		// nextInt needs a positive bound, so this relies on the camera being wider than the icon.
		int x = rand.nextInt((int) (mCamera.getWidth() - ParashutON.getWidth()));
		int y = (int) (this.mCamera.getHeight());

		AnimatedSprite Parashut = new AnimatedSprite(x, y, ParashutAnim
				.deepCopy());

		if (rand.nextInt(2) == 1) {
			z = -1;
		}

		// Speed is 4 to 7 pixels per frame with a random sign, so the parachute drifts left or
		// right.
		TargetSpeeds[TARGETADD] = (rand.nextInt(4) + 4) * z;
		TargetWhoIs[TARGETADD] = 10;
		TARGETADD++;

		Parashut.animate(100);
		this.mMainScene.attachChild(Parashut, 2);
		TargetToBeAdded.add(Parashut);
		// LIFEADDET stays 1 until the parachute is caught or leaves through the top, so only one
		// extra life is offered at a time.
		LIFEADDET = 1;

	}

	/**
	 * Helicopter spawner; uses the same side codes as addEagle, with kind 4, and plays its sound
	 * on every spawn when sounds are on.
	 */
	public void addHelicopter(final int side) {
		Random rand = new Random();
		AnimatedSprite Heli = null;

		int x;
		int y;
		int side1 = side;
		if (side1 == 1) {
			side1 = rand.nextInt(2) + 2;
		}
		if (side1 == 2) {
			x = 0;
			y = (int) (this.mCamera.getHeight());
			Heli = new AnimatedSprite(x, y, mHeliRegion.deepCopy());
			Heli.getTextureRegion().setFlippedHorizontal(true);

			// -nextInt(5) gives 0 to -4, so a left helicopter moves right or, at 0, rises straight
			// up.
			TargetSpeeds[TARGETADD] = -rand.nextInt(5);
			TargetWhoIs[TARGETADD] = 4;
			TARGETADD++;

		}
		if (side1 == 3) {
			x = (int) (this.mCamera.getWidth() - mHeliRegion.getWidth() / 2);
			y = (int) (this.mCamera.getHeight() - mHeliRegion.getHeight() / 3);
			Heli = new AnimatedSprite(x, y, mHeliRegion.deepCopy());

			// 0 to 4 moving left, starting a third of the region height above the bottom edge.
			TargetSpeeds[TARGETADD] = rand.nextInt(5);
			TargetWhoIs[TARGETADD] = 4;
			TARGETADD++;
		}
		if (side1 == 4) {
			x = (int) (this.mCamera.getWidth() / 2 - mHeliRegion.getWidth() / 4);
			y = (int) (this.mCamera.getHeight() + mHeliRegion.getHeight());
			Heli = new AnimatedSprite(x, y, mHeliRegion.deepCopy());

			// Centre helicopters start a full region height below the screen and drift left at 4
			// to 6.
			TargetSpeeds[TARGETADD] = rand.nextInt(3) + 4;
			TargetWhoIs[TARGETADD] = 4;
			TARGETADD++;
		}
		Heli.animate(100);
		mMainScene.attachChild(Heli, 2);
		TargetToBeAdded.add(Heli);

		// Plays when the helicopter appears, not when it hits.
		if (Sounds) {
			HeliCrashS.play();
		}

	}

	/**
	 * Rock spawner; rocks rise with zero horizontal speed along a side edge, and the side picks
	 * which triangle test detect uses.
	 */
	public void addRock(final int side) {
		Random rand = new Random();
		AnimatedSprite RockS = null;

		int x;
		int y;
		int side1 = side;
		if (side1 == 1) {
			side1 = rand.nextInt(2) + 2;
		}
		// A left rock gets kind 3 and is not mirrored.
		if (side1 == 2) {
			x = 0;
			y = (int) (this.mCamera.getHeight() + Rock.getHeight());

			RockS = new AnimatedSprite(x, y, Rock.deepCopy());

			TargetSpeeds[TARGETADD] = 0;
			TargetWhoIs[TARGETADD] = 3;
			TARGETADD++;
		}
		// A right rock is mirrored and gets kind 5, which uses the mirrored triangle in detect.
		if (side1 == 3) {
			x = (int) (this.mCamera.getWidth() - Rock.getWidth() / 2);
			y = (int) (this.mCamera.getHeight() + Rock.getHeight());
			RockS = new AnimatedSprite(x, y, Rock.deepCopy());
			RockS.getTextureRegion().setFlippedHorizontal(true);

			TargetSpeeds[TARGETADD] = 0;
			TargetWhoIs[TARGETADD] = 5;
			TARGETADD++;
		}

		// Side 1 becomes 2 or 3 above, and Situation passes only 2 or 3.
		mMainScene.attachChild(RockS, 2);
		TargetToBeAdded.add(RockS);

	}

	/**
	 * Skydiver spawner with zero horizontal speed, placed at a random x from 0 up to the screen
	 * width minus half the region width.
	 */
	public void addSkyDiver() {
		Random rand = new Random();
		AnimatedSprite SkyD = null;
		int x;
		int y;
		x = (int) (this.mCamera.getWidth() - SkyDiver.getWidth() / 2);
		x = rand.nextInt(x);
		y = (int) (this.mCamera.getHeight() + SkyDiver.getHeight());
		SkyD = new AnimatedSprite(x, y, SkyDiver.deepCopy());
		SkyD.getTextureRegion().setFlippedHorizontal(true);

		// Kind 2 uses the top-third catch test in detect.
		TargetSpeeds[TARGETADD] = 0;
		TargetWhoIs[TARGETADD] = 2;
		TARGETADD++;

		mMainScene.attachChild(SkyD, 2);
		TargetToBeAdded.add(SkyD);
	}

	/**
	 * Spawns a fixed group of targets for pattern i from 1 to 8 and returns true only if that
	 * pattern ran; i selects at most one case.
	 */
	public boolean Situation(final int i) {
		boolean a = false;

		// Each case needs free slots at least equal to the number of targets it adds and a minimum
		// Distanse; this one adds 3, needs 3 and needs 50.
		boolean Check8 = ((i == 8)
				&((MAXTARGET - TARGETADD) >= 3))
				& (Distanse >= 50);
		if (Check8) {
			addRock(2);
			addEagle(4);addSkyDiver();
			a = true;
		}
		// Largest pattern: six targets, needing six free slots and a Distanse of at least 100.
		boolean Check7 = ((i == 7)
				&(	(MAXTARGET - TARGETADD) >= 6))
				& (Distanse >= 100);
		if (Check7) {
				addRock(2);
				addRock(3);
				addEagle(2);
				addEagle(3);
				addEagle(4);
				addSkyDiver();
				a = true;
		}
		boolean Check6 = ((i == 6)
				&((MAXTARGET - TARGETADD) >= 4))
				& (Distanse >= 100);
		if (Check6) {
			addHelicopter(3);
			addRock(3);
			addEagle(1);
			
			addSkyDiver();
			a = true;
		}
		boolean Check5 = ((i == 5)
				&((MAXTARGET - TARGETADD) >= 4))
				& (Distanse >= 80);
		if (Check5) {
			addRock(2);
			addRock(3);
			addEagle(1);
			addHelicopter(4);
			a = true;
		}
		boolean Check4 = ((i == 4)
				&((MAXTARGET - TARGETADD) >= 2))
				& (Distanse >= 60);
		if (Check4) {
			addRock(2);
			addHelicopter(3);
			a = true;
		}
		boolean Check3 = ((i == 3)
				&((MAXTARGET - TARGETADD) >= 5))
				& (Distanse >= 30);
		if (Check3) {
			addRock(2);
			addRock(3);
			addEagle(2);
			addEagle(3);
			addEagle(4);
			a = true;
		}
		boolean Check2 = ((i == 2)
				&((MAXTARGET - TARGETADD) >= 3))
				& (Distanse >= 10);
		if (Check2) {
			addRock(3);
			addRock(2);
			addEagle(2);
			a = true;
		}
		// Case 1 has no real distance limit and needs only two free slots, so it can always run
		// when there is room for two.
		boolean Check1 = ((i == 1)
				& ((MAXTARGET - TARGETADD) >= 2)) & (Distanse >= 0);
		if (Check1) {
			addRock(2);
			addRock(3);
			a = true;
		}

		// false tells createTarget to roll another pattern.
		return a;
	}

	// \/\/\FUNCTIONS\/\/\///////////////////////////////////

	private void createTarget() {

		// Every 2 seconds this counts down START, then, while alive, started and not paused, rolls
		// nextInt(LEVEL) and spawns by value: 0 eagle and rock, 1 and 8 and 10 helicopter, 2 to 5
		// eagle, 6 skydiver, 7 and 9 rock, 11 to 13 a Situation pattern, 14 and 15 two eagles, and
		// 16 and 17 nothing.
		final TimerHandler spriteTimerHandler = new TimerHandler(
				this.SATURATION, true, new ITimerCallback() {
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {

						// START counts down even after death, but the spawn block also needs DIE
						// == 0.
						if (START > 0) {
							START--;
						}
						boolean a = (DIE == 0);

						// On the first tick START goes 2 to 1 and nothing spawns; spawning starts
						// on the second tick, 4 seconds in.
						if (a & (START == 0) & (PAUSED == 0)) {
							Random rand = new Random();
							// Add targets
							int Rand = rand.nextInt(LEVEL);

							// Multi-target spawns check free room for their whole group, while
							// single spawns check only TARGETADD < MAXTARGET.
							boolean PresentEG = (Rand == 0);
							if (PresentEG & ((MAXTARGET - TARGETADD) >= 2)) {
								addEagle(1);
								addRock(3);
							}
							boolean PresentMult = (Rand == 14);
							if (PresentMult & ((MAXTARGET - TARGETADD) >= 2)) {
								addEagle(1);
								addEagle(1);
							}
							PresentMult = (Rand == 15);
							if (PresentMult & ((MAXTARGET - TARGETADD) >= 2)) {
								addEagle(1);
								addEagle(1);
							}
							// A helicopter on roll 1 needs three free slots, while rolls 8 and 10
							// need only one.
							PresentEG = (Rand == 1);
							if (PresentEG & ((MAXTARGET - TARGETADD) >= 3)) {
								addHelicopter(1);
							}
							PresentEG = (Rand == 2);
							PresentEG = PresentEG | (Rand == 3) | (Rand == 4)
									| (Rand == 5);
							if (PresentEG & (TARGETADD < MAXTARGET)) {
								addEagle(1);
							}
							PresentEG = (Rand == 6);
							if (PresentEG & (TARGETADD < MAXTARGET)) {
								addSkyDiver();
							}
							PresentEG = (Rand == 7);
							if (PresentEG & (TARGETADD < MAXTARGET)) {
								addRock(1);
							}
							PresentEG = (Rand == 8);
							if (PresentEG & (TARGETADD < MAXTARGET)) {
								addHelicopter(1);
							}
							PresentEG = (Rand == 9);
							if (PresentEG & (TARGETADD < MAXTARGET)) {
								addRock(1);
							}
							PresentEG = (Rand == 10);
							if (PresentEG & (TARGETADD < MAXTARGET)) {
								addHelicopter(1);
							}
							
							// Every situation needs room for at least two
							// targets, otherwise the retry loop never ends
							boolean b11 = ((Rand == 11) & ((MAXTARGET - TARGETADD) >= 2));
							boolean b12 = ((Rand == 12) & ((MAXTARGET - TARGETADD) >= 2));
							boolean b13 = ((Rand == 13) & ((MAXTARGET - TARGETADD) >= 2));

							// At most one of b11, b12 and b13 can be true, since Rand has a single
							// value.
							PresentEG = b13 | b11 | b12;

							// Situation is retried with new random patterns until one fits the
							// free room and Distanse.
							if (PresentEG) {
								boolean b = false;
								while (!b) {
									b = Situation(rand.nextInt(8) + 1);
								}
							}

							//-----------------
							// Add Life
							PresentEG = (rand.nextInt(20) == 13);
							// About one tick in twenty offers a parachute, but only below three
							// lives and when no parachute is already out.
							if (PresentEG & (LIFE != 3) & (LIFEADDET == 0)) {
								addLife();
							}

						}
					}

				});

		getEngine().registerUpdateHandler(spriteTimerHandler);

	}

	// Speedup the targets
	private void speedUP() {

		// Every 2 seconds while alive, started and not paused, the rise speed grows by 1, up to
		// 41; from 5 that takes 36 ticks, about 72 seconds without catches.
		final TimerHandler spriteTimer = new TimerHandler(this.SATURATION,
				true, new ITimerCallback() {
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {

						// The <= 40 test allows one last step, so 41 is the highest value this
						// timer reaches.
						boolean speedometr = (SPEEDY <= 40);
						boolean CanIrun = (DIE == 0);
						CanIrun = speedometr & CanIrun;
						CanIrun = (START == 0) & CanIrun
								& (PAUSED == 0);
						if (CanIrun) {
							SPEEDY = SPEEDY + 1;
						}

					}
				});
		getEngine().registerUpdateHandler(spriteTimer);

	}

	// Count Distanse and score, show the start text
	private void SDUP() {

		// The period is fixed when the timer is created: with SPEEDY at 5 it is (100 - 10) / 100 =
		// 0.9 seconds, and later speed changes do not alter it.
		final TimerHandler spriteTimer = new TimerHandler((100 - (SPEEDY * 2)) / 100,
				true, new ITimerCallback() {
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {
						boolean CanIrun = (DIE == 0);
						CanIrun = (START == 0) & CanIrun;
						CanIrun = CanIrun & (PAUSED == 0);
						// Distance and score each gain one per tick while playing, so score also
						// grows with survival time.
						if (CanIrun) {
							Distanse++;
							score++;

						}
						// While START is 1 the text shows "GO!", and the gong plays once thanks to
						// gongS.
						if (START == 1) {
							GO.setText("GO!");
							if ((Sounds & gongS)) {
								gong.play();
								gongS = false;

							}
							GO.setPosition(mCamera.getWidth() / 2 - GO.getWidth()
									/ 2, mCamera.getHeight() / 2
									- GO.getHeight() / 2);
						}
						// Hides the start text once play begins; it is never shown again.
						if (START == 0) {
							GO.setVisible(false);
						}

					}
				});
		getEngine().registerUpdateHandler(spriteTimer);

	}

	/**
	 * Adds one decorative cloud per second once started and not paused; it does not check DIE, so
	 * clouds keep drifting after game over.
	 */
	private void AddClouds() {

		final TimerHandler spriteTimer = new TimerHandler(this.CLOUDSSATURATION,
				true, new ITimerCallback() {
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {
						// START <= 0 and PAUSED == 0 are the only conditions for a cloud.
						boolean a = (START <= 0)
								& (PAUSED == 0);
						if (a) {
							Random rand = new Random();
							// Random x up to the camera width minus half the cloud region width,
							// starting just below the bottom edge.
							int x = rand.nextInt((int) (mCamera.getWidth() - CloudReg
									.getWidth() / 2));
							int y = (int) (mCamera.getHeight() + CloudReg
									.getHeight());
							AnimatedSprite CLOUD = new AnimatedSprite(x, y,
									CloudReg.deepCopy());
							// 0 mirrors horizontally, 1 both ways, 2 vertically, and 3 leaves the
							// cloud unflipped, so each region copy gets its own look.
							int z = rand.nextInt(4);
							if (z == 0) {
								CLOUD.getTextureRegion()
										.setFlippedHorizontal(true);
							}
							if (z == 1) {
								CLOUD.getTextureRegion()
										.setFlippedHorizontal(true);
								CLOUD.getTextureRegion()
										.setFlippedVertical(true);
							}
							if (z == 2) {
								CLOUD.getTextureRegion()
										.setFlippedVertical(true);
							}

							// Scale is 1 or 2.
							CLOUD.setScale((rand.nextInt(2)) + 1);
							CLOUD.animate(1000);
							// The random index 0 or 1 puts the cloud at one of the first two child
							// positions of the scene.
							mMainScene.attachChild(CLOUD, rand.nextInt(2));

							// Rises to just above the top edge over SpeedClouds seconds, where the
							// trash handler picks it up.
							MoveYModifier mod = new MoveYModifier(SpeedClouds,
									CLOUD.getY(), -CLOUD.getHeight());
							CLOUD.registerEntityModifier(mod.deepCopy());
							SpriteAdded.add(CLOUD);
						}

					}

				});

		getEngine().registerUpdateHandler(spriteTimer);

	}

	/**
	 * Removes a sprite from the list the caller is iterating and detaches it from the scene on the
	 * update thread.
	 */
	public void removeSprite(final AnimatedSprite _sprite,
			final Iterator<AnimatedSprite> it) {
		// Detaching is queued with runOnUpdateThread rather than done at once, so the scene's
		// child list is not changed in the middle of the current update.
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				mMainScene.detachChild(_sprite);
			}
		});
		// Removes the element the caller's iterator returned last, so it must be called at most
		// once per next().
		it.remove();
	}

	/**
	 * Twice the area of the triangle, by the shoelace formula, with the sign dropped; for (0,0),
	 * (4,0), (0,3) it returns 12.
	 */
	public float doubleTriangleArea(final float x1, final float y1, final float x2,
			final float y2, final float x3, final float y3) {
		return Math.abs(x2 * y3 - x3 * y2 - x1 * y3 + x3 * y1 + x1 * y2 - x2
				* y1);
	}

	/**
	 * Vibrates for t milliseconds, only when the vibration option is on.
	 */
	public void Vibra(final int t) {
		if (Vibration) {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(t);
		}
	}

	/**
	 * Shows the pause overlay and stops the engine; once the game is over it first saves the score
	 * and asks the activity to close.
	 */
	public void pauseGame() {
		// PLAYING is false only after GameOver. Pausing then saves and closes the activity.
		if (!PLAYING) {
			recordTable();
			this.finish();

		}
		// finish() does not end this method, so these steps also run after a game over.
		PAUSED = 1;
		// The pause scene is set as a child scene of the main scene, so it is drawn over the game
		// while the engine is stopped.
		this.mMainScene.setChildScene(this.mPauseScene, false, true, true);
		// Stopping the engine halts every timer and handler until unPauseGame starts it again.
		this.mEngine.stop();
		this.pauseMusic();
	}

	/**
	 * Reverses pauseGame: clears the flag and the overlay, restarts the engine and resumes the
	 * music.
	 */
	public void unPauseGame() {
		PAUSED = 0;
		this.mMainScene.clearChildScene();
		this.mEngine.start();
		this.resumeMusic();
	}

	/**
	 * Pauses only music that is playing and enabled; resumeMusic checks the opposite state, so
	 * repeated calls do nothing extra.
	 */
	public void pauseMusic() {
		if ((this.backgroundMusic.isPlaying()) & MUSIC) {
			this.backgroundMusic.pause();

		}
	}

	public void resumeMusic() {
		if ((!this.backgroundMusic.isPlaying()) & MUSIC) {
			this.backgroundMusic.resume();

		}
	}

	// Menu Func
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Menu and back are consumed even after game over, when they do nothing; other keys go to
		// the base activity.
		boolean handled = true;
		// The menu key toggles pause by engine state and shows the ad banner only while paused.
		if ((pKeyCode == KeyEvent.KEYCODE_MENU)
				&& (pEvent.getAction() == KeyEvent.ACTION_DOWN)) {
			if (PLAYING) {
				if (this.mEngine.isRunning()) {
					this.pauseGame();
					adView.setVisibility(View.VISIBLE);
				} else {
					this.unPauseGame();
					adView.setVisibility(View.INVISIBLE);
				}
			}
		} else if ((pKeyCode == KeyEvent.KEYCODE_BACK)
				&& (pEvent.getAction() == KeyEvent.ACTION_DOWN)) {
			// Back asks for confirmation before closing a running game.
			if (PLAYING) {
				// PAUSED halts spawning, scoring, speed-up, moves and hits while the dialog is open,
				// but the engine keeps running.
				PAUSED = 1;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.youshure);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setMessage(R.string.exittext2);
				// Yes closes the activity without saving; recordTable still runs from onDestroy.
				builder.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Game.this.finish();
							}
						});

				// No clears PAUSED so the game resumes where it stopped.
				builder.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								PAUSED = 0;
								dialog.cancel();
							}
						});

				// Not cancelable, so only the two buttons close the dialog and PAUSED is always
				// cleared or the activity ends.
				builder.setCancelable(false);
				builder.create();
				builder.show();
			}
		} else {
			// Passes other keys, and key events other than ACTION_DOWN for menu and back, to the
			// default handling.
			handled = super.onKeyDown(pKeyCode, pEvent);
		}
		return handled;
	}

	/**
	 * Ends play: it shows the ad, saves the best score, and puts a tappable game-over image over
	 * the scene.
	 */
	public void GameOver() {
		this.PLAYING = false;
		// GameOver is called from the update handler, so the ad view change is posted to the UI
		// thread.
		this.runOnUiThread(new Runnable() {
			public void run() {
				adView.setVisibility(View.VISIBLE);
			}
		});

		// After this call score holds the stored best score rather than the last game's score.
		recordTable();

		int x = (int) ((this.mCamera.getWidth() / 2) - (GameOverReg.getWidth() / 2));
		int y = (int) ((this.mCamera.getHeight() / 2) - (GameOverReg
				.getHeight() / 2));
		// The image is centred by its unscaled size and then scaled by 1.8 about its centre.
		final Sprite GameOverSprite = new Sprite(x, y, GameOverReg) {
			@Override
			public boolean onAreaTouched(
					final org.anddev.andengine.input.touch.TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Closes the activity when the finger lifts from the image.
				if (pSceneTouchEvent.isActionUp()) {

					Game.this.finish();
				}
				return true;
			}
		};

		GameOverSprite.setScale(1.8f);
		this.mMainScene.attachChild(GameOverSprite, 2);
		this.mMainScene.registerTouchArea(GameOverSprite);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Lifecycle pauses pause the game, but only once loadScenes has built the scenes.
		if (this.isStarted) {
			this.pauseGame();
		}
	}

	/**
	 * Submits a score to the named leaderboard and sets the activity result from the callback.
	 */
	public void LeaderBoard(final long Score, final String Table) {
		Score score = new Score(Score, null);
		Leaderboard board = new Leaderboard(Table);
		// On failure the error message is shown in a toast; the result is RESULT_OK on success and
		// RESULT_CANCELED on failure.
		score.submitTo(board, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Toast.makeText(Game.this,
						"Error (" + exceptionMessage + ") posting score.",
						Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
			}
		});
	}

	/**
	 * Reads the saved options and best score, then adds a new Options row holding the same options
	 * and the higher of the stored and current scores; it runs at game over, on pause after game
	 * over and on destroy.
	 */
	public void recordTable() {
		/*
		 * READ VALUE FROM DB
		 */
		Db OpenHelper = new Db(this);
		// The loop keeps the last row's values, matching the order in which this method appends
		// rows.
		SQLiteDatabase Reader = OpenHelper.getWritableDatabase();
		String[] columns = { "zvyk", "music", "vibration", "of", "score" };
		Cursor cursor = Reader.query("Options", columns, null, null, null,
				null, null);
		String zvyk = null, Musicq = null, Vibrationq = null, OF = null, SCORED = null;
		// The best score is parsed as an int here but written back from a long.
		while (cursor.moveToNext()) {
			zvyk = cursor.getString(cursor.getColumnIndex("zvyk"));
			Musicq = cursor.getString(cursor.getColumnIndex("music"));
			Vibrationq = cursor.getString(cursor.getColumnIndex("vibration"));
			OF = cursor.getString(cursor.getColumnIndex("of"));
			SCORED = cursor.getString(cursor.getColumnIndex("score"));
		}
		cursor.close();
		Reader.close();
		/*
		 * INSERT INTO DB
		 */
		Db dbOpenHelper = new Db(this);
		SQLiteDatabase Writer = dbOpenHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();

		// For example, a stored 900 and a current score of 1200 give 1200, while a current 500
		// keeps 900.
		if (score > Integer.parseInt(SCORED)) {
			SCORED = score + "";
		}

		cv.put("zvyk", zvyk);
		cv.put("music", Musicq);
		cv.put("vibration", Vibrationq);
		cv.put("of", OF);
		cv.put("score", SCORED);
		// A new row is inserted rather than the old one updated, so the table grows by one row per
		// save and readers take the last row.
		Writer.insert("Options", null, cv);
		Writer.close();
		// Replaces the live score with the stored best, so the value submitted next is the best
		// ever recorded here.
		score = Long.parseLong(SCORED);
		// Submits to the leaderboard only when that option is "1".
		if (OpenFeint) {
			LeaderBoard(score, "1109817");
		}
	}

	/**
	 * Saves again on destroy, which also covers leaving through the back-key dialog.
	 */
	public void onDestroy() {
		super.onDestroy();
		recordTable();
	}

	/**
	 * Replaces the base layout with a FrameLayout holding the render surface and an ad banner laid
	 * over it at the bottom centre.
	 */
	protected void onSetContentView() {
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		// The render surface is built here and bound to the engine, and the base class layout
		// parameters are used for its size.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(this.mEngine);

		final android.widget.FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

		// The banner wraps its content and is placed at the bottom centre, over the game.
		FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER);
		// The banner is created with the publisher id string given here.
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		adView.setEnabled(true);
		frameLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adViewLayoutParams);

		// The ad loads at once but stays hidden until pause or game over make it visible.
		adView.loadAd(new AdRequest());
		adView.setVisibility(View.INVISIBLE);
		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}

	/**
	 * Spins the player when RotationB is set: 16 ticks of 0.05 seconds, 0.8 seconds in all,
	 * covering two full turns.
	 */
	public void Rotations() {

		// The timer runs all the time and does work only while RotationB is true.
		final TimerHandler spriteTimer = new TimerHandler(0.05f,
				true, new ITimerCallback() {
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {
						if (RotationB) {
							Rot++;
							// The 17th tick ends the spin and resets the counter; the last angle
							// set was 360, which looks the same as 0.
							if (Rot == 17) {
								RotationB = false;
								Rot = 0;
							} else {
								// Ticks 1 to 8 set 45 to 360 degrees.
								if (Rot <= 8) {
									AMEN.setRotation(Rot * 45);
								}
								// Ticks 9 to 16 repeat 45 to 360 degrees for the second turn.
								if (Rot > 8) {
									AMEN.setRotation((Rot - 8) * 45);
								}
							}
						}

					}

				});

		getEngine().registerUpdateHandler(spriteTimer);
	}
}

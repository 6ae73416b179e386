/*
 * Gives the tests a player's and the host's hands: activities are built through Robolectric
 * controllers, time passes only when run idles the main looper, touches are scaled from camera
 * units to the engine's RenderSurfaceView, and private fields of the activities are read or
 * written by name. Settings rows are read and appended directly in the Options table through Db,
 * so store must run before the activity that should read the row is launched.
 */
package cysator.bogmix.epicman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What a player and the host do: start activities, let the clock run, touch the game view, press keys. */
final class Play {
	/**
	 * The order fixes each value's index in rows, last and store: 0 zvyk, 1 music, 2 vibration, 3
	 * of, 4 score.
	 */
	static final String[] COLUMNS = { "zvyk", "music", "vibration", "of", "score" };

	/** The launcher activity from the manifest, created, started and resumed as the host does. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
		// getLaunchIntentForPackage gives null when the manifest declares no launcher activity for
		// the package, and the next line then throws NullPointerException.
		final Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cysator.bogmix.epicman");
		final Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() creates, starts, post-creates, resumes and shows the activity in one go.
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	/** The launcher activity, loaded. */
	static Menu menu() throws ClassNotFoundException {
		final Menu menu = Play.<Menu>launch().get();
		// A tenth of a second of clock lets the loading scene give way to the main menu.
		run(0.1);
		return menu;
	}

	/** The menu's Start button tapped: the Game it starts, created, started and resumed. */
	static ActivityController<Game> game(final Menu pMenu) throws ReflectiveOperationException {
		tap(pMenu, field(pMenu, "StartS"));
		// getNextStartedActivity takes the intent off the shadow's queue, so each Start tap can be
		// turned into only one Game.
		return Robolectric.buildActivity(Game.class, shadowOf(pMenu).getNextStartedActivity()).setup();
	}

	/** A game started from the menu and loaded. */
	static ActivityController<Game> game() throws Exception {
		final ActivityController<Game> game = game(menu());
		run(0.1);
		return game;
	}

	static void run(final double pSeconds) {
		// Idles the main looper for the span, rounded to whole milliseconds, running every task
		// due within it; 0.02 s is one 20 ms frame in the tests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(pSeconds * 1000)));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(final Object pObject, final String pName) throws ReflectiveOperationException {
		// The cast is unchecked, so asking for the wrong type fails only where the caller uses the
		// value.
		return (T) declared(pObject, pName).get(pObject);
	}

	static void set(final Object pObject, final String pName, final Object pValue) throws ReflectiveOperationException {
		declared(pObject, pName).set(pObject, pValue);
	}

	private static Field declared(final Object pObject, final String pName) throws NoSuchFieldException {
		// Only fields declared by the object's own runtime class are found, not inherited ones;
		// setAccessible opens private fields to both reading and writing.
		final Field field = pObject.getClass().getDeclaredField(pName);
		field.setAccessible(true);
		return field;
	}

	/** A finger put down and lifted at the entity's centre. */
	static void tap(final Activity pActivity, final Entity pEntity) {
		// For example, an entity at (100, 200) sized 300 by 80 is tapped at (250, 240), in camera
		// units.
		final float x = pEntity.getX() + pEntity.getWidth() / 2, y = pEntity.getY() + pEntity.getHeight() / 2;
		touch(pActivity, x, y, MotionEvent.ACTION_DOWN);
		touch(pActivity, x, y, MotionEvent.ACTION_UP);
	}

	/** A touch on the game view at that camera point (the camera is 860x1280 and fills the view). */
	static void touch(final Activity pActivity, final float pX, final float pY, final int pAction) {
		final View view = surface(pActivity.getWindow().getDecorView());
		final long now = SystemClock.uptimeMillis();
		// Camera units are scaled to view pixels, so on a view 430 px wide x 860 becomes 430; the
		// down and event times are both now, and the meta state is 0.
		final MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * view.getWidth() / 860,
				pY * view.getHeight() / 1280, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool once dispatched and must not be used again.
		event.recycle();
	}

	/**
	 * Searches depth-first and returns the first RenderSurfaceView found, or null, which makes
	 * touch throw NullPointerException.
	 */
	private static View surface(final View pView) {
		if (pView instanceof RenderSurfaceView) {
			return pView;
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				final View found = surface(((ViewGroup) pView).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void press(final Activity pActivity, final int pKeyCode) {
		// Calls onKeyDown directly with no key-up, so only handling reached from onKeyDown reacts.
		pActivity.onKeyDown(pKeyCode, new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
	}

	/** Every row of Options, oldest first. */
	static List<String[]> rows() {
		final List<String[]> rows = new ArrayList<String[]>();
		// Each call opens a fresh Db helper; rows come back in _id order with every value read as
		// a string, and try-with-resources closes the cursor.
		try (Cursor cursor = new Db(RuntimeEnvironment.getApplication()).getReadableDatabase().query("Options",
				COLUMNS, null, null, null, null, "_id")) {
			while (cursor.moveToNext()) {
				final String[] row = new String[COLUMNS.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = cursor.getString(i);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	static String[] last() {
		final List<String[]> rows = rows();
		// An empty table makes get(-1) throw IndexOutOfBoundsException.
		return rows.get(rows.size() - 1);
	}

	/** Stores a settings row as the app does, before the activity reads it. */
	static void store(final String... pValues) {
		final ContentValues values = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			// Values go by position in COLUMNS: fewer than five throw
			// ArrayIndexOutOfBoundsException, and extra ones are ignored.
			values.put(COLUMNS[i], pValues[i]);
		}
		// insert appends, so the row stored last is the newest, and MenuTest shows each activity
		// reading only that row when it loads.
		new Db(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("Options", null, values);
	}
}

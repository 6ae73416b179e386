// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private Scene mChildScene;
	private boolean mChildSceneModalTouch, mChildSceneModalUpdate;
	private final ArrayList<Sprite> mTouchAreas = new ArrayList<Sprite>();
	private boolean mTouchAreaBindingEnabled, mOnSceneTouchListenerBindingEnabled;
	private Sprite mBoundTouchArea;
	private boolean mOnSceneTouchListenerBound;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public Scene() {
		this(0);
	}

	/** Starts with that many empty layer entities in its child list. */
	public Scene(final int pLayerCount) {
		for (int i = 0; i < pLayerCount; i++) {
			this.attachChild(new Entity());
		}
	}

	/** No renderer is rebuilt: the background is taken and not drawn. */
	public void setBackground(final ColorBackground pBackground) {
	}

	/**
	 * The flag is ignored because nothing is drawn; in AndEngine it turns the background drawing
	 * on or off.
	 */
	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	/** The draw flag is taken and unused: nothing is drawn. */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalTouch,
			final boolean pModalUpdate) {
		this.mChildScene = pChildScene;
		this.mChildSceneModalTouch = pModalTouch;
		this.mChildSceneModalUpdate = pModalUpdate;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	public void registerTouchArea(final Sprite pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingEnabled = pEnabled;
	}

	public void setOnSceneTouchListenerBindingEnabled(final boolean pEnabled) {
		this.mOnSceneTouchListenerBindingEnabled = pEnabled;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) {
		this.mOnSceneTouchListener = pListener;
	}

	/**
	 * The child scene first; a modal one keeps the touch. Then the area or listener bound by the
	 * gesture's ACTION_DOWN, then the topmost (last registered) area that contains the point and takes
	 * it, then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pEvent) {
		if (this.mChildScene != null && (this.mChildScene.onSceneTouchEvent(pEvent) || this.mChildSceneModalTouch)) {
			return true;
		}
		final boolean down = pEvent.isActionDown();
		final boolean end = !down && pEvent.getAction() != android.view.MotionEvent.ACTION_MOVE;
		if (this.mBoundTouchArea != null) {
			final Sprite area = this.mBoundTouchArea;
			if (end) {
				this.mBoundTouchArea = null;
			}
			return area.onAreaTouched(pEvent, pEvent.getX() - area.getX(), pEvent.getY() - area.getY());
		}
		if (this.mOnSceneTouchListenerBound) {
			this.mOnSceneTouchListenerBound = !end;
			return this.mOnSceneTouchListener.onSceneTouchEvent(this, pEvent);
		}
		for (int i = this.mTouchAreas.size() - 1; i >= 0; i--) {
			final Sprite area = this.mTouchAreas.get(i);
			if (area.contains(pEvent.getX(), pEvent.getY())
					&& area.onAreaTouched(pEvent, pEvent.getX() - area.getX(), pEvent.getY() - area.getY())) {
				if (down && this.mTouchAreaBindingEnabled) {
					this.mBoundTouchArea = area;
				}
				return true;
			}
		}
		if (this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pEvent)) {
			this.mOnSceneTouchListenerBound = down && this.mOnSceneTouchListenerBindingEnabled;
			return true;
		}
		return false;
	}

	/** A child scene that is modal for update stops this scene's own update while it runs. */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mChildScene == null || !this.mChildSceneModalUpdate) {
			super.onUpdate(pSecondsElapsed);
		}
		if (this.mChildScene != null) {
			this.mChildScene.onUpdate(pSecondsElapsed);
		}
	}
}

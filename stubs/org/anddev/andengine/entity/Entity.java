// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.EntityModifier;

/** Position, size, visibility, scale, children, modifiers and update handlers. */
public class Entity {
	private final float mInitialX, mInitialY;
	protected float mX, mY, mWidth, mHeight;
	private boolean mVisible = true;
	private float mScale = 1;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<EntityModifier> mEntityModifiers = new ArrayList<EntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mInitialX = this.mX = pX;
		this.mInitialY = this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	/** Scales around the centre. */
	public void setScale(final float pScale) {
		this.mScale = pScale;
	}

	/**
	 * The angle is ignored here, while AndEngine rotates the entity, so contains never accounts
	 * for rotation.
	 */
	public void setRotation(final float pRotation) {
	}

	/** Whether a point lies in the box, scaled around its centre. */
	public boolean contains(final float pX, final float pY) {
		final float halfWidth = this.mWidth * this.mScale / 2, halfHeight = this.mHeight * this.mScale / 2;
		final float centreX = this.mX + this.mWidth / 2, centreY = this.mY + this.mHeight / 2;
		return Math.abs(pX - centreX) <= halfWidth && Math.abs(pY - centreY) <= halfHeight;
	}

	public void attachChild(final Entity pEntity) {
		this.attachChild(pEntity, this.mChildren.size());
	}

	/** Inserts the child at that index of the child list: later ones are drawn over it. */
	public void attachChild(final Entity pEntity, final int pIndex) {
		pEntity.mParent = this;
		this.mChildren.add(pIndex, pEntity);
	}

	public boolean detachChild(final Entity pEntity) {
		if (this.mChildren.remove(pEntity)) {
			pEntity.mParent = null;
			return true;
		}
		// The search goes on into every descendant, while AndEngine's detachChild looks only at
		// direct children.
		for (final Entity child : this.mChildren) {
			if (child.detachChild(pEntity)) {
				return true;
			}
		}
		return false;
	}

	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	public void registerEntityModifier(final EntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	/** Back to the first position, visible and unscaled. */
	public void reset() {
		this.setPosition(this.mInitialX, this.mInitialY);
		this.mVisible = true;
		this.mScale = 1;
	}

	/** Runs the modifiers (dropping finished ones), the update handlers, then the children. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final EntityModifier modifier : new ArrayList<EntityModifier>(this.mEntityModifiers)) {
			if (modifier.onUpdate(pSecondsElapsed, this)) {
				this.mEntityModifiers.remove(modifier);
			}
		}
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (final Entity child : new ArrayList<Entity>(this.mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}

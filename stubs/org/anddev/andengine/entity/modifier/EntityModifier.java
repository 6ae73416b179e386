// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Moves one value of an entity linearly from one value to another over its duration. */
public abstract class EntityModifier {
	protected final float mDuration, mFromValue, mToValue;
	private float mSecondsElapsed;

	protected EntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
		this.mDuration = pDuration;
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	/** Returns whether the modifier has finished. */
	public boolean onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		this.mSecondsElapsed = Math.min(this.mDuration, this.mSecondsElapsed + pSecondsElapsed);
		final float progress = this.mDuration == 0 ? 1 : this.mSecondsElapsed / this.mDuration;
		this.onSetValue(pEntity, this.mFromValue + (this.mToValue - this.mFromValue) * progress);
		return this.mSecondsElapsed >= this.mDuration;
	}

	protected abstract void onSetValue(Entity pEntity, float pValue);
}

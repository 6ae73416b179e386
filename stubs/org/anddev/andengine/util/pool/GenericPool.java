// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.util.pool;

/** A pool's hooks: how an item is made, and how one is readied for reuse. */
public abstract class GenericPool<T> {
	/**
	 * No obtain or recycle, unlike AndEngine.
	 */
	protected abstract T onAllocatePoolItem();

	protected void onHandleRecycleItem(final T pItem) {
	}
}

// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
// No renderer is rebuilt: the view draws nothing and hands its touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/**
 * A plain View, unlike AndEngine's GLSurfaceView, so no GL thread runs.
 */
public class RenderSurfaceView extends View {
	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setRenderer(final Engine pEngine) {
		this.setOnTouchListener(pEngine);
	}
}

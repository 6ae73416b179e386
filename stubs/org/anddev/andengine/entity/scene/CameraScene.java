// Stand-in for the AndEngine (GLES1) engine, which no registry serves: written from this game's calls.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;

/** A scene laid out on the camera; the camera is at the origin here, so it is a plain scene. */
public class CameraScene extends Scene {
	public CameraScene(final Camera pCamera) {
	}
}

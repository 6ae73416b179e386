// Stand-in for OpenFeint, which no registry serves: it signs in to no server. It remembers the
// application that initialised it, the host's stand-in for "this process".
package com.openfeint.api;

import android.app.ActivityThread;
import android.content.Context;

public class OpenFeint {
	private static Context sInitialisedApplication;

	public static void initialize(final Context pContext, final OpenFeintSettings pSettings,
			final OpenFeintDelegate pDelegate) {
		// The settings and delegate are ignored.
		sInitialisedApplication = pContext.getApplicationContext();
	}

	public static boolean isInitialized() {
		return sInitialisedApplication != null && sInitialisedApplication == ActivityThread.currentApplication();
	}
}

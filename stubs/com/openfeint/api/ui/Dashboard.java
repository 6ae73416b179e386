// Stand-in for OpenFeint, which no registry serves: the dashboard is a log line, not a screen.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
	public static void open() {
		Log.i("OpenFeint", "Dashboard opened");
	}
}

// Stand-in for OpenFeint, which no registry serves: it holds each leaderboard's best score here.
package com.openfeint.api.resource;

import java.util.HashMap;

public class Leaderboard {
	static final HashMap<String, Long> sBestScores = new HashMap<String, Long>();
	final String mResourceId;

	public Leaderboard(final String pResourceId) {
		this.mResourceId = pResourceId;
	}
}

// Stand-in for OpenFeint, which no registry serves: a submit fails while OpenFeint is not
// initialised, and otherwise succeeds against the best score held for the leaderboard.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Score {
	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}

	private final long mScore;

	/** The display text is only shown by a server's leaderboard, which is not rebuilt. */
	public Score(final long pScore, final String pDisplayText) {
		this.mScore = pScore;
	}

	/**
	 * Calls back at once on the caller's thread, where the library answers after a server round
	 * trip.
	 */
	public void submitTo(final Leaderboard pLeaderboard, final SubmitToCB pCallback) {
		if (!OpenFeint.isInitialized()) {
			pCallback.onFailure("OpenFeint is not initialized");
			return;
		}
		final Long best = Leaderboard.sBestScores.get(pLeaderboard.mResourceId);
		final boolean newHighScore = best == null || this.mScore > best;
		if (newHighScore) {
			Leaderboard.sBestScores.put(pLeaderboard.mResourceId, this.mScore);
		}
		pCallback.onSuccess(newHighScore);
	}
}

// Stand-in for the game services' leaderboards: the best score of each leaderboard id is kept in
// memory, and the leaderboard Intent carries the id and that score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LeaderboardsClient {
    public static final String ACTION_LEADERBOARD = "com.velravia.stub.LEADERBOARD";
    public static final String EXTRA_ID = "leaderboardId", EXTRA_SCORE = "score";

    private static final Map<String, Long> bestScores = new ConcurrentHashMap<>();

    public void submitScore(String leaderboardId, long score) {
        // The higher score always wins here, though real leaderboards may rank lower first.
        bestScores.merge(leaderboardId, score, Math::max);
    }

    /**
     * An unsubmitted id reports 0.
     */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return new Task<>(new Intent(ACTION_LEADERBOARD).putExtra(EXTRA_ID, leaderboardId)
                .putExtra(EXTRA_SCORE, (long) bestScores.getOrDefault(leaderboardId, 0L)));
    }
}

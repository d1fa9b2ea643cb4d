/*
 * Abstract base for a play session of one game, holding per-round stats, the highest level reached
 * and play-time counters. Each appendStats call adds a timestamped round and queues a rewrite of
 * the whole list as a JSON array. The rewrite runs on the storage handler, to a file named after
 * the game's data directory with "_stats" appended. combineScores folds the rounds into one
 * summary. Timing runs from startTime until pauseTimer adds the elapsed time to totalTime.
 * Subclasses supply exit and ad-event handling.
 */
package com.galbevio.emoji;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameSession2 {

    /**
     * Zero means the timer is stopped; pauseTimer checks it before adding time, and getElapsedTime
     * is only meaningful while it is nonzero.
     */
    public long startTime;

    protected DebugLogger logger;

    protected int maxLevel;
    protected long totalTime;
    protected long lastSessionTime;
    protected ArrayList<GameRoundStats> records;
    protected GameInfo game;
    String filePath;

    protected GameSession2(GameInfo game) {
        this.game = game;
        logger = new DebugLogger(GameStorage.getInstance().context, "GamePlay#" + game.getId());
        filePath = GameStorage.getGameDataDir(GameStorage.getInstance().context, game) + "_stats";
        records = new ArrayList<>();
    }

    protected final void appendStats(JSONObject json) {
        logger.log("appendStats", json);
        records.add(new GameRoundStats(json, System.currentTimeMillis()));
        saveStats();
    }

    final void updateMaxLevel(int level) {
        if (level > maxLevel) {
            maxLevel = level;
        }
    }

    /**
     * The save is queued on the storage handler, which reads the records list at run time. An
     * empty list deletes the file instead of writing "[]".
     */
    protected final void saveStats() {
        GameStorage.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (records.isEmpty()) {
                    new File(filePath).delete();
                    return;
                }
                JSONArray result = new JSONArray();
                for (GameRoundStats stats : records) {
                    result.put(stats.json);
                }
                FileUtils.writeBytesToFile(GameSession2.this.filePath, result.toString().getBytes());
            }
        });
    }

    /**
     * high_score and challenging_levels take the maximum over all rounds, while reward_offline and
     * round_num are summed. For rounds {high_score 100, round_num 2} and {high_score 80, round_num
     * 3}, the result has high_score 100 and round_num 5.
     */
    protected final GameRoundStats combineScores() {
        GameRoundStats combined = new GameRoundStats(new JSONObject(), System.currentTimeMillis());
        for (GameRoundStats stats : records) {
            try {
                combined.json.put("high_score", Math.max(combined.getHighScore(), stats.getHighScore()));
                combined.json.put("challenging_levels", Math.max(combined.getChallengingLevels(), stats.getChallengingLevels()));
                combined.json.put("reward_offline", combined.getRewardOffline() + stats.getRewardOffline());
                combined.json.put("round_num", combined.getRoundNum() + stats.getRoundNum());
            } catch (JSONException e) {
            }
        }
        return combined;
    }

    public final long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    public abstract void exit();

    /**
     * Always resets maxLevel. If the timer is running, it stores the elapsed time and adds it to
     * totalTime, so a session started 10000 ms earlier adds 10000. It then stops the timer, so a
     * second call adds nothing.
     */
    public void pauseTimer() {
        maxLevel = 0;
        if (startTime > 0) {
            lastSessionTime = getElapsedTime();
            totalTime += lastSessionTime;
            startTime = 0;
        }
    }

    public abstract void onAdEvent(boolean shown, GameSession.AdType adType);
}

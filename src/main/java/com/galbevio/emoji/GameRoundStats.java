/*
 * Wraps a round's JSON statistics and stamps them with a time; each getter returns 0 when its key
 * is missing or not numeric.
 */
package com.galbevio.emoji;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameRoundStats {
    public final JSONObject json;

    public GameRoundStats(JSONObject obj, long time) {
        // The caller's object is kept and changed in place, so the caller also sees the added time
        // key; a JSONException from put is ignored.
        this.json = obj;

        try {
            this.json.put("time", time);
        } catch (JSONException e) {
        }

    }

    public final int getHighScore() {
        return this.json.optInt("high_score");
    }

    public final int getChallengingLevels() {
        return this.json.optInt("challenging_levels");
    }

    public final int getRewardOffline() {
        return this.json.optInt("reward_offline");
    }

    public final int getRoundNum() {
        return this.json.optInt("round_num");
    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + ":" + this.json;
    }
}

/*
 * Holds per-game session state on top of GameSession2. It maps ad types to placement ids and logs
 * ad chances. On pauseTimer it sends level, time and round events, then clears records and saves
 * stats. The level and round events go out only for games on the official channel, and exit drops
 * the ad listener.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

public final class GameSession extends GameSession2 {
    private AdListener2 listener;
    /**
     * Only INTERSTITIAL and REWARDED_VIDEO get entries, so getAdId returns null for BANNER_320_50.
     */
    private HashMap<GameSession.AdType, String> adIds = new HashMap<>();
    private HashSet<String> blockedKeys = new HashSet<>();
    public String gameName;
    public String gameVersion;
    public Bitmap icon;
    public String sessionId;
    public String playerId;
    public boolean loaded;
    public String title;
    public boolean closed;
    public double points;
    public double coins;
    public double exchangeRate;
    public int bannerBackgroundColor;
    public int adCount;
    public long startTime2;
    public boolean paused;

    public GameSession(GameInfo game) {
        super(game);
        // The game placements MainApplication registers for the preloader.
        adIds.put(AdType.INTERSTITIAL, "H5Games_BeforeResultPage");
        adIds.put(AdType.REWARDED_VIDEO, "H5Games_RewardedVideo");
    }

    public final GameInfo getGame() {
        return this.game;
    }

    public final String getAdId(GameSession.AdType adType) {
        String adId = this.adIds.get(adType);
        return adId;
    }

    @Override
    public final void onAdEvent(boolean isShown, GameSession.AdType adType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shown", isShown);
        if (adType != null) {
            // The enum's toString gives the constant name, such as REWARDED_VIDEO, and not the
            // RewardedVideo display name that fromName matches.
            params.put("type", adType.toString());
        }

        // Ad chances carry 0.0 as their value; the shown flag and the type go in the parameters.
        EventTracker.getInstance().trackEvent(this.game.getId(), this.sessionId, "h5_game_ad_show_chance_arrived", 0.0, params);
    }

    public final boolean isAllowed(String key) {
        return !this.blockedKeys.contains(key);
    }

    @Override
    public final void pauseTimer() {
        EventTracker tracker = EventTracker.getInstance();
        if (this.game.isOfficialChannel()) {
            // If the tracker returns an event, an underscore and the game id are appended to its
            // name, so each game's level event gets its own name.
            AnalyticsEvent event = tracker.trackEvent(this.game.getId(), this.sessionId, "h5_game_user_level", (double) this.maxLevel, null);
            if (event != null) {
                String subtype = "_" + this.game.getId();
                if (!TextUtils.isEmpty(subtype)) {
                    event.name += subtype;
                }
            }
        }

        // The timer is paused before lastSessionTime is read and before the scores are combined.
        super.pauseTimer();
        GameRoundStats totalStats = this.combineScores();
        HashMap<String, Object> sdkInfo = new HashMap<>();
        // player_id is added only when set, and the same map goes with both the time event and the
        // round event.
        if (!TextUtils.isEmpty(this.playerId)) {
            sdkInfo.put("player_id", this.playerId);
        }

        // session time rounded to whole seconds
        double value = Math.floor(((double) this.lastSessionTime + 500.0) / 1000.0);
        // For example, 1499 ms gives floor(1999/1000) = 1 and 1500 ms gives 2, so a half second
        // rounds up.
        tracker.trackEvent(this.game.getId(), this.sessionId, "h5_game_time", value, sdkInfo);
        if (this.game.isOfficialChannel()) {
            tracker.trackEvent(this.game.getId(), this.sessionId, "h5_game_round", (double) totalStats.getRoundNum(), sdkInfo);
        }

        // Records are cleared before saveStats, so they are already empty when it runs.
        this.records.clear();
        super.saveStats();
    }

    @Override
    public final void exit() {
        if (this.listener != null) {
            this.listener = null;
        }

    }

    public enum AdType {
        INTERSTITIAL("InterstitialAd"),
        REWARDED_VIDEO("RewardedVideo"),
        BANNER_320_50("Banner320_50");

        private final String adTypeName;

        AdType(String name) {
            this.adTypeName = name;
        }

        /**
         * Matching is exact and case-sensitive against the display names; any other string,
         * including null, gives null.
         */
        public static GameSession.AdType fromName(String name) {
            if (INTERSTITIAL.adTypeName.equals(name)) {
                return INTERSTITIAL;
            } else if (REWARDED_VIDEO.adTypeName.equals(name)) {
                return REWARDED_VIDEO;
            } else {
                return BANNER_320_50.adTypeName.equals(name) ? BANNER_320_50 : null;
            }
        }
    }

    public interface AdListener2 {
    }
}

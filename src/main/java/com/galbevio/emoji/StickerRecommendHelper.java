/*
 * Static helpers for sticker recommendation, keeping their state in the "sticker_recommend"
 * SharedPrefs store and reading flags and limits from RemoteConfig. findSticker and getStickers
 * turn sticker keys into Sticker objects, building URL-only stickers for groups that are not
 * downloaded. pickRecommendGroup chooses a recommendable, not-downloaded group and keeps that
 * choice until a session interval passes. shouldShowToday and isShownThisSession read back what
 * markShownNow, markShownThisSession and incrementIgnoreCount write.
 */
package com.galbevio.emoji;

import com.tormerio.inputmethod.uimodules.ui.sticker.Sticker;
import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public final class StickerRecommendHelper {

    private static final String KEY_POSITION_IN_GROUP = "position_in_group";
    private static final String KEY_LAST_SHOW_BY_SESSION = "last_show_by_session";
    private static final String KEY_MAX_IGNORE_COUNT = "sticker_recommend_max_ignore_count";
    private static final String KEY_LAST_SHOW_TIME = "sticker_recommend_last_show_time";
    private static final String KEY_LAST_SHOW_SESSION = "sticker_recommend_last_show_session";

    private static SharedPrefs prefs;

    static {
        prefs = SharedPrefs.getInstance("sticker_recommend");
    }


    /**
     * Returns the result of getSticker from the first downloaded group, in StickerDataManager
     * order, whose name equals the key's group name, or null when no group matches.
     */
    public static Sticker findSticker(String key) {
        List<StickerGroup> groups = StickerDataManager.getInstance().getStickerGroups();
        for (StickerGroup stickerGroup : groups) {
            if (stickerGroup.name.equals(StickerUtils.getGroupName(key)) && stickerGroup.isDownloaded()) {
                return stickerGroup.getSticker(key);
            }
        }

        return null;
    }

    // Stickers of groups that are not downloaded yet are moved to the end in random order.
    public static List<Sticker> getStickers(List<String> keyList) {
        // For keys [a1, b1, a2], where group a is downloaded and b is not, this list becomes [A1,
        // B1, A2] and newList [B1], and the result is [A1, A2, B1]. A key whose group name matches
        // no group is dropped.
        List<Sticker> resultList = new ArrayList<>();
        List<Sticker> newList = new ArrayList<>();
        for (String key : keyList) {
            for (StickerGroup group : StickerDataManager.getInstance().getStickerGroups()) {
                if (group.name.equals(StickerUtils.getGroupName(key))) {
                    if (group.isDownloaded()) {
                        resultList.add(group.getSticker(key));
                    } else {
                        // For group "g" and key "k" this gives root + "g/g/k" with stickerImageSuffix
                        // appended right after the key.
                        String stickerUrl = StickerUtils.getRootPath() + group.name + "/"
                                + group.name + "/" + key + group.stickerImageSuffix;
                        Sticker sticker = new Sticker(stickerUrl);
                        newList.add(sticker);
                        resultList.add(sticker);
                    }
                    break;
                }
            }
        }

        Collections.shuffle(newList);

        // Walking from the end keeps the indices of unvisited entries valid during removal; nulls
        // can only come from getSticker on downloaded groups.
        for (int i = resultList.size() - 1; i >= 0; i--) {
            if (resultList.get(i) == null) {
                resultList.remove(i);
            }
        }

        List<Sticker> tempList = new ArrayList<>();


        // Keeps the first occurrence of each sticker, judged by Sticker's equals, in the original
        // order.
        for (int m = 0; m < resultList.size(); m++) {
            if (!tempList.contains(resultList.get(m))) {
                tempList.add(resultList.get(m));
            }
        }

        // Removing and then re-adding moves each URL-only sticker to the tail, in newList's
        // shuffled order.
        for (int n = 0; n < newList.size(); n++) {
            tempList.remove(newList.get(n));
            tempList.add(newList.get(n));
        }


        return tempList;
    }


    /**
     * Stores an index into pickRecommendGroup's filtered candidate list, not into the full group
     * list.
     */
    private static void savePosition(int i) {
        prefs.putInt(KEY_POSITION_IN_GROUP, i);
    }

    public static boolean isEnabled() {
        return RemoteConfig.getBoolean(false, "Application", "StickersGifs", "Sticker", "StickerRecommend",
                "Keyboard", "EmojiList", "Enabled");
    }

    public static boolean isDisabledByDefault() {
        return false;
    }

    public static StickerGroup pickRecommendGroup() {
        List<StickerGroup> groupList = StickerDataManager.getInstance().getStickerGroups();
        List<StickerGroup> stickerGroups = new ArrayList<>();

        for (StickerGroup stickerGroup : groupList) {
            if (!stickerGroup.isDownloaded() && stickerGroup.recommendable) {
                stickerGroups.add(stickerGroup);
            }
        }

        // When there are no candidates, this returns null and writes no prefs.
        if (stickerGroups.size() <= 0) {
            return null;
        }

        int groupRecommend;

        // Redraws only when more sessions than the configured interval have passed since the last
        // pick. With an interval of 3 and the last pick at session 10, session 14 redraws (4 > 3),
        // while session 13 reuses the saved index.
        if (SessionTracker2.getTotalSessionCount() - prefs.getLong(KEY_LAST_SHOW_BY_SESSION, 0L) > RemoteConfig.getInt(0,
                "Application", "StickersGifs", "Sticker", "StickerRecommend", "Keyboard", "EmojiList", "RefreshIntervalBySession")) {
            // Pick a random group once the refresh interval has passed
            groupRecommend = (int) (Math.random() * stickerGroups.size());
            // The drawn index runs from 0 to size-1. For example, size 4 yields 0, 1, 2 or 3, and
            // size 1 yields 0. It is saved so later sessions inside the interval reuse it.
            savePosition(groupRecommend);
            markShownBySession();
        } else {
            // The saved index is a position in the current candidate list, so it can name a
            // different group if that list changed. It is redrawn when the list has shrunk below
            // it.
            groupRecommend = prefs.getInt(KEY_POSITION_IN_GROUP);
            if (groupRecommend >= stickerGroups.size()) {
                groupRecommend = (int) (Math.random() * stickerGroups.size());
                savePosition(groupRecommend);
                markShownBySession();
            }
        }

        return stickerGroups.get(groupRecommend);
    }

    public static void notifyFinish() {
        EventBus.post("BROADCAST_KEY_FINISH_STICKER_RECOMMEND");
    }

    public static boolean isShownThisSession() {
        // Uses -2 as the fallback value. The result is true only when markShownThisSession stored
        // the current total session count.
        long lastSessionPref = prefs.getLong(KEY_LAST_SHOW_SESSION, -2L);
        return SessionTracker2.getTotalSessionCount() == lastSessionPref;
    }

    public static boolean shouldShowToday() {
        Calendar preRecord = Calendar.getInstance();
        // With no stored time the current time is used, so the date test finds the same day and
        // the result rests on the ignore-count terms.
        preRecord.setTimeInMillis(prefs.getLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis()));

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());

        // Days are compared in the default time zone. On the same day, a limit of 3 gives true
        // with 3 stored ignores and false with 4; a limit of 0 always gives true.
        return preRecord.get(Calendar.YEAR) != current.get(Calendar.YEAR)
                || preRecord.get(Calendar.MONTH) != current.get(Calendar.MONTH)
                || preRecord.get(Calendar.DAY_OF_MONTH) != current.get(Calendar.DAY_OF_MONTH)
                || getMaxIgnoreCount() <= getMaxIgnoreCountToday() || getMaxIgnoreCountToday() == 0;
    }

    public static void incrementIgnoreCount() {
        prefs.putInt(KEY_MAX_IGNORE_COUNT, getMaxIgnoreCount() + 1);
    }

    public static void markShownNow() {
        prefs.putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis());
    }

    public static void markShownThisSession() {
        prefs.putLong(KEY_LAST_SHOW_SESSION, SessionTracker2.getTotalSessionCount());
    }

    public static boolean isPredictionEnabled() {
        // Both remote flags must be true.
        return (RemoteConfig.getBoolean(false, "Application", "StickersGifs", "Sticker", "StickerRecommend",
                "Keyboard", "RecommendBar", "Enabled")
                && RemoteConfig.getBoolean(false, "topic-6ytl6nwrc", "sticker_prediction_enabled"));
    }

    public static int getKeepTimeSeconds() {
        return RemoteConfig.getInt(5,"Application", "StickersGifs", "Sticker", "StickerRecommend",
                "Keyboard", "RecommendBar", "KeepTimeBySeconds");
    }

    private static void markShownBySession() {
        prefs.putLong(KEY_LAST_SHOW_BY_SESSION, SessionTracker2.getTotalSessionCount());
    }

    private static int getMaxIgnoreCount() {
        return prefs.getInt(KEY_MAX_IGNORE_COUNT);
    }

    private static int getMaxIgnoreCountToday() {
        return RemoteConfig.getInt(0,"Application", "StickersGifs", "Sticker", "StickerRecommend",
                "Keyboard", "RecommendBar", "MaxIgnoreCountToday");
    }

}

package com.galbevio.emoji;

import android.text.TextUtils;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sticker groups: those the config lists under Application/StickersGifs/Sticker/StickerList
 * (each a map of name, displayName, stickerCount, stickerImageSuffix, recommendable, pinned,
 * packageName, unlock) followed by groups found only in the local sticker dir (imported from
 * sticker apps). Announces sticker_data_init_finish after each load, never while holding the
 * class lock: the announcement waits for the main thread, which may be asking for the instance.
 */
public final class StickerDataManager {
    private static StickerDataManager instance;
    private static StickerGroup selectedGroup;

    private final List<StickerGroup> groups = new CopyOnWriteArrayList<>();

    private StickerDataManager() {
        load();
    }

    public static StickerDataManager getInstance() {
        StickerDataManager created = null;
        synchronized (StickerDataManager.class) {
            if (instance == null) {
                instance = created = new StickerDataManager();
            }
        }
        if (created != null) {
            EventBus.post("sticker_data_init_finish");
        }
        return instance;
    }

    public static void setSelectedGroup(StickerGroup group) {
        selectedGroup = group;
    }

    public void refresh() {
        load();
        EventBus.post("sticker_data_init_finish");
    }

    private void load() {
        List<StickerGroup> loaded = new ArrayList<>();
        List<?> list = RemoteConfig.getList("Application", "StickersGifs", "Sticker", "StickerList");
        for (Object entry : list) {
            if (!(entry instanceof Map) || ((Map<?, ?>) entry).get("name") == null) {
                continue;
            }
            Map<?, ?> map = (Map<?, ?>) entry;
            StickerGroup group = new StickerGroup(String.valueOf(map.get("name")));
            if (map.get("displayName") != null) {
                group.displayName = String.valueOf(map.get("displayName"));
            }
            if (map.get("stickerCount") instanceof Number) {
                group.stickerCount = ((Number) map.get("stickerCount")).intValue();
            }
            if (map.get("stickerImageSuffix") != null) {
                group.stickerImageSuffix = String.valueOf(map.get("stickerImageSuffix"));
            }
            group.recommendable = Boolean.TRUE.equals(map.get("recommendable"));
            group.pinned = Boolean.TRUE.equals(map.get("pinned"));
            if (map.get("packageName") != null) {
                group.packageName = String.valueOf(map.get("packageName"));
            }
            if (map.get("unlock") != null) {
                group.unlock = String.valueOf(map.get("unlock"));
            }
            loaded.add(group);
        }
        String[] local = new File(StickerUtils.getStickerDir()).list();
        if (local != null) {
            for (String name : local) {
                StickerGroup group = new StickerGroup(name);
                if (group.isDownloaded() && !loaded.contains(group)) {
                    loaded.add(group);
                }
            }
        }
        groups.clear();
        groups.addAll(loaded);
    }

    public List<StickerGroup> getStickerGroups() {
        return groups;
    }

    public StickerGroup getGroup(String name) {
        for (StickerGroup group : groups) {
            if (group.name.equals(name)) {
                return group;
            }
        }
        return null;
    }

    /** Whether the group named name is downloaded. */
    public boolean hasSticker(String name) {
        StickerGroup group = getGroup(name);
        return group != null && group.isDownloaded();
    }

    /** A group's "new" badge shows only for the group waiting to open in the sticker panel. */
    public boolean isBadgeHidden(String name) {
        return TextUtils.isEmpty(name) || !name.equals(PreferenceStore.getInstance().getString("show_sticker_panel_group", ""));
    }

    /** Adds a group not known yet, e.g. one imported from a sticker app. */
    public void addGroup(StickerGroup group) {
        if (!groups.contains(group)) {
            groups.add(group);
        }
    }
}

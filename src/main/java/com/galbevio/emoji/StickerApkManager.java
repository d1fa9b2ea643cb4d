/*
 * Copies sticker images bundled in another installed app's assets into the local sticker directory
 * and registers them as a group. resolveStickerGroup opens that package's context and takes the
 * first folder under "Sticker" as the group name. The first time the group is seen, it creates the
 * group folder, appends the name to a stored list and queues a ReloadRunnable. It then writes each
 * asset file not yet on disk. init repeats this for known groups that are installed but not
 * downloaded, and loadPendingStickerNames reads the stored name list back.
 */
package com.galbevio.emoji;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StickerApkManager {

    /**
     * volatile lets the double-checked lock in getInstance hand out a fully built instance without
     * locking on every call.
     */
    private static volatile StickerApkManager instance;

    private StickerApkManager() {
    }

    public static StickerApkManager getInstance() {
        if (instance == null) {
            synchronized (StickerApkManager.class) {
                if (instance == null) {
                    instance = new StickerApkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the group name, or "" after showing a toast if anything fails. show additionally
     * makes the group the one shown in the sticker panel and adds it to StickerDataManager.
     */
    public static String resolveStickerGroup(String packageName, boolean show) {
        String s = "";
        try {
            AssetManager assets = AppContext.getContext().createPackageContext(packageName, 2).getAssets();
            // Only the first asset folder is used. An app with no "Sticker" entries throws here,
            // and the catch below turns that into "".
            String groupName = assets.list("Sticker")[0];
            String[] names = assets.list("Sticker/".concat(String.valueOf(groupName)));
            File stickerDir = new File(String.valueOf(StickerUtils.getStickerDir()));
            File groupDir = new File(StickerUtils.getStickerDir() + "/" + groupName);
            // Rejects a group name that would resolve outside the sticker directory, for example
            // "..".
            requireInside(stickerDir, groupDir);
            // Only a group whose folder does not exist yet is recorded and triggers an index
            // reload; later calls just fill in missing files.
            if (!groupDir.exists()) {
                groupDir.mkdirs();
                StickerDownloadManager.getInstance();
                StickerDownloadManager.appendToStoredList("download_sticker_name_join", groupName);
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new ReloadRunnable(getInstance()));
            }

            for (String name : names) {
                File file = new File(StickerUtils.getStickerDir() + "/" + groupName + "/" + name);
                // Each asset name is checked against the group folder the same way, so a name like
                // "../x" cannot write elsewhere.
                requireInside(groupDir, file);
                // Existing files are skipped, so repeated calls copy only what is missing.
                if (!file.exists()) {
                    BitmapWriter.write(assets.open("Sticker/" + groupName + "/" + name), file);
                }
            }

            if (show) {
                PreferenceStore.getInstance().putString("show_sticker_panel_group", groupName);
                StickerDataManager.getInstance().addGroup(new StickerGroup(groupName));
            }

            return groupName;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("Fail to resolve sticker apk");
            return s;
        }
    }

    /** Imports the groups of sticker apps that are installed but not imported yet. */
    public static void init() {
        for (StickerGroup group : StickerDataManager.getInstance().getStickerGroups()) {
            if (!group.isDownloaded() && !TextUtils.isEmpty(group.getPackageName()) && NetworkUtil2.isAppInstalled(group.getPackageName())) {
                resolveStickerGroup(group.getPackageName(), false);
            }
        }
    }

    /**
     * Compares canonical paths with a trailing separator added to the base, so a sibling such as
     * "/stickers2" does not count as inside "/stickers"; the base itself also fails, since
     * "/stickers" lacks the separator.
     */
    private static void requireInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        if (!path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("Invalid sticker path: " + file.getPath());
        }
    }

    /**
     * Returns the stored names in reverse of their stored order. When nothing is stored, the
     * default "" is not valid JSON, so the exception is printed and an empty list comes back.
     */
    public static List<String> loadPendingStickerNames() {
        List<String> list = new ArrayList<>();
        String string = PreferenceStore.getInstance().getString("download_sticker_name_join", "");
        try {
            JSONArray jsonArray = new JSONArray(string);
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                list.add((String) jsonArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}

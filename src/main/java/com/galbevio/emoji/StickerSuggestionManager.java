/*
 * Keeps two index maps for sticker suggestions: tagToKeys maps lowercase text to keys, and
 * keyToNames maps keys to sticker names. getSuggestions chains the two lookups. refreshIndex runs
 * on a background task and downloads the index files from a remote-config base URL into the app's
 * files directory. Bundled assets are used instead when a file is missing, unreadable or parses
 * empty. Downloaded file names are saved in preferences, so later refreshes download only when the
 * remote name changes. A volatile flag allows one refresh at a time, and a shared set of pending
 * URLs stops two downloads of the same URL.
 */
package com.galbevio.emoji;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class StickerSuggestionManager {
  /**
   * Evaluated when the class loads, so the application context must already be available.
   */
  private static final String stickerDir = AppContext.getContext().getFilesDir().getPath() + "/sticker_suggestion";
  private static volatile StickerSuggestionManager instance;
  /**
   * Length of the longest key in tagToKeys. It is 0 when no index is loaded and is recomputed
   * after each load of tagToKeys.
   */
  public int maxTagLength = 0;
  /**
   * Volatile so that the reset made by the background task is seen by later callers.
   */
  private volatile boolean downloading = false;
  /**
   * Both maps stay null until a load assigns them, and getSuggestions returns an empty list while
   * either is null.
   */
  private StickerIndexMap keyToNames;
  private StickerIndexMap tagToKeys;
  /**
   * Every access synchronizes on the set itself.
   */
  private final Set<String> pendingUrls = new HashSet<>();

  public StickerSuggestionManager() {
    refreshIndex(true);
  }

  /**
   * Double-checked locking that depends on instance being volatile.
   */
  public static StickerSuggestionManager getInstance() {
    if (instance == null) {
      synchronized (StickerSuggestionManager.class) {
        if (instance == null) {
          instance = new StickerSuggestionManager();
        }
      }
    }
    return instance;
  }

  private void updateMaxTagLength() {
    maxTagLength = 0;
    StickerIndexMap map = tagToKeys;
    if (map != null) {
      for (String tag : map.keySet()) {
        if (tag.length() > maxTagLength) {
          maxTagLength = tag.length();
        }
      }
    }
  }

  /**
   * The pending check, directory creation, deletion of any old target and registration of the URL
   * all happen under one lock, so a URL already in flight returns false. The old target is deleted
   * before downloading, so a failed download leaves no file behind. Data goes to a temp file that
   * is renamed into place only on success. The finally block removes leftovers and unregisters the
   * URL on every path, exceptions included.
   */
  private boolean downloadToFile(final String url, final File targetFile) {
    synchronized (pendingUrls) {
      if (pendingUrls.contains(url)) {
        return false;
      }
      File dir = targetFile.getParentFile();
      if (!dir.exists()) {
        if (!dir.mkdirs()) {
          return false;
        }
      }
      if (targetFile.exists()) {
        if (!targetFile.delete()) {
          return false;
        }
      }
      pendingUrls.add(url);
    }
    // Placed in the target's own directory, so success needs only a rename.
    File tempFile = new File(targetFile.getParentFile(), System.currentTimeMillis() + ".tmp");
    try {
      FileDownloader fileDownloader = new FileDownloader(url);
      fileDownloader.setTimeout(10000);
      fileDownloader.setOutputFile(tempFile);
      fileDownloader.execute();
      if (fileDownloader.isSucceeded()) {
        if (tempFile.renameTo(targetFile)) {
          return true;
        }
      }
    } finally {
      if (tempFile.exists()) {
        tempFile.delete();
      }
      synchronized (pendingUrls) {
        pendingUrls.remove(url);
      }
    }
    return false;
  }

  /**
   * Parses the downloaded file, or the asset of the given name when the file is missing, empty or
   * cannot be opened. A downloaded file that parses to an empty map is deleted, its saved name in
   * preferences is cleared so the next refresh downloads it again, and the asset is parsed
   * instead. Returns null when no stream could be opened.
   */
  private static StickerIndexMap loadIndex(File file, String assetFileName) {
    InputStream inputStream = null;
    try {
      if (!file.exists() || file.length() <= 0) {
        try {
          inputStream = AppContext.getContext().getAssets().open(assetFileName);
        } catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        try {
          inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
          file.delete();
          try {
            inputStream = AppContext.getContext().getAssets().open(assetFileName);
          } catch (IOException e1) {
            e1.printStackTrace();
          }
        }
      }
      if (inputStream != null) {
        StickerIndexMap tagStickerMap = ConfigJsonParser.readConfig(inputStream);
        // The instanceof test separates a downloaded file from an asset. An empty map read from an
        // asset is returned as is.
        if (tagStickerMap.size() == 0
            && !(inputStream instanceof AssetManager.AssetInputStream)) {
          file.delete();
          // The asset name chooses which preference key is cleared.
          if ("tagStickers001.kc".equals(assetFileName)) {
            saveStickerTag("");
          } else {
            saveStickerNamesTag("");
          }
          try {
            // Closed here before the asset is opened; the outer finally closes it again.
            inputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
          InputStream assets = null;
          try {
            assets = AppContext.getContext().getAssets().open(assetFileName);
            return ConfigJsonParser.readConfig(assets);
          } catch (IOException e) {
            e.printStackTrace();
          } finally {
            if (assets != null) {
              try {
                assets.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }
        return tagStickerMap;
      }
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  private static void saveStickerTag(String stickerTagName) {
    PreferenceStore.getInstance().putString("stickerTagName", stickerTagName);
  }

  private static void saveStickerNamesTag(String stickerNamesTagName) {
    PreferenceStore.getInstance().putString("stickerNamesTagName", stickerNamesTagName);
  }

  /**
   * The remote-config name, which defaults to the bundled asset name, serves both as the local
   * file name and as the remote path.
   */
  private static String getTagFileName() {
    return RemoteConfig
        .getString("tagStickers001.kc", "Application", "StickersGifs", "Sticker",
            "StickerRecommend", "Keyboard", "RecommendBar", "StickerTag");
  }

  private static String getStickerNamesFileName() {
    return RemoteConfig
        .getString("tagStickerNames001.kc", "Application", "StickersGifs", "Sticker",
            "StickerRecommend", "Keyboard", "RecommendBar", "StickerNamesTag");
  }

  /**
   * Looks up the lowercased text as an exact key, so "Hi" is looked up as "hi", and a null or
   * empty text becomes "". For each matched key its names are appended in key order, and
   * duplicates are kept. An empty list is returned while the keyboard service asks to handle the
   * query itself or either index is not loaded.
   */
  public final ArrayList<String> getSuggestions(String text) {
    if (TextUtils.isEmpty(text)) {
      text = "";
    }

    if (KeyboardService.getInstance().shouldHandleSuggestionQuery()
        || tagToKeys == null
        || keyToNames == null) {
      return new ArrayList<>();
    }

    text = text.toLowerCase();
    ArrayList<String> suggestedNames = new ArrayList<>();
    StickerList keys = tagToKeys.get(text);
    if (keys == null) {
      return suggestedNames;
    }
    for (int i = 0, length = keys.size(); i < length; i++) {
      StickerList stickerNames = keyToNames.get(keys.get(i));
      if (stickerNames == null) {
        continue;
      }
      for (final String name : stickerNames) {
        suggestedNames.add(name);
        Logger.d("suggested sticker name " + name);
      }
    }
    return suggestedNames;
  }

  public final void refreshIndex(final boolean isInit) {
    if (!DrawableNetworkUtils.isNetworkConnected()) {
      return;
    }
    // A refresh already in progress makes this call a no-op.
    if (downloading) {
      return;
    }
    downloading = true;
    final File dirFile = new File(stickerDir);
    if (!dirFile.exists()) {
      if (!dirFile.mkdirs()) {
        // The flag is reset here, since no task will start to clear it.
        downloading = false;
        return;
      }
    }

    TaskExecutors.execute(new Runnable() {
      @Override
      public final void run() {
        try {
        String stickerSuggestionBaseDir = "";
        File tagFile = new File(stickerDir, getTagFileName());
        File stickerNamesFile = new File(stickerDir, getStickerNamesFileName());
        stickerSuggestionBaseDir =
            RemoteConfig.getString(stickerSuggestionBaseDir, "Application", "StickersGifs", "Sticker",
                "StickerRecommend", "Keyboard", "RecommendBar", "StickerSuggestionBaseURL");
        final String remoteTagFileName = getTagFileName();
        final String remoteStickerNamesFileName = getStickerNamesFileName();
        final String tagUrl = stickerSuggestionBaseDir + "/" + remoteTagFileName;
        final String stickerNamesUrl = stickerSuggestionBaseDir + "/" + remoteStickerNamesFileName;
        // 1. Download index if not exist.
        if (isInit) {
          if (!tagFile.exists() || tagFile.length() <= 0) {
            if (downloadToFile(tagUrl, tagFile)) {
              saveStickerTag(remoteTagFileName);
            }
          } else {
            Logger.logWarning("StickerSuggestionManager",
                "tagStickers001.kc exist ,don't need download");
          }

          if (!stickerNamesFile.exists() || stickerNamesFile.length() <= 0) {
            if (downloadToFile(stickerNamesUrl, stickerNamesFile)) {
              saveStickerNamesTag(remoteStickerNamesFileName);
            }
          } else {
            Logger.logWarning("StickerSuggestionManager",
                "tagStickerNames001.kc exist ,don't need download");
          }

          keyToNames = loadIndex(tagFile, "tagStickers001.kc");
          tagToKeys = loadIndex(stickerNamesFile, "tagStickerNames001.kc");
          updateMaxTagLength();
        } else {
          // On later refreshes a file is downloaded only when its saved name differs from the
          // current remote-config name. Only the map whose download succeeded is reloaded.
          if (!TextUtils.equals(PreferenceStore.getInstance().getString("stickerTagName", ""), remoteTagFileName)) {
            if (downloadToFile(tagUrl, tagFile)) {
              saveStickerTag(remoteTagFileName);
              keyToNames = loadIndex(tagFile, "tagStickers001.kc");
            }
          }

          if (!TextUtils
              .equals(PreferenceStore.getInstance().getString("stickerNamesTagName", ""), remoteStickerNamesFileName)) {
            if (downloadToFile(stickerNamesUrl, stickerNamesFile)) {
              saveStickerNamesTag(remoteStickerNamesFileName);
              tagToKeys = loadIndex(stickerNamesFile, "tagStickerNames001.kc");
              updateMaxTagLength();
            }
          }
        }
        } finally {
          // Cleared here on every outcome of the task, including exceptions.
          downloading = false;
        }
      }
    });
  }
}

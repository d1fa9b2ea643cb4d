/*
 * Process-wide singleton for game file locations and saved game data. Paths come from cacheDir and
 * context, which H5GameSdk.init sets, so both must be set before any path method runs. Writes go
 * through one lazily started background thread, so saves run in the order they were posted.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameStorage {
    private static GameStorage instance = new GameStorage();
    public Context context;
    public File cacheDir;
    private Handler handler = null;

    private GameStorage() {
    }

    public static GameStorage getInstance() {
        return instance;
    }

    static String getGameDataDir(Context context, GameInfo game) {
        return context.getFilesDir().getPath() + File.separator + "game_data_" + game.getId();
    }

    public static String resolveSiblingUrl(GameInfo game, String filename) {
        String gameUrl = game.getUrl();
        // 47 is the '/' character. The slash itself is dropped, so filename should start with one:
        // "x/y/game.html" with "/icon.png" gives pos 3 and "x/y/icon.png". No slash, or a slash
        // only at index 0, gives null.
        int pos = gameUrl.lastIndexOf(47);
        return pos <= 0 ? null : gameUrl.substring(0, pos) + filename;
    }

    /**
     * Returns null for a null session, a missing file, or a file that cannot be read or is not
     * valid JSON.
     */
    static JSONObject loadGameJson(Context context, GameSession session) {
        if (session == null) {
            return null;
        } else {
            JSONObject json = null;
            String path = getGameDataDir(context, session.getGame());
            File file = new File(path);
            if (file.isFile()) {
                try {
                    String s = FileUtils.readFileToString(file);
                    json = new JSONObject(s);
                } catch (IOException | JSONException ignored) {
                }
            }

            return json;
        }
    }

    public final void save(GameSession session, JSONObject json) {
        // The JSON is serialized on the calling thread; only the file write runs on the storage
        // thread.
        getHandler().post(new WriteBytesTask(this, getGameDataDir(context, session.getGame()), json.toString().getBytes()));
    }

    private String getRootDir() {
        return (this.cacheDir == null ? null : this.cacheDir.getPath()) + File.separator + "h5_game";
    }

    public final String getGamePath(String url) {
        // The MD5 of the URL names the directory, so the same URL always maps to the same folder
        // under h5_game.
        String localDir = FileUtils.md5(url);
        return this.getRootDir() + File.separator + localDir;
    }

    public final String getLocalPlayPath(String gameId, String subPath) {
        // For id "42" and subPath "index.html" this gives
        // <cacheDir>/h5_game/local_play/42/index.html; an empty or null subPath returns the game
        // directory itself.
        String path = this.getRootDir() + File.separator + "local_play" + File.separator + gameId;
        return TextUtils.isEmpty(subPath) ? path : path + File.separator + subPath;
    }

    public final Handler getHandler() {
        // The thread is started on first use and reused afterwards; its looper runs posted tasks
        // one at a time, in order.
        if (this.handler == null) {
            HandlerThread thread = new HandlerThread("h5_game");
            thread.start();
            this.handler = new Handler(thread.getLooper());
        }

        return this.handler;
    }
}

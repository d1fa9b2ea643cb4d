/*
 * Reads game fields from a JSON object that must be assigned to json before any getter is called;
 * a missing string field comes back as an empty string.
 */
package com.galbevio.emoji;

import java.io.File;

import org.json.JSONObject;

public final class GameInfo {
    public JSONObject json;

    public final String getId() {
        return this.json.optString("id", "");
    }

    public final String getTitle() {
        return this.json.optString("title", "");
    }

    /**
     * True when no channel is given, or when the channel equals the single fixed value checked
     * here.
     */
    public final boolean isOfficialChannel() {
        String channel = this.json.optString("channel", "");
        return channel.isEmpty() || "ihandy".equals(channel);
    }

    public final String getUrl() {
        return this.json.optString("url", "");
    }

    public final String getChecksum() {
        return this.json.optString("checksum", "");
    }

    public final String getIndexFilePath() {
        return GameStorage.getInstance().getLocalPlayPath(this.getId(), "index.html");
    }

    /**
     * A game counts as downloaded once index.html exists in the local-play directory that
     * GameStorage gives for its id.
     */
    public final boolean isDownloaded() {
        String path = this.getIndexFilePath();
        File result = new File(path);
        return result.exists();
    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + this.json;
    }
}

package com.galbevio.emoji;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Downloads the emoji suggestion data of a language (emoji_<language>.json, next to the
 * dictionaries) off the calling thread; failure codes as DictionaryDownloader's (0 no network,
 * 3 download failed).
 */
public final class EmojiDownloadTask extends DictionaryDownloader {

    public EmojiDownloadTask(String languageTag) {
        super(languageTag);
    }

    /** The data file of a language: "emoji_en.json" in the download folder. */
    static File getDataFile(String language) {
        return new File(DOWNLOAD_DIR, "emoji_" + language.toLowerCase(Locale.ROOT) + ".json");
    }

    @Override
    public void download(final DownloadListener listener) {
        if (!DrawableNetworkUtils.isNetworkConnected()) {
            if (listener != null) {
                listener.onDownloadFailed(languageTag, 0);
            }
            return;
        }
        if (TextUtils.isEmpty(dictionaryUrl)) {
            return;
        }
        ExecutorFactory.createExecutor("emoji-download").execute(new Runnable() {
            @Override
            public void run() {
                File outputFile = getDataFile(locale.getLanguage());
                FileDownloader downloader = new FileDownloader(dictionaryUrl + outputFile.getName());
                downloader.setTimeout(10000);
                downloader.setOutputFile(outputFile);
                downloader.execute();
                if (!downloader.isSucceeded()) {
                    outputFile.delete();
                    if (listener != null) {
                        listener.onDownloadFailed(languageTag, 3);
                    }
                    return;
                }
                LanguageManager.getInstance().markEmojiDownloaded(languageTag);
                if (listener != null) {
                    listener.onDownloadComplete(languageTag);
                }
            }
        });
    }
}

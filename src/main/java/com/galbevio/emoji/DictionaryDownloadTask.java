/*
 * Fetches a language's dictionary file in the background and reports the result to an optional
 * listener with an error code or a completion call. download first adds the tag to
 * LanguageManager's selected set, then runs the locale check and fetchDictionary on a new
 * executor. Each failure path removes the tag again, so the set holds the tag only while a
 * download is under way. fetchDictionary builds the file name from the resolved locale, downloads
 * it and records success in shared preferences.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public final class DictionaryDownloadTask extends DictionaryDownloader {

    public DictionaryDownloadTask(String languageTag) {
        super(languageTag);
    }

    @Override
    public final void download(DownloadListener listener) {

        // check if selected or exit
        if (LanguageManager.getInstance().selectedLanguages.contains(languageTag)) {
            // Returning here stops a second call for a tag that is still selected from starting
            // another download.
            return;
        }

        // add to the selected languages
        LanguageManager.getInstance().setSelectedLanguage(languageTag, true);

        // Fail fast
        if (!DrawableNetworkUtils.isNetworkConnected() && listener != null) {
            // un-select the language
            LanguageManager.getInstance().setSelectedLanguage(languageTag, false);

            // 0: no network
            listener.onDownloadFailed(languageTag, 0);

            return;
        }

        // Without a base URL the tag is unselected and the call ends without notifying the
        // listener.
        if (TextUtils.isEmpty(dictionaryUrl)) {
            LanguageManager.getInstance().setSelectedLanguage(languageTag, false);
            return;
        }

        // download returns before the fetch finishes, so the outcome reaches the listener from the
        // executor's thread.
        ExecutorFactory.createExecutor("dictionary-download").execute(new Runnable() {
            @Override
            public final void run() {
                // try the full locale first, then fall back to the language only
                String lang = locale.toString().toLowerCase(Locale.ROOT);

                LanguageManager.getInstance();
                // The full locale is tried first: language pt with country BR gives "pt_br". If
                // that is unsupported, the fallback below tries "pt" alone.
                if (!LanguageManager.isEmojiSupported(lang)) {
                    lang = locale.getLanguage().toLowerCase(Locale.ROOT);
                    LanguageManager.getInstance();
                    if (!LanguageManager.isEmojiSupported(lang)) {
                        // un-select the language
                        LanguageManager.getInstance().setSelectedLanguage(languageTag, false);
                        if (listener != null) {
                            // 2: no dictionary for this locale
                            listener.onDownloadFailed(languageTag, 2);
                        }
                        return;
                    }
                }

                fetchDictionary(lang, listener);
            }
        });
    }

    public final void fetchDictionary(String locale, DownloadListener listener) {
        // For locale "pt_br" this is main_pt_br.mp3. It is fetched from dictionaryUrl followed by
        // that name and saved under DOWNLOAD_DIR.
        final String dicName = "main_" + locale + ".mp3";

        Logger.logDebug("downloading dic url : " + dictionaryUrl + dicName);

        final File outputFile = new File(DOWNLOAD_DIR, dicName);

        FileDownloader downloader = new FileDownloader(dictionaryUrl + dicName);

        downloader.setTimeout(10000);
        downloader.setOutputFile(outputFile);

        downloader.execute();

        if (!downloader.isSucceeded()) {
            // un-select the language
            LanguageManager.getInstance().setSelectedLanguage(languageTag, false);

            // A partly written file is removed so no incomplete dictionary stays on disk.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            if (listener != null) {
                // 3: download failed
                listener.onDownloadFailed(languageTag, 3);
            }
        } else {
            Analytics.logEvent2("language_downloaded", "from", languageTag);

            // The selected flag is cleared and the downloaded preference stored only when a
            // listener is present.
            if (listener != null) {
                // un-select the language
                LanguageManager.getInstance().setSelectedLanguage(languageTag, false);

                // The key is dict_downloaded_pref_ followed by the tag. String.valueOf turns a
                // null tag into the text "null".
                LanguageManager.getInstance().preferences.edit()
                        .putBoolean("dict_downloaded_pref_".concat(String.valueOf(languageTag)), true)
                        .apply();

                listener.onDownloadComplete(languageTag);
            }
        }
    }
}

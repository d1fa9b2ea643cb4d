/*
 * Base for per-language dictionary downloads: the constructor parses a tag into a Locale, makes
 * sure the shared download directory under the app's files dir exists, and reads the download URL
 * from remote config. Subclasses implement download and report through DownloadListener, whose
 * error codes getErrorMessage turns into text.
 */
package com.galbevio.emoji;

import java.io.File;
import java.util.Locale;

/**
 * Download the language model dictionary file online.
 *
 */
public abstract class DictionaryDownloader {
    /**
     * The path of the dictionary files directory
     */
    protected static final String DOWNLOAD_DIR = AppContext.getContext().getFilesDir().getPath() + "/download_dict";
    /**
     * Read once per instance, at construction.
     */
    protected final String dictionaryUrl = RemoteConfig.getString("", "libKeyboard", "DictionaryUrl");
    public String languageTag;
    public Locale locale;

    public DictionaryDownloader(String languageTag) {
        this.languageTag = languageTag;
        String[] split = languageTag.split("_");
        // "en_US" gives Locale("en", "US") and "fr" gives Locale("fr"); parts after a second
        // underscore are ignored.
        locale = split.length > 1 ? new Locale(split[0], split[1]) : new Locale(split[0]);
        File file = new File(DOWNLOAD_DIR);
        // mkdirs also creates missing parents; its result is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Codes 0 to 3 have fixed messages; any other value, negatives included, yields "Unknown
     * Reason".
     */
    public static String getErrorMessage(int n) {
        switch (n) {
            case 0: {
                return "No Network";
            }
            case 1: {
                return "Invalid Url";
            }
            case 2: {
                return "Unsupported Dictionary";
            }
            case 3: {
                return "Connection Exception";
            }
            default: {
                return "Unknown Reason";
            }
        }
    }

    /**
     * 下载词典文件.
     * @param downloadListener 下载完成的回调
     */
    public abstract void download(DownloadListener downloadListener);

    /**
     * Receives the outcome of download; the failure code can be turned into text with
     * getErrorMessage.
     */
    public interface DownloadListener {
        /**
         * 词典文件下载成功
         * @param languageTag 当前语言的代码
         */
        void onDownloadComplete(String languageTag);

        /**
         * 词典文件下载失败
         * @param languageTag 当前语言的代码
         * @param errorCode 错误代码
         */
        void onDownloadFailed(String languageTag, int errorCode);
    }
}

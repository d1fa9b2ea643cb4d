/*
 * Keeps a registry of keyboard input subtypes keyed by locale and tracks which are enabled, which
 * one is current, and whether a dictionary is available for it. A static block builds an entry for
 * each row of KeyboardSubtypeTable. getInstance lazily creates a singleton that either restores
 * state from shared preferences or, on first launch, enables en_US plus the system locale and
 * starts dictionary and emoji downloads for it. Enabled flags live on the static LanguageEntry
 * objects, so the static helpers and the instance share that state. Download listeners post to the
 * main thread to refresh dictionary state and reload the keyboard dictionary or emoji search.
 */
package com.galbevio.emoji;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public final class LanguageManager {
    /**
     * Assigned before setup finishes, whereas readyInstance is set only after setup. A same-thread
     * reentrant call made during setup therefore receives this partly initialised instance.
     */
    private static LanguageManager instance;
    private static volatile LanguageManager readyInstance;
    /**
     * Filled once by the static block and keyed by the table's locale strings such as en_US; a
     * duplicate locale in the table overwrites the earlier entry.
     */
    public static final HashMap<String, LanguageEntry> subtypesByLocale = new HashMap<>();
    /**
     * Holds KeyboardSubtypeTable.layoutNames in table order.
     */
    public static final ArrayList<String> localeList = new ArrayList<>();
    /**
     * Both sets are queried with the lowercased first two characters of a locale.
     */
    private static final HashSet<String> keyboardOnlyLanguages = new HashSet<>();
    private static final HashSet<String> dictionaryOnlyLanguages = new HashSet<>();
    /**
     * Both sets stay null until the first getInstance call fills them, so isEmojiSupported and
     * isDictionaryLanguage throw NullPointerException if called before that.
     */
    public static HashSet<String> emojiLanguages;
    public static HashSet<String> dictionaryLanguages;
    public SharedPreferences preferences;
    public LanguageEntry currentLanguage;
    /**
     * Recomputed by updateDictionaryState for currentLanguage only.
     */
    public boolean dictionaryAvailable;

    static {
        localeList.addAll(Arrays.asList(KeyboardSubtypeTable.layoutNames));

        keyboardOnlyLanguages.addAll(Arrays.asList(KeyboardSubtypeTable.latinLayoutLanguages));
        dictionaryOnlyLanguages.addAll(Arrays.asList(KeyboardSubtypeTable.complexScriptLanguages));

        // Each subtype definition spans six consecutive entries.
        for (int i = 0; i < KeyboardSubtypeTable.subtypeDefinitions.length; i += 6) {
            String locale = (String) KeyboardSubtypeTable.subtypeDefinitions[i];
            String extraValue = (String) KeyboardSubtypeTable.subtypeDefinitions[i + 1];
            String mode = (String) KeyboardSubtypeTable.subtypeDefinitions[i + 2];
            // The casts expect the order locale, extra value, mode, ascii flag, display-name id,
            // subtype id; a table in a different order throws ClassCastException during class
            // initialisation.
            boolean asciiCapable = (Boolean) KeyboardSubtypeTable.subtypeDefinitions[i + 3];
            int displayNameId = (Integer) KeyboardSubtypeTable.subtypeDefinitions[i + 4];
            int subtypeId = (Integer) KeyboardSubtypeTable.subtypeDefinitions[i + 5];
            InputMethodSubtype subtype = InputMethodSubtypeFactory.createSubtype(displayNameId, R.drawable.ic_ime_switcher, locale, mode, extraValue, asciiCapable, subtypeId);
            // Entries start disabled; getInstance, setCurrentLanguage and setEnabled turn them on.
            LanguageEntry entry = new LanguageEntry();
            entry.subtype = subtype;
            subtypesByLocale.put(locale, entry);
        }
    }

    private LanguageManager() {
    }

    private final HashSet<String> pendingLocales = new HashSet<>();

    /**
     * Fallback that getCurrentSubtype returns when no "zz" qwerty subtype is found.
     */
    public static final InputMethodSubtype defaultSubtype = InputMethodSubtypeFactory.createSubtype(R.string.subtype_no_language_qwerty, R.drawable.ic_ime_switcher, "zz", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EnabledWhenDefaultIsNotAsciiCapable,EmojiCapable", false, -572473389);

    private KeyboardLayoutProvider layoutProvider;
    private InputMethodSubtype layoutSubtype;
    /**
     * Layout names chosen per locale, loaded from current_language_keyboard_layout_<locale>
     * preferences.
     */
    public final HashMap<String, String> layoutByLanguage = new HashMap<>();
    public final HashMap<String, List<String>> localeVariants = new HashMap<>();
    /**
     * A Vector, so each add and remove call is synchronised on its own; duplicates are kept, and
     * remove drops only the first match.
     */
    final Vector<String> selectedLanguages = new Vector<>();

    public static LanguageManager getInstance() {
        // The fast path skips the lock once readyInstance is published. Until then callers take
        // the lock, and a thread that waited on it finds instance set and returns it without
        // running setup again.
        if (instance == null || readyInstance != instance) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                    emojiLanguages = new HashSet<>();
                    emojiLanguages.add("ar");
                    emojiLanguages.add("tr");
                    emojiLanguages.add("sv");
                    emojiLanguages.add("sr");
                    emojiLanguages.add("sl");
                    emojiLanguages.add("pl");
                    emojiLanguages.add("nl");
                    emojiLanguages.add("nb");
                    emojiLanguages.add("lv");
                    emojiLanguages.add("lt");
                    emojiLanguages.add("iw");
                    emojiLanguages.add("hr");
                    emojiLanguages.add("fi");
                    emojiLanguages.add("en_gb");
                    emojiLanguages.add("el");
                    emojiLanguages.add("da");
                    emojiLanguages.add("cs");
                    emojiLanguages.add("ru");
                    emojiLanguages.add("pt_br");
                    emojiLanguages.add("pt_pt");
                    emojiLanguages.add("de");
                    emojiLanguages.add("it");
                    emojiLanguages.add("fr");
                    emojiLanguages.add("es");

                    dictionaryLanguages = new HashSet<>();
                    dictionaryLanguages.add("ar");
                    dictionaryLanguages.add("de");
                    dictionaryLanguages.add("en");
                    dictionaryLanguages.add("es");
                    dictionaryLanguages.add("fr");
                    dictionaryLanguages.add("it");
                    dictionaryLanguages.add("pt");
                    dictionaryLanguages.add("ru");
                    dictionaryLanguages.add("zh");

                    instance.layoutProvider = KeyboardLayoutProvider.getInstance();
                    instance.preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.get());
                    // An empty saved current locale marks the first launch.
                    if (InputConfigHolder.getCurrentLocale(instance.preferences, "").equals("")) {
                        // first launch app
                        instance.currentLanguage = subtypesByLocale.get("en_US");
                        instance.currentLanguage.enabled = true;
                        instance.applyCurrentLanguage();
                        // Slot 0 of the current_language_list_ sequence, which
                        // loadSelectedLanguages reads back on later launches until it reaches an
                        // empty slot.
                        instance.preferences.edit().putString("current_language_list_" + 0, "en_US").apply();

                        // The system locale string, such as fr_CA. If it is empty or equals the
                        // en_US just stored, setup ends with only en_US enabled.
                        Locale configLocale = AppContext.get().getResources().getConfiguration().locale;
                        String defaultLocale = configLocale != null ? configLocale.toString() : "";
                        if (defaultLocale.equals("") || defaultLocale.equals(InputConfigHolder.getCurrentLocale(instance.preferences, ""))) {
                            readyInstance = instance;
                            return instance;
                        }

                        // An unmatched full locale falls back to its two-letter language, so a
                        // missing fr_CA tries fr; if neither exists, only en_US stays enabled.
                        LanguageEntry subtype = subtypesByLocale.get(defaultLocale);
                        if (subtype == null) {
                            subtype = subtypesByLocale.get(defaultLocale.substring(0, 2));
                            // no entry
                            if (subtype == null) {
                                readyInstance = instance;
                                return instance;
                            }
                        }

                        // set default config from android system
                        subtype.enabled = true;
                        instance.currentLanguage = subtype;
                        instance.applyCurrentLanguage();
                        // Slot 1 records the system language, so both it and en_US are re-enabled
                        // on later launches.
                        instance.preferences.edit().putString("current_language_list_" + 1, instance.currentLanguage.subtype.getLocale()).apply();

                        // The download checks use the full system locale string, for example
                        // fr_CA, and not the locale of the matched entry.
                        if (!instance.isDictionaryInstalled(defaultLocale)) {
                            new DictionaryDownloadTask(defaultLocale).download(dictionaryDownloadListener);
                        }

                        if (!instance.isEmojiDownloaded(defaultLocale)) {
                            new EmojiDownloadTask(defaultLocale).download(instance.suggestionDownloadListener);
                        }
                    } else {
                        String markerLocale = InputConfigHolder.getCurrentLocale(instance.preferences, "");
                        // The saved locale must be a table key, otherwise the next line throws
                        // NullPointerException.
                        instance.currentLanguage = subtypesByLocale.get(markerLocale);
                        instance.currentLanguage.enabled = true;
                        instance.updateDictionaryState();

                        // Re-enables each locale listed in preferences and restores its saved
                        // layout.
                        instance.loadSelectedLanguages();
                    }
                    // Publishing only after setup lets later callers take the fast path without
                    // locking.
                    readyInstance = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Returns the subtypes whose enabled flag equals the argument, so false lists the disabled
     * ones; the order follows HashMap iteration.
     */
    public static List<InputMethodSubtype> getSubtypes(boolean enabled) {
        List<InputMethodSubtype> subtypes = new ArrayList<>();
        for (final LanguageEntry s : subtypesByLocale.values()) {
            if (s.enabled == enabled) {
                subtypes.add(s.subtype);
            }
        }
        return subtypes;
    }

    /**
     * Locales not in the table are ignored.
     */
    public static void setEnabled(String locale, boolean enabled) {
        if (subtypesByLocale.get(locale) == null) {
            return;
        }
        subtypesByLocale.get(locale).enabled = enabled;
    }

    public static boolean isEmojiSupported(String locale) {
        return emojiLanguages.contains(locale);
    }

    /**
     * Builds display items for enabled or disabled subtypes and sorts them by ImeSubtypeItem's
     * natural order. If application info is unavailable, an empty list is returned. The index
     * given to each item is its position before sorting.
     */
    public static List<ImeSubtypeItem> getLanguageItems(boolean enabled) {
        ArrayList<ImeSubtypeItem> imeSubtypeItems = new ArrayList();
        String packageName = AppContext.get().getPackageName();
        ApplicationInfo applicationInfo = AppInfoProvider.getApplicationInfo();
        if (applicationInfo == null) {
            return imeSubtypeItems;
        }
        List selectableSubtypeList = getSubtypes(enabled);
        if (!selectableSubtypeList.isEmpty()) {
            int N = selectableSubtypeList.size();
            for (int i = 0; i < N; i++) {
                InputMethodSubtype subtype = (InputMethodSubtype) selectableSubtypeList.get(i);
                imeSubtypeItems.add(
                        new ImeSubtypeItem(subtype, subtype.getDisplayName(AppContext.get(), packageName, applicationInfo), i, subtype.getLocale(), "en_US"));
            }
        }
        Collections.sort(imeSubtypeItems);

        return imeSubtypeItems;
    }

    /**
     * Stops as soon as it finds a second enabled entry: en_US plus fr gives true, en_US alone
     * gives false.
     */
    public static boolean hasMultipleLanguagesEnabled() {
        int enabledCount = 0;
        for (LanguageEntry subtype : subtypesByLocale.values()) {
            if (subtype.enabled) {
                ++enabledCount;
            }

            if (enabledCount > 1) {
                return true;
            }
        }
        return false;
    }

    public static InputMethodSubtype getSubtype(String locale) {
        if (subtypesByLocale.get(locale) != null) {
            return subtypesByLocale.get(locale).subtype;
        }
        return null;
    }

    /**
     * Shared static listener. On success it runs on the main thread, recomputes
     * dictionaryAvailable for the current language and, if the keyboard service exists, reloads
     * the dictionary for the downloaded locale. Failures are only logged.
     */
    private static DictionaryDownloader.DownloadListener dictionaryDownloadListener = new DictionaryDownloader.DownloadListener() {

        @Override
        public void onDownloadComplete(final String requestedKey) {
            Logger.d("Download dic Success " + requestedKey);
            final Locale downloadedLocale = LocaleParser.parse(requestedKey);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LanguageManager.getInstance().updateDictionaryState();
                    if (KeyboardService.getInstance() != null) {
                        KeyboardService.getInstance().reloadDictionary(downloadedLocale);
                    }
                }
            });
        }

        @Override
        public void onDownloadFailed(String key, int failureReason) {
            Logger.d("Download dic Failed " + key + " for reason: " + DictionaryDownloader.getErrorMessage(failureReason));
        }
    };

    public static DictionaryDownloader.DownloadListener getDictionaryListener() {
        return dictionaryDownloadListener;
    }

    /**
     * Per-instance listener for emoji suggestion downloads; failures are only logged.
     */
    private DictionaryDownloader.DownloadListener suggestionDownloadListener = new DictionaryDownloader.DownloadListener() {
        @Override
        public void onDownloadComplete(String requestedKey) {
            Logger.d("Download suggestion Success " + requestedKey);
            // Captures the current language code when the callback fires, so pt_BR becomes pt. The
            // emoji index reloads only if the downloaded key parses to that value as a full locale
            // or as a language, so a download for some other language causes no reload.
            final String currentLocale = new StringBuilder(LanguageManager.getInstance().currentLanguage.subtype.getLocale()).toString().split("_")[0];
            final Locale downloadedLocale = LocaleParser.parse(requestedKey);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (currentLocale.equals(downloadedLocale.toString()) || currentLocale.equals(downloadedLocale.getLanguage().toString())) {
                        EmojiSearchManager.getInstance().reload();
                    }
                }
            });
        }

        @Override
        public void onDownloadFailed(String key, int failureReason) {
            Logger.d("Download suggestion Failed " + key + " for reason: " + DictionaryDownloader.getErrorMessage(failureReason));
        }
    };

    public static boolean isDictionaryLanguage(String locale) {
        return dictionaryLanguages.contains(locale);
    }

    /**
     * Reads current_language_list_0, _1 and so on, stopping at the first empty slot or after as
     * many slots as there are subtypes. Each stored locale must be a table key, otherwise enabling
     * it throws NullPointerException.
     */
    private void loadSelectedLanguages() {
        int count = subtypesByLocale.size();
        for (int i = 0; i < count; ++i) {
            String key = "current_language_list_" + String.valueOf(i);
            String locale = preferences.getString(key, "");
            if (locale.equals("")) {
                break;
            }

            subtypesByLocale.get(locale).enabled = true;

            String layout = preferences.getString("current_language_keyboard_layout_" + String.valueOf(locale), "");
            if (!layout.equals("")) {
                layoutByLanguage.put(locale, layout);
            }
        }
    }

    /**
     * Needs currentLanguage set beforehand. It saves that locale before recomputing dictionary
     * availability and reloading emoji search.
     */
    private void applyCurrentLanguage() {
        InputConfigHolder.setCurrentLocale(preferences, currentLanguage.subtype.getLocale());
        updateDictionaryState();
        EmojiSearchManager.getInstance().reload();
    }

    public static boolean isKeyboardOnlyLanguage(String locale) {
        // Only the first two characters count, lowercased, so EN_us checks en; a locale shorter
        // than two characters throws StringIndexOutOfBoundsException.
        String language = locale.substring(0, 2).toLowerCase(Locale.ROOT);
        return keyboardOnlyLanguages.contains(language);
    }

    /**
     * Returns qwerty for a null or unknown locale; otherwise it returns the layout set encoded in
     * the subtype.
     */
    public static String getKeyboardLayout(String locale) {
        if (locale == null) {
            return "qwerty";
        }

        LanguageEntry language = subtypesByLocale.get(locale);
        if (language == null) {
            return "qwerty";
        }

        return KeyboardUtils.getKeyboardLayoutSet(language.subtype);
    }

    public static boolean isDictionaryOnlyLanguage(String locale) {
        String language = locale.substring(0, 2).toLowerCase(Locale.ROOT);
        return dictionaryOnlyLanguages.contains(language);
    }

    public final boolean isCurrentLocale(InputMethodSubtype subtype) {
        // Compares only locale strings, and currentLanguage must be non-null.
        return subtype != null && currentLanguage.subtype.getLocale().equals(subtype.getLocale());
    }

    /**
     * An unknown locale falls back to en_US, which is then enabled and applied like any other
     * choice.
     */
    public final void setCurrentLanguage(String locale) {
        currentLanguage = subtypesByLocale.get(locale);
        if (currentLanguage == null) {
            currentLanguage = subtypesByLocale.get("en_US");
        }
        currentLanguage.enabled = true;
        applyCurrentLanguage();
    }

    public final void setSelectedLanguage(String locale, boolean isSelected) {
        if (isSelected) {
            selectedLanguages.add(locale);
        } else {
            selectedLanguages.remove(locale);
        }
    }

    public final void updateDictionary() {
        if (currentLanguage != null) {
            downloadDictionary(currentLanguage.subtype.getLocale());
        }
    }

    public final void downloadEmojiData() {
        // Requests emoji data for the language part of the current locale, so en_US asks for en.
        downloadEmoji(new StringBuilder(getInstance().currentLanguage.subtype.getLocale()).toString().split("_")[0]);
    }

    /**
     * Skips the download when a bundled resource or a downloaded flag exists for the locale or its
     * language.
     */
    public final synchronized void downloadDictionary(String locale) {
        DictionaryDownloader task = new DictionaryDownloadTask(locale);
        if (!isDictionaryInstalled(locale)) {
            task.download(dictionaryDownloadListener);
        }
    }

    public final void updateDictionaryState() {
        // False when there is no current language.
        this.dictionaryAvailable = currentLanguage != null && isDictionaryAvailable(currentLanguage.subtype.getLocale());
    }

    /**
     * Bundled emoji data counts as present; otherwise it checks the downloaded flag for the full
     * locale string and then for its language, so pt_BR is checked and then pt.
     */
    private boolean isEmojiDownloaded(String locale) {
        Locale curLoc = LocaleParser.parse(locale);
        EmojiSearchManager.getInstance();
        if (EmojiSearchManager.isBundled(locale)) {
            return true;
        } else {
            return isEmojiDownloadedFor(locale.toString()) || isEmojiDownloadedFor(curLoc.getLanguage().toString());
        }
    }

    public final synchronized void downloadEmoji(String locale) {
        EmojiDownloadTask task = new EmojiDownloadTask(locale);
        if (!isEmojiDownloaded(locale)) {
            task.download(suggestionDownloadListener);
        }
    }

    private boolean isEmojiDownloadedFor(String localeStr) {
        return this.preferences.getBoolean(emojiDownloadedKey(localeStr), false);
    }

    /**
     * Builds the key emoji_suggestion_<locale>_downloaded, which both markEmojiDownloaded and
     * isEmojiDownloadedFor use.
     */
    private static String emojiDownloadedKey(final String localeStr) {
        return "emoji_suggestion_" + localeStr + "_downloaded";
    }

    public final void markEmojiDownloaded(final String localeStr) {
        // apply() writes to disk in the background, but the new value is visible to reads from the
        // same preferences straight away.
        this.preferences.edit().putBoolean(emojiDownloadedKey(localeStr), true).apply();
    }

    private boolean isDictionaryDownloaded(final String mLocaleStr) {
        return this.preferences.getBoolean("dict_downloaded_pref_" + mLocaleStr, false);
    }

    /**
     * Checks hasDictionaryResource and falls back to the download flag for the full locale and
     * then its language; isDictionaryAvailable below differs only in checking
     * hasDictionaryLanguageResource.
     */
    public final boolean isDictionaryInstalled(String locale) {
        Locale curLoc = LocaleParser.parse(locale);
        if (ResourceChecker.hasDictionaryResource(AppContext.get(), curLoc)) {
            Logger.log("dictionary is availbe in resource");
            return true;
        } else {
            return isDictionaryDownloaded(locale.toString()) || isDictionaryDownloaded(curLoc.getLanguage().toString());
        }
    }

    private boolean isDictionaryAvailable(String locale) {
        Locale curLoc = LocaleParser.parse(locale);
        if (ResourceChecker.hasDictionaryLanguageResource(AppContext.get(), curLoc)) {
            Logger.log("dictionary language is availbe in resource");
            return true;
        } else {
            return isDictionaryDownloaded(locale.toString()) || isDictionaryDownloaded(curLoc.getLanguage().toString());
        }
    }

    /**
     * Caches the zz/qwerty subtype once it is found. While the lookup returns null, it is retried
     * on each call and defaultSubtype is returned.
     */
    public final InputMethodSubtype getCurrentSubtype() {
        if (layoutSubtype == null) {
            layoutSubtype = KeyboardLayoutProvider.findSubtype("zz", "qwerty");
        }

        if (layoutSubtype != null) {
            return layoutSubtype;
        }

        return defaultSubtype;
    }

    public final boolean isLocalePending(String locale) {
        return pendingLocales.contains(locale);
    }

    public final void addPendingLocale(String locale) {
        pendingLocales.add(locale);
    }

    public final void removePendingLocale(String locale) {
        pendingLocales.remove(locale);
    }

    /**
     * A mutable pair of a subtype and its enabled flag; the map shares these objects, so changing
     * one is seen by every caller.
     */
    static public final class LanguageEntry {
        public InputMethodSubtype subtype;
        public boolean enabled;
    }
}

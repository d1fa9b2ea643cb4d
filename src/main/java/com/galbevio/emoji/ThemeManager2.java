package com.galbevio.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current-theme service: which theme the keyboard shows (persisted by name), the theme lists
 * (built-in themes from the assets "themes" folder, downloaded themes under files/Themes, custom
 * themes made in the editor, themes that can be downloaded), theme paths and theme images.
 */
public final class ThemeManager2 {

    private static final String PREF_CURRENT_THEME = "pref_current_theme_name";
    private static final String BUILD_IN_THEMES_PATH = "themes";
    /** Folders under the assets "themes" folder that hold no built-in theme. */
    private static final List<String> NOT_THEMES = java.util.Arrays.asList(
            "custom_theme", "custom_theme_common", "previews");

    public static final List<ThemeInfo> allThemes = new CopyOnWriteArrayList<>();
    public static final List<ThemeInfo> builtInThemes = new CopyOnWriteArrayList<>();
    public static final List<ThemeInfo> localThemes = builtInThemes;
    public static final List<ThemeInfo> downloadedThemes = new CopyOnWriteArrayList<>();
    public static final List<ThemeInfo> userThemes = builtInThemes;
    private static final List<ThemeInfo> customThemes = new CopyOnWriteArrayList<>();
    /** The themes on the device (built-in and downloaded): the recommend page offers these to try, the others to download. */
    public static final List<ThemeInfo> downloadableThemes = new CopyOnWriteArrayList<>();
    public static final List<ThemeInfo> unlockedThemes = new CopyOnWriteArrayList<>();
    public static boolean enabled = true;
    public static boolean customThemeEnabled = true;

    private static ThemeInfo currentTheme;
    private static boolean listsLoaded;

    static {
        // The lists are read directly (ThemeRepository), so they are filled when the class loads.
        ensureLists();
    }

    private ThemeManager2() {
    }

    /** The current theme; its drawing members stand for the keyboard's theme. */
    public static ThemeInfo getInstance() {
        return getCurrentTheme();
    }

    private static Context context() {
        return AppContext.getContext();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Builds the theme lists once: built-in, downloaded and downloadable themes. */
    private static synchronized void ensureLists() {
        if (listsLoaded) {
            return;
        }
        listsLoaded = true;
        try {
            String[] names = context().getAssets().list(BUILD_IN_THEMES_PATH);
            if (names != null) {
                for (String entry : names) {
                    // Some asset managers list nested paths; the theme is the first folder.
                    String name = entry.split("/")[0];
                    if (!NOT_THEMES.contains(name) && findIn(builtInThemes, name) == null) {
                        builtInThemes.add(newTheme(name, ThemeInfo.ThemeSource.BUILD_IN));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<String> aliases = new ArrayList<>();
        collectThemeAliases(aliases);
        File[] dirs = new File(getDownloadedThemesPath()).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                String name = dir.getName();
                if (dir.isDirectory() && !name.equals("custom_theme_common") && !aliases.contains(name)) {
                    ThemeInfo theme = newTheme(name, ThemeInfo.ThemeSource.DOWNLOADED);
                    downloadedThemes.add(theme);
                    downloadableThemes.add(theme);
                }
            }
        }
        List list = RemoteConfig.getList("Application", "KeyboardTheme", "ThemeList");
        if (list != null) {
            for (Object item : list) {
                String name = String.valueOf(((Map) item).get("name"));
                if (findIn(builtInThemes, name) == null && findIn(downloadedThemes, name) == null) {
                    // Callers list the download store's themes from downloadedThemes and tell them
                    // apart by isThemeDownloaded or themeSource, so the themes still to download stand there too.
                    downloadedThemes.add(newTheme(name, ThemeInfo.ThemeSource.NEED_DOWNLOAD));
                }
            }
        }
        downloadableThemes.addAll(builtInThemes);
        allThemes.addAll(builtInThemes);
        allThemes.addAll(downloadedThemes);
    }

    private static ThemeInfo newTheme(String name, ThemeInfo.ThemeSource source) {
        ThemeInfo theme = new ThemeInfo(name, getThemesDir(), getBundledDir());
        theme.themeSource = source;
        theme.displayName = name;
        theme.thumbnailPath = (source == ThemeInfo.ThemeSource.BUILD_IN ? "file:///android_asset/" : "file://") + theme.getPreviewImagePath();
        // A theme of the config's ThemeList ({name, cover}) shows the server's cover, downloaded or not.
        List themeList = RemoteConfig.getList("Application", "KeyboardTheme", "ThemeList");
        for (Object item : themeList == null ? Collections.emptyList() : themeList) {
            if (name.equals(((Map) item).get("name"))) {
                String cover = (String) ((Map) item).get("cover");
                theme.setThemeInfo(name, null, null, cover, cover, null);
            }
        }
        // Sticky themes are the ones recommended and unlocked by a rewarded video.
        theme.isSticky = RemoteConfig.getStringList("Application", "KeyboardTheme", "StickyThemes").contains(name);
        return theme;
    }

    private static ThemeInfo findIn(List<ThemeInfo> themes, String name) {
        for (ThemeInfo theme : themes) {
            if (theme.themeName.equals(name)) {
                return theme;
            }
        }
        return null;
    }

    /** The keyboard style every theme inflates its views with. */
    public static int getThemesDir() {
        return context().getResources().getIdentifier("KeyboardTheme.COMMON", "style", context().getPackageName());
    }

    /** The source key of built-in and downloaded themes. */
    public static String getBundledDir() {
        return BUILD_IN_THEMES_PATH;
    }

    public static ThemeInfo findTheme(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        ensureLists();
        ThemeInfo theme = findIn(allThemes, name);
        if (theme == null) {
            theme = findIn(customThemes, name);
        }
        if (theme == null) {
            for (ThemeInfo custom : CustomThemeManager.getInstance().getThemes()) {
                if (name.equals(custom.themeName)) {
                    return custom;
                }
            }
        }
        return theme;
    }

    public static ThemeInfo getTheme(String name) {
        return findTheme(name);
    }

    /** The first built-in theme by name; null when the app ships none. */
    public static ThemeInfo getDefaultTheme() {
        ensureLists();
        List<ThemeInfo> sorted = new ArrayList<>(builtInThemes);
        Collections.sort(sorted, (a, b) -> a.themeName.compareTo(b.themeName));
        return sorted.isEmpty() ? null : sorted.get(0);
    }

    /**
     * The persisted theme, loaded; a theme that is gone or fails to load gives the default theme,
     * and without built-in themes the common custom theme.
     */
    public static synchronized ThemeInfo getCurrentTheme() {
        if (currentTheme == null) {
            ThemeInfo theme = findTheme(prefs().getString(PREF_CURRENT_THEME, null));
            if (theme == null || !theme.ensureLoaded()) {
                theme = getDefaultTheme();
            }
            if (theme == null || !theme.ensureLoaded()) {
                theme = newTheme("custom_theme_common", ThemeInfo.ThemeSource.BUILD_IN);
                theme.ensureLoaded();
            }
            currentTheme = theme;
        }
        return currentTheme;
    }

    public static ThemeInfo getSelectedTheme() {
        return getCurrentTheme();
    }

    public static String getCurrentThemeName() {
        return getCurrentTheme().themeName;
    }

    public static synchronized void registerTheme(ThemeInfo theme) {
        ensureLists();
        if (!allThemes.contains(theme) && !customThemes.contains(theme)) {
            allThemes.add(theme);
        }
    }

    public static synchronized void persistTheme(ThemeInfo theme) {
        currentTheme = theme;
        prefs().edit().putString(PREF_CURRENT_THEME, theme.themeName).apply();
    }

    /** Drops the theme's cached images and reads its files again. */
    public static void reloadThemeResources() {
        BitmapLoader.clearCache();
        ThemeInfo theme = getCurrentTheme();
        theme.loaded = false;
        theme.ensureLoaded();
    }

    /** Names of the custom themes already saved under files/Themes (each has custom_config.yaml). */
    public static void collectThemeAliases(List<String> aliases) {
        File[] dirs = new File(getDownloadedThemesPath()).listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if (new File(dir, "custom_config.yaml").isFile() && !aliases.contains(dir.getName())) {
                aliases.add(dir.getName());
            }
        }
    }

    public static void onThemeAdded(ThemeInfo theme) {
        if (!customThemes.contains(theme)) {
            customThemes.add(theme);
        }
    }

    /** A removed theme that is current gives way to the default theme. */
    public static void onThemeRemoved(String alias) {
        ThemeInfo theme = findIn(customThemes, alias);
        if (theme != null) {
            customThemes.remove(theme);
        }
        if (currentTheme != null && currentTheme.themeName.equals(alias)) {
            currentTheme = null;
            prefs().edit().remove(PREF_CURRENT_THEME).apply();
        }
    }

    /** Removes the theme from every list. */
    public static void removeTheme(String name) {
        ensureLists();
        ThemeInfo theme;
        while ((theme = findIn(allThemes, name)) != null) {
            allThemes.remove(theme);
            downloadableThemes.remove(theme);
            downloadedThemes.remove(theme);
        }
    }

    /** Lists a finished download as a downloaded theme, or drops it when not downloaded. */
    public static void setThemeDownloaded(String name, boolean downloaded) {
        removeTheme(name);
        ThemeInfo theme = newTheme(name, downloaded ? ThemeInfo.ThemeSource.DOWNLOADED : ThemeInfo.ThemeSource.NEED_DOWNLOAD);
        downloadedThemes.add(theme);
        if (downloaded) {
            downloadableThemes.add(theme);
        }
        allThemes.add(theme);
    }

    public static boolean isDownloading(String name) {
        ThemeInfo theme = findTheme(name);
        return theme != null && DownloadManager3.getInstance().isDownloading(theme);
    }

    public static boolean isBuildInTheme(String name) {
        ensureLists();
        return findIn(builtInThemes, name) != null;
    }

    public static boolean isThemeDownloaded(String name) {
        return new File(getDownloadedThemesPath(), name).isDirectory();
    }

    public static boolean isThemeDownloaded(ThemeInfo theme) {
        return isThemeDownloaded(theme.themeName);
    }

    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return context().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The installed theme APK has the version of the APK downloaded for the theme. */
    public static boolean isInstalledVersionMatch(String themeName, int versionCode) {
        PackageInfo archive = context().getPackageManager().getPackageArchiveInfo(ThemeFileStore.getApkPath(themeName), 0);
        return archive != null && archive.versionCode == versionCode;
    }

    /** Two columns of theme cards in portrait, three in landscape. */
    public static int getSpanCount() {
        return "style_landscape".equals(getOrientationStyleKey()) ? 3 : 2;
    }

    // ---- paths ----

    /** Built-in themes, relative to the assets root. */
    public static String getBuildInThemesPath() {
        return BUILD_IN_THEMES_PATH;
    }

    /** files/Themes, without a trailing separator. */
    public static String getDownloadedThemesPath() {
        return new File(ThemePaths.getThemesRoot()).getAbsolutePath();
    }

    /** Downloaded zips are kept in Themes_temp as <name>.zip while downloading <name>_temp.zip. */
    public static String getThemeZipPathPrefix(String themeName) {
        return ThemePaths.getTempDir() + themeName;
    }

    /** A file of the theme's default size folder. */
    public static String getThemeFilePath(ThemeInfo theme, String fileName) {
        return theme.getThemeDirPath() + File.separator + "default" + File.separator + fileName;
    }

    // ---- device ----

    public static String getOrientationStyleKey() {
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "style_landscape" : "style_portrait";
    }

    public static boolean isTablet() {
        return context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        int size = context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTabletLayout() {
        return isTablet() || isLargeScreen();
    }

    public static String getCurrentLocale() {
        return Locale.getDefault().toString();
    }

    public static Map<String, Object> copyMap(Map<String, Object> map) {
        return new LinkedHashMap<>(map);
    }

    // ---- images ----

    /**
     * Opens a file of the theme's size folder ("sw600" on tablets, else "default", then
     * "default"), trying the density-scaled name ("key_text_bg@2x.png") before the plain one.
     * Built-in themes read from the assets. Null when the theme has no such file.
     */
    private static Bitmap readThemeBitmap(ThemeInfo theme, String fileName) {
        if (TextUtils.isEmpty(fileName) || theme == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String ext = dot > 0 ? fileName.substring(dot) : "";
        int scale = DensityUtils.getDensityScale();
        String[] sizes = isTabletLayout() ? new String[]{"sw600", "default"} : new String[]{"default"};
        String[] names = {base + "@" + scale + "x" + ext, base + "@2x" + ext, base + "@3x" + ext, fileName};
        boolean fromAssets = theme.themeSource == ThemeInfo.ThemeSource.BUILD_IN;
        for (String size : sizes) {
            for (String name : names) {
                String path = theme.getThemeDirPath() + "/" + size + "/" + name;
                Bitmap bitmap = fromAssets ? decodeAsset(path) : decodeFile(path);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    private static Bitmap decodeAsset(String path) {
        InputStream in = null;
        try {
            in = context().getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Bitmap decodeFile(String path) {
        return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }

    /** The theme's image as a drawable, or fallback itself when the theme has none. */
    public static Drawable loadThemeDrawable(String fileName, Drawable fallback, ThemeInfo theme) {
        Bitmap bitmap = readThemeBitmap(theme, fileName);
        if (bitmap == null) {
            return fallback;
        }
        BitmapDrawable drawable = new BitmapDrawable(context().getResources(), bitmap);
        drawable.setTargetDensity(context().getResources().getDisplayMetrics());
        return drawable;
    }

    public static Drawable getThemeDrawable(ThemeInfo theme, Drawable fallback, String fileName) {
        return loadThemeDrawable(fileName, fallback, theme);
    }

    public static Drawable getThemeDrawable(String fileName, Drawable fallback) {
        return loadThemeDrawable(fileName, fallback, getCurrentTheme());
    }

    public static Drawable getDrawable(String fileName, Drawable fallback) {
        return loadThemeDrawable(fileName, fallback, getCurrentTheme());
    }

    public static Drawable loadDrawable(String fileName, Drawable fallback) {
        return loadThemeDrawable(fileName, fallback, getCurrentTheme());
    }

    public static Drawable loadDrawable(Drawable fallback, String fileName) {
        return loadThemeDrawable(fileName, fallback, getCurrentTheme());
    }

    public static Drawable getKeyIcon(String iconName, Drawable fallback) {
        return loadThemeDrawable(iconName, fallback, getCurrentTheme());
    }

    /** The current theme's image, e.g. its keyboard background; null when it has none. */
    public static Bitmap loadThemeBitmap(String fileName, ThemeProvider provider) {
        return readThemeBitmap(getCurrentTheme(), fileName);
    }

    /**
     * The keyboard background of the current theme: {image, video}; the video entry is present
     * only when the theme has keyboard_video_bg.mp4. Built-in paths are relative to the assets.
     */
    public static String[] getBackground() {
        ThemeInfo theme = getCurrentTheme();
        String dir = theme.getThemeDirPath() + "/" + (isTabletLayout() ? "sw600" : "default") + "/";
        String video = dir + "keyboard_video_bg.mp4";
        if (theme.themeSource != ThemeInfo.ThemeSource.BUILD_IN && new File(video).isFile()) {
            return new String[]{dir + "keyboard_bg.jpg", video};
        }
        return new String[]{dir + "keyboard_bg.jpg"};
    }

    public static Bitmap getPreview(ThemeInfo theme) {
        String path = theme.getPreviewImagePath();
        return theme.themeSource == ThemeInfo.ThemeSource.BUILD_IN ? decodeAsset(path) : decodeFile(path);
    }

    public static Drawable getPreviewDrawable(ThemeInfo theme) {
        Bitmap preview = getPreview(theme);
        return preview == null ? ViewState.getPlaceholderDrawable() : new BitmapDrawable(context().getResources(), preview);
    }

    /** The colour theme-coloured icons are tinted with: the current theme's key text colour. */
    public static int getThemeTintColor() {
        return getCurrentTheme().getTextKeyColor(0xff000000);
    }

    /** Custom themes colour the key icons with their text colour. */
    public static boolean shouldTintKeyIcons() {
        return getCurrentTheme().themeSource == ThemeInfo.ThemeSource.CUSTOM;
    }

    /** Only custom-theme backgrounds get the blurred overlay. */
    public static boolean shouldSkipOverlay() {
        return getCurrentTheme().themeSource != ThemeInfo.ThemeSource.CUSTOM;
    }
}

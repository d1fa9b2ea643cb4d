/*
 * Loads one keyboard theme's configuration from a JSON-style style.kc or a YAML style.yaml file,
 * in the assets or on disk. It turns that configuration into text styles, fonts, sound and effect
 * paths, and per-key background drawables. ensureLoaded drives everything: it builds themeMap
 * first, and every later step reads from it. If a theme's own files yield nothing, loadThemeMap
 * falls back to the default theme, then to the common built-in theme. The public getters resolve
 * orientation-specific values at call time through findStyleValue and getTextStyle, falling back
 * from landscape to portrait and then to the caller's default.
 */
package com.galbevio.emoji;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tormerio.inputmethod.theme.bean.ResizeMode;
import com.tormerio.inputmethod.theme.bean.TextStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ThemeInfo implements ThemeInfo2 {

    private final String DEFAULT_FONT_KEY = "default";
    private final String DEFAULT_SIZE_FOLDER = "default";


    private static HashMap<String, Integer> resourceIndex = new HashMap<String, Integer>();
    public enum ThemeSource {
        PREVIEW,
        CUSTOM,
        BUILD_IN,
        NEED_DOWNLOAD,
        DOWNLOADED
    }
    public final String themeName;
    private final String sourceKey;
    public ThemeSource themeSource;
    public String effectPath;
    public String clickSoundPath;

    private String assetKey;
    public String creatorName;
    public String thumbnailPath;
    public String categoryName;
    public String sourceUrl;
    public boolean isDirty = false;

    public boolean isLoaded = false;

    public boolean hasShadow = false;
    public boolean isTransparent = false;
    /**
     * Shared by every instance and passed as the background whenever a theme image is absent.
     * getPreviewMoreDrawable compares results against this exact instance.
     */
    protected static Drawable fallbackDrawable = ViewState.getPlaceholderDrawable();
    /**
     * Base images cached on first use by the get…Copy methods. Callers only receive new drawables
     * created from their constant state, so these instances are never handed out.
     */
    private Drawable textDrawable;
    private Drawable textPressedDrawable;
    private Drawable funcDrawable;
    private Drawable funcPressedDrawable;


    public boolean isSticky = false;
    /**
     * Key-type number to background drawable. loadDrawables clears and refills it on each load.
     */
    public SparseArray<Drawable> drawableByKeyType = new SparseArray<Drawable>();

    private Resources resources = AppContext.getContext().getResources();
    public TextStyle textKeyStyle = new TextStyle();
    public TextStyle textKeyPressedStyle = new TextStyle();
    public TextStyle textKeyHintStyle = new TextStyle();
    public TextStyle textKeyPreviewStyle = new TextStyle();
    public TextStyle funcKeyStyle = new TextStyle();
    public TextStyle funcKeyPressedStyle = new TextStyle();
    public TextStyle alternatesStyle = new TextStyle();
    public TextStyle alternatesPressedStyle = new TextStyle();
    private TextStyle suggestionStyle = new TextStyle();
    private TextStyle suggestionHighlightedStyle = new TextStyle();
    public boolean loaded = false;
    /**
     * Holds the four system families added lazily by getBuiltInTypefaces, plus custom typefaces
     * that loadCustomTypeface stores under the full current locale string.
     */
    private Map<String, Typeface> typefaceMap = new HashMap<String, Typeface>();
    /**
     * Maps a language code, or the key "default", to a font file name taken from the theme's
     * "fonts" section.
     */
    private Map<String, String> fontFamilyMap = new HashMap<String, String>();
    /**
     * Parsed theme configuration after buildThemeMap. It stays null until ensureLoaded runs, and
     * is also null if every fallback source was empty.
     */
    public Map<String, Object> themeMap;
    public Map<String, Object> overrideMap;
    private Map<String, Object> configMap = new HashMap<String, Object>();
    public String themeAlias;
    public String displayName;
    public String localeTag;
    public final int keyboardType;

    /**
     * themeAlias starts equal to themeName. Nothing is loaded here; ensureLoaded must run before
     * the getters return theme values rather than their defaults.
     */
    public ThemeInfo(String themeName, int keyboardType, String sourceKey) {
        this.themeName = themeName;
        this.themeAlias = themeName;
        this.keyboardType = keyboardType;
        this.sourceKey = sourceKey;
    }

    /**
     * Each call overlays the matching text_style entry of the current orientation onto the given
     * TextStyle. Entries absent from the theme leave that object's fields as they were. This needs
     * themeMap, so it runs after loadThemeMap.
     */
    private void loadTextStyles() {
        loadTextStyle("text_key", textKeyStyle);
        loadTextStyle("text_key_pressed", textKeyPressedStyle);
        loadTextStyle("text_key_hint", textKeyHintStyle);
        loadTextStyle("text_key_preview", textKeyPreviewStyle);
        loadTextStyle("func_key", funcKeyStyle);
        loadTextStyle("func_key_pressed", funcKeyPressedStyle);
        loadTextStyle("alternates", alternatesStyle);
        loadTextStyle("alternates_pressed", alternatesPressedStyle);
        loadTextStyle("suggestion", suggestionStyle);
        loadTextStyle("suggestion_highlighted", suggestionHighlightedStyle);
    }

    /**
     * Clearing first means a reload replaces every entry instead of mixing old and new drawables.
     * The shift images reuse the func-key base, and the func-key base reuses the text-key base, so
     * the cached bases are loaded on first demand in whatever order these calls reach them.
     */
    private void loadDrawables() {
        drawableByKeyType.clear();
        loadTextKeyDrawable();
        loadFuncKeyDrawable();
        loadReturnDrawable();
        loadSpaceDrawable();
        loadEmptyDrawable();
        loadSwitchDrawable();
        loadEmojiDrawable();
        loadDeleteDrawable();
        loadShiftDrawables();
        loadAlternatesDrawable();
    }

    private void loadAlternatesDrawable() {
        StateListDrawable alternatesDrawable = new StateListDrawable();
        Drawable backgroundDrawable = ThemeManager2.getThemeDrawable(this, ThemeInfo.fallbackDrawable, "key_alternates_selection_bg.png");
        Drawable normalDrawable = ThemeManager2.getThemeDrawable(this, ThemeInfo.fallbackDrawable, "key_morekeys_bg.png");
        // StateListDrawable picks the first state set that matches. The pressed entry therefore
        // goes first, and the empty set, which matches any state, goes last as the default.
        alternatesDrawable.addState(new int[]{android.R.attr.state_pressed}, backgroundDrawable);
        alternatesDrawable.addState(new int[]{}, normalDrawable);
        drawableByKeyType.put(12, alternatesDrawable);
    }

    private void loadTextKeyDrawable() {
        Drawable drawable = loadStateDrawable("key_text_bg.png", "key_text_bg_pressed.png");
        drawableByKeyType.put(1, drawable);
    }

    private void loadFuncKeyDrawable() {
        // Func-style keys use func backgrounds behind their own images, while text and space keys
        // use loadStateDrawable with the text backgrounds.
        Drawable drawable = getStateDrawable("key_func_bg.png", "key_func_bg_pressed.png");
        drawableByKeyType.put(2, drawable);
    }

    /**
     * If the theme lacks key_func_bg.png, a copy of the text-key background serves instead, so the
     * func look degrades to the text look before reaching the placeholder.
     */
    private Drawable getFuncDrawableCopy() {
        if (funcDrawable==null) {
            funcDrawable = ThemeManager2.loadThemeDrawable("key_func_bg.png",
                    getTextDrawableCopy(),
                    this);
        }
        // Returning a fresh drawable from the shared constant state gives each state list its own
        // instance while the image data stays shared.
        return funcDrawable.getConstantState().newDrawable();
    }

    private Drawable getFuncPressedDrawableCopy() {
        if (funcPressedDrawable ==null) {
            funcPressedDrawable = ThemeManager2.loadThemeDrawable("key_func_bg_pressed.png",
                    getTextPressedDrawableCopy(),
                    this);
        }
        return funcPressedDrawable.getConstantState().newDrawable();
    }

    private Drawable getTextDrawableCopy() {
        if (textDrawable==null) {
            textDrawable = ThemeManager2.loadThemeDrawable("key_text_bg.png",
                    fallbackDrawable,
                    this);
        }
        return textDrawable.getConstantState().newDrawable();
    }

    private Drawable getTextPressedDrawableCopy() {
        if (textPressedDrawable==null) {
            textPressedDrawable = ThemeManager2.loadThemeDrawable("key_text_bg_pressed.png",
                    fallbackDrawable,
                    this);
        }
        return textPressedDrawable.getConstantState().newDrawable();
    }
    private void loadReturnDrawable() {
        Drawable drawable = getStateDrawable("key_return_bg.png", "key_return_bg_pressed.png");
        drawableByKeyType.put(5, drawable);
    }

    /**
     * Empty names are passed, so both states get whatever loadThemeDrawable returns for "" with
     * the shared placeholder as background.
     */
    private void loadEmptyDrawable() {
        Drawable drawable = buildStateDrawable("", "", fallbackDrawable, fallbackDrawable);
        drawableByKeyType.put(10, drawable);
    }

    private void loadEmojiDrawable() {
        Drawable drawable = getStateDrawable("key_emoji_bg.png", "key_emoji_bg_pressed.png");
        drawableByKeyType.put(14, drawable);
    }

    private void loadSwitchDrawable() {
        Drawable drawable = getStateDrawable("key_switch_bg.png", "key_switch_bg_pressed.png");
        drawableByKeyType.put(13, drawable);
    }

    private void loadSpaceDrawable() {
        Drawable drawable = loadStateDrawable("key_space_bg.png", "key_space_bg_pressed.png");
        drawableByKeyType.put(6, drawable);
    }

    /**
     * Each level falls back to the previous one: the shift image falls back to the func
     * background, the shifted image to the shift drawable, and the locked image to the shifted
     * one. A theme that supplies only key_shift_bg.png therefore shows that image in all three
     * states.
     */
    private void loadShiftDrawables() {
        Drawable drawable = ThemeManager2.loadThemeDrawable("key_shift_bg.png", getFuncDrawableCopy(), this);

        Drawable shiftedDrawable = ThemeManager2.loadThemeDrawable("key_shift_shifted_bg.png", drawable, this);

        Drawable shiftedlockDrawable = ThemeManager2.loadThemeDrawable("key_shift_locked_bg.png", shiftedDrawable, this);
        drawableByKeyType.put(7, drawable);
        drawableByKeyType.put(9, shiftedDrawable);
        drawableByKeyType.put(8, shiftedlockDrawable);
    }

    private void loadDeleteDrawable() {
        Drawable drawable = getStateDrawable("key_delete_bg.png", "key_delete_bg_pressed.png");
        drawableByKeyType.put(11, drawable);
    }

    /**
     * Tries the theme's style.kc (source 1) and then its style.yaml (source 0). Failing that, it
     * tries the default theme and then the common built-in theme. Only when that last source
     * succeeds are some text colors forced to fixed values before the map is built.
     */
    private void loadThemeMap() {
        Map<String, Object> map = null;
        // The common theme and built-in themes are read from the asset manager (isPreview 0).
        // Every other theme is read from the downloaded themes folder on disk (isPreview 1).
        if (themeName.equals("custom_theme_common") || themeSource == ThemeSource.BUILD_IN) {
            map = loadThemeMapFromFile(themeName.equals("custom_theme_common") ?
                    getBuildInFilePath(1)
                    : getAssetFilePath(1), 1, 0);
            if(map == null || map.size() == 0) {
                map = loadThemeMapFromFile(themeName.equals("custom_theme_common") ?
                        getBuildInFilePath(0)
                        :getAssetFilePath(0), 0, 0);
            }
        } else {
            map = loadThemeMapFromFile(getFilePath(1), 1, 1);
            if(map == null || map.size() == 0) {
                map = loadThemeMapFromFile(getFilePath(0), 0, 1);
            }
        }
        // When a crash reporter is running, it records which theme failed and whether the map was
        // null or only empty before falling back.
        if(map == null || map.size() == 0) {
            if (CrashReporter.getInstance().isStarted()) {
                CrashReporter.getInstance().setKey("theme_name", themeName != null ? themeName : "null");
                CrashReporter.getInstance().setKey("theme_is_build_in", "custom_theme_common".equals(themeName) || themeSource == ThemeSource.BUILD_IN);
                CrashReporter.getInstance().setKey("theme_map_is_null", map == null);
                CrashReporter.getInstance().logException(new IllegalStateException("exception_load_theme_failure"));
            }

            map = loadDefaultThemeMap();
            if(map == null || map.size() == 0) {
                if (CrashReporter.getInstance().isStarted()) {
                    ThemeInfo defaultTheme = ThemeManager2.getDefaultTheme();
                    CrashReporter.getInstance().setKey("theme_name", defaultTheme != null && defaultTheme.themeName != null ? defaultTheme.themeName : "null");
                    CrashReporter.getInstance().setKey("theme_map_is_null", map == null);
                    CrashReporter.getInstance().logException(new IllegalStateException("exception_load_default_build_in_theme_failure"));
                }

                // Last resort: the common built-in theme under the current size folder.
                map = loadBuildInThemeMap();

                if (map != null && map.size() > 0) {
                    // These text colors are set on the TextStyle objects directly. loadTextStyles
                    // later overwrites only the fields the fallback theme's own text_style maps
                    // define.
                    String whiteColorHex = ColorUtils.toHexString(0xffffffff);
                    textKeyStyle.text_color = whiteColorHex;
                    textKeyPressedStyle.text_color = whiteColorHex;
                    funcKeyStyle.text_color = whiteColorHex;
                    textKeyPreviewStyle.text_color = ColorUtils.toHexString(0xff000000);
                    textKeyHintStyle.text_color = ColorUtils.toHexString(ColorUtils.withAlphaScale(0xffffffff, 0.65f));

                    // copyThemeMap gives style_portrait a fresh top-level map, so the put below
                    // does not alter the map returned by the loader.
                    map = copyThemeMap(map);

                    Map<String, Object> portraitStyle = (Map<String, Object>) map.get("style_portrait");
                    if (portraitStyle == null) {
                        portraitStyle = new HashMap<String, Object>();
                    }
                    portraitStyle.put("func_bar_button_color", "#ffffffff");
                    map.put("style_portrait", portraitStyle);
                } else {
                    if (CrashReporter.getInstance().isStarted()) {
                        CrashReporter.getInstance().logException(new IllegalStateException("exception_load_custom_theme_config_failure"));
                    }
                }
            }
        }
        // Still null here if every source came back null or empty.
        themeMap = buildThemeMap(map);
    }

    /**
     * Looks in the built-in themes folder under the default theme's name and the device size
     * folder, trying style.kc before style.yaml. It returns null when there is no default theme or
     * its name is empty.
     */
    private static Map<String, Object> loadDefaultThemeMap() {
        Map<String, Object> defaultThemeMap = null;
        ThemeInfo defaultTheme = ThemeManager2.getDefaultTheme();
        if (defaultTheme != null && !TextUtils.isEmpty(defaultTheme.themeName)) {
            String size = getDeviceSizeFolder();
            String fileName = getStyleFileName(1);
            defaultThemeMap = loadThemeMapFromFile(String.format("%s/%s/%s/%s",
                    ThemeManager2.getBuildInThemesPath(), defaultTheme.themeName,
                    size, fileName), 1, 0);
            if(defaultThemeMap == null || defaultThemeMap.size() == 0) {
                defaultThemeMap = loadThemeMapFromFile(String.format("%s/%s/%s/%s",
                        ThemeManager2.getBuildInThemesPath(), defaultTheme.themeName,
                        size, getStyleFileName(0)), 0, 0);
            }
        }
        return defaultThemeMap;
    }

    private static Map<String, Object> loadBuildInThemeMap() {
        Map<String, Object> buildInThemeMap = loadThemeMapFromFile(getBuildInFilePath(1), 1, 0);
        if(buildInThemeMap == null || buildInThemeMap.size() == 0) {
            buildInThemeMap = loadThemeMapFromFile(getBuildInFilePath(0), 0, 0);
        }
        return buildInThemeMap;
    }

    /**
     * "sw600" for tablets or large screens, otherwise "default". Every style path includes this
     * folder, so both device classes need their own style files.
     */
    private static String getDeviceSizeFolder() {
        return ThemeManager2.isTablet() || ThemeManager2.isLargeScreen() ? "sw600" : "default";
    }

    /**
     * A "default" entry maps DEFAULT_FONT_KEY to a file name, and each language in
     * exception_languages maps to the literal key "default". Every other key is treated as a
     * language code whose value is a font description. Nothing happens if themeMap has no fonts
     * section.
     */
    private void loadFonts() {
        Map<String, Object> fonts = (Map<String, Object>) DensityUtils2.getValue(themeMap, new String[]{"fonts"});
        if (fonts != null && fonts.size() > 0) {
            for (String key : fonts.keySet()) {
                switch (key) {
                    case "default":
                        fontFamilyMap.put(DEFAULT_FONT_KEY, getDefaultFontName());
                        break;
                    case "exception_languages":
                        List<String> exceptionLanguages = getExceptionLanguages();
                        if(exceptionLanguages != null) {
                            for(String key1 : exceptionLanguages) {
                                fontFamilyMap.put(key1, DEFAULT_FONT_KEY);
                            }
                        }
                        break;
                    default:
                        Object fontNameObject = fonts.get(key);
                        fontFamilyMap.put(key, getFontFileName(fontNameObject));
                        break;
                }
            }
        }
    }

    /**
     * Reads fonts.default from themeMap and applies the same font_file over font_name rule as the
     * other entries.
     */
    private String getDefaultFontName() {
        Object fontNameObject = DensityUtils2.getValue(themeMap, new String[]{"fonts", "default"});
        return getFontFileName(fontNameObject);
    }

    private List<String> getExceptionLanguages() {
        return DensityUtils2.getValueOrDefault(null, themeMap, "fonts", "exception_languages");
    }

    /**
     * Filled only while the map is empty. put goes through this method, so the system families are
     * added before any locale entry.
     */
    private Map<String, Typeface> getBuiltInTypefaces(){
        if(typefaceMap.size() == 0){
            typefaceMap.put("sans-serif", Typeface.SANS_SERIF);
            typefaceMap.put("serif", Typeface.SERIF);
            typefaceMap.put("monospace", Typeface.MONOSPACE);
            typefaceMap.put("system", Typeface.DEFAULT);
        }
        return typefaceMap;
    }

    private Typeface loadCustomTypeface() {
        String fontFileName = getCurrentFontName();
        Typeface tf;
        if (themeSource == ThemeSource.BUILD_IN) {
            tf = TypefaceLoader.loadTypeface("fromAsset", fontFileName,
                    ThemeManager2.getBuildInThemesPath() + String.format("/%s/%s/%s",
                            themeName, "fonts", fontFileName));
        } else {
            tf = TypefaceLoader.loadTypeface("fromFile", fontFileName,
                    ThemeManager2.getDownloadedThemesPath() + String.format("/%s/%s/%s",
                            themeName, "fonts", fontFileName));
        }
        if (tf == null) {
            tf = Typeface.DEFAULT;
        }
        put(ThemeManager2.getCurrentLocale(), tf);
        return tf;
    }

    /**
     * The region is cut at the first underscore, so "en_US" looks up "en". An empty result falls
     * back to the default font entry, and the method returns null if neither is present.
     */
    private String getCurrentFontName() {
        String localeTag = ThemeManager2.getCurrentLocale().replaceAll("_.*", "");
        String fileName = fontFamilyMap.get(localeTag);
        if(TextUtils.isEmpty(fileName)) {
            fileName = fontFamilyMap.get(DEFAULT_FONT_KEY);
        }
        return fileName;
    }

    /**
     * Always resolved under the downloaded themes path as <theme>/audio/<value>, whatever the
     * theme source. The value's toString is used as the file name.
     */
    private void loadClickSound(){
        if (themeMap != null) {
            Object clickSound = themeMap.get("click_sound");
            if (clickSound != null) {
                this.clickSoundPath = String.format("%s/%s/%s/%s",
                        ThemeManager2.getDownloadedThemesPath(), themeName, "audio", clickSound);
            }
        }
    }

    /**
     * Builds <downloaded path>/<theme>/effect/<value>.p, for example "snow" gives …/effect/snow.p.
     * The path is left null when the map has no effect entry.
     */
    private void loadEffect() {
        if (themeMap == null) {
            return;
        }
        Object effect = themeMap.get("effect");
        if (effect != null) {
            effectPath = String.format("%s/%s/%s/%s",
                    ThemeManager2.getDownloadedThemesPath(), themeName, "effect", effect + ".p");
        }
    }

    /**
     * Text-style keys: the named images sit over copies of the text-key base images.
     */
    private Drawable loadStateDrawable(String normalDrawableName, String pressedDrawableName) {
        return buildStateDrawable(normalDrawableName, pressedDrawableName,
                getTextDrawableCopy(), getTextPressedDrawableCopy());

    }

    /**
     * Both backgrounds are fresh copies or the shared placeholder. Each named image that the theme
     * lacks resolves to its background through loadThemeDrawable.
     */
    private Drawable buildStateDrawable(String normalDrawableName,
                                        String pressedDrawableName,
                                        Drawable normalBackground,
                                        Drawable pressedBackground) {

        Drawable normalDrawable = ThemeManager2.loadThemeDrawable(normalDrawableName, normalBackground, this);

        Drawable pressedDrawable = ThemeManager2.loadThemeDrawable(pressedDrawableName, pressedBackground, this);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }


    /**
     * A trailing "p" is stripped first, so "12p" becomes 12.0. A value ending in "%" is parsed as
     * an English percent, so "45%" gives 0.45. If that parse throws, the default-locale number
     * parser is tried, and null is returned if it also fails. Other text goes to Float.parseFloat,
     * whose NumberFormatException reaches the caller. The default is returned only when no value
     * exists at either orientation.
     */
    public static Float readFloat(float defaultValue, Map<String, Object> map, String... paras) {
        String value = findStyleValue(map, paras);
        if (value == null) {
            return defaultValue;
        }
        value = value.endsWith("p") ? value.substring(0, value.length() - 1) : value;
        if (value.endsWith("%")) {
            try {
                return NumberFormat.getPercentInstance(Locale.ENGLISH).parse(value).floatValue();
            } catch (Exception e) {
                try {
                    return NumberFormat.getInstance().parse(value).floatValue();
                } catch (ParseException e1) {
                    return null;
                }
            }
        }
        return Float.parseFloat(value);
    }

    /**
     * Unlike readFloat, the raw object is passed to DensityUtils2.parseFloat, so numeric and
     * string values are both handed over. Empty paths return the default.
     */
    public static Float readFloatObject(Float defaultValue, Map<String, Object> map, String... paras) {
        if (paras.length == 0) {
            return defaultValue;
        }

        Object value = findStyleValue(map, paras);
        return DensityUtils2.parseFloat(value, defaultValue);
    }


    public static Integer readInt(Integer defaultValue, Map<String, Object> map, String... paras) {
        if (paras.length == 0) {
            return defaultValue;
        }
        Object value = findStyleValue(map, paras);
        return DensityUtils2.parseInteger(value, defaultValue);
    }

    /**
     * The landscape-to-portrait retry writes into the paras array itself, so callers passing their
     * own array see "style_portrait" in it afterwards. Only the first "style_landscape" segment is
     * swapped, and only when the first lookup returned null.
     */
    public static <T> T findStyleValue(Map<String, Object> map, String... paras) {
        Object object = DensityUtils2.getValue(map, paras);
        if (object == null && paras != null) {// fall back to the portrait value
            for (int i = 0; i < paras.length; i++) {
                final String stylePara = paras[i];
                if ("style_landscape".equals(stylePara)) {
                    paras[i] = "style_portrait";
                    break;
                }
            }
            object = DensityUtils2.getValue(map, paras);
        }
        return (T) object;
    }

    /**
     * isPreview non-zero opens filePath on disk; zero opens it through the asset manager. source 1
     * parses with ConfigJsonParser and anything else as YAML. An open failure is logged and yields
     * null. A parse exception propagates after the stream is closed.
     */
    private static Map loadThemeMapFromFile(String filePath, int source, int isPreview) {
        InputStream inputStream = null;
        try {
            if(isPreview != 0){
                inputStream = new FileInputStream(filePath);
            } else {
                inputStream = AppContext.getContext().getAssets().open(filePath);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        if(inputStream == null){
            return null;
        }
        Map map;
        try {
            map = source != 1 ? DensityUtils2.loadYaml(inputStream, Boolean.FALSE)
                    : ConfigJsonParser.readConfig(inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }


    /**
     * font_file wins over font_name when both exist. For example, {font_name: A, font_file: b.ttf}
     * gives "b.ttf". Any non-map or empty input gives "default".
     */
    private static String getFontFileName(Object fontObject) {
        if (fontObject != null && fontObject instanceof Map) {
            Map map = (Map<String, Object>) fontObject;
            if (map != null && map.size() > 0) {
                Object fontFile = map.get("font_file");
                Object fontName = map.get("font_name");
                String fontFileName = "default";
                if(fontName != null) {
                    fontFileName = fontName.toString();
                }
                if(fontFile != null) {
                    fontFileName = fontFile.toString();
                }
                return fontFileName;
            }
        }
        return "default";
    }

    /**
     * Copies map entries into public fields of styleObject by reflection, recursing into nested
     * maps for fields of other types. A non-map value returns without changes. getField finds
     * public fields only; a key with no such field throws, and the outer catch then ends the loop,
     * so entries after it in iteration order are not applied.
     */
    private void applyMapToObject(Object styleObject, Object object) {
        if(object == null) {
            return;
        }
        try {
            Class theClass = styleObject.getClass();
            if(!Map.class.isAssignableFrom(object.getClass())) {
                return;
            }
            Map objMap = (Map) object;
            for (Map.Entry<String, Object> entry : ((Set<Map.Entry<String, Object>>)objMap.entrySet())) {
                String fieldName = entry.getKey();
                Object fieldValue = entry.getValue();
                Field field = theClass.getField(fieldName);
                if ((field.getType().isPrimitive() || isBoxedType(field.getType())
                    || field.getType() == String.class)) {
                    field.setAccessible(true);
                    // serialVersionUID is skipped even though it passed the type check.
                    if(field.getName().equals("serialVersionUID")) {
                        continue;
                    }
                    try {
                        if(field.getType() == String.class) {
                            // String fields take the value's toString, so numbers written in the
                            // config are accepted. For other simple types a mismatch fails inside
                            // the inner try and only that field is skipped.
                            fieldValue = fieldValue.toString();
                        }
                        field.set(styleObject, fieldValue);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // The field's type needs an accessible no-argument constructor. The existing field
                // value is replaced rather than merged.
                Object newObj = field.getType().newInstance();
                field.set(styleObject, newObj);
                applyMapToObject(newObj, fieldValue);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void put(String typefaceName, Typeface typeface) {
        getBuiltInTypefaces().put(typefaceName, typeface);
    }


    /**
     * The orientation key is the first path segment, so in landscape a missing text style falls
     * back to the portrait one.
     */
    private void loadTextStyle(String styleName, TextStyle textKeyStyle){
        applyMapToObject(textKeyStyle, findStyleValue(themeMap, ThemeManager2.getOrientationStyleKey(), "text_style", styleName));
    }

    /**
     * Copies values from sourceMap into destinationMap only where the destination lacks the key,
     * so existing destination values win. Nested maps are merged recursively. Each nested
     * destination map is replaced by a new LinkedHashMap before it is written, so shared nested
     * maps are never modified. For example, portrait {a:1, b:{c:2}} merged into landscape {a:5,
     * b:{}} gives {a:5, b:{c:2}}.
     */
    private void mergeMaps(Map<String, Object> sourceMap, Map<String, Object> destinationMap) {
        for (Map.Entry<String, Object> entry: sourceMap.entrySet()) {
            String key = entry.getKey();
            Object sourceObject = entry.getValue();
            if(sourceObject instanceof Map) {
                Map<String, Object> destinationObject;
                if(!destinationMap.containsKey(key)) {
                    destinationObject = new LinkedHashMap<String, Object>();
                    destinationMap.put(key, destinationObject);
                }
                else {
                    destinationObject = new LinkedHashMap<String, Object>();
                    destinationObject.putAll((Map<String, Object>) destinationMap.get(key));
                    destinationMap.put(key, destinationObject);
                }
                mergeMaps((Map<String, Object>) sourceObject, destinationObject);
            } else {
                if(!destinationMap.containsKey(key)) {
                    destinationMap.put(key, sourceObject);
                }
            }
        }
    }

    /**
     * Used with isPrimitive so that wrapper-typed fields are filled directly instead of being
     * instantiated and recursed into.
     */
    private static boolean isBoxedType(Class<?> cls) {
        return cls.equals(Boolean.class)
                || cls.equals(Integer.class)
                || cls.equals(Character.class)
                || cls.equals(Byte.class)
                || cls.equals(Short.class)
                || cls.equals(Double.class)
                || cls.equals(Long.class)
                || cls.equals(Float.class);
    }

    /**
     * Path of the common theme's style file for this device class, read through the asset manager.
     */
    private static String getBuildInFilePath(int source) {
        String size = getDeviceSizeFolder();
        String fileName = getStyleFileName(source);
        return ThemePaths.getCommonThemeRelPath() + File.separator + size + File.separator + fileName;
    }

    private String getAssetFilePath(int source) {
        String size = getDeviceSizeFolder();
        String fileName = getStyleFileName(source);
        return String.format("%s/%s/%s/%s",
                ThemeManager2.getBuildInThemesPath(), themeName, size, fileName);
    }

    /**
     * Same layout as getAssetFilePath but under the downloaded themes folder, opened as a plain
     * file.
     */
    private String getFilePath(int source) {
        String size = getDeviceSizeFolder();
        String fileName = getStyleFileName(source);
        return String.format("%s/%s/%s/%s",
                ThemeManager2.getDownloadedThemesPath(), themeName, size, fileName);
    }

    /**
     * 1 selects the style.kc file that ConfigJsonParser reads; any other value selects the YAML
     * file.
     */
    private static String getStyleFileName(int source) {
        return source == 1 ? "style.kc"
                : "style.yaml";
    }

    private Map<String, Object> getTextKeyHintMargins() {
        return (Map<String, Object>) findStyleValue(themeMap, ThemeManager2.getOrientationStyleKey(), "text_key_hint_margins");
    }


    /**
     * Func-style keys: the named images sit over copies of the func-key base images.
     */
    private Drawable getStateDrawable(String normalDrawableName, String pressedDrawableName) {
        return buildStateDrawable(normalDrawableName, pressedDrawableName,
                getFuncDrawableCopy(), getFuncPressedDrawableCopy());
    }


    /**
     * The raw object goes to DensityUtils2.toFloat, so numbers and numeric strings both reach it.
     */
    public static Float readFloatMaybe(Float defaultValue, Map<String, Object> map, String... paras) {
        Object value = findStyleValue(map, paras);
        return DensityUtils2.toFloat(value, defaultValue);
    }


    /**
     * Returns null for missing or empty input, so themeMap stays null in that case. Otherwise it
     * returns a copy in which style_landscape has been filled with every portrait key it lacks.
     * This happens only when both styles exist as maps.
     */
    private Map buildThemeMap(Map<String, Object> map) {
        if (map == null || map.size() <= 0) {
            return null;
        }

        map = copyThemeMap(map);

        if (map.get("style_portrait") instanceof Map && map.get("style_landscape") instanceof Map) {
            mergeMaps((Map<String, Object>) map.get("style_portrait"), (Map<String, Object>) map.get("style_landscape"));
        }

        return map;
    }


    /**
     * Copies one level down: top-level maps become new LinkedHashMaps, but maps nested inside them
     * are still shared with the input.
     */
    private static LinkedHashMap copyThemeMap(Map<String, Object> map) {
        final LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            final Object value = entry.getValue();
            if (value instanceof Map) {
                final LinkedHashMap subMapCopy = new LinkedHashMap();
                subMapCopy.putAll((Map) value);
                linkedHashMap.put(entry.getKey(), subMapCopy);
            } else {
                linkedHashMap.put(entry.getKey(), value);
            }
        }
        return linkedHashMap;
    }


    @Override
    public String getId() {
        return themeName;
    }

    public void setThemeInfo(String displayName, String assetKey, String creatorName, String thumbnailPath, String categoryName, String sourceUrl) {
        this.displayName = displayName;
        this.assetKey = assetKey;
        this.creatorName = creatorName;
        this.thumbnailPath = thumbnailPath;
        this.categoryName = categoryName;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public String getName() {
        return "keyboard_theme";
    }

    /**
     * Returns the downloaded themes folder with a trailing separator.
     */
    @Override
    public String getDescription() {
        return ThemeManager2.getDownloadedThemesPath() + File.separator;
    }

    /**
     * Builds the zip address from the remote-config base URL followed by <theme>.zip. An unset
     * config value yields "" as the prefix.
     */
    @Override
    public String getAuthor() {
        return RemoteConfig.getString("", "Application", "Server", "ThemeZipDownloadBaseURL") + themeName + ".zip";
    }

    /**
     * getVersion gives the final zip path, and getPath gives the "_temp.zip" path beside it.
     */
    @Override
    public String getVersion() {
        return ThemeManager2.getThemeZipPathPrefix(themeName) + ".zip";
    }

    @Override
    public String getPath() {
        return ThemeManager2.getThemeZipPathPrefix(themeName) + "_temp.zip";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * contains relies on equals, so a theme counts as built in when its name and sourceKey match
     * an entry.
     */
    @Override
    public boolean isBuiltIn() {
        return ThemeManager2.builtInThemes.contains(this);
    }

    @Override
    public boolean isDownloaded() {
        return true;
    }

    /**
     * The text and func getters below all read through getTextStyle, so landscape values override
     * portrait ones key by key. The caller's fallback applies only when neither orientation
     * defines the value.
     */
    public float getTextKeyFontSize(float fallbackFontSize) {
        return readFloat(fallbackFontSize, getTextStyle("text_key"), "font_size");
    }

    public int getTextKeyColor(int fallbackColor) {
        return readInt(fallbackColor, getTextStyle("text_key"), "text_color");
    }

    public int getTextKeyPressedColor(int fallbackColor) {
        return readInt(fallbackColor, getTextStyle("text_key_pressed"), "text_color");
    }


    /**
     * In landscape, this takes ThemeManager2.copyMap of the portrait style and replaces
     * each key that landscape also defines with the landscape value. Keys that exist only in
     * landscape are not added. If landscape has no such style, the portrait map itself is
     * returned; if portrait has none, the result is null. In portrait the plain lookup is used.
     */
    public Map<String, Object> getTextStyle(String key) {
        String presetType = ThemeManager2.getOrientationStyleKey();
        if ("style_landscape".equals(presetType)) {
            final Map<String, Object> landscapeTextStyle = (Map<String, Object>) DensityUtils2.getValue(themeMap, new String[]{presetType, "text_style", key});//locate exact key
            final Object oPortraitResult = DensityUtils2.getValue(themeMap, new String[]{"style_portrait", "text_style", key});
            Map<String, Object> portraitObject = (Map<String, Object>) oPortraitResult;
            if (landscapeTextStyle != null && oPortraitResult != null) {
                portraitObject = ThemeManager2.copyMap(portraitObject);
                for (Map.Entry<String, Object> entry : portraitObject.entrySet()) {//merge landscape over portrait
                    final String styleKey = entry.getKey();
                    if (landscapeTextStyle.containsKey(styleKey)) {
                        portraitObject.put(styleKey, landscapeTextStyle.get(styleKey));
                    }
                }
            }
            return portraitObject;
        }
        return (Map<String, Object>) findStyleValue(themeMap, presetType, "text_style", key);
    }


    /**
     * Only font_name is consulted. "custom" loads the theme's font file; any other name must be
     * one of the system families in typefaceMap, or DEFAULT is returned.
     */
    public Typeface getFontTypeface(Map<String, Object> textKeyStyle) {
        if (textKeyStyle != null) {
            Object fontName = textKeyStyle.get("font_name");
            if (fontName != null) {
                return getTypeface(fontName.toString());
            }
        }
        return Typeface.DEFAULT;
    }

    public float getTextKeyHintFontSize(float fallbackFontSize) {
        return readFloat(fallbackFontSize, getTextStyle("text_key_hint"), "font_size");
    }

    public float getTextKeyShadowRadius(float fallback) {
        return readFloatMaybe(fallback, getTextStyle("text_key"), "shadow_radius");
    }

    public float getFuncKeyFontSize(float fallbackFontSize) {
        return readFloat(fallbackFontSize, getTextStyle("func_key"), "font_size");
    }

    public int getSuggestionColor(int fallbackColor) {
        return readInt(fallbackColor, getTextStyle("suggestion"), "text_color");
    }

    public int getTextKeyHintColor(int fallbackColor) {
        return readInt(fallbackColor, getTextStyle("text_key_hint"), "text_color");
    }

    public float getSuggestionShadowRadius(float fallback) {
        return readFloatMaybe(fallback, getTextStyle("suggestion"), "shadow_radius");
    }

    public float getFuncKeyShadowRadius(float fallback) {
        return readFloatMaybe(fallback, getTextStyle("func_key"), "shadow_radius");
    }

    public int getTextKeyShadowColor(int fallbackColor) {
        return readInt(fallbackColor, getTextStyle("text_key"), "shadow_color");
    }

    public int getFuncKeyShadowColor(int fallbackColor) {
        return readInt(fallbackColor, getTextStyle("func_key"), "shadow_color");
    }

    public int getSuggestionShadowColor(int fallbackColor) {
        return readInt(fallbackColor, getTextStyle("suggestion"), "shadow_color");
    }

    public int getTextKeyPreviewColor(int fallbackColor) {
        return readInt(fallbackColor, getTextStyle("text_key_preview"), "text_color");
    }

    public int getSuggestionHighlightedColor(int fallbackColor) {
        return readInt(fallbackColor, getTextStyle("suggestion_highlighted"), "text_color");
    }

    public int getGestureTrailColor(int fallbackColor) {
        return readInt(fallbackColor, themeMap, ThemeManager2.getOrientationStyleKey(), "gesture_trail_color");
    }

    /**
     * Offsets and margins are read raw and then passed through DensityUtils2.scaleDimension, so
     * the fallback is scaled the same way.
     */
    public float getSuggestionShadowX(float fallback) {
        return DensityUtils2.scaleDimension(readFloatObject(fallback, getTextStyle("suggestion"), "shadow_offset", "x"));
    }

    public float getHorizontalMargin(float fallback) {
        return DensityUtils2.scaleDimension(readFloatObject(fallback, getTextKeyHintMargins(), "horizontal"));
    }

    public float getSuggestionShadowY(float fallback) {
        return DensityUtils2.scaleDimension(readFloatObject(fallback, getTextStyle("suggestion"), "shadow_offset", "y"));
    }

    public int getFuncKeyColor(int fallbackColor) {
        return readInt(fallbackColor, getTextStyle("func_key"), "text_color");
    }

    public int getFuncBarButtonColor(int fallbackColor) {
        return readInt(fallbackColor, themeMap, ThemeManager2.getOrientationStyleKey(), "func_bar_button_color");
    }

    /**
     * The fallback is the keyboard view's functional text color, so KeyboardManager must already
     * have a keyboard view.
     */
    public int getKeyBorderColor() {
        return getFuncKeyColor(KeyboardManager.getInstance().keyboardView.getKeyVisualAttribute().functionalTextColor);
    }

    /**
     * 0.45 is used when the suggestion style has no font_size.
     */
    public float getSuggestionFontSize() {
        return readFloat(0.45f, getTextStyle("suggestion"), "font_size");
    }

    public float getTextKeyShadowX(float fallback) {
        return DensityUtils2.scaleDimension(readFloatObject(fallback, getTextStyle("text_key"), "shadow_offset", "x"));
    }

    public float getVerticalMargin(float fallback) {
        return DensityUtils2.scaleDimension(readFloatObject(fallback, getTextKeyHintMargins(), "vertical"));
    }

    public float getTextKeyShadowY(float fallback) {
        return DensityUtils2.scaleDimension(readFloatObject(fallback, getTextStyle("text_key"), "shadow_offset", "y"));
    }

    public float getFuncKeyShadowX(float fallback) {
        return DensityUtils2.scaleDimension(readFloatObject(fallback, getTextStyle("func_key"), "shadow_offset", "x"));

    }

    public float getFuncKeyShadowY(float fallback) {
        return DensityUtils2.scaleDimension(readFloatObject(fallback, getTextStyle("func_key"), "shadow_offset", "y"));
    }

    public int getFloatingPreviewBgColor() {
        return readInt(Color.WHITE, themeMap, ThemeManager2.getOrientationStyleKey(), "gesture_floating_preview_background_color");
    }

    public int getFloatingPreviewTextColor() {
        return readInt(Color.BLACK, themeMap, ThemeManager2.getOrientationStyleKey(), "gesture_floating_preview_text_color");
    }

    /**
     * Matching "custom" ignores case; the other keys are matched exactly.
     */
    public Typeface getTypeface(String fontKey) {
        if ("custom".equalsIgnoreCase(fontKey)) {
            return loadCustomTypeface();
        } else {
            if (getBuiltInTypefaces().containsKey(fontKey)) {
                return getBuiltInTypefaces().get(fontKey);
            }
        }
        return Typeface.DEFAULT;
    }

    public float getPreviewHeight(float fallback) {
        return DensityUtils2.scaleDimension(readFloatObject(fallback, themeMap, ThemeManager2.getOrientationStyleKey(), "preview_height"));
    }

    /**
     * Finds resize settings in image_resize_style by the drawable's base name. Sizes in the config
     * are multiplied by the density scale. If both stretch sizes are zero, each becomes 2.
     */
    public ResizeMode getResizeMode(String drawableName) {
        String resizeMode;
        float areaWidth;
        float areaHeight;
        float stretchWidth;
        float stretchHeight;
        for (; ; ) {
            float scale = DensityUtils.getDensityScale();
            drawableName = drawableName.replaceAll("@.*", ""); //remove scale
            drawableName = drawableName.replaceAll("\\..*", ""); //remove extension
            Map<String, Object> areaMap = (Map<String, Object>) findStyleValue(themeMap, ThemeManager2.getOrientationStyleKey(), "image_resize_style", drawableName);
            resizeMode = (String) findStyleValue(areaMap, "resize_mode");
            areaWidth = DensityUtils2.toFloat(DensityUtils2.getValueOrDefault(0, areaMap, "content_area_size", "width"), 0f) * scale;
            areaHeight = DensityUtils2.toFloat(DensityUtils2.getValueOrDefault(0, areaMap, "content_area_size", "height"), 0f) * scale;
            stretchWidth = DensityUtils2.toFloat(DensityUtils2.getValueOrDefault(0, areaMap, "stretchable_area_size", "width"), 0f) * scale;
            stretchHeight = DensityUtils2.toFloat(DensityUtils2.getValueOrDefault(0, areaMap, "stretchable_area_size", "height"), 0f) * scale;
            if (!TextUtils.isEmpty(resizeMode)) {
                break;
            }
            if (drawableName.contains("_bg")) {
                if (drawableName.contains("_bg_")) {// drop the last suffix and look up the base name
                    drawableName = drawableName.substring(0, drawableName.lastIndexOf("_"));
                    continue;
                }
                return new ResizeMode("resizableFitXYUsingStretch");
            }
            // Names without "_bg", such as icons, default to centering.
            return new ResizeMode("center");
        }

        if (stretchHeight == 0 && stretchWidth == 0) {
            stretchHeight = 2;
            stretchWidth = 2;
        }
        return new ResizeMode(resizeMode, areaWidth, areaHeight, stretchWidth, stretchHeight);
    }

    /**
     * 0 when no background_color is set at either orientation.
     */
    public int getBackgroundColor() {
        return DensityUtils2.parseInteger(findStyleValue(themeMap, ThemeManager2.getOrientationStyleKey(), "background_color"), 0);
    }

    /**
     * These static helpers return their argument unchanged.
     */
    public static int identityInt(int paramInt) {
        return paramInt;
    }


    public static float unscaled(float f) {
        return f;
    }

    public static float unscaledDp(float f) {
        return f;
    }

    public static float unscaledSp(float f) {
        return f;
    }

    /**
     * Returns the label size that KeyDrawParams derives from the current keyboard's occupied
     * height minus its top padding.
     */
    public static float getKeyboardHeight() {
        KeyDrawParams keyDrawParams = new KeyDrawParams();
        Keyboard keyboard = KeyboardManager.getInstance().keyboardView.getKeyboard();
        keyDrawParams.updateParams(keyboard.occupiedHeight - keyboard.topPadding, KeyboardManager.getInstance().keyboardView.getKeyVisualAttribute());
        return keyDrawParams.labelSize;
    }

    public static boolean isTabletLayout() {
        return ThemeManager2.isTabletLayout();
    }

    /**
     * Identity is name plus sourceKey, matching hashCode, so the same theme name from two sources
     * gives two distinct entries in sets and lists.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThemeInfo)) return false;

        ThemeInfo themeInfo = (ThemeInfo) o;

        if (themeName != null ? !themeName.equals(themeInfo.themeName) : themeInfo.themeName != null)
            return false;
        return !(sourceKey != null ? !sourceKey.equals(themeInfo.sourceKey) : themeInfo.sourceKey != null);

    }

    @Override
    public int hashCode() {
        int result = themeName != null ? themeName.hashCode() : 0;
        result = 31 * result + (sourceKey != null ? sourceKey.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return sourceKey + " " + themeName;
    }

    public int getContrastColor() {
        if (isLightTheme()) {
            return Color.WHITE;
        }
        return Color.BLACK;
    }

    /**
     * Returns true unless all three channels exceed 0.9 of full intensity, that is above 229. For
     * example, a missing background color (0) gives true, and #FFF0F0F0 (240 per channel) gives
     * false.
     */
    public boolean isLightTheme() {
        int backgroundColor = getBackgroundColor();
        double r = Color.red(backgroundColor) / 255.0;
        double g = Color.green(backgroundColor) / 255.0;
        double b = Color.blue(backgroundColor) / 255.0;
        return !(r > 0.9 && g > 0.9 && b > 0.9);
    }

    /**
     * Everything from the first dot onward is dropped. getIdentifier returns 0 for an unknown
     * name, and then the placeholder drawable is returned.
     */
    public Drawable getStyledDrawable(String resourceName) {
        if (resourceName.contains(".")) {
            resourceName = resourceName.substring(0, resourceName.indexOf("."));
        }
        // The "_light" variant is chosen when isLightTheme is false, that is when the background
        // is near white.
        if(!isLightTheme())
        {
            resourceName = resourceName + "_light";
        }
        int ir_resource_id = AppContext.getContext().getResources().getIdentifier(resourceName, "drawable", AppContext.getContext().getPackageName());
        if(ir_resource_id == 0)
        {
            DebugLog.log( "getStyledDrawableFromResources() called with: resName = ["+resourceName +"]");
            return ViewState.getPlaceholderDrawable();
        }
        Drawable ir = AppContext.getContext().getResources().getDrawable(ir_resource_id);
        return ir;
    }

    public String getPreviewImagePath() {
        if(themeSource == ThemeSource.BUILD_IN) {
            // A path relative to the assets root for built-in themes; other sources are resolved
            // by ThemeManager2.
            return "themes/previews/" + themeName + "/preview_medium@2x.jpg";
        }else {
            // A saved custom theme has the large preview only (CustomThemeManager writes it).
            return ThemeManager2.getThemeFilePath(this, themeSource == ThemeSource.CUSTOM ? "preview_large@2x.jpg" : "preview_medium@2x.jpg");
        }

    }

    public Drawable getPreviewTextDrawable() {
        return ThemeManager2.loadThemeDrawable("key_text_bg_preview.png",
                ThemeInfo.fallbackDrawable, this);
    }

    /**
     * Getting back the shared fallback instance itself is taken to mean the "more" image was not
     * found, and the plain preview image is tried instead.
     */
    public Drawable getPreviewMoreDrawable() {
        Drawable drawable = ThemeManager2.loadThemeDrawable("key_text_bg_preview_more.png",
                ThemeInfo.fallbackDrawable, this);
        if (drawable == ThemeInfo.fallbackDrawable) {
            drawable = ThemeManager2.loadThemeDrawable("key_text_bg_preview.png",
                    ThemeInfo.fallbackDrawable, this);
        }
        return drawable;

    }

    /**
     * Built-in themes resolve under the built-in themes path and every other source under the
     * downloaded path.
     */
    public String getThemeDirPath() {
        String themeDirPath;
        if (themeSource == ThemeInfo.ThemeSource.BUILD_IN) {
            themeDirPath = ThemeManager2.getBuildInThemesPath() + "/" + themeName;
        } else {
            themeDirPath = ThemeManager2.getDownloadedThemesPath() + "/" + themeName;
        }
        return themeDirPath;
    }

    public float getPreviewMargin() {
        return DensityUtils2.scaleDimension(readFloatObject(0f, themeMap, ThemeManager2.getOrientationStyleKey(), "preview_margin"));
    }

    /**
     * Returns false without loading when the theme is neither built in, the common theme, nor
     * downloaded; a later call checks again. The order matters: every step after loadThemeMap
     * reads themeMap.
     */
    public boolean ensureLoaded() {
        if (!loaded) {
            boolean needLoad = ThemeManager2.isBuildInTheme(themeName) || themeName.equals("custom_theme_common") || ThemeManager2.isThemeDownloaded(this);
            if (needLoad) {
                // Set before the loads run, so any later call returns true without repeating them,
                // even if one of the steps threw.
                loaded = true;
                loadThemeMap();
                loadTextStyles();
                loadFonts();
                loadEffect();
                loadClickSound();
                loadDrawables();
            }
        }
        return loaded;
    }
}

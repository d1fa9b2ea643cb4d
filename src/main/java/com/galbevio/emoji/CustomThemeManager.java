/*
 * Manages the custom-keyboard-theme catalog and builds new custom themes on disk. The singleton
 * constructor loads resource name lists, saved theme aliases and the bundled theme definition
 * file. It then turns the remote "ThemeContents" config into background, tap-effect, font and
 * click-sound lists, and marks items that are new since the last load. A config-change event
 * repeats that build on a background task and swaps the lists in on the main thread.
 * createCustomTheme writes the user's choices as YAML plus copied media, renders key images, style
 * YAML and a preview into a temp folder, then moves the folder into the themes root under a fresh
 * UUID alias.
 */
package com.galbevio.emoji;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tormerio.inputmethod.theme.bean.CustomStyle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.yaml.snakeyaml.Yaml;

public final class CustomThemeManager
{
    private static CustomThemeManager instance;
    /**
     * Map read from the "defaults" entry of custom_theme.kc; getDefaultTheme and
     * ensureBackgroundImage look up item names in it. It is set only when loadThemeDefinitions
     * reads the file without an exception.
     */
    private Map<String, Object> defaults;
    /**
     * The five public element lists are replaced wholesale by applyThemeContents rather than
     * edited in place, so a reference a caller holds keeps the older contents after a reload.
     */
    public List<BackgroundTheme> backgrounds = new ArrayList();
    public List<BackgroundTheme> backgroundsHome = new ArrayList();
    public List<TapEffectTheme> tapEffects = new ArrayList();
    public List<FontTheme> fonts = new ArrayList();
    public List<ClickSoundTheme> clickSounds = new ArrayList();
    /**
     * Name lists loaded from string-array resources in the constructor; an element whose name
     * appears in the matching list gets fromAssets set to true.
     */
    private List<String> customBackgroundNames = new ArrayList();
    private List<String> buttonShapeNames = new ArrayList();
    private List<String> buttonStyleNames = new ArrayList();
    private List<String> clickSoundNames = new ArrayList();
    private List<String> fontNames = new ArrayList();
    private List<String> effectNames = new ArrayList();
    public List<ButtonStyleTheme> styles = new ArrayList();
    public List<ButtonShapeTheme> shapes = new ArrayList();
    public List<FontColorTheme> colors = new ArrayList();
    /**
     * Saved custom themes as ThemeInfo entries, rebuilt by loadThemes and kept in step with
     * addTheme and removeTheme.
     */
    private List<ThemeInfo> themes = new ArrayList();

    /**
     * The single instance is created when the class initializes, so any static call such as
     * downloadTheme also runs the constructor first.
     */
    static
    {
        instance = new CustomThemeManager();
    }

    private CustomThemeManager ()
    {
        // The name lists must be filled before buildThemeContents and loadThemeDefinitions run,
        // because both read them to set fromAssets.
        this.customBackgroundNames = Arrays.asList (AppContext.getContext().getResources().getStringArray (R.array.themes_custom_background));
        this.buttonShapeNames = Arrays.asList (AppContext.getContext().getResources().getStringArray (R.array.themes_custom_button_shape));
        this.buttonStyleNames = Arrays.asList (AppContext.getContext().getResources().getStringArray (R.array.themes_custom_button_style));
        this.clickSoundNames = Arrays.asList (AppContext.getContext().getResources().getStringArray (R.array.themes_custom_click_sound));
        this.fontNames = Arrays.asList (AppContext.getContext().getResources().getStringArray (R.array.themes_custom_font));
        this.effectNames = Arrays.asList (AppContext.getContext().getResources().getStringArray (R.array.themes_custom_effect));

        // At this point the element lists are still empty. As a result, the first
        // buildThemeContents call cannot flag any item as new by comparison, and only reapplies
        // names already stored as new.
        this.loadThemes();

        // 加载 custom_theme.kc 里面的 按键形状、按键样式及 颜色信息
        this.loadThemeDefinitions();

        // The built lists replace the empty initial ones. Later reloads go through ThemeLoadTask
        // instead.
        this.applyThemeContents (this.buildThemeContents (RemoteConfig.getMap("Application",
                "KeyboardTheme", "ThemeContents")));

        // 下载队列仅初始化一次
        TaskManager taskManager = TaskManager.getInstance();
        // The executor is created on every construction but kept only when the shared TaskManager
        // has none yet.
        ExecutorService service = ExecutorFactory.createExecutor ("themeContent");
        if (taskManager.executor == null)
        {
            taskManager.executor = service;
            taskManager.taskQueue = TaskQueue.getInstance();
            taskManager.dispatcher = new TaskDispatcher (taskManager.executor, taskManager.taskQueue);
            // After this, the cleanup task runs every 300 ms following a 300 ms delay, and the
            // dispatcher runs on the new executor to drain the shared task queue that
            // downloadTheme fills.
            taskManager.scheduler.scheduleAtFixedRate (taskManager.cleanupTask, 300L, 300L, TimeUnit.MILLISECONDS);
            taskManager.executor.execute (taskManager.dispatcher);
        }

        // config 更改后 重新加载 ThemeContents
        EventBus.register("hs.commons.config.CONFIG_CHANGED", new Receiver()
        {
            @Override
            public final void onReceive (String name, EventMessage message)
            {
                // The name is checked again inside the receiver before a reload is started on the
                // shared thread pool.
                if (name.equals ("hs.commons.config.CONFIG_CHANGED"))
                {
                    new ThemeLoadTask().executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, new Void [0]);
                }
            }
        });
    }

    /**
     * Builds fresh element lists from the remote config map without touching the live fields; the
     * caller applies the result. For each category, items not found in the current list are marked
     * new and their names are added to that category's stored set. The set is saved only when at
     * least one item was added. Each category reads and saves its set under the same numeric id.
     */
    private ThemeContents buildThemeContents (Map contentMap)
    {
        // An empty map is reported only in debug mode. Building then goes on and yields five empty
        // lists.
        if (contentMap.isEmpty() && AppContext.debugMode)
        {
            CrashReporter.getInstance().logException(new Throwable("themeContents config return null, content provider failed"));
        }

        // Read-only views of the current lists are taken before any replacement. Since
        // applyThemeContents swaps in new list objects, these views still hold the previous
        // contents during comparison.
        List tmpBackgrounds = Collections.unmodifiableList (this.backgrounds);
        List tmpBackgroundsHome = Collections.unmodifiableList (this.backgroundsHome);
        List tmpTapEffects = Collections.unmodifiableList (this.tapEffects);
        List tmpClickSounds = Collections.unmodifiableList (this.clickSounds);
        List tmpFonts = Collections.unmodifiableList (this.fonts);

        NewTipStore.getInstance();
        Set<String> backgroundNewItems = NewTipStore.getNewItems(1);
        NewTipStore.getInstance();
        Set<String> tapEffectNewItems = NewTipStore.getNewItems (4);
        NewTipStore.getInstance();
        Set<String> clickSoundNewItems = NewTipStore.getNewItems (8);
        NewTipStore.getInstance();
        Set<String> fontNewItems = NewTipStore.getNewItems(2);
        NewTipStore.getInstance();
        Set<String> backgroundHomeNewItems = NewTipStore.getNewItems (10);

        // The config should hold a list of maps under each of the five keys read in this method.
        // A missing list is treated as empty.
        List backgroundsTmp = (List)contentMap.get ("custom_theme_backgrounds");
        List<BackgroundTheme> elementBufferBackgrounds = new ArrayList();
        boolean isUpdateNewItems = false;

        for (int i = 0 ; backgroundsTmp != null && i < backgroundsTmp.size (); ++i)
        {
            Map m = (Map)backgroundsTmp.get (i);

            BackgroundTheme data = new BackgroundTheme (m);
            // The lookup uses the raw "name" value from the map. An element counts as bundled only
            // when that value equals an entry in the resource array.
            data.fromAssets = this.customBackgroundNames.contains (m.get ("name"));
            elementBufferBackgrounds.add (data);

            // 不在旧列表中的元素标记为新
            if (updateDownloadFlags (tmpBackgrounds, backgroundNewItems, data))
            {
                isUpdateNewItems = true;
            }
        }

        if (isUpdateNewItems)
        {
            NewTipStore.getInstance();
            NewTipStore.saveNewItems (1, backgroundNewItems);
        }
        ThemeContents contents = new ThemeContents ();
        contents.backgrounds = elementBufferBackgrounds;

        backgroundsTmp = (List)contentMap.get ("custom_theme_backgrounds_home");
        elementBufferBackgrounds = new ArrayList();
        isUpdateNewItems = false;
        for (int i = 0 ; backgroundsTmp != null && i < backgroundsTmp.size (); ++i)
        {
            Map m = (Map)backgroundsTmp.get (i);

            BackgroundTheme data = new BackgroundTheme (m);
            // Home backgrounds are all marked applied and never get fromAssets set.
            data.applied = true;
            elementBufferBackgrounds.add (data);

            if (updateDownloadFlags (tmpBackgroundsHome, backgroundHomeNewItems, data))
            {
                isUpdateNewItems = true;
            }
        }

        if (isUpdateNewItems)
        {
            NewTipStore.getInstance();
            NewTipStore.saveNewItems (10, backgroundHomeNewItems);
        }

        contents.backgroundsHome = elementBufferBackgrounds;

        List tapEffectsTmp = (List)contentMap.get ("custom_theme_tap_effects");
        List<TapEffectTheme> elementBufferTapEffect = new ArrayList<>();
        isUpdateNewItems = false;

        for (int i = 0 ; tapEffectsTmp != null && i < tapEffectsTmp.size (); ++i)
        {
            Map m = (Map)tapEffectsTmp.get (i);

            TapEffectTheme data = new TapEffectTheme (m);
            data.fromAssets = this.effectNames.contains (m.get ("name"));
            elementBufferTapEffect.add (data);

            if (updateDownloadFlags (tmpTapEffects, tapEffectNewItems, data))
            {
                isUpdateNewItems = true;
            }
        }

        if (isUpdateNewItems)
        {
            NewTipStore.getInstance();
            NewTipStore.saveNewItems (4, tapEffectNewItems);
        }

        contents.tapEffects = elementBufferTapEffect;

        List soundsTmp = (List)contentMap.get ("custom_theme_click_sounds");
        List<ClickSoundTheme> elementBufferSound = new ArrayList<>();
        isUpdateNewItems = false;

        for (int i = 0 ; soundsTmp != null && i < soundsTmp.size (); ++i)
        {
            Map m = (Map)soundsTmp.get (i);

            ClickSoundTheme data = new ClickSoundTheme (m);
            data.fromAssets = this.clickSoundNames.contains (m.get ("name"));
            elementBufferSound.add (data);

            if (updateDownloadFlags (tmpClickSounds, clickSoundNewItems, data))
            {
                isUpdateNewItems = true;
            }
        }

        if (isUpdateNewItems)
        {
            NewTipStore.getInstance();
            NewTipStore.saveNewItems (8, clickSoundNewItems);
        }

        contents.clickSounds = elementBufferSound;

        List fontsTmp = (List)contentMap.get ("custom_theme_fonts");
        List<FontTheme> elementBufferFonts = new ArrayList<>();
        isUpdateNewItems = false;

        for (int i = 0 ; fontsTmp != null && i < fontsTmp.size (); ++i)
        {
            Map m = (Map)fontsTmp.get (i);

            FontTheme data = new FontTheme (m);
            data.fromAssets  = this.fontNames.contains (m.get ("name"));
            elementBufferFonts.add (data);

            if (updateDownloadFlags (tmpFonts, fontNewItems, data))
            {
                isUpdateNewItems = true;
            }
        }

        if (isUpdateNewItems)
        {
            NewTipStore.getInstance();
            NewTipStore.saveNewItems (2, fontNewItems);
        }

        contents.fonts = elementBufferFonts;
        return contents;
    }

    public static CustomThemeManager getInstance ()
    {
        return instance;
    }

    /**
     * Returns the new theme's alias, or null on any failure. The steps must run in order: the
     * per-theme config folder is written first, then the shared common files are ensured. Both are
     * then copied into a temp folder where key images, style YAML and a preview are added. Only
     * after that does the temp folder replace the theme folder.
     */
    public static String createCustomTheme (CustomThemeConfig themeConfig)
    {
        String tmpThemeAlias = UUID.randomUUID().toString();

        if (!saveCustomConfig (themeConfig, tmpThemeAlias))
        {
            return null;
        }

        if (!CustomThemeManager.saveCommonThemeToLocal())
        {
            return null;
        }

        // Path of the final theme folder under the themes root; the temp folder is renamed to it
        // at the end.
        String oldThemeDirPath = getThemeDir (tmpThemeAlias) + File.separator;
        String newThemeTmpDirPath = ThemePaths.getTempDir() + tmpThemeAlias + File.separator;

        File tmpDir = new File (newThemeTmpDirPath);

        // mkdirs returns false when the folder already exists, so a leftover folder is deleted and
        // recreated to start empty.
        if (!tmpDir.mkdirs ())
        {
            BitmapWriter.delete (tmpDir);
            tmpDir.mkdirs ();
        }

        try
        {
            // DEFAULT sources need a background element. Any other source type needs a custom
            // path. Without it, no theme is produced and null is returned.
            if ((themeConfig.type != CustomThemeConfig.SourceType.DEFAULT && themeConfig.customPath == null)
                    || (themeConfig.type == CustomThemeConfig.SourceType.DEFAULT && themeConfig.background == null))
            {
                return null;
            }

            // Shared common theme files are copied first, then the config folder that
            // saveCustomConfig wrote for this alias.
            BitmapWriter.copyDirectory (new File (ThemePaths.getCommonThemeDir ()), tmpDir);
            BitmapWriter.copyDirectory (new File (ThemePaths.getConfigDir () + tmpThemeAlias), tmpDir);

            Resources res = AppContext.getContext().getResources ();
            int screenWidth = DeviceChecker.getKeyboardWidth (res);
            int kbHeight = DeviceChecker.getKeyboardHeight (res) + res.getDimensionPixelOffset (R.dimen.config_suggestions_strip_height);
            String tmpImagePath = themeConfig.getImagePath();

            // The source image is loaded at half the keyboard width and half the
            // keyboard-plus-strip height. A blank 100x100 bitmap replaces a failed load so the
            // color steps below still have input.
            Bitmap bitmap = BitmapLoader.loadBitmap (tmpImagePath, screenWidth / 2, kbHeight / 2);
            if (bitmap == null)
            {
                bitmap = Bitmap.createBitmap (100, 100, Bitmap.Config.ARGB_4444);
            }

            // The averaged color drives the suggestion bar gradient here and the highlighted
            // suggestion color further down. Its third and fourth HSV-array entries are
            // overwritten before it is converted back.
            int color = ColorUtils.averageColor (bitmap, 0.1f);
            float[] colorHsv = ColorUtils.toHsvArray (color);
            colorHsv [2] = 0.3f;
            colorHsv [3] = 0.15f;

            Resources res2 = AppContext.getContext().getResources();
            screenWidth = DeviceChecker.getKeyboardWidth (res2);
            // Here the height is half the keyboard height without the suggestion strip, unlike the
            // decode size above.
            kbHeight = DeviceChecker.getKeyboardHeight (res2) / 2;
            // Vertical gradient from the adjusted color at the top to 0, which is fully
            // transparent, at the bottom.
            GradientDrawable drawable  = new GradientDrawable (GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {ColorUtils.hsvToColor (colorHsv), 0});
            drawable.setSize (screenWidth, kbHeight);

            Bitmap sugBackBitmap = Bitmap.createBitmap (drawable.getIntrinsicWidth (),
                    drawable.getIntrinsicHeight (), Bitmap.Config.ARGB_8888);
            Canvas sugBackCanvas  = new Canvas (sugBackBitmap);
            drawable.setBounds (0, 0, sugBackCanvas .getWidth (), sugBackCanvas .getHeight ());
            drawable.draw (sugBackCanvas );

            String sugBackFileName = "suggestion_bar_bg.png".replace (".", "@" + DensityUtils.getDensityScale() + "x.");

            BitmapSaver.save (sugBackBitmap, newThemeTmpDirPath + "default" + File.separator + sugBackFileName);
            sugBackBitmap.recycle ();

            String tmp = newThemeTmpDirPath + "default" + File.separator;
            // Each row gives an output file name, then the key category and state passed to
            // resolveStyle. The shifted key reuses the func/normal style, and pressed space reuses
            // text/pressed.
            String[][] imageNames = {{"key_text_bg@2x.png", "text", "normal"},
                    {"key_text_bg_pressed@2x.png", "text", "pressed"},
                    {"key_text_bg_preview@2x.png", "text", "preview"}, {"key_func_bg@2x.png", "func", "normal"},
                    {"key_func_bg_pressed@2x.png", "func", "pressed"},
                    {"key_shift_shifted_bg@2x.png", "func", "normal"}, {"key_space_bg@2x.png", "space", "normal"},
                    {"key_space_bg_pressed@2x.png", "text", "pressed"}};
            Bitmap iconBitmap = null;
            int density = DensityUtils.getDensityScale ();
            float radius = themeConfig.keyStyle.getCornerRadius ();
            for (int j = 0; j < imageNames.length; ++j)
            {
                String iconName = (tmp + imageNames [j][0]).replaceAll ("@\\d", "@" + density);
                String key =  imageNames [j][1] + "_" +  imageNames [j][2] + "_" + radius;
                // The key is a non-null string, so this branch runs for every row. The previous
                // bitmap is recycled before the next one is drawn and saved.
                if (!key.equals (null))
                {
                    if (iconBitmap != null)
                    {
                        iconBitmap.recycle ();
                    }
                    iconBitmap = ThemeRenderer.drawButtonBitmap (radius, density, themeConfig.resolveStyle (imageNames [j][1], imageNames [j][2]));
                }

                BitmapSaver.save (iconBitmap, iconName);
            }

            CustomStyle bean = ThemeRenderer.createInstance (CustomStyle.class);

            colorHsv = ColorUtils.toHsvArray (color);
            // Brightness is shifted by half to contrast with the background. For example, 0.2
            // becomes 0.7 and 0.8 becomes 0.3.
            colorHsv [2] = colorHsv [2] <= 0.5f ? colorHsv [2] + 0.5f : colorHsv [2] - 0.5f;

            int suggestionColor = ColorUtils.hsvToColor (colorHsv);

            bean.style_portrait.text_style.suggestion_highlighted.text_color = ColorUtils.toHexString (suggestionColor);
            int bgColor = ColorUtils.averageColor (bitmap);
            bean.style_portrait.background_color = String.format ("#%s", new Object[] {Integer.toHexString (bgColor)});
            bean.style_portrait.gesture_trail_color = String.format ("#%s", new Object[]{Integer.toHexString (ColorUtils.brighten (bgColor))});
            bean.style_portrait.text_style.text_key.font_name = "Custom";
            File tmpFontFile =  new File (themeConfig.fontFile.getFontFilePath ());
            // A bundled font file is referenced by file name, which is copied into the config
            // folder by saveCustomConfig. Otherwise only the font name is stored.
            if (tmpFontFile.exists())
            {
                bean.fonts._default.font_file = tmpFontFile.getName ();
            }
            else
            {
                bean.fonts._default.font_name = themeConfig.fontFile.name;
            }

            bean.click_sound = themeConfig.soundSet.name;
            String keyTextColor = themeConfig.textColor.name;
            bean.style_portrait.text_style.text_key.text_color = keyTextColor;
            bean.style_portrait.text_style.text_key_pressed.text_color = keyTextColor;
            bean.style_portrait.text_style.func_key.text_color = keyTextColor;
            bean.style_portrait.text_style.func_key_pressed.text_color = keyTextColor;

            StringBuffer hex = new StringBuffer (keyTextColor);
            // Integer.toHexString(204) is "cc", so inserting it after the '#' turns "#ffffff" into
            // "#ccffffff", an eight-digit color string.
            bean.style_portrait.text_style.text_key_hint.text_color =
                    hex.insert (1, Integer.toHexString (204)).toString ();
            bean.style_portrait.text_style.suggestion.text_color = "#ffffff";
            bean.style_portrait.text_style.text_key_preview.text_color = themeConfig.defaultKeyStyle.getHighlightedTextColor ();
            bean.style_portrait.text_style.alternates.text_color = themeConfig.defaultKeyStyle.getHighlightedTextColor ();
            bean.style_portrait.text_style.alternates_pressed.text_color = themeConfig.defaultKeyStyle.getHighlightedTextColor ();

            Map textKeyNormalMap = themeConfig.resolveStyle ("text", "normal");
            // The horizontal separator takes the bgcolor of the text key's normal style.
            bean.style_portrait.separator_horizontal_line_color = (String)ThemeRenderer.getNestedValue (textKeyNormalMap, "bgcolor");
            CustomStyle bean2 = bean;

            CustomStyle.Style.ImageResizeStyle.ImageResizeStyleDetail AssetsBean =
                    ThemeRenderer.createInstance (
                    CustomStyle.Style.ImageResizeStyle.ImageResizeStyleDetail.class);
            // The effect is named only when its cached file exists, which is the same condition
            // under which saveCustomConfig copied the effect folder.
            if (themeConfig.layout != null && themeConfig.layout.getCacheFile ().exists ())
            {
                bean2.effect = themeConfig.layout.name;
            }

            AssetsBean.resize_mode = "resizableFitXYUsingStretch";
            // Both content sizes are 2 * radius + 5. For example, a radius of 4 gives 13, and a
            // radius of 0 gives 5. The stretchable area is 2 for square corners and 5 otherwise.
            AssetsBean.content_area_size.width = (int)(2f * radius + 5f);
            AssetsBean.content_area_size.height = (int)(2f * radius + 5f);
            AssetsBean.stretchable_area_size.height = (int)(radius == 0f ? 2f : 5f);
            AssetsBean.stretchable_area_size.width = (int)(radius == 0f ? 2f : 5f);

            // Landscape shares the same image_resize_style object as portrait, so the assignments
            // below apply to both orientations.
            bean.style_landscape.image_resize_style = bean.style_portrait.image_resize_style;

            bean.style_portrait.image_resize_style.key_text_bg = AssetsBean;
            bean.style_portrait.image_resize_style.key_text_bg_pressed = AssetsBean;
            bean.style_portrait.image_resize_style.key_text_bg_preview = AssetsBean;
            bean.style_portrait.image_resize_style.key_func_bg = AssetsBean;
            bean.style_portrait.image_resize_style.key_func_bg_pressed = AssetsBean;
            bean.style_portrait.image_resize_style.key_shift_shifted_bg = AssetsBean;
            bean.style_portrait.image_resize_style.key_space_bg = AssetsBean;

            // The same style bean is written into both the "default" and "sw600" subfolders.
            ThemeRenderer.writeStyleYaml (newThemeTmpDirPath, "default", bean);
            ThemeRenderer.writeStyleYaml (newThemeTmpDirPath, "sw600", bean);

            Bitmap previewBitmap = ThemeRenderer.renderThemePreview (themeConfig, newThemeTmpDirPath, bitmap);
            if (previewBitmap == null)
            {
                return null;
            }

            tmpImagePath = String.format ("%s/%s/%s", oldThemeDirPath, "default", "preview_large@2x.jpg");
            String newImagePath = String.format ("%s/%s/%s", newThemeTmpDirPath, "default", "preview_large@2x.jpg");

            // A preview already in the final theme folder is copied over. Otherwise the newly
            // rendered preview is saved as JPEG.
            if (!new File (tmpImagePath).exists ())
            {
                BitmapSaver.saveJpeg (previewBitmap, newImagePath);
            }
            else
            {
                BitmapWriter.copyFile (tmpImagePath, newImagePath);
            }

            bitmap.recycle ();
            previewBitmap.recycle ();

            // Any existing folder at the final path is deleted so the rename can put the temp
            // folder in its place.
            File themeDir = new File (oldThemeDirPath);
            if (themeDir .exists ())
            {
                BitmapWriter.delete (themeDir);
            }

            tmpDir.renameTo (themeDir );
            if (themeConfig.background != null)
            {
                // The background's locker image URL is saved under the new alias.
                CustomThemePrefs.getInstance ().putPreference (tmpThemeAlias, themeConfig.background.lockerImgUrl);
            }

            return tmpThemeAlias;
        }
        catch (Exception e)
        {
            e.printStackTrace ();
            return null;
        }
    }

    /**
     * Swaps in the five lists from a build. ThemeLoadTask calls this in onPostExecute, so after a
     * reload the swap happens on the main thread.
     */
    private void applyThemeContents (ThemeContents contents)
    {
        this.backgrounds = contents.backgrounds;
        this.backgroundsHome = contents.backgroundsHome;
        this.tapEffects = contents.tapEffects;
        this.fonts = contents.fonts;
        this.clickSounds = contents.clickSounds;
    }

    /**
     * Queues a download only when the element has a server bundle path. Zip bundles get a task
     * that also receives an unzip folder, and other files a plain file task. Both go on the queue
     * that the constructor wired to the dispatcher.
     */
    public static void downloadTheme(ThemeResource element, DownloadListener listener)
    {
        String filePathServer = element.getBundlePath (true);
        if (filePathServer != null)
        {
            File localFile = new File (element.getArchivePath (true));
            BaseDownloadTask task;

            if (filePathServer.endsWith ("zip"))
            {
                File tmpUnzipDir = new File (element.getDirectory2 ());
                task = new DownloadTask2 (filePathServer, localFile, tmpUnzipDir, listener);
            }
            else
            {
                task = new FileTask (filePathServer, localFile.getAbsolutePath(), listener);
            }

            TaskManager.getInstance ().taskQueue.addTask (task);
        }
    }

    /**
     * Writes buildConfig() as YAML into the alias's config folder, then copies each referenced
     * media file to the name that config assigns it. A failed YAML write deletes the folder and
     * returns false. A failed effect-folder copy is only printed, and true is still returned.
     */
    private static boolean saveCustomConfig (CustomThemeConfig conf, String themeAlias)
    {
        boolean isSuccess ;
        FileWriter writer = null;
        Yaml yaml = null;
        String path = ThemePaths.getConfigDir () + themeAlias + File.separator;

        File theme = new File (path);
        // As in createCustomTheme, an existing folder makes mkdirs return false, so the folder is
        // cleared and recreated.
        if (!theme.mkdirs ())
        {
            BitmapWriter.delete (path);
            theme.mkdirs ();
        }

        try
        {
            String fullPath = ThemePaths.getConfigDir () + themeAlias + File.separator + "custom_config.yaml";
            File file = new File (fullPath);

            writer = new FileWriter (file);
            yaml = new Yaml ();
            writer.write (yaml.dumpAsMap (conf.buildConfig()));

            isSuccess = true;
        }
        catch (IOException e)
        {
            e.printStackTrace ();
            isSuccess = false;
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close ();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace ();
                }
            }
        }

        if (!isSuccess)
        {
            BitmapWriter.delete (path);
            return false;
        }

        // Each copy target name comes from the config map, so files land where the YAML says they
        // are.
        BitmapWriter.copyFile (conf.getImagePath (), path + conf.buildConfig().get ("background_image_path"));
        // Non-DEFAULT sources pass an empty source path for the video.
        BitmapWriter.copyFile (conf.type == CustomThemeConfig.SourceType.DEFAULT? conf.background.getVideoPath(): "",
                path + (conf.buildConfig().get("background_video_path")));
        BitmapWriter.copyFile (conf.fontFile.getFontFilePath (), path + conf.buildConfig().get("font"));
        BitmapWriter.copyFile (conf.soundSet.getTextSoundFile ().getAbsolutePath (),
                path + conf.buildConfig().get("text_key_sound_path"));
        BitmapWriter.copyFile (conf.soundSet.getFuncSoundFile ().getAbsolutePath (),
                path + conf.buildConfig().get("func_key_sound_path"));

        if (conf.layout != null && conf.layout.getCacheFile ().exists ())
        {
            try
            {
                BitmapWriter.copyDirectory (conf.layout.getCacheFile().getParentFile(),
                        new File (path + conf.buildConfig().get("effect")));
            }
            catch (IOException e)
            {
                e.printStackTrace ();
            }
        }

        return true;
    }

    /**
     * Returns true only when the item is absent from a non-empty current list; that item is then
     * flagged and its name added to the set. With an empty current list, as on the first build,
     * nothing is added. Items whose names are already in the set are still flagged but return
     * false, so they do not trigger a save.
     */
    private static boolean updateDownloadFlags (List<? extends ThemeResource> dataList,
                                                Set<String> elementNames, ThemeResource DataItem)
    {
        // Membership uses the list's contains, which depends on how ThemeResource defines
        // equality.
        if ((dataList.size()) > 0 && !dataList.contains (DataItem))
        {
            DataItem.hasPreview = true;
            elementNames.add(DataItem.name);

            return true;
        }

        if (elementNames.contains (DataItem.name))
        {
            DataItem.hasPreview = true;
        }

        return false;
    }

    /**
     * Falls back to the empty string when the config has no download URL.
     */
    public static String getRemoteDownloadUrl ()
    {
        return RemoteConfig.getString("", "Application", "Server", "RemoteContentDownloadURL");
    }

    private static String getThemeDir (String themeAlias)
    {
        return ThemePaths.getThemesRoot() + themeAlias;
    }

    /**
     * Copies the shared common theme assets to local storage once. The done flag is set only after
     * every copy succeeds, so a failed or partial run is retried on the next call.
     */
    public static boolean saveCommonThemeToLocal ()
    {
        PreferenceStore remoteCfg = PreferenceStore.getInstance ();

        if (remoteCfg.getBoolean("hasSaveCustomThemeCommonToLocal", false))
        {
            return true;
        }

        String defaultPath = ThemePaths.getCommonThemeDir() + "default";
        String sw600FolderPath = ThemePaths.getCommonThemeDir() + "sw600";
        File sw600Folder = new File (sw600FolderPath);
        if (!sw600Folder.exists() && !sw600Folder.mkdirs())
        {
            return false;
        }

        if (!BitmapWriter.copyAssetFile("themes/custom_theme_common/sw600/style.yaml", sw600FolderPath + "/style.yaml"))
        {
            return false;
        }

        File defaultFolder = new File (defaultPath);
        if (!defaultFolder.exists() && !defaultFolder.mkdirs())
        {
            return false;
        }

        AssetManager mgr = AppContext.getContext().getAssets();
        try
        {
            String [] fileNames = mgr.list ("themes/custom_theme_common/default");
            // Empty names returned by the asset listing are skipped. Any other failed copy stops
            // the loop and returns false without setting the flag.
            for (String fileName : fileNames)
            {
                if (!TextUtils.isEmpty (fileName)
                    && !BitmapWriter.copyAssetFile ("themes/custom_theme_common/default" + File.separator + fileName,
                        defaultPath + File.separator + fileName))
                {
                    return false;
                }
            }
            remoteCfg.putBoolean ("hasSaveCustomThemeCommonToLocal", true);
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace ();
            return false;
        }
    }

    /**
     * The first run copies aliases gathered by ThemeManager2 into CustomThemeStore and sets a flag
     * in the "KCCustomThemeManager" preferences so this migration happens once. It then rebuilds
     * the theme list from the stored aliases.
     */
    private void loadThemes()
    {
        SharedPreferences preferences =
                AppContext.getContext().getSharedPreferences("KCCustomThemeManager", 0);
        boolean isOldFinished = preferences.getBoolean("migration_finished", false);
        if (!isOldFinished)
        {
            ArrayList<String> themeAliases = new ArrayList<>();
            ThemeManager2.collectThemeAliases(themeAliases);
            CustomThemeStore.getInstance().saveThemeIds(themeAliases);
            preferences.edit().putBoolean("migration_finished", true).apply();
        }

        List<String> themesAlias = CustomThemeStore.getInstance().getThemeIds();
        if (this.themes == null)
        {
            this.themes = new ArrayList();
        }
        else
        {
            this.themes.clear();
        }

        // A null locale falls back to "en_US" for every ThemeInfo built here.
        String tmpLanguage = LanguageManager.getInstance().currentLanguage.subtype.getLocale();

        for (String alias : themesAlias)
        {
            ThemeInfo theme = new ThemeInfo(alias,
                    AppContext.getContext().getResources().getIdentifier("KeyboardTheme.COMMON", "style", AppContext.getContext().getPackageName()),
                    tmpLanguage == null? "en_US": tmpLanguage);
            theme.themeSource = ThemeInfo.ThemeSource.CUSTOM;
            this.themes.add(theme);
        }
    }

    /**
     * Reads the bundled custom_theme.kc and rebuilds the shapes, styles and colors lists from its
     * "shapes", "styles" and "colors" entries. It also sets the defaults map. I/O errors are only
     * printed and leave the lists as they were.
     */
    private void loadThemeDefinitions()
    {
        try
        {
            long lContext = SystemClock.elapsedRealtime();

            Map<String, Object> KC = ConfigJsonParser.readConfig(AppContext.getContext().getAssets().open("themes/custom_theme/custom_theme.kc"));
            DebugLog.log("kcMapread custom_theme.kc cost time:" + (SystemClock.elapsedRealtime() - lContext));

            this.defaults = (Map<String, Object>)KC.get("defaults");
            if (this.shapes == null)
            {
                this.shapes = new ArrayList();
            }
            else
            {
                this.shapes.clear();
            }

            for (Map m : (List<Map>)KC.get("shapes"))
            {
                String shapeName = (String)m.get("name");
                ButtonShapeTheme data = new ButtonShapeTheme(shapeName, m);
                data.fromAssets = this.buttonShapeNames.contains(shapeName);
                this.shapes.add(data);
            }

            if (this.styles == null)
            {
                this.styles = new ArrayList();
            }
            else
            {
                this.styles.clear();
            }

            for (Map m : (List<Map>)KC.get("styles"))
            {
                String styleNames = (String)m.get("name");
                ButtonStyleTheme data = new ButtonStyleTheme(styleNames, m);
                data.fromAssets = this.buttonStyleNames.contains(styleNames);
                this.styles.add(data);
            }

            if (this.colors == null)
            {
                this.colors = new ArrayList();
            }
            else
            {
                this.colors.clear();
            }

            for (String color : (List<String>)KC.get("colors"))
            {
                this.colors.add(new FontColorTheme(color));
            }
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }
    }

    /**
     * Persists the alias, notifies ThemeManager2, appends to the in-memory list, then posts the
     * list-changed and save-success events. Callers typically pass the alias returned by
     * createCustomTheme.
     */
    public final void addTheme(String alias)
    {
        CustomThemeStore.getInstance().saveThemeId(alias);
        String tmpLanguage = LanguageManager.getInstance().currentLanguage.subtype.getLocale();

        ThemeInfo theme = new ThemeInfo(alias, AppContext.getContext().getResources().
                getIdentifier("KeyboardTheme.COMMON", "style", AppContext.getContext().getPackageName()),
                tmpLanguage == null?"en_US":tmpLanguage);

        theme.themeSource = ThemeInfo.ThemeSource.CUSTOM;
        ThemeManager2.onThemeAdded(theme);
        this.themes.add(theme);
        EventBus.post("hs.inputmethod.theme.api.THEME_LIST_CHANGED");
        EventBus.post("custom_theme_save_success");
    }

    /**
     * Returns a copy so callers cannot change the internal list.
     */
    public final List<ThemeInfo> getThemes()
    {
        List<ThemeInfo> tmpThemeInfoList = new ArrayList<>(this.themes);

        return tmpThemeInfoList;
    }

    /**
     * Removes at most the first matching entry. The stored id, theme folder and ThemeManager2
     * entry are still removed, and the event posted, when no entry matched.
     */
    public final void removeTheme(String alias)
    {
        if (alias == null)
        {
            return;
        }

        Iterator<ThemeInfo> iterator = this.themes.iterator();
        while (iterator.hasNext())
        {
            ThemeInfo theme = iterator.next();
            if (theme.themeAlias.equals(alias))
            {
                iterator.remove();
                break;
            }
        }

        CustomThemeStore.getInstance().deleteThemeId(alias);
        BitmapWriter.delete(getThemeDir(alias));
        ThemeManager2.onThemeRemoved(alias);
        EventBus.post("hs.inputmethod.theme.api.THEME_LIST_CHANGED");
    }

    /**
     * Picks one element per category. When the defaults map has no name for a category, the first
     * list item is used. Otherwise the item whose name matches case-insensitively is used, so a
     * default of "Sky" picks "sky". A category with no match stays null in the returned config.
     */
    public final CustomThemeConfig getDefaultTheme()
    {
        CustomThemeConfig config = new CustomThemeConfig();

        String defName = (String)this.defaults.get("background");
        if (defName == null && this.backgrounds.size() > 0)
        {
            config.background = this.backgrounds.get(0);
        }
        else
        {
            for (BackgroundTheme data : this.backgrounds)
            {
                if (data.name.equalsIgnoreCase(defName))
                {
                    config.background = data;
                    break;
                }
            }
        }

        defName = (String)this.defaults.get("button_shape");
        if (defName == null && this.shapes.size() > 0)
        {
            config.keyStyle = this.shapes.get(0);
        }
        else
        {
            for (ButtonShapeTheme data : this.shapes)
            {
                if (data.name.equalsIgnoreCase(defName))
                {
                    config.keyStyle = data;
                    break;
                }
            }
        }

        defName = (String)this.defaults.get("button_style");
        if (defName == null && this.styles.size() > 0)
        {
            config.defaultKeyStyle = this.styles.get(0);
        }
        else
        {
            for (ButtonStyleTheme data : this.styles)
            {
                if (data.name.equalsIgnoreCase(defName))
                {
                    config.defaultKeyStyle = data;
                    break;
                }
            }
        }

        defName = (String)this.defaults.get("font");
        if (defName == null && this.fonts.size() > 0)
        {
            config.fontFile = this.fonts.get(0);
        }
        else
        {
            for (FontTheme data : this.fonts)
            {
                if (data.name.equalsIgnoreCase(defName))
                {
                    config.fontFile = data;
                    break;
                }
            }
        }

        defName = (String)this.defaults.get("effect");
        if (defName == null && this.tapEffects.size() > 0)
        {
            config.layout = this.tapEffects.get(0);
        }
        else
        {
            for (TapEffectTheme data : this.tapEffects)
            {
                if (data.name.equalsIgnoreCase(defName))
                {
                    config.layout = data;
                    break;
                }
            }
        }

        defName = (String)this.defaults.get("color");
        if (defName == null && this.colors.size() > 0)
        {
            config.textColor = this.colors.get(0);
        }
        else
        {
            for (FontColorTheme data : this.colors)
            {
                if (data.name.equalsIgnoreCase(defName))
                {
                    config.textColor = data;
                    break;
                }
            }
        }

        defName = (String)this.defaults.get("click_sound");
        if (defName == null && this.clickSounds.size () > 0)
        {
            config.soundSet = this.clickSounds.get(0);
        }
        else
        {
            for (ClickSoundTheme data : this.clickSounds)
            {
                if (data.name.equalsIgnoreCase(defName))
                {
                    config.soundSet = data;
                    break;
                }
            }
        }

        return config;
    }

    /**
     * Case-sensitive name match; returns null when no style matches.
     */
    final ButtonStyleTheme findStyle (String name)
    {
        for (ButtonStyleTheme style : this.styles)
        {
            if (style.name.equals (name))
            {
                return style;
            }
        }

        return null;
    }

    /**
     * Returns true when the default background's local image exists with non-zero length, or can
     * be copied from assets. It returns false when no default name is set, the parent folder
     * cannot be created, or the copy fails.
     */
    public final boolean ensureBackgroundImage()
    {
        String defBgName = (String)this.defaults.get("background");
        if (!TextUtils.isEmpty(defBgName))
        {
            boolean hasBgImg = false;

            String tmpPath = BackgroundTheme.getBgImagePath(defBgName);

            File bgFile = new File(tmpPath);
            if (bgFile.exists() && bgFile.length() > 0)
            {
                hasBgImg = true;
            }
            else
            {
                File parentFile = bgFile.getParentFile();
                if (!parentFile.exists() && !parentFile.mkdirs())
                {
                    return false;
                }

                hasBgImg = BitmapWriter.copyAssetFile(BackgroundTheme.getAssetBgImagePath(defBgName), bgFile.getAbsolutePath());
            }

            if (hasBgImg)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Holds one build's five lists while they pass from buildThemeContents to applyThemeContents.
     */
    final class ThemeContents
    {
        List<BackgroundTheme> backgrounds;
        List<BackgroundTheme> backgroundsHome;
        List<TapEffectTheme> tapEffects;
        List<FontTheme> fonts;
        List<ClickSoundTheme> clickSounds;

        ThemeContents () {
            this.backgrounds = new ArrayList();
            this.backgroundsHome = new ArrayList ();
            this.tapEffects = new ArrayList ();
            this.fonts = new ArrayList ();
            this.clickSounds = new ArrayList ();
        }
    }

    /**
     * Reloads the element lists after a config change. onPreExecute reads the config map on the
     * calling thread, doInBackground builds the lists, and onPostExecute applies them and posts
     * "custom_theme_element_changed".
     */
    final class ThemeLoadTask extends AsyncTask
    {
        /**
         * Set in onPreExecute and read in doInBackground.
         */
        private Map themeContents;

        ThemeLoadTask ()
        {
            super ();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The build compares against the live lists, which are unchanged until onPostExecute
            // applies the result.
            return CustomThemeManager.this.buildThemeContents (this.themeContents);
        }

        @Override
        protected final void onPostExecute (Object oContent)
        {
            ThemeContents contents = (ThemeContents)oContent;
            CustomThemeManager.this.applyThemeContents (contents);
            EventBus.post("custom_theme_element_changed");
        }

        @Override
        protected final void onPreExecute ()
        {
            super.onPreExecute ();
            this.themeContents = RemoteConfig.getMap("Application", "KeyboardTheme", "ThemeContents");
        }
    }
}

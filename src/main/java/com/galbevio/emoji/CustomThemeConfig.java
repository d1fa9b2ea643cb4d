/*
 * Holds the parts a user picks for a custom keyboard theme and turns them into the theme's
 * settings map and background colour. setComponent stores each part in the field for its type and
 * clears the cached map, so the next buildConfig rebuilds it from the current parts. buildConfig,
 * resolveStyle and getBackgroundColor read those fields and need the parts they use to be set
 * first. saveBitmap is a static helper that writes an edited background image to a fresh cache
 * file and removes the file it replaces.
 */
package com.galbevio.emoji;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CustomThemeConfig {
	public static final class SourceType {

		public static final int PRESET;
		public static final int CUSTOM;
		public static final int DEFAULT;
		private static final int VALUES[];
		static {
			PRESET = 1;
			CUSTOM = 2;
			DEFAULT = 3;
			VALUES = (new int[] {
				PRESET, CUSTOM, DEFAULT
			});
		}

		protected SourceType() {
		}
	}

	public BackgroundTheme background;
	public ButtonShapeTheme keyStyle;
	public ButtonStyleTheme defaultKeyStyle;
	public FontTheme fontFile;
	public ClickSoundTheme soundSet;
	public FontColorTheme textColor;
	public TapEffectTheme layout;
	/**
	 * One of the SourceType constants; the constructor sets DEFAULT.
	 */
	public int type;
	public String customPath;
	private Map configCache;

	public CustomThemeConfig() {
		// Only DEFAULT makes getImagePath look up the preset background by name; PRESET and CUSTOM
		// both use customPath.
		type = 3;
	}

	public String getImagePath() {
		if (type != SourceType.DEFAULT) {
			return customPath;
		} else {
			return BackgroundTheme.getBgImagePath(background.name);
		}
	}

	/**
	 * Builds the map once, makes it read-only and reuses it until setComponent clears it.
	 * Assigning the public fields directly does not clear it, so the old map would still be
	 * returned.
	 */
	public Map buildConfig() {
		if (configCache == null) {
			Map theme = new HashMap();
			theme.put("version", "1.0");
			theme.put("font", (new StringBuilder("fonts"))
					.append(File.separator).append(
							(new File(fontFile.getFontFilePath())).getName())
					.toString());
			theme.put("background_image_path",
					(new StringBuilder("default"))
							.append(File.separator).append(
									"keyboard_bg.jpg").toString());
			theme.put("background_video_path",
					(new StringBuilder("default"))
							.append(File.separator).append(
									"keyboard_video_bg.mp4").toString());
			theme.put("effect", "effect");
			theme.put("text_color", textColor.name);
			Map button = keyStyle.attributes;
			Map temp = defaultKeyStyle.attributes;
			// Default key attributes go in first and the chosen shape's attributes are laid over
			// them, so the shape wins on shared keys: default {bgcolor:A, border:B} plus shape
			// {bgcolor:C} gives {bgcolor:C, border:B}.
			Map result = new HashMap();
			result.putAll(temp);
			result.putAll(button);
			theme.put("button", result);
			theme.put("text_key_sound_path", (new StringBuilder("audio"))
					.append(File.separator).append(
					soundSet.getTextSoundFile().getName())
					.toString());
			theme.put("func_key_sound_path", (new StringBuilder("audio"))
					.append(File.separator).append(
					soundSet.getFuncSoundFile().getName())
					.toString());
			configCache = Collections.unmodifiableMap(theme);
		}
		return configCache;
	}

//	other to current
	public void setComponent(ThemeResource other) {
		// Dropped before the swap so buildConfig rebuilds from the new part. An object of none of
		// the listed types changes no field but still clears the cache.
		configCache = null;
		if (other instanceof BackgroundTheme)
			background = (BackgroundTheme) other;
		else if (other instanceof ButtonShapeTheme)
			keyStyle = (ButtonShapeTheme) other;
		else if (other instanceof ButtonStyleTheme)
			defaultKeyStyle = (ButtonStyleTheme) other;
		else if (other instanceof FontTheme)
			fontFile = (FontTheme) other;
		else if (other instanceof ClickSoundTheme)
			soundSet = (ClickSoundTheme) other;
		else if (other instanceof FontColorTheme)
			textColor = (FontColorTheme) other;
		else if (other instanceof TapEffectTheme)
			layout = (TapEffectTheme) other;
	}

//	返回CustomThemeConfig内部定义的某一个样式
	public Map resolveStyle(String keyType, String keyState) {
		ButtonStyleTheme style = defaultKeyStyle;
		// A shape named "none" swaps in the manager's "none" style in place of defaultKeyStyle.
		if ("none".equals(keyStyle.name))
			style = CustomThemeManager.getInstance()
					.findStyle("none");
		return style.getAttribute(keyType, keyState);
	}

	public int getBackgroundColor() {
		Resources resources = AppContext.getContext().getResources();
		Bitmap bitmap;
		int i;
		try {
			bitmap = BitmapLoader.loadBitmap(getImagePath(), DeviceChecker
					.getScreenWidth(resources), DeviceChecker.getHeight(resources));
			// A null bitmap gives fully transparent black. An IOException gives 0, which is the
			// same colour value.
			if (bitmap == null)
				return Color.argb(0, 0, 0, 0);
			i = ColorUtils.averageColor(bitmap);
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			i = 0;
		}
		return i;
	}

	public static String saveBitmap(Bitmap bitmap, String oldPath) {
		File target = new File(ThemePaths.getCacheDir2(),
				(new StringBuilder(String.valueOf(System.nanoTime())))
						.append("_customized_image.png").toString());
		// Each pass checks the candidate name, and a taken name gets another nanoTime prefix, e.g.
		// "T2_T1_customized_image.png". So the method returns only after it tries a file that did
		// not already exist.
		while (true) {
			if (!target.exists()) {
				String savedPath = null;
				FileOutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(target);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
					// The old image is deleted only after compress returns without an exception,
					// so a failed open leaves the previous file in place.
					if (!TextUtils.isEmpty(oldPath)) {
						File oldFile = new File(oldPath);
						if (oldFile.exists())
							oldFile.delete();
					}
					savedPath = target.getAbsolutePath();
				} catch (FileNotFoundException filenotfoundexception) {
					target.delete();
					filenotfoundexception.printStackTrace();
				} finally {
					if (outputStream != null)
						try {
							outputStream.flush();
							outputStream.close();
						} catch (IOException ioexception) {
							ioexception.printStackTrace();
						}
				}
				// Null when the file could not be opened for writing; the absolute path of the new
				// PNG otherwise.
				return savedPath;
			}
			// pick another name while the file already exists
			target = new File(ThemePaths.getCacheDir2(),
					(new StringBuilder(String.valueOf(System.nanoTime())))
							.append("_").append(target.getName()).toString());
		}
	}
}

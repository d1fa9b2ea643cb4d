/*
 * Draws theme preview images and writes theme style files. renderThemePreview reads a thumbnail
 * layout from the assets and builds the theme's config. It paints a rounded background, then every
 * row of keys with the theme's button colours and text, and saves the result. writeStyleYaml turns
 * a CustomStyle into nested maps with toMap and lays them over an asset style.yaml with mergeInto
 * before dumping it. drawButtonBitmap and getNestedValue turn a button attribute map into a key
 * bitmap, and createInstance builds an object with its object-typed fields filled in.
 */
package com.galbevio.emoji;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.tormerio.inputmethod.theme.bean.CustomStyle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ThemeRenderer {

//	用来渲染主题的
	static Bitmap renderThemePreview(CustomThemeConfig current, String themeName, Bitmap bg) {
		Bitmap previewBitmap = null;
		Map themeConfig = current.buildConfig();
		String targetDir = themeName + File.separator + "default"
				+ File.separator + "";
		String layoutFileName = ThemePaths.getCustomThemeRelPath()
				+ "custom_theme_thumbnail.kc";
		AssetManager aam = AppContext.getContext().getAssets();
		InputStream assetsIs = null;
		Map layoutMap;
		try {
			assetsIs = aam.open(layoutFileName);
			layoutMap = ConfigJsonParser.readConfig(assetsIs);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new RuntimeException(
					"can't find custom_theme_thumbnail.kc under asset ");
		} finally {
			if (assetsIs != null) {
				try {
					assetsIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The layout must hold layouts → keyboard_phone → View, or these casts and lookups fail.
		Map layoutMapAll = (Map) ((Map) layoutMap.get("layouts"))
				.get("keyboard_phone");
		Map viewMap = (Map) layoutMapAll.get("View");

		int viewWidth = DensityUtils2.asInt(viewMap.get("viewWidth"),
				0);
		int viewHeight = DensityUtils2.asInt(
				viewMap.get("viewHeight"), 0);
		int cornerRadius = DensityUtils2.asInt(
				viewMap.get("cornerRadius"), 0);
		float fontSize = DensityUtils2.asFloat(viewMap.get("fontSize"),
				0F);

		previewBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		previewBitmap.eraseColor(Color.TRANSPARENT);
		Canvas previewCanvas = new Canvas(previewBitmap);

//		1. draw background
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bg, viewWidth,
				viewHeight, true);
		Bitmap backgroundClipped = Bitmap.createBitmap(
				scaledBitmap.getWidth(), scaledBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		backgroundClipped.eraseColor(Color.TRANSPARENT);
		Canvas clipCanvas = new Canvas(backgroundClipped);
		// 绘制圆角背景
		Paint clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DITHER_FLAG);
		clipPaint.setColor(0xff424242);
		Rect src = new Rect(0, 0, scaledBitmap.getWidth(),
				scaledBitmap.getHeight());
		RectF dst = new RectF(src);
		// The opaque rounded rectangle drawn first lets the SRC_IN draw below keep background
		// pixels only inside the rounded corners.
		clipCanvas.drawRoundRect(dst, cornerRadius, cornerRadius, clipPaint);

		clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		clipCanvas.drawBitmap(scaledBitmap, src, src, clipPaint);
		Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DITHER_FLAG);
		previewCanvas.drawBitmap(backgroundClipped, 0, 0, bgPaint);
		BitmapDrawable mask = (BitmapDrawable) AppContext.getContext()
				.getResources().getDrawable(R.drawable.custom_theme_preview_app_mask);
		Bitmap backgroundMask = Bitmap.createScaledBitmap(mask.getBitmap(),
				viewWidth, viewHeight, true);
		if (backgroundMask == null || backgroundMask.isRecycled()) {
			return null;
		}
		Paint bgMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DITHER_FLAG);
		previewCanvas.drawBitmap(backgroundMask, 0, 0, bgMaskPaint);

//		2. draw keyboards
		Map keyboardView = (Map) layoutMapAll.get("");
		int keyBoardTop = DensityUtils2.asInt(
				keyboardView.get("marginTop"), 0);
		int keyBoardBottom = DensityUtils2.asInt(
				keyboardView.get("marginBottom"), 0);
		int keyBoardLeft = DensityUtils2.asInt(
				keyboardView.get("marginLeft"), 0);
		int keyBoardRight = DensityUtils2.asInt(
				keyboardView.get("marginRight"), 0);
		int keyBoardKeyWidth = DensityUtils2.asInt(
				keyboardView.get("keyWidth"), 0);
		int keyBoardKeyHeight = DensityUtils2.asInt(
				keyboardView.get("keyHeight"), 0);

		float textHeight = (keyBoardKeyHeight * fontSize);

		List<Map<String, Object>> rows = (List<Map<String, Object>>) keyboardView
				.get("rows");

		// init text paint
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textHeight);
		// The font is set only when themeName joined with the config's font entry exists as a
		// file; otherwise the paint keeps its default typeface.
		String key = String.format("%s/%s", themeName,
				(String) themeConfig.get("font"));
		String fontProvideType = current.fontFile.name;
		File f = new File(key);
		if (f.exists())
			textPaint.setTypeface(TypefaceLoader
					.loadTypeface("fromFile", fontProvideType, key));

		float textBaseLine = TextMeasure.getBaseline(textPaint);
		textPaint.setTextAlign(Paint.Align.CENTER);

		Object fontColor = DensityUtils2.getByPath(
				themeConfig, new String[] {"text_color"});
		textPaint.setColor(DensityUtils2.asColor(fontColor));

		// First pass, one value per row: the width left after the keys, gaps and margins, split
		// over the joins between neighbours where neither side has a gap. Example: width 100,
		// three keys of 20, margins 5 and 5, no gaps gives total 70, two joins, 15 per join.
		List<Float> rowExtraList = new ArrayList<Float>();
		for (int i = 0; i < rows.size(); i++) {
			float totalWidth = 0;
			float interval = 0;

			Map<String, Object> rowMap = rows.get(i);
			List<Map<String, Object>> keys = (List<Map<String, Object>>) rowMap
					.get("keys");
			for (int j = 0; j < keys.size(); j++) {
				Map<String, Object> keyMap = keys.get(j);
				totalWidth += DensityUtils2.asInt(
						keyMap.get("leftGap"), 0)
						+ DensityUtils2.asInt(
								keyMap.get("keyWidth"),
								keyBoardKeyWidth)
						+ DensityUtils2.asInt(
								keyMap.get("rightGap"), 0);
				// A one-key row only gets the left margin, because its single key counts as first,
				// not last.
				if (j == 0) {
					totalWidth += keyBoardLeft;
				} else if (j == keys.size() - 1) {
					totalWidth += keyBoardRight;
				}

				if (j != 0) {
					Map<String, Object> priorKeyMap = keys.get(j - 1);
					int curLeftGap = DensityUtils2.asInt(keyMap.get("leftGap"));
					int priorRightGap = DensityUtils2.asInt(priorKeyMap.get("rightGap"));
					if (curLeftGap == 0 && priorRightGap == 0) {
						interval += 1;
					}
				}
			}
			float rowExtraSpace = viewWidth - totalWidth;
			float extraGap = 0;
			if (rowExtraSpace > 0f) {
				if (interval > 0) {
					extraGap = rowExtraSpace / interval;
				}
			}
			rowExtraList.add(extraGap);
		}

		// Same idea vertically. Rows after the first with topGap 0 share the spare height: height
		// 200, four rows of 40, top and bottom margins 10 gives 180, three rows, 20/3 each.
		float extraGap = 0;
		float totalHeight = 0f;
		float rowInterval = 0f;
		for (int i = 0; i < rows.size(); i++) {
			Map<String, Object> map = rows.get(i);
			totalHeight += DensityUtils2.asInt(
					map.get("topGap"), 0)
					+ keyBoardKeyHeight;

			if (i == 0) {
				totalHeight += keyBoardTop;
			} else {
				if (i == rows.size() - 1) { // 最后一行
					totalHeight += keyBoardBottom;
				}

				int topGap = DensityUtils2.asInt(map.get("topGap"));

				if (topGap == 0) {
					rowInterval = rowInterval + 1;
				}
			}
		}
		float rowRestExtraHeight = viewHeight - totalHeight;
		if (rowRestExtraHeight > 0 && rowInterval > 0) {
			extraGap = rowRestExtraHeight / rowInterval;
		}

		// The text key's normal style supplies the fill and border of every key. The corner radius
		// comes from the shape part.
		Map buttonMap = current.resolveStyle("text", "normal");
		int buttonBgColor = DensityUtils2.asColor(getNestedValue(buttonMap, "bgcolor"));
		int buttonBorderColor = DensityUtils2
				.asColor(getNestedValue(buttonMap, "border", "color"));
		int buttonBorderWidth = DensityUtils2
				.asInt(getNestedValue(buttonMap, "border", "width"));
		int buttonCornerRadius = DensityUtils2
				.asInt(current.keyStyle.getCornerRadius());

		// draw keys
		float keyY = 0;
		for (int i = 0; i < rows.size(); i++) {
			Map<String, Object> rowMap = rows.get(i);
			List<Map<String, Object>> keys = (List<Map<String, Object>>) rowMap
					.get("keys");

			float topGap;
			if (i == 0) {
				topGap = keyBoardTop;
			} else {
				// The vertical extra gap is only the fallback used when the row's topGap value is
				// absent.
				topGap = DensityUtils2.asFloat(rowMap.get("topGap"), extraGap);
			}
			keyY += topGap;
			float southY = keyY + keyBoardKeyHeight;
			float keyLeft = 0;
			float westX = 0;
			float eastX = 0;
			float keyLetfX = 0;
			float rowExtraSpace = rowExtraList.get(i);

			for (int j = 0; j < keys.size(); j++) {
				Map<String, Object> keyMap = keys.get(j);

				// Holds the key's own width, or the keyboard default. It moves later keys, but the
				// drawn button bitmap always has the default key size.
				keyLeft = DensityUtils2.asInt(
						keyMap.get("keyWidth"), keyBoardKeyWidth);
				// Keys are placed left to right, and each one starts where the previous one ended,
				// with its rightGap included.
				westX = eastX;
				if (j == 0) {
					westX += keyBoardLeft;
					westX += DensityUtils2.asInt(
							keyMap.get("leftGap"), 0);
				} else if (keyMap.get("leftGap") != null) {// 有左空隙
					westX += DensityUtils2.asInt(
							keyMap.get("leftGap"), 0);
				} else { // 没有左空隙
					Map<String, Object> priorKeyMap = keys.get(j - 1);
					if (DensityUtils2.asInt(priorKeyMap.get("rightGap")) == 0) {
						// Only a key with no leftGap, after a key with rightGap 0, takes the row's
						// share of spare width.
						westX += rowExtraSpace;
					}
				}

				eastX = westX + keyLeft;
				eastX += DensityUtils2.asInt(keyMap.get("rightGap"),
						0);

				Bitmap buttonBitmap = Bitmap.createBitmap(keyBoardKeyWidth, keyBoardKeyHeight,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(buttonBitmap);
				Paint buttonPaint = new Paint();
				buttonPaint.setStyle(Paint.Style.FILL);

				// 绘制圆角背景
				Rect src1 = new Rect(0, 0, buttonBitmap.getWidth(),
						buttonBitmap.getHeight());
				RectF rectf = new RectF(src1);
				float r = buttonCornerRadius;

				buttonPaint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				buttonPaint.setColor(buttonBgColor);
				canvas.drawRoundRect(rectf, r, r, buttonPaint);

				// 绘制边框
				int offset = buttonBorderWidth;
				buttonPaint.setStyle(Paint.Style.STROKE);
				buttonPaint.setColor(buttonBorderColor);
				buttonPaint.setStrokeWidth(offset);

				// The stroke is drawn on a rectangle inset by the border width on each side.
				Rect child = new Rect();
				child.left = src1.left + offset;
				child.top = src1.top + offset;
				child.right = src1.right - offset;
				child.bottom = src1.bottom - offset;
				RectF rectfChild = new RectF(child);
				canvas.drawRoundRect(rectfChild, r, r, buttonPaint);

				keyLetfX = westX;

				// draw key
				previewCanvas.save();
				previewCanvas.translate(keyLetfX, keyY);
				previewCanvas.drawBitmap(buttonBitmap, 0, 0, null);

				// draw text
				Rect textBounds = new Rect();
				String kk = DensityUtils2
						.asString(keyMap.get("keyName"), "");
				kk = kk.toUpperCase();
				textPaint.getTextBounds(kk, 0, kk.length(), textBounds);
				// Text is centred horizontally on the button. Its y is the midpoint of the button
				// height plus the paint's baseline value.
				previewCanvas.drawText(kk, buttonBitmap.getWidth() / 2,
						(int) ((buttonBitmap.getHeight() + textBaseLine) / 2f),
						textPaint);
				previewCanvas.restore();
			}
			// The next row starts below this row's keys; its own topGap is then added.
			keyY = southY;
		}
		BitmapSaver.save(previewBitmap, targetDir);
		return previewBitmap;
	}

	private static String getFieldName(Field field) {
		String fieldName = field.getName();
		// Only one leading underscore is stripped, so "__a" becomes "_a".
		fieldName = fieldName.replaceAll("^_", "");
		return fieldName;
	}

	/**
	 * Matches only boxed wrapper classes. Callers check primitives and String separately.
	 */
	private static boolean isSimpleType(Class type) {
		return type.equals(Boolean.class) || type.equals(Integer.class)
				|| type.equals(Character.class) || type.equals(Byte.class)
				|| type.equals(Short.class) || type.equals(Double.class)
				|| type.equals(Long.class) || type.equals(Float.class);
	}

	/**
	 * Reads public fields, inherited ones included. Non-null simple values are stored as strings,
	 * and other values are turned into nested maps. Null or empty nested maps are left out. An
	 * exception stops the walk and returns the fields gathered so far.
	 */
	private static Map<String, Object> toMap(Object field) {
		if (field == null) {
			return null;
		}
		Map map = new HashMap();
		try {
			for (Field f : field.getClass().getFields()) {
				if (f.getType().isPrimitive()
						|| isSimpleType(f.getType())
						|| f.getType() == String.class) {
					Object val = f.get(field);
					if (val != null) {
						String name = getFieldName(f);
						map.put(name, val.toString());
					}
				} else {
					Map subMap = toMap(f.get(field));
					if (subMap != null && subMap.size() > 0) {
						String name = getFieldName(f);
						map.put(name, subMap);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Reads style.yaml for targetStyleDir from the common theme assets, overlays the custom style
	 * and writes it to targetDir/targetStyleDir/style.yaml. On IOException nothing is written.
	 */
	static void writeStyleYaml(String targetDir, String targetStyleDir,
			CustomStyle customStyle) {

		String styleYaml = ThemePaths.getCommonThemeRelPath()
				+ File.separator + targetStyleDir + File.separator + "style.yaml";
		InputStream is = null;
		Map styleSrcMap = null;
		try {
			is = AppContext.getContext().getAssets().open(styleYaml);
			styleSrcMap = DensityUtils2.loadYaml(is,
					Boolean.valueOf(false));
			Map styleDstMap = toMap(customStyle);
			mergeInto(styleSrcMap, styleDstMap);
			String styleSrcYaml = String.format("%s/%s/%s", targetDir,
					targetStyleDir, "style.yaml");
			DensityUtils2.dumpYaml(styleSrcMap, styleSrcYaml);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private static void mergeInto(Map target, Map src) {
		if (src == null || target == null) {
			return;
		}
		Iterator it = src.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			// A null value counts as not plain. Then an absent key gets an empty map, and the
			// recursive call returns at once on the null source.
			boolean isPlain = value != null
					&& (value.getClass().isPrimitive()
							|| isSimpleType(value.getClass()) || value
							.getClass() == String.class);
			// Plain values replace the target's value. Maps are merged key by key, so target keys
			// the source lacks are kept.
			if (isPlain) {
				target.put(key, value);
			} else {
				if (!target.containsKey(key)) {
					target.put(key, new HashMap());
				}
				Map t = (Map) target.get(key);
				Map s = (Map) src.get(key);
				mergeInto(t, s);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public static Object getNestedValue(Map map, String... keys) {
		if (map == null || keys.length <= 0) {
			return null;
		}
		if (keys.length == 1) {
			return map.get(keys[0]);
		}

		Map modeButtonMap = (Map) map.get(keys[0]);
		for (int i = 1; i < keys.length - 1; ++i) {
			modeButtonMap = (Map) modeButtonMap.get(keys[i]);
		}

		return modeButtonMap.get(keys[keys.length - 1]);
	}

	@SuppressWarnings("rawtypes")
	static Bitmap drawButtonBitmap(float cornerScale, int buttonSize, Map map) {
		Bitmap buttonBitmap = null;
		if (map != null && map.size() > 0) {
			float size = buttonSize;
			float radius = cornerScale * size;
			int borderWidth = (int) (DensityUtils2.asFloat(getNestedValue(map,
					new String[] {
							"border", "width"
					})) * size);
			// A zero corner radius falls back to the border width.
			if (radius == 0.0F) {
				radius = borderWidth;
			}
			int borderColor = DensityUtils2.asColor(getNestedValue(map,
					new String[] {
							"border", "color"
					}));
			int shadowColor = DensityUtils2.asColor(getNestedValue(map,
					new String[] {
							"shadow", "color"
					}));
			int bgColor = DensityUtils2.asColor(getNestedValue(map,
					new String[] {
						"bgcolor"
					}));
			float shadowDx = DensityUtils2.asFloat(getNestedValue(map,
					new String[] {
							"shadow", "offset", ""
					})) * size;
			float shadowDy = DensityUtils2.asFloat(getNestedValue(map,
					new String[] {
							"shadow", "offset", ""
					})) * size;
			float shadowRadius = size * DensityUtils2.asFloat(getNestedValue(map,
					new String[] {
							"shadow", "radius"
					}));

			// Example: buttonSize 10 and cornerScale 0.2 give radius 2 and a 54-pixel square. The
			// shadow adds twice its radius plus offset on each axis, and the height gets 2 more
			// pixels.
			int keySize = (int) (buttonSize * 5 + radius * 2.0F);

			int shadowExtraWidth = (int) ((Math.abs(shadowRadius) + Math.abs(shadowDx)) * 2.0F);
			int shadowExtraHeight = (int) (2.0F * (Math.abs(shadowRadius) + Math.abs(shadowDy)));
			int width = shadowExtraWidth + keySize;
			int height = shadowExtraHeight + keySize;
			Bitmap cornerBitmap = Bitmap.createBitmap(width, height
					+ 2, Bitmap.Config.ARGB_8888);
			cornerBitmap.eraseColor(Color.TRANSPARENT);
			Canvas canvas = new Canvas(cornerBitmap);
			canvas.translate(Math.abs(shadowDx), Math.abs(shadowDy));
			// A shadow radius of zero still counts as a shadow.
			Boolean hasShadow = shadowRadius >= 0.0F;
			Boolean hasBorder = borderWidth > 0;

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.DITHER_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(bgColor);
			if (hasShadow) {
				paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			}

			Rect realAppsButtonRect = new Rect();
			realAppsButtonRect.left = (width - keySize) / 2;
			realAppsButtonRect.right = (width + keySize) / 2;
			realAppsButtonRect.top = (height - keySize) / 2;
			realAppsButtonRect.bottom = (height + keySize) / 2;

			Path buttonPath = BitmapSaver.roundRectPath(realAppsButtonRect, radius, radius);

			canvas.drawPath(buttonPath, paint);
			// 挖掉背景内侧
			if (hasShadow) {
				Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG
						| Paint.DITHER_FLAG);
				clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas.drawPath(buttonPath, clearPaint);
				paint = new Paint(Paint.ANTI_ALIAS_FLAG
						| Paint.DITHER_FLAG);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(bgColor);
				canvas.drawPath(buttonPath, paint);
			}

			// 挖掉边框内侧
			if (hasBorder) {
				Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG
						| Paint.DITHER_FLAG);
				clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas.drawPath(buttonPath, clearPaint);
				paint = new Paint(Paint.ANTI_ALIAS_FLAG
						| Paint.DITHER_FLAG);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(borderColor);
				canvas.drawPath(buttonPath, paint);
				Rect child = new Rect();
				child.left = realAppsButtonRect.left + borderWidth;
				child.top = realAppsButtonRect.top + borderWidth;
				child.right = realAppsButtonRect.right - borderWidth;
				child.bottom = realAppsButtonRect.bottom - borderWidth;
				// The inner corner shrinks by the border width and stops at 0: radius 2 and border
				// 3 give 0.
				int innerRadius = (int) (radius - borderWidth);
				float r = innerRadius < 0 ? 0 : innerRadius;
				Path innerPath = BitmapSaver.roundRectPath(child, r, r);
				Paint clearPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG
						| Paint.DITHER_FLAG);
				clearPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas.drawPath(innerPath, clearPaint2);
				paint = new Paint(Paint.ANTI_ALIAS_FLAG
						| Paint.DITHER_FLAG);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(bgColor);
				canvas.drawPath(innerPath, paint);
			}
			buttonBitmap = cornerBitmap;
		}
		return buttonBitmap;
	}

	/**
	 * Returns null for interfaces or on any exception. Needs a no-argument constructor. Declared
	 * fields that are not primitive, boxed or String are filled by recursive calls. Other fields
	 * keep their defaults.
	 */
	static <T> T createInstance(Class<T> clz) {
		try {
			if (clz.isInterface()) {
				return null;
			}
			T t = clz.newInstance();

			for (Field f : clz.getDeclaredFields()) {
				if (f.getType().isPrimitive() || isSimpleType(f.getType())
						|| f.getType() == String.class) {
					f.setAccessible(true);
				} else {
					f.setAccessible(true);
					f.set(t, createInstance(f.getType()));
				}
			}
			return t;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

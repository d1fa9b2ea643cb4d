/*
 * A lazily created singleton keeps a list of fonts, each a JSON map from a plain letter to its
 * styled string, and converts text in both directions. Construction puts the identity font at
 * index 0, appends built-in fonts from an asset chosen by SDK level, inserts fonts named in
 * preferences at index 1, then restores the saved selection. convert(String) maps each char to the
 * selected font when shouldConvert allows, and convert(CharSequence) maps styled text back to
 * letters by prefix matching. Each change of selection is saved to preferences, added to
 * selectionHistory and posted on the EventBus.
 */
package com.galbevio.emoji;

import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiFontManager
{
	/**
	 * Result of one prefix lookup in convertGreedy: the font key whose value matched, and that
	 * value's length in UTF-16 chars.
	 */
	final class PrefixMatch
	{
		String key;
		int length;
	}

	/**
	 * Posted once, at the end of the constructor, after every font source has been loaded.
	 */
	private static final String EVENT_SPECIAL_CHARACTERS_LOAD_FINISHED =
			"hs.inputmethod.specialcharacter.api.SPECIAL_CHARACTERS_LOAD_FINISHED";

	/**
	 * Posted on each real change of selection, after selectedFontIndex and selectionHistory are
	 * updated.
	 */
	private static final String EVENT_SPECIAL_CHARACTER_CHANGED =
			"hs.inputmethod.specialcharacter.api.SPECIAL_CHARACTER_CHANGED";

	/**
	 * Stores the selected position in fonts, so it only means the same font while the list order
	 * stays the same.
	 */
	private static final String PREF_FONT_SELECTED = "pref_font_selected";

	static final int DEFAULT_FONT_INDEX = 0;

	/**
	 * Asset names picked in loadBuiltInFonts: Lollipop and up use this one, Jelly Bean uses the
	 * next, Ice Cream Sandwich the last, and older versions load none.
	 */
	private static final String USE_FONTS = "FontsKeyboard_fonts_1.json";

	private static final String USE_FONTS_API16 = "FontsKeyboard_fonts_2.json";

	private static final String USE_FONTS_API14 = "FontsKeyboard_fonts_3.json";

	private static final String DEFAULT_FONT_NAME = "Default";
	private static final String FONT_NAME = "FontName";
	private static final String FONT_PATH = "FontExample";
	private static final String FONT_JSON = "Content";
	/**
	 * Volatile, so the unlocked first check in getInstance never sees a partly built instance.
	 */
	private static volatile EmojiFontManager instance;

	/**
	 * The default font must be added first so it holds index 0 before any other font is appended
	 * or inserted at index 1.
	 */
	private EmojiFontManager()
	{
		//load default font
		addDefaultFont();

		long t0 = System.currentTimeMillis();
		//load internal fonts
		loadBuiltInFonts();

		Logger.d("Special:"+(System.currentTimeMillis()-t0));

		//notify listeners
		EventBus.post(EVENT_SPECIAL_CHARACTERS_LOAD_FINISHED);
	}

	public static EmojiFontManager getInstance()
	{
		// Double-checked locking: only the first callers take the lock, and the second check stops
		// two threads from each building an instance.
		if (instance == null)
		{
			synchronized (EmojiFontManager.class)
			{
				if (instance == null)
				{
					instance = new EmojiFontManager();
				}
			}
		}
		return instance;
	}

	/**
	 * checks whether the font at the given index is equivalent to the default font
	 */
	public static boolean isDefaultFontIndex(int index)
	{
		return index == DEFAULT_FONT_INDEX;
	}

	public static int getSelectedFont()
	{
		// Gives index 0, the default font, when no selection has been saved yet.
		return PreferenceManager.getDefaultSharedPreferences(AppContext.get()).getInt(PREF_FONT_SELECTED,
				DEFAULT_FONT_INDEX);
	}

	/**
	 * Returns the number of code-points of the first font value that the string ends with,
	 * or 0 when that value starts with an English letter or nothing matches.
	 */
	public static int suffixLength(String s, JSONObject json)
	{
		// Keys are visited in JSONObject order, and the first matching value wins. A value made of
		// one surrogate pair has length 2 but counts as 1, and the identity default font always
		// gives 0.
		Iterator<String> keys = json.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			String value = json.optString(key);
			if (!value.isEmpty() && s.endsWith(value))
			{
				char firstChar = value.charAt(0);
				if ((('A' <= firstChar) && (firstChar <= 'Z') || ('a' <= firstChar) && (firstChar <= 'z')))
				{
					// English letters are not counted
					return 0;
				}
				return value.codePointCount(0, value.length());
			}
		}

		return 0;
	}

	public static FontItem loadFont(String labelName)
	{
		FontItem fontItem = new FontItem();
		JSONObject jsonObject = new JSONObject();
		{
			String jsonObjectStr = AppContext.get().getFilesDir() + File.separator + "Fonts/"
					+ labelName + ".json";
			if (jsonObjectStr != null)
			{
				jsonObject = readFontJson(jsonObjectStr);
			}
		}
		// A missing or unparsable file yields an empty object, so getString throws here and null
		// is returned, and loadDownloadedFonts skips such fonts.
		try
		{
			fontItem.name = labelName;
			fontItem.path = jsonObject.getString(FONT_PATH);
			fontItem.json = jsonObject.getJSONObject(FONT_JSON);
			return fontItem;
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static JSONObject readFontJson(String jsonFileName)
	{
		JSONObject fontObject = new JSONObject();
		File file = new File(jsonFileName);
		// The buffer is sized from the file length, and the bytes are decoded with the platform
		// default charset.
		int length = (int) file.length();
		byte[] bytes = new byte[length];
		BufferedInputStream in = null;
		try
		{
			try
			{
				in = new BufferedInputStream(new FileInputStream(file));
				in.read(bytes, 0, length);
				try
				{
					// On a parse error, the empty object created above is returned instead.
					fontObject = new JSONObject(new String(bytes));
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return fontObject;
	}

	private static void saveSelectedFont(int position)
	{
		// apply() writes the preference in the background, so the call does not block.
		PreferenceManager
				.getDefaultSharedPreferences(AppContext.get())
				.edit()
				.putInt(PREF_FONT_SELECTED, position)
				.apply();
	}

	/**
	 * Index 0 is always the default font, and addFont shifts every later font up by one.
	 */
	public CopyOnWriteArrayList<FontItem> fonts = new CopyOnWriteArrayList<FontItem>();
	/**
	 * Position in fonts used by both conversions. It starts at 0, which is why restoring a saved 0
	 * changes nothing.
	 */
	public int selectedFontIndex;
	public boolean fontSelectedByUser;
	public boolean convertEnabled;
	private boolean skipNextCheck;

	/**
	 * Positions in the order they were selected, newest last, with no repeats. More than one entry
	 * keeps reverse conversion on even when the default font is selected.
	 */
	public List<Integer> selectionHistory = new ArrayList<Integer>();
	private String defaultFontName = "";

	public boolean dirty;

	public boolean hasDownloadedFonts;

	/**
	 * Insert default font
	 */
	private void addDefaultFont()
	{
		// Builds an identity map for A–Z and a–z (52 entries), so reverse conversion with the
		// default font leaves letters unchanged.
		JSONObject fontJson = new JSONObject();
		try
		{
			for (int n = 'A'; n <= 'Z'; ++n)
			{
				String k = String.valueOf((char) n);
				fontJson.put(k, k);
			}
			for (int n = 'a'; n <= 'z'; ++n)
			{
				String k = String.valueOf((char) n);
				fontJson.put(k, k);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		FontItem fontItem = new FontItem();
		fontItem.name = DEFAULT_FONT_NAME;
		fontItem.path = "Default";
		fontItem.selected = true;
		fontItem.json = fontJson;

		fonts.add(DEFAULT_FONT_INDEX, fontItem);
	}

	/**
	 * Moves the given position to the end of the selection history.
	 */
	private void recordSelection(int position)
	{
		// history.get(n) is unboxed, so values are compared. Example: history [0,3,5] and position
		// 3 gives [0,5,3].
		int currentPosition = -1;
		for (int n = 0; n < selectionHistory.size(); ++n)
		{
			if (selectionHistory.get(n) == position)
			{
				currentPosition = n;
			}
		}

		if (currentPosition != -1)
		{
			selectionHistory.remove(currentPosition);
		}

		selectionHistory.add(position);

	}

	/**
	 * Load preinstalled fonts
	 */
	private void loadBuiltInFonts()
	{
		JSONArray fontArray = new JSONArray();

		String fontFileName = null;

		// Uses the highest SDK threshold the device meets.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			fontFileName = USE_FONTS;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			fontFileName = USE_FONTS_API16;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			fontFileName = USE_FONTS_API14;
		}

		if (fontFileName != null)
		{
			InputStream in = null;
			try
			{
				try
				{
					in = AppContext.get().getAssets().open(fontFileName);
					byte[] text = new byte[in.available()];
					in.read(text);

					try
					{
						// The asset is expected to hold {"Application":{"Fonts":[...]}}, with one
						// object per font.
						fontArray = new JSONObject(new String(text)).getJSONObject("Application").getJSONArray("Fonts");
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			} finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		// A malformed entry throws and ends the loop, so entries before it stay added and those
		// after it are skipped.
		try
		{

			for (int i = 0; i < fontArray.length(); i++)
			{
				FontItem fontItem = new FontItem();

				fontItem.name = ((JSONObject) fontArray.get(i)).getString(FONT_NAME);

				fontItem.path = ((JSONObject) fontArray.get(i)).getString(FONT_PATH);
				fontItem.json = ((JSONObject) fontArray.get(i)).getJSONObject(FONT_JSON);
				fontItem.selected = true;
				fonts.add(fontItem);

			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		// Runs after the built-in fonts, so downloaded fonts end up between the default font and
		// the built-in ones.
		loadDownloadedFonts();

		// If the saved index is 0, setSelectedFont returns at once, so nothing is recorded or
		// posted.
		setSelectedFont(getSelectedFont());
	}

	private boolean isConvertingActive()
	{
		// Example: the user picks font 2 and then goes back to 0, so history is [2,0] and reverse
		// conversion stays active.
		return !isDefaultFontIndex(selectedFontIndex) || (selectionHistory.size() > 1);
	}

	private void loadDownloadedFonts()
	{
		// The preference holds a JSON array of label names. Each one is inserted at index 1, so
		// the order is reversed: ["a","b"] becomes [Default, b, a, built-ins...].
		String fontNameJson = PreferenceStore.getInstance().getString("download_font_name_join", "");
		try
		{
			if (!TextUtils.isEmpty(fontNameJson))
			{
				JSONArray tempArray = new JSONArray(fontNameJson);
				for (int i = 0; i < tempArray.length(); i++)
				{
					FontItem fi = loadFont((String) tempArray.get(i));
					if (fi != null)
					{
						addFont(fi);
					}
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Java overload rules send String arguments to convert(String), so only other CharSequence
	 * types reach this reverse conversion.
	 */
	public final CharSequence convert(CharSequence stringSequence)
	{
		if (TextUtils.isEmpty(stringSequence))
		{
			return "";
		} else
		{
			if (isConvertingActive())
			{
				CharSequence o = convertGreedy(stringSequence);
				return o;
			} else
			{
				return stringSequence;
			}
		}
	}

	/**
	 * Convert font characters back to original characters, taking the first font value
	 * that matches at each position. Unmatched characters are copied unchanged.
	 */
	private CharSequence convertGreedy(CharSequence sequence)
	{
		if (TextUtils.isEmpty(sequence))
		{
			return "";
		}

		String sequenceStr = sequence.toString();
		String current = sequenceStr;
		String send = "";

		int sequenceLenth = sequenceStr.length();

		// At each position, the first value in key order that prefixes the rest of the text wins,
		// not the longest one. Example: if key "b" has value "XY" and the rest of the text is
		// "XYz", the method emits "b" and moves on by 2.
		for (int i = 0; i < sequenceLenth; )
		{
			PrefixMatch bestMatch = null;

			JSONObject keys = fonts.get(selectedFontIndex).json;
			Iterator<String> keyIterator = keys.keys();
			String oldCharacters = null;
			while (keyIterator.hasNext()) {
				String nextKey = keyIterator.next();
				oldCharacters = keys.optString(nextKey);
				if (!oldCharacters.isEmpty() && current.startsWith(oldCharacters)) {
					bestMatch = new PrefixMatch();
					bestMatch.key = nextKey;
					bestMatch.length = oldCharacters.length();
					break;
				}
			}

			if (bestMatch != null)
			{
				// If "A" and "a" both map to the same string, the output uses "a", so fonts that
				// share glyphs across case decode to lowercase.
				char firstChar = bestMatch.key.charAt(0);
				if (Character.isUpperCase(firstChar))
				{
					// substitute the upcase version only if the lowercase variant is the same
					// (no special characters, etc)
					String lowerCase = String.valueOf(Character.toLowerCase(firstChar));
					String lowerCaseOriginal = keys.optString(lowerCase);
					if (oldCharacters.equals(lowerCaseOriginal))
					{
						bestMatch.key = lowerCase;
					}
				}
			}

			if (bestMatch != null)
			{
				i += bestMatch.length;
				send += bestMatch.key;
			} else
			{
				// With no match, one UTF-16 char is copied as it is, so an unmatched surrogate
				// pair takes two steps.
				send += current.substring(0, 1);
				i += 1;
			}
			// The remaining text is rebuilt from index i on each step, for the next prefix test.
			current = sequenceStr.substring(i, sequenceLenth);
		}

		return send;
	}

	/**
	 * Converts each character of the sequence to the given font
	 *
	 * @param ch        Character sequence
	 * @param fontIndex Selected font index
	 * @return Converted sequence
	 */
	private CharSequence convertWithFont(CharSequence ch, int fontIndex)
	{

		String converted = "";

		int chLength = ch.length();
		for (int i = 0; i < chLength; )
		{
			CharSequence character = ch.subSequence(i, i + 1);
			// Each UTF-16 char is looked up on its own, and a char that is not a key maps to
			// itself through the optString default.
			String current = fonts.get(fontIndex).json.optString(character.toString(), character.toString());
			converted += (current != null ? current : character);
			i++;
		}

		return converted;
	}

	/**
	 * Convert a text string with the selected font
	 */
	public final String convert(String originalCharacters)
	{
		// Because of the short-circuit, a null input does not use up or clear the skip flag in
		// shouldConvert.
		if ((originalCharacters != null) && shouldConvert())
		{
			return convertWithFont(originalCharacters, selectedFontIndex).toString();
		}
		return originalCharacters;
	}

	/**
	 * Add a new font for selection
	 */
	public final void addFont(FontItem font)
	{
		// Below Ice Cream Sandwich, the font is neither marked installed nor added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			font.installed = true;
			// Inserting at 1 keeps the default font at 0. A non-default selection is moved up one
			// so it still points at the same font.
			fonts.add(1, font);
			if (selectedFontIndex > DEFAULT_FONT_INDEX)
			{
				selectedFontIndex++;
			}
		}
	}


	/**
	 * Sets selected font for conversion to different fonts
	 */
	public final void setSelectedFont(int position)
	{
		// Picking the current position again does not save, record, post or log anything.
		if (selectedFontIndex == position)
		{
			return;
		}

		// The position is saved and applied before the event is posted, so listeners see the new
		// index. It must be a valid index for the name lookup at the end.
		saveSelectedFont(position);

		selectedFontIndex = position;

		recordSelection(position);

		EventBus.post(EVENT_SPECIAL_CHARACTER_CHANGED);

		String fontName = fonts.get(position).name;
		Analytics.logEvent2("keyboard_font_chosed", "font", fontName);
	}

	/**
	 * Returns whether text should be converted with the selected font.
	 * The skip flag is reset on every call.
	 */
	public final boolean shouldConvert()
	{
		// Example: a non-default font with convertEnabled gives true once, unless the skip flag
		// was set, in which case this call gives false and clears it.
		boolean shouldConvert = !skipNextCheck && convertEnabled && !isDefaultFontIndex(selectedFontIndex);
		skipNextCheck = false;
		return shouldConvert;
	}
}

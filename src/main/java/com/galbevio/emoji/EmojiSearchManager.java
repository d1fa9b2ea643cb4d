package com.galbevio.emoji;

import android.content.res.AssetManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Emoji suggestions of the current language: words mapped to emojis, from the downloaded data
 * (EmojiDownloadTask) or the data bundled in assets/emoji_search/<language>.json, a JSON object
 * {"word": ["emoji", ...]}. The strip adds the emojis of the typed (or previous) word after the
 * word suggestions.
 */
public final class EmojiSearchManager {
    private static final String ASSET_DIR = "emoji_search";
    /** Suggestion kind of an emoji. */
    public static final int KIND_EMOJI = 12;
    private static final EmojiSearchManager INSTANCE = new EmojiSearchManager();

    private final HashMap<String, List<String>> emojisByWord = new HashMap<>();

    public static EmojiSearchManager getInstance() {
        return INSTANCE;
    }

    /** Whether the data of the locale's language ships in the assets. */
    public static boolean isBundled(String locale) {
        try {
            String[] files = AppContext.get().getAssets().list(ASSET_DIR);
            return files != null && Arrays.asList(files).contains(language(locale) + ".json");
        } catch (IOException e) {
            return false;
        }
    }

    private static String language(String locale) {
        return LocaleParser.parse(locale).getLanguage().toLowerCase(Locale.ROOT);
    }

    /** Loads the current language's data: the downloaded file, else the bundled one, else none. */
    public synchronized void reload() {
        emojisByWord.clear();
        String language = language(LanguageManager.getInstance().currentLanguage.subtype.getLocale());
        File downloaded = EmojiDownloadTask.getDataFile(language);
        AssetManager assets = AppContext.get().getAssets();
        try (InputStream in = downloaded.exists() ? new FileInputStream(downloaded)
                : assets.open(ASSET_DIR + "/" + language + ".json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            JSONObject data = new JSONObject(bytes.toString("UTF-8"));
            for (java.util.Iterator<String> words = data.keys(); words.hasNext(); ) {
                String word = words.next();
                JSONArray array = data.getJSONArray(word);
                List<String> emojis = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    emojis.add(array.getString(i));
                }
                emojisByWord.put(word.toLowerCase(Locale.ROOT), emojis);
            }
        } catch (Exception e) {
            // No data for this language: no emoji suggestions.
        }
    }

    /** The suggestions with the emojis of the typed word after them. */
    public SuggestionList resolveSuggestions(SuggestionList suggestions) {
        return withEmojis(suggestions.typedWord, suggestions);
    }

    /** Predictions: the suggestions with the emojis of the word just before the cursor. */
    public SuggestionList resolveSuggestions(String pre, String next, SuggestionList suggestions) {
        String[] words = pre == null ? new String[0] : pre.trim().split("\\s+");
        return withEmojis(words.length == 0 ? null : words[words.length - 1], suggestions);
    }

    private synchronized SuggestionList withEmojis(String word, SuggestionList suggestions) {
        List<String> emojis = word == null ? null : emojisByWord.get(word.toLowerCase(Locale.ROOT));
        if (emojis == null) {
            return suggestions;
        }
        List<SuggestionList.SuggestionInfo> infos = new ArrayList<>();
        for (int i = 0; i < suggestions.size(); i++) {
            infos.add(suggestions.getInfo(i));
        }
        for (String emoji : emojis) {
            infos.add(new SuggestionList.SuggestionInfo(emoji, 0, KIND_EMOJI, null, -1, -1, 0));
        }
        SuggestionList resolved = new SuggestionList(infos, suggestions.typedWord, suggestions.isTypedWordValid, suggestions.type);
        resolved.typedWordHighlighted = suggestions.typedWordHighlighted;
        resolved.autoCorrectFirst = suggestions.autoCorrectFirst;
        resolved.dimmed = suggestions.dimmed;
        return resolved;
    }
}

package com.galbevio.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The keyboards of one editor and subtype, built from the layout resources (res/xml): index 0
 * letters, 1 manual shifted, 2 automatic shifted, 3 shift locked, 4 shift lock shifted, 5 symbols,
 * 6 symbols shifted. Built keyboards are cached until {@link #clearKeyboardCache()}.
 *
 * A layout file is a {@code <Keyboard>} of {@code <Row>}s of {@code <Key>}s and {@code <Spacer>}s.
 * Key attributes: label, code (default: the label's first character), hint, icon (icon name), type (text, functional, action, space, shift, delete, switch,
 * emoji; default text), width (percent of the keyboard width; default the keyboard's keyWidth),
 * flags (label flags).
 */
public final class KeyboardLayout {
    public static final int ALPHABET = 0;
    public static final int ALPHABET_MANUAL_SHIFTED = 1;
    public static final int ALPHABET_AUTOMATIC_SHIFTED = 2;
    public static final int ALPHABET_SHIFT_LOCKED = 3;
    public static final int ALPHABET_SHIFT_LOCK_SHIFTED = 4;
    public static final int SYMBOLS = 5;
    public static final int SYMBOLS_SHIFTED = 6;

    private static final HashMap<String, Keyboard> keyboardCache = new HashMap<>();

    private final Context context;
    public final Params params;

    private KeyboardLayout(Context context, Params params) {
        this.context = context;
        this.params = params;
    }

    public static void clearKeyboardCache() {
        keyboardCache.clear();
    }

    /** The keyboard of this index, built once and then taken from the cache. */
    public Keyboard getKeyboard(int index) {
        String cacheKey = params.cacheKey(index);
        Keyboard keyboard = keyboardCache.get(cacheKey);
        if (keyboard == null) {
            keyboard = createKeyboard(index);
            keyboardCache.put(cacheKey, keyboard);
        }
        return keyboard;
    }

    /** Builds the keyboard of this index from its layout resource, without the cache. */
    public Keyboard createKeyboard(int index) {
        int layoutId = index >= SYMBOLS_SHIFTED ? R.xml.kbd_symbols_shift
                : index == SYMBOLS ? R.xml.kbd_symbols : params.layoutId;
        try {
            return parse(context.getResources(), layoutId, index);
        } catch (Exception e) {
            throw new LoadException("Can't load keyboard layout " + index, e);
        }
    }

    private Keyboard parse(Resources res, int layoutId, int index) throws Exception {
        boolean shifted = index >= ALPHABET_MANUAL_SHIFTED && index <= ALPHABET_SHIFT_LOCK_SHIFTED;
        int shiftState = index == ALPHABET_SHIFT_LOCKED || index == ALPHABET_SHIFT_LOCK_SHIFTED
                ? Key.TYPE_SHIFT_LOCKED : shifted || index == SYMBOLS_SHIFTED ? Key.TYPE_SHIFTED : Key.TYPE_SHIFT;
        Locale locale = params.subtype != null && params.subtype.getLocale().length() > 0
                ? LocaleParser.parse(params.subtype.getLocale()) : Locale.getDefault();
        int width = params.width;
        int height = params.height;
        KeyDrawables drawables = new KeyDrawables();

        // Rows are collected first: their count gives the row height.
        List<List<String[]>> rows = new ArrayList<>();
        float defaultWidth = 10f;
        float gapRatio = 0f;
        XmlResourceParser parser = res.getXml(layoutId);
        try {
            List<String[]> row = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("Keyboard".equals(tag)) {
                        defaultWidth = percent(parser.getAttributeValue(null, "keyWidth"), defaultWidth);
                        gapRatio = percent(parser.getAttributeValue(null, "gap"), gapRatio);
                    } else if ("Row".equals(tag)) {
                        row = new ArrayList<>();
                        rows.add(row);
                    } else if (("Key".equals(tag) || "Spacer".equals(tag)) && row != null) {
                        row.add(new String[]{tag,
                                parser.getAttributeValue(null, "label"),
                                parser.getAttributeValue(null, "code"),
                                parser.getAttributeValue(null, "hint"),
                                parser.getAttributeValue(null, "icon"),
                                parser.getAttributeValue(null, "type"),
                                parser.getAttributeValue(null, "width"),
                                parser.getAttributeValue(null, "flags")});
                    }
                }
            }
        } finally {
            parser.close();
        }

        int rowCount = Math.max(1, rows.size());
        int rowHeight = height / rowCount;
        int verticalGap = (int) (rowHeight * gapRatio / 100f);
        int horizontalGap = (int) (width * gapRatio / 100f / 4f);
        List<Key> keys = new ArrayList<>();
        int y = 0;
        for (List<String[]> row : rows) {
            float x = 0;
            for (String[] a : row) {
                float slot = width * percent(a[6], defaultWidth) / 100f;
                int left = Math.round(x);
                int slotWidth = Math.round(x + slot) - left;
                x += slot;
                if ("Spacer".equals(a[0])) {
                    keys.add(new Key.SpacerKey(left, y, slotWidth, rowHeight));
                    continue;
                }
                String label = a[1];
                int type = keyType(a[5]);
                int code = a[2] != null ? Integer.parseInt(a[2])
                        : label != null ? label.codePointAt(0) : 0;
                if (shifted && type == Key.TYPE_TEXT && label != null) {
                    label = label.toUpperCase(locale);
                    if (code > 0) {
                        code = label.codePointAt(0);
                    }
                }
                String iconName = a[4];
                Key key = new Key(code, label, a[3], iconName, KeyDrawables.getIconId(iconName), type,
                        a[7] != null ? Integer.decode(a[7]) : 0,
                        left + horizontalGap / 2, y + verticalGap / 2,
                        slotWidth - horizontalGap, rowHeight - verticalGap);
                if (key.isShiftKey()) {
                    key.state = shiftState;
                }
                if (code == Key.CODE_ENTER) {
                    key.label = enterLabel(res, label);
                }
                keys.add(key);
            }
            y += rowHeight;
        }
        return new Keyboard(new Keyboard.Id(params.subtypeName, index), params, keys, width,
                rowHeight * rowCount, rowHeight, verticalGap, 0, drawables, null);
    }

    /** The enter key names the editor's action when it has one. */
    private String enterLabel(Resources res, String label) {
        EditorInfo editor = params.editorInfo;
        if (editor == null || (editor.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            return label;
        }
        if (editor.actionLabel != null) {
            return editor.actionLabel.toString();
        }
        switch (editor.imeOptions & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_GO:
                return res.getString(R.string.label_go_key);
            case EditorInfo.IME_ACTION_SEARCH:
                return res.getString(R.string.label_search_key);
            case EditorInfo.IME_ACTION_SEND:
                return res.getString(R.string.label_send_key);
            case EditorInfo.IME_ACTION_NEXT:
                return res.getString(R.string.label_next_key);
            case EditorInfo.IME_ACTION_DONE:
                return res.getString(R.string.label_done_key);
            default:
                return label;
        }
    }

    private static int keyType(String name) {
        if (name == null) {
            return Key.TYPE_TEXT;
        }
        switch (name) {
            case "functional":
                return Key.TYPE_FUNCTIONAL;
            case "action":
                return Key.TYPE_ACTION;
            case "space":
                return Key.TYPE_SPACE;
            case "shift":
                return Key.TYPE_SHIFT;
            case "delete":
                return Key.TYPE_DELETE;
            case "switch":
                return Key.TYPE_SWITCH;
            case "emoji":
                return Key.TYPE_EMOJI;
            case "empty":
                return Key.TYPE_EMPTY;
            default:
                return Key.TYPE_TEXT;
        }
    }

    private static float percent(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return Float.parseFloat(value.endsWith("%") ? value.substring(0, value.length() - 1) : value);
    }

    /** What a keyboard is built for. */
    public static final class Params {
        public int layoutId = R.xml.kbd_qwerty;
        public EditorInfo editorInfo;
        public InputMethodSubtype subtype;
        public String subtypeName = "";
        public int width;
        public int height;
        public int keyboardOptions;
        public boolean isLanguageSwitchEnabled;
        public boolean suggestionsEnabled = true;
        public boolean voiceKeyEnabled;
        public boolean emojiSupported;

        String cacheKey(int index) {
            int inputClass = editorInfo == null ? 0 : editorInfo.inputType & InputType.TYPE_MASK_CLASS;
            int action = editorInfo == null ? 0 : editorInfo.imeOptions
                    & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            String actionLabel = editorInfo == null || editorInfo.actionLabel == null
                    ? "" : editorInfo.actionLabel.toString();
            return layoutId + "/" + subtypeName + "/" + width + "x" + height + "/" + inputClass + "/"
                    + action + "/" + keyboardOptions + "/" + isLanguageSwitchEnabled + "/" + voiceKeyEnabled
                    + "/" + emojiSupported + "/" + actionLabel + "/" + index;
        }
    }

    /** Builds a KeyboardLayout for an editor. */
    public static final class Builder {
        private final Context context;
        public final Params params = new Params();

        public Builder(Context context, EditorInfo editorInfo) {
            this.context = context;
            params.editorInfo = editorInfo;
        }

        public Builder setKeyboardSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setSubtype(InputMethodSubtype subtype) {
            params.subtype = subtype;
            params.subtypeName = subtype == null ? "" : subtype.getLocale();
            // The letters follow the language's layout (kbd_qwertz for qwertz: the one chosen in the
            // language settings, else the subtype's layout set); qwerty when there is no such file.
            String layout = subtype == null ? "qwerty" : LanguageHelper.getKeyboardLayout(subtype.getLocale());
            int layoutId = context.getResources().getIdentifier("kbd_" + layout, "xml", context.getPackageName());
            params.layoutId = layoutId != 0 ? layoutId : R.xml.kbd_qwerty;
            return this;
        }

        public Builder setKeyboardOptions(int keyboardOptions) {
            params.keyboardOptions = keyboardOptions;
            return this;
        }

        public Builder setLanguageSwitchKeyEnabled(boolean enabled) {
            params.isLanguageSwitchEnabled = enabled;
            return this;
        }

        public Builder setSuggestionsEnabled(boolean enabled) {
            params.suggestionsEnabled = enabled;
            return this;
        }

        public Builder setVoiceKey(boolean enabled) {
            params.voiceKeyEnabled = enabled;
            return this;
        }

        public KeyboardLayout build() {
            return new KeyboardLayout(context, params);
        }
    }

    /** A layout resource could not be read. */
    public static final class LoadException extends RuntimeException {
        public LoadException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}

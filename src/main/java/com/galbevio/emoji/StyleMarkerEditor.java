/*
 * Edits the current input connection for a bold and italic marker toolbar. It wraps the selection
 * in * or _ markers, removes an empty marker pair around the cursor, and moves the cursor between
 * markers. Each edit reads up to 200 characters before and after the cursor, plus the selection,
 * then commits text and sets the selection through KeyboardService. A listener registered at
 * construction refreshes the toolbar's font button icon when the special-character event arrives.
 */
package com.galbevio.emoji;

import android.graphics.drawable.Drawable;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

/**
 * 编辑区功能相关方法
 */
public final class StyleMarkerEditor {
    /**
     * After a wrap this holds before + inserted + after, limited to the 200-character windows
     * around the cursor.
     */
    public String lastText = "";
    public boolean enabled;
    public TextStyleBar toolbar;
    public int state;
    Receiver specialCharListener =
            (action, message) -> onSpecialCharacterChanged(action, message);

    public StyleMarkerEditor(TextStyleBar toolbar) {
        this.toolbar = toolbar;
        EventBus.register("hs.inputmethod.specialcharacter.api.SPECIAL_CHARACTER_CHANGED", specialCharListener);
    }

    public static void deleteTrailingSpace() {
        // One character after the cursor is deleted only when the whole text after it is a single
        // space, so " " is removed but " x" is left alone.
        CharSequence afterText = KeyboardService.getInstance().getCurrentInputConnection().getTextAfterCursor(200, 0);
        if (afterText != null && " ".equals(afterText.toString())) {
            deleteSurroundingText2(0, 1);
        }
    }

    public static void setSelection2(int start, int end) {
        KeyboardService.getInstance()
                .getCurrentInputConnection()
                .setSelection(start, end);
    }

    private void onSpecialCharacterChanged(String s, EventMessage eventMessage) {
        if ("hs.inputmethod.specialcharacter.api.SPECIAL_CHARACTER_CHANGED".equals(s)) {
            TextStyleBar toolbar = this.toolbar;
            // When the font button is absent the event is ignored. Index 0 picks icon lj and any
            // other index picks ll, and the button is deselected either way.
            if (toolbar.fontButton != null) {
                Drawable drawable = toolbar.createStateIcon(
                        EmojiFontManager.getInstance().selectedFontIndex == 0 ? R.drawable.lj : R.drawable.ll);
                toolbar.fontButton.setImageDrawable(drawable);
                toolbar.fontButton.setSelected(false);
            }
        }
    }

    public static void deleteSurroundingText2(int beforeLength, int afterLength) {
        KeyboardService.getInstance()
                .getCurrentInputConnection().deleteSurroundingText(beforeLength, afterLength);
    }

    private static int cursorStart(InputConnection ic, int fallback) {
        ExtractedText et = ic.getExtractedText(new ExtractedTextRequest(), 0);
        // Gives the absolute position of the selection's lower edge, since a backward selection
        // has start > end; offset 0 with start 8 and end 3 gives 3. Without extracted text the
        // fallback is used, and callers pass the length of the text before the cursor.
        return et == null ? fallback : et.startOffset + Math.min(et.selectionStart, et.selectionEnd);
    }

    /**
     * 加粗 / 斜体
     */
    final void wrapSelectionWithMarker(boolean isBold) {
        InputConnection inputConnection =
                KeyboardService.getInstance().getCurrentInputConnection();
        CharSequence beforeText =
                inputConnection.getTextBeforeCursor(200, 0);

        CharSequence afterText =
                KeyboardService.getInstance().getCurrentInputConnection().getTextAfterCursor(200, 0);

        CharSequence charSequence =
                KeyboardService.getInstance()
                        .getCurrentInputConnection()
                        .getSelectedText(1);


        String before = null == beforeText ? "" : beforeText.toString();
        String after = null == afterText ? "" : afterText.toString();
        // Null reads become empty strings, so with no selection an empty marker pair is inserted.
        String selectedText = null == charSequence ? "" : charSequence.toString();

        // Absolute index of the selection's end, e.g. "hi" before a selection "yo" gives 2 + 2 =
        // 4.
        int lastIndexPre = cursorStart(inputConnection, before.length()) + selectedText.length();
        int cnLength = selectedText.length();
        String caption = isBold ? "*" : "_";
        String result = caption + selectedText + caption;

        // A space goes before the pair only when the text before does not end in * or _, and one
        // goes after only when the text after does not start with either.
        boolean isNeedSpace = before.lastIndexOf("*") != before.length() - 1 && before.lastIndexOf("_") != before.length() - 1;
        boolean isNeedSpaceN = after.indexOf("*") != 0 && after.indexOf("_") != 0;
        // The end offset of the wrapped text is the absolute cursor start, plus 1 for the opening marker,
        // plus the selection length.
        int rl = lastIndexPre + 1;
        if (!before.isEmpty() && isNeedSpace) {
            result = " " + result;
            rl++;
        }
        if (isNeedSpaceN) {
            result += " ";
        }
        KeyboardService.getInstance().commitText(result);

        // Example, bold with "hi" before, selection "yo" and nothing after: rl = 4 + 1 + 1 = 6,
        // the text becomes "hi *yo* ", and the selection 4..6 covers yo again.
        int last = rl - cnLength;
        setSelection2(last, rl);
        this.lastText = before + result + after;

    }
    /**
     * Removes an empty marker pair around the cursor and returns. Otherwise it moves the cursor
     * past the last nearby marker and, when the matching toolbar button is selected, inserts an
     * empty pair and places the cursor inside it.
     */
    final void toggleStyleMarker(boolean isItalic) {
        InputConnection inputConnection =
                KeyboardService.getInstance().getCurrentInputConnection();
        CharSequence beforeText =
                inputConnection.getTextBeforeCursor(200, 0);

        CharSequence afterText =
                KeyboardService.getInstance().getCurrentInputConnection().getTextAfterCursor(200, 0);

        CharSequence charSequence =
                KeyboardService.getInstance()
                        .getCurrentInputConnection()
                        .getSelectedText(1);

        String before = null == beforeText ? "" : beforeText.toString();
        String after = null == afterText ? "" : afterText.toString();
        String selectedText = null == charSequence ? "" : charSequence.toString();

        // 如果前面有 *  或_，并且后面有 * 或_，则表示点了其中一个已经点过的按钮，再次把取消
        if (before.lastIndexOf(" *") != -1 && after.contains("*")) {
            if (after.indexOf("*") == 0 && before.lastIndexOf("*") == before.length() - 1
                    && (before.contains("* *") || before.contains("* _") || before.contains("_ *"))) {
                // Only the two markers around the cursor are removed, and the space before them
                // stays, when the text before also contains * *, * _ or _ *.
                deleteSurroundingText2(1, 1);
                deleteTrailingSpace();
                return;
            } else if (after.indexOf("*") == 0 && before.lastIndexOf("*") == before.length() - 1) {
                // Deleting two before the cursor removes the opening * and the space ahead of it,
                // e.g. "hi *|*" becomes "hi|".
                deleteSurroundingText2(2, 1);
                deleteTrailingSpace();
                return;
            }
        } else if (before.lastIndexOf(" *") != -1 && after.contains("*")) {
            if (after.indexOf("*") == 0 && before.lastIndexOf("*") == before.length() - 1) {
                deleteSurroundingText2(2, 1);
                deleteTrailingSpace();
                return;
            }
        } else if (before.lastIndexOf("*") != -1 && after.contains("*")) {
            if (after.indexOf("*") == 0 && before.lastIndexOf("*") == before.length() - 1) {
                // With no space before the opening marker only the two markers go, e.g. "a*|*b"
                // becomes "a|b".
                deleteSurroundingText2(1, 1);
                deleteTrailingSpace();
                return;
            }
        }

        // The same removals for _ pairs, tried only when no * pair was removed above.
        if (before.lastIndexOf(" _") != -1 && after.contains("_")
                && (before.contains("_ _") || before.contains("_ *") || before.contains("* _"))) {
            if (after.indexOf("_") == 0 && before.lastIndexOf("_") == before.length() - 1) {
                deleteSurroundingText2(1, 1);
                deleteTrailingSpace();
                return;
            } else if (after.indexOf("_") == 0 && before.lastIndexOf("_") == before.length() - 1) {
                deleteSurroundingText2(2, 1);
                deleteTrailingSpace();
                return;
            }
        } else if (before.lastIndexOf(" _") != -1 && after.contains("_")) {
            if (after.indexOf("_") == 0 && before.lastIndexOf("_") == before.length() - 1) {
                deleteSurroundingText2(2, 1);
                deleteTrailingSpace();
                return;
            }
        } else if (before.lastIndexOf("_") != -1 && after.contains("_")) {
            if (after.indexOf("_") == 0 && before.lastIndexOf("_") == before.length() - 1) {
                deleteSurroundingText2(1, 1);
                deleteTrailingSpace();
                return;
            }
        }

        // If the text has neither marker, both max values are 0 and lastIndex is 0, and the cursor
        // stays where it is.
        String text = before + selectedText + after;
        // Each max is the index just past the last marker of that kind, or 0 if there is none, and
        // the larger one picks which marker is used.
        int max = text.lastIndexOf("*") + 1;
        int max2 = text.lastIndexOf("_") + 1;
        int lastIndex = text.lastIndexOf(max > max2 ? "*" : "_") + 1;
        if (lastIndex != 0) {
            // With text after the cursor, the cursor lands one character further, e.g. "a *b* c"
            // gives 5 and then 6, past the space.
            setSelection2(!after.isEmpty() ? lastIndex + 1 : lastIndex, !after.isEmpty() ? lastIndex + 1 : lastIndex);
        }
        if (isItalic) {
            if (toolbar.getItalicButton().isSelected()) {
                // After the commit the cursor moves back 2 to sit between the markers, so "x|"
                // becomes "x_|_ ".
                KeyboardService.getInstance().commitText("__ ");
                String ufbs = KeyboardService.getInstance().getCurrentInputConnection().getTextBeforeCursor(200, 0).toString();
                int caret = cursorStart(inputConnection, ufbs.length());
                setSelection2(caret - 2, caret - 2);
            }
        } else {
            if (toolbar.getBoldButton().isSelected()) {
                KeyboardService.getInstance().commitText("** ");
                String ufbs = KeyboardService.getInstance().getCurrentInputConnection().getTextBeforeCursor(200, 0).toString();
                int caret = cursorStart(inputConnection, ufbs.length());
                setSelection2(caret - 2, caret - 2);
            }
        }
        // This also runs on the insert and no-op paths, so every path that reaches here removes a
        // lone space left after the cursor.
        deleteTrailingSpace();
    }
}

/*
 * An input handler that mirrors editor text in the base class's committedText and composingText
 * buffers and tracks the expected selection, while passing commits and composing text on to the
 * current InputConnection. When emoji font conversion applies, setComposingText shows the editor a
 * converted or trimmed form of the text before the cursor instead of the raw composing text, while
 * composingText keeps the raw text. Font choice and conversion flags come from the shared
 * EmojiFontManager instance. getWordRangeAtCursor and getSuggestions fetch the connection again on
 * every call to find the word around the cursor and emoji matches.
 */
package com.galbevio.emoji;

import android.inputmethodservice.InputMethodService;
import android.util.Log;

import java.util.List;

public final class KeyboardTextInput extends BaseInputHandler {
  private static final String TAG = "edy";

  private EmojiFontManager settings = EmojiFontManager.getInstance();

  @Override
  protected final boolean reloadTextCache() {
    // committedText is emptied first so a failed read leaves it empty; up to 1024 characters
    // before the cursor are read as plain text (flag 0), and on failure the expected selection is
    // set to -1 and false is returned.
    committedText.setLength(0);
    inputConnection = inputMethodService.getCurrentInputConnection();

    CharSequence before = null;
    if (inputConnection != null) {
      before = inputConnection.getTextBeforeCursor(1024, 0);
    }

    if (before == null) {
      expectedSelectionStart = -1;
      expectedSelectionEnd = -1;
      Log.e(TAG, "Unable to connect to the editor to retrieve text.");
      return false;
    }

    committedText.append(before);
    return true;
  }

  @Override
  public final TextSelectionInfo getWordRangeAtCursor(SymbolSpacingRules rules) {
    inputConnection = inputMethodService.getCurrentInputConnection();
    if (inputConnection == null) {
      return null;
    }

    // Flag 1 is GET_TEXT_WITH_STYLES. Null is returned only without a connection or when both
    // sides are null; a single null side is treated as an empty string.
    CharSequence before = inputConnection.getTextBeforeCursor(1024, 1);
    CharSequence after = inputConnection.getTextAfterCursor(1024, 1);
    if (before == null && after == null) {
      // Connection to editor is down
      return null;
    }
    if (before == null) {
      before = "";
    }
    if (after == null) {
      after = "";
    }

    // Start by moving the cursors outwards
    int beforeCursor = before.length();
    // Walks left while code points belong to a word, stepping two chars over a supplementary code
    // point; for before "hi yo", with a space not counting as a word character, it stops at 3.
    while (beforeCursor > 0) {
      int codepoint = Character.codePointBefore(before, beforeCursor);
      if (isPartOfWord(codepoint, rules)) {
        beforeCursor--;
        if (Character.isSupplementaryCodePoint(codepoint)) {
          beforeCursor--;
        }
      } else {
        break;
      }
    }

    // Starts at -1 because the pre-increment makes the first index 0; a supplementary code point
    // gets one extra step here and one from the condition. For after "lo x" it stops at 2, the
    // space.
    int afterCursor = -1;
    while (++afterCursor < after.length()) {
      int codepoint = Character.codePointAt(after, afterCursor);
      if (isPartOfWord(codepoint, rules)) {
        if (Character.isSupplementaryCodePoint(codepoint)) {
          afterCursor++;
        }
      } else {
        break;
      }
    }

    // True when either half of the range holds a word character, as judged by InputTextUtils.
    boolean touchesWord =
        InputTextUtils.containsWordCharacters(before, beforeCursor, before.length())
            || InputTextUtils.containsWordCharacters(after, 0, afterCursor);

    // Offsets are in the joined text: with before "hi yo" and after "lo x" this gives start 3, end
    // 2 + 5 = 7 and cursor 5, selecting "yolo".
    return new TextSelectionInfo(
        InputTextUtils.join(before, after),
        beforeCursor,
        afterCursor + before.length(),
        before.length(),
        touchesWord,
        before.toString(),
        after.toString());
  }

  /** Looks up emoji suggestions for the committed and composing text. */
  @Override
  public final ResultCode getSuggestions(SymbolSpacingRules rules, int searchMode) {
    inputConnection = inputMethodService.getCurrentInputConnection();
    if (inputConnection == null) {
      return ResultCode.NONE;
    }

    // The keyword is the cached text before the cursor plus any composing text.
    String keyword = committedText.toString() + composingText.toString();
    return EmojiSuggestionFinder.find(keyword, rules, searchMode);
  }

  public boolean keyboardInputReported = false;

  @Override
  public final void commitText(CharSequence text, int newCursorPosition) {
    // Logs keyboard_input once per instance, on the first commit.
    if (!keyboardInputReported) {
      keyboardInputReported = true;
      Analytics.logEvent2("keyboard_input");
    }
    if (InputConfigHolder.getInstance().attributes.isSuggestionEnabled()) {
      List<Object> suggestions = SuggestionCache.getInstance().lookup(composingText.toString());
      if (!suggestions.isEmpty()) {
        suggestions.get(0);
      }
    }

    committedText.append(text);
    // The commit replaces the composing region, so the selection moves by the commit length minus
    // the composing length: at 10 with composing "he", committing "hello" gives 10 + 5 - 2 = 13,
    // collapsed.
    expectedSelectionStart += text.length() - composingText.length();
    expectedSelectionEnd = expectedSelectionStart;
    composingText.setLength(0);
    composingActive = false;
    // Buffers and selection are updated even when there is no connection.
    if (inputConnection != null) {
      inputConnection.commitText(text, newCursorPosition);
    }
    EventMessage eventMessage = new EventMessage();
    // The event carries the text after the buffers were updated.
    eventMessage.put("text", getCurrentText().toString());
    // broadcast the commit text keyboard event
    EventBus.post("hs.inputmethod.framework.api.INPUT_TEXT_COMMITTED", eventMessage);
  }

  @Override
  public final void setComposingText(CharSequence text) {
    // modifiedText is what the editor is shown, while composingText always gets the raw text. With
    // an unchanged length the editor gets the conversion of the text before the cursor; otherwise,
    // with conversion on and a font that can compose, it gets that text minus its last char; in
    // every other case the raw text.
    CharSequence modifiedText = null;

    if (text.length() == composingText.length()) {
      CharSequence before = getTextBeforeCursorCapped();
      if (before != null) {
        modifiedText = settings.convert(before.toString());
      } else {
        modifiedText = "";
      }
    } else if (EmojiFontManager.getInstance().shouldConvert()) {
      CharSequence suffix = getTextBeforeCursorCapped();

      // Use the first font from the history (newest entry first) that contains one of the typed
      // non-letter characters, otherwise the selected font.
      int codePoint = settings.selectedFontIndex;
      // codePoint holds a font index here, defaulting to the selected font.
      if (suffix != null) {
        // Characters are taken in order and the history newest first, with ASCII letters skipped:
        // for text "a1" and history [2, 5], 'a' is skipped and '1' is looked up in font 5 before
        // font 2.
        search:
        for (int index = 0; index < suffix.length(); index++) {
          char ch = suffix.charAt(index);
          for (int historyIndex = settings.selectionHistory.size() - 1; historyIndex >= 0; historyIndex--) {
            int fontIndex = settings.selectionHistory.get(historyIndex).intValue();
            if (!EmojiFontManager.isDefaultFontIndex(fontIndex)
                && (ch < 'A' || ch > 'Z')
                && (ch < 'a' || ch > 'z')
                && CharTable.countOccurrences(
                        settings.fonts.get(fontIndex).json.toString(), String.valueOf(ch))
                    > 0) {
              codePoint = fontIndex;
              break search;
            }
          }
        }
      }

      // canComposeCodePoint depends only on the font settings, so both calls agree and exactly one
      // of the trimmed text or the raw text is used.
      if (canComposeCodePoint(codePoint)) {
        CharSequence current = getTextBeforeCursorCapped();
        if (current != null && current.length() > 0) {
          modifiedText = current.subSequence(0, current.length() - 1);
        } else {
          modifiedText = "";
        }
      }

      if (!canComposeCodePoint(codePoint)) {
        modifiedText = text;
      }
    }

    // The selection moves by the change in composing length, e.g. composing "ab" replaced by "abc"
    // moves it by 1.
    expectedSelectionStart += text.length() - composingText.length();
    expectedSelectionEnd = expectedSelectionStart;
    composingText.setLength(0);
    composingText.append(text);
    if (inputConnection != null) {
      if (modifiedText == null) {
        modifiedText = text;
      }
      // A newCursorPosition of 1 leaves the cursor just after the composing text.
      inputConnection.setComposingText(modifiedText, 1);
    }
  }

  /**
   * Requires convertEnabled, plus either a non-default font index or shouldConvert returning true.
   */
  private boolean canComposeCodePoint(int codePoint) {
    return (!EmojiFontManager.isDefaultFontIndex(codePoint) || settings.shouldConvert()) && settings.convertEnabled;
  }

  /**
   * Reads as many characters before the cursor as the composing text holds, capped at 1024;
   * returns null with no connection or empty composing text.
   */
  private CharSequence getTextBeforeCursorCapped() {
    if (inputConnection == null) {
      return null;
    }

    int charCount = composingText.length();
    if (charCount <= 0) charCount = 0;
    else if (charCount > 1024) charCount = 1024;

    if (charCount > 0) {
      return inputConnection.getTextBeforeCursor(charCount, 0);
    }

    return null;
  }

  @Override
  public final CharSequence getSelectedText() {
    if (inputConnection == null) {
      return null;
    }

    // Flag 0 asks for the selection as plain text.
    return inputConnection.getSelectedText(0);
  }

  public KeyboardTextInput(InputMethodService service) {
    super(service);
  }
}

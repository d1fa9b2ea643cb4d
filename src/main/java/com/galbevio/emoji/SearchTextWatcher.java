/*
 * Watches the search field. Every edit starts a suggestion fetch for the trimmed text, and text
 * ending in a line break is treated as a submitted search.
 */
package com.galbevio.emoji;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {

  final WebSearchManager manager;

  public SearchTextWatcher(final WebSearchManager manager) {
    this.manager = manager;
  }

  @Override
  public final void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {}

  @Override
  public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

  @Override
  public final void afterTextChanged(final Editable editable) {
    // Each change asks for suggestions of the text typed so far.
    WebSearchManager.getInstance().fetchSuggestions(editable.toString().trim());
    // Only a trailing \n or \r counts as entering the text. For example, "cats\n" submits while
    // "cats" only fetches suggestions.
    if (!editable.toString().endsWith("\n") && !editable.toString().endsWith("\r")) return;
    // The text is submitted untrimmed and not lowercased, so the trailing break goes into the
    // query and the history.
    WebSearchManager.getInstance().submitSearch(editable.toString());
    // Leaves in-field input once the search is sent.
    EventBus.post("hs.keyboard.finishInputInside");
  }
}

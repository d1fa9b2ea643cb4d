/*
 * Handles the keyboard's search action in the search field: it submits the lowercased, trimmed
 * text through the singleton and posts an event that ends in-field input.
 */
package com.galbevio.emoji;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

  final WebSearchManager manager;

  public SearchEditorActionListener(final WebSearchManager manager) {
    this.manager = manager;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Other actions return false, so the default handling still runs.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // Unlike the button, this path submits empty text too, so submitSearch broadcasts a search
      // but records no history.
      String url = manager.searchEditText.getText().toString().toLowerCase().trim();
      WebSearchManager.getInstance().submitSearch(url);
      EventBus.post("hs.keyboard.finishInputInside");
      return true;
    } else return false;
  }
}

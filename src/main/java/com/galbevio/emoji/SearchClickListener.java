/*
 * Handles a tap on the search button: it reads the manager's search field, lowercases and trims
 * the text, and submits it through the singleton.
 */
package com.galbevio.emoji;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {

  final WebSearchManager manager;

  public SearchClickListener(final WebSearchManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onClick(final View v) {
    String url = manager.searchEditText.getText().toString().toLowerCase().trim();
    // Blank or whitespace-only input does nothing.
    if ("".equals(url)) return;
    WebSearchManager.getInstance().submitSearch(url);
  }
}

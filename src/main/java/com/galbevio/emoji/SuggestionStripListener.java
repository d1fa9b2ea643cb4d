/*
 * Callback contract for the suggestion strip opening, closing and receiving a new SuggestionList.
 */
package com.galbevio.emoji;

public interface SuggestionStripListener {
    void onStripOpened();

    void onStripClosed();

    void onSuggestionsChanged(SuggestionList suggestionList);
}

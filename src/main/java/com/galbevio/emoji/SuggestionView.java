/*
 * A suggestion strip entry. It styles itself as transparent single-line text and shows the
 * suggestion with the part matching the current query in normal weight and the rest in bold. A
 * click submits the suggestion and posts SEARCH_ACTION_HAPPENED. The query it matches against is
 * WebSearchManager's shared query field, which fetchSuggestions sets.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SuggestionView extends TextView {

  private String content;

  private SuggestionView(Context context, String content) {
    super(context, null, R.attr.suggestionStripViewStyle);
    this.content = content;
    setContent(this.content);
  }

  /**
   * The byte argument is ignored and only selects this public constructor.
   */
  public SuggestionView(Context context, String content, byte marker) {
    this(context, content);
  }

  public final void setContent(final String content) {
    // Both this query and the suggestion are lowercased before comparing, so the match ignores
    // case.
    String queryInput = WebSearchManager.getInstance().query.toLowerCase();
    // With null content or an empty query, the view keeps its default style, shows no text and
    // gets no click listener.
    if (content == null || queryInput == null || queryInput.isEmpty()) return;

    // The margins are raw pixels, and text size 18 is
    // in sp.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    layoutParams.setMargins(10, 0, 10, 0);
    this.setBackgroundColor(Color.TRANSPARENT);
    this.setLayoutParams(layoutParams);
    this.setGravity(Gravity.CENTER_VERTICAL);
    this.setSingleLine();
    this.setTextSize(18);
    super.setTextColor(Color.rgb(43, 56, 65));

    // Highlight query
    int startIndex = content.toString().toLowerCase().indexOf(queryInput);
    // For example, query "cat" and content "Big cats" give index 4, which yields bold "Big ",
    // plain "cat" and bold "s".
    if (startIndex < 0) {
      this.setText(content);
    } else {
      SpannableString spannableString1 = new SpannableString(content.substring(0, startIndex));
      StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
      spannableString1.setSpan(boldSpan1, 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      SpannableString spannableString2 = new SpannableString(content.substring(startIndex, startIndex + queryInput.length()));
      // The match keeps the same color as the rest of the text, so it stands out only by not being
      // bold.
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(43, 56, 65));
      spannableString2.setSpan(colorSpan, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      SpannableString spannableString3 = new SpannableString(content.substring(startIndex + spannableString2.length()));
      StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);
      spannableString3.setSpan(boldSpan2, 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      this.setText(spannableString1);
      this.append(spannableString2);
      this.append(spannableString3);
    }

    // The listener captures the content parameter, so a click submits exactly the text this view
    // shows.
    this.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        WebSearchManager.getInstance().submitSearch(content);
        EventBus.post("SEARCH_ACTION_HAPPENED");
      }
    });
  }
}

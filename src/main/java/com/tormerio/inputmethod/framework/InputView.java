package com.tormerio.inputmethod.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galbevio.emoji.R;
import com.tormerio.inputmethod.suggestions.SuggestionStripView;

/** The keyboard's input area (R.id.input_view): the suggestion strip over the keyboard. */
public class InputView extends LinearLayout {
    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuggestionStripView getSuggestionStripView() {
        return findViewById(R.id.suggestion_strip_view);
    }
}

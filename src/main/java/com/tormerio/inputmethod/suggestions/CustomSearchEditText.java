package com.tormerio.inputmethod.suggestions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search field of the keyboard's web search bar; the keyboard types into it while the search
 * panel is in input mode.
 */
public class CustomSearchEditText extends EditText {
    public CustomSearchEditText(Context context) {
        super(context);
    }

    public CustomSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

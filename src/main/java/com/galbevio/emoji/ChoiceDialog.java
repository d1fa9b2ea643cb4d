package com.galbevio.emoji;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A dialog showing a list of items to pick one (SINGLE) or several (MULTI) of. */
public class ChoiceDialog extends Dialog {

    public enum ChoiceType {
        REGULAR, SINGLE, MULTI
    }

    final Builder builder;
    ChoiceType choiceType = ChoiceType.REGULAR;
    final List<Integer> selectedIndices = new ArrayList<>();

    ChoiceDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    public final Builder getBuilder() {
        return builder;
    }

    /** The row background: the theme's selectable-item background. */
    final Drawable getListSelector() {
        android.content.res.TypedArray a = getContext().obtainStyledAttributes(
                new int[]{android.R.attr.selectableItemBackground});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    static void setTypeface(TextView textView, Typeface typeface) {
        if (typeface == null) {
            return;
        }
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        textView.setTypeface(typeface);
    }

    /** The dialog's settings. */
    public static class Builder {
        final Context context;
        CharSequence[] items;
        Integer[] disabledIndices;
        int selectedIndex = -1;
        int widgetColor;
        int itemColor;
        Typeface typeface;
        ItemGravity itemsGravity = ItemGravity.START;
        int[] itemIds;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }
    }
}

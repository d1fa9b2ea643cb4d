/*
 * Binds the "more themes" cell of the theme grid. On a holder's first bind it sizes the cell to
 * one column and its title view to a centred button area. Each bind then styles the title for the
 * current light or dark theme. Edit mode disables the title and makes clicks do nothing; otherwise
 * a click opens the settings screen on its themes tab.
 */
package com.galbevio.emoji;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class MoreThemeDelegate extends EmojiItemDelegate {
    /**
     * Number of grid columns; must be positive, as the screen width is divided by it.
     */
    private int columnCount;

    public MoreThemeDelegate(int i) {
        this.columnCount = i;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new MoreThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fy, viewGroup, false));
    }

    @Override
    public final void bindViewHolder(Object obj, int i, RecyclerView.ViewHolder holder) {
        MoreThemeViewHolder moreThemeViewHolder = (MoreThemeViewHolder) holder;
        final ThemeItem themeItem = (ThemeItem) ((List) obj).get(i);
        Resources resources = moreThemeViewHolder.itemView.getContext().getResources();
        boolean isLightTheme = ThemeManager2.getCurrentTheme().isLightTheme();
        // A zero top padding marks a holder that is not yet sized; after the first bind it holds
        // the centring padding computed below.
        int paddingTop = moreThemeViewHolder.titleText.getPaddingTop();
        // Size the cell only on first bind
        if (paddingTop == 0) {
            int cellWidth = DeviceChecker.getScreenWidth(AppContext.getContext().getResources()) / this.columnCount;
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) moreThemeViewHolder.itemView.getLayoutParams();
            itemParams.width = cellWidth;
            // Example: a 1080 px screen over 4 columns gives a 270 x 144 cell, and below that a
            // 250 x 124 title area.
            itemParams.height = (int) ((((float) cellWidth) * 150.0f) / 280.0f);
            moreThemeViewHolder.itemView.setLayoutParams(itemParams);
            moreThemeViewHolder.titleText.measure(0, 0);
            int measuredHeight = moreThemeViewHolder.titleText.getMeasuredHeight();
            int buttonHeight = (int) ((((float) itemParams.height) * 130.0f) / 150.0f);
            ViewGroup.LayoutParams layoutParams = moreThemeViewHolder.titleText.getLayoutParams();
            layoutParams.width = (int) ((((float) itemParams.width) * 260.0f) / 280.0f);
            layoutParams.height = buttonHeight;
            moreThemeViewHolder.titleText.setLayoutParams(layoutParams);
            // Centres the title's natural height in the area, e.g. (124 - 60) / 2 = 32 for a 60 px
            // title; a 0 result makes the next bind size the cell again.
            paddingTop = (buttonHeight - measuredHeight) / 2;
        }
        Drawable background = AppContext.getContext().getResources().getDrawable(isLightTheme ? R.drawable.j4 : R.drawable.j5);
        // Tinted white on light themes and black on dark ones, with alpha 77, 128 and 191 for the
        // three colors.
        Drawable icon = DrawableNetworkUtils.tintDrawable(resources, R.drawable.ic_theme_more,
                Color.argb(77, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0),
                Color.argb(128, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0),
                Color.argb(191, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0));
        moreThemeViewHolder.titleText.setTextColor(resources.getColorStateList(isLightTheme ? R.color.ni : R.color.nj));
        if (themeItem.isEditMode) {
            moreThemeViewHolder.titleText.setEnabled(false);
        } else {
            moreThemeViewHolder.titleText.setEnabled(true);
        }
        // Bounds must be set before setCompoundDrawables, which draws the icon at the bounds it
        // already has.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        moreThemeViewHolder.titleText.setCompoundDrawables(null, icon, null, null);
        moreThemeViewHolder.titleText.setBackgroundDrawable(background);
        moreThemeViewHolder.titleText.setPadding(0, paddingTop, 0, 0);
        moreThemeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (!themeItem.isEditMode) {
                    ImeHelper.hideKeyboard();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("home_main_show_themes_tab", true);
                    KeyboardSettingsActivity.start(bundle);
                    EventLogger2.logEvent("keyboard_customtheme_more_clicked");
                }
            }
        });
    }

    @Override
    public final boolean isForViewType(Object obj, int i) {
        return ((ThemeItem) ((List) obj).get(i)).isMoreItem;
    }
}

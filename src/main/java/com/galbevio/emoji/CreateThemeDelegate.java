/*
 * Lays out and binds the "create theme" cell of the theme grid, sizing it from the screen width
 * and column count and styling it for the current light or dark theme. When custom themes exist,
 * the cell is one column wide and shows the padded createButton. Otherwise it spans the whole
 * screen width and shows fallbackLayout instead. A click starts either the settings screen or the
 * customize screen, and does nothing while the item is in edit mode.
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

public final class CreateThemeDelegate extends EmojiItemDelegate {
    /**
     * Number of grid columns; each cell is the screen width divided by this, so it must be
     * positive.
     */
    private int columnCount;

    public CreateThemeDelegate(int i) {
        this.columnCount = i;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new CreateThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fw, viewGroup, false));
    }

    @Override
    public final void bindViewHolder(Object obj, int i, RecyclerView.ViewHolder holder) {
        CreateThemeViewHolder createThemeViewHolder = (CreateThemeViewHolder) holder;
        final ThemeItem themeItem = (ThemeItem) ((List) obj).get(i);
        boolean hasCustomThemes = CustomThemeManager.getInstance().getThemes().size() > 0;
        Resources resources = createThemeViewHolder.itemView.getContext().getResources();
        boolean isLightTheme = ThemeManager2.getCurrentTheme().isLightTheme();
        // Stays 0 until a bind with custom themes applies the computed padding, and a bind without
        // them sets it back to 0. A non-zero value
        // therefore means the button is already sized and its padding can be reused.
        int paddingTop = createThemeViewHolder.createButton.getPaddingTop();
        // Size the cell on first bind, and always while it spans the full width
        if (paddingTop == 0 || !hasCustomThemes) {
            int screenWidth = DeviceChecker.getScreenWidth(AppContext.getContext().getResources());
            int cellWidth = screenWidth / this.columnCount;
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) createThemeViewHolder.itemView.getLayoutParams();
            // Example: a 1080 px screen and 4 columns give cellWidth 270. The cell is 270 wide
            // with custom themes and 1080 without them, and in both cases its height is 270 * 150
            // / 280 = 144.
            itemParams.width = hasCustomThemes ? cellWidth : screenWidth;
            itemParams.height = (int) ((((float) cellWidth) * 150.0f) / 280.0f);
            createThemeViewHolder.itemView.setLayoutParams(itemParams);
            // Measuring with 0 specs (UNSPECIFIED) yields the button's natural height, which is
            // later used to centre its content.
            createThemeViewHolder.createButton.measure(0, 0);
            int measuredHeight = createThemeViewHolder.createButton.getMeasuredHeight();
            // Continuing the example, buttonHeight is 144 * 130 / 150 = 124, and the width below
            // is 270 * 260 / 280 = 250, or 1002 for a full-width cell.
            int buttonHeight = (int) ((((float) itemParams.height) * 130.0f) / 150.0f);
            ViewGroup.LayoutParams layoutParams = createThemeViewHolder.createButton.getLayoutParams();
            layoutParams.width = (int) ((((float) itemParams.width) * 260.0f) / 280.0f);
            layoutParams.height = buttonHeight;
            createThemeViewHolder.createButton.setLayoutParams(layoutParams);
            createThemeViewHolder.fallbackLayout.setLayoutParams(layoutParams);
            // Centres the natural content in the taller button; for example, a 60 px measured
            // height gives (124 - 60) / 2 = 32. A result of exactly 0 makes the next bind size the
            // cell again.
            paddingTop = (buttonHeight - measuredHeight) / 2;
        }
        Drawable background = AppContext.getContext().getResources().getDrawable(isLightTheme ? R.drawable.j4 : R.drawable.j5);
        // The plus icon is tinted white on light themes and black on dark ones, with the three
        // colors differing only in alpha (77, 128, 191).
        Drawable icon = DrawableNetworkUtils.tintDrawable(resources, R.drawable.ic_theme_create_plus,
                Color.argb(77, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0),
                Color.argb(128, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0),
                Color.argb(191, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0, isLightTheme ? 255 : 0));
        createThemeViewHolder.createButton.setTextColor(resources.getColorStateList(isLightTheme ? R.color.ni : R.color.nj));
        createThemeViewHolder.createLabel.setTextColor(resources.getColorStateList(isLightTheme ? R.color.ni : R.color.nj));
        if (hasCustomThemes) {
            if (themeItem.isEditMode) {
                createThemeViewHolder.createButton.setEnabled(false);
            } else {
                createThemeViewHolder.createButton.setEnabled(true);
            }
            // setCompoundDrawables draws the icon at the bounds it already has, so they are set to
            // its intrinsic size first.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            createThemeViewHolder.createButton.setCompoundDrawables(null, icon, null, null);
            createThemeViewHolder.createButton.setBackgroundDrawable(background);
            createThemeViewHolder.createButton.setPadding(0, paddingTop, 0, 0);
            createThemeViewHolder.fallbackLayout.setVisibility(View.GONE);
            createThemeViewHolder.createButton.setVisibility(View.VISIBLE);
        } else {
            createThemeViewHolder.fallbackIcon.setImageDrawable(icon);
            createThemeViewHolder.fallbackLayout.setBackgroundDrawable(background);
            createThemeViewHolder.createButton.setPadding(0, 0, 0, 0);
            createThemeViewHolder.fallbackLayout.setVisibility(View.VISIBLE);
            createThemeViewHolder.createButton.setVisibility(View.GONE);
        }
        createThemeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (!themeItem.isEditMode) {
                    // openInSettings hides the keyboard and opens the settings screen; otherwise
                    // the customize screen opens with the "keyboard_create" entry.
                    if (themeItem.openInSettings) {
                        ImeHelper.hideKeyboard();
                        KeyboardSettingsActivity.start((Bundle) null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("customize_entry", "keyboard_create");
                        CustomizeActivity.start(AppContext.getContext(), bundle);
                    }
                    EventLogger2.logEvent("keyboard_customtheme_create_clicked");
                }
            }
        });
    }

    @Override
    public final boolean isForViewType(Object obj, int i) {
        return ((ThemeItem) ((List) obj).get(i)).isCreateItem;
    }
}

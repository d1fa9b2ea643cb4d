/*
 * Themes and wires a row of bold, italic and font toggles, and tracks each one through its view's
 * selected state. Bold and italic clicks drive a StyleMarkerEditor: selecting wraps the current
 * selection with a marker, and deselecting calls toggleStyleMarker, with true meaning bold and
 * false meaning italic. Font clicks notify the StyleListener and change the selection only when a
 * listener is set. The editor is created on attach; on detach its specialCharListener is
 * unregistered and the editor is dropped, so each attach makes a new one.
 */
package com.galbevio.emoji;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A bar of bold, italic and font buttons. Its views are inflated once and wired each time it
 * is attached.
 */
public final class TextStyleBar extends LinearLayout implements View.OnClickListener {
    private Context context;
    private View contentView;

    public ImageView fontButton;
    private ImageView boldButton;
    private ImageView italicButton;

    public StyleMarkerEditor styleController;
    private StyleListener listener;

    public TextStyleBar(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds a two-entry tint list. The first state set maps to -1, and the empty set, which
     * matches every other state, maps to the theme's text key colour, with the function key colour
     * passed as its default.
     */
    private Drawable createTintedIcon(int drawableRes) {
        final ThemeInfo keyboardTheme = ThemeManager2.getCurrentTheme();
        int theme = keyboardTheme.getTextKeyColor(keyboardTheme.getFuncKeyColor(-16777216));
        ColorStateList tintStateList = new ColorStateList(new int[][]{new int[]{16842913}, new int[0]}, new int[]{-1, theme});
        Drawable drawable = VectorDrawableCompat.create(getResources(), drawableRes, null);
        DrawableCompat.setTintList(drawable, tintStateList);
        return drawable;
    }

    /**
     * Selected buttons get a 3 dp drawable in the theme's function-bar button colour, and
     * unselected ones a transparent drawable of the same radius.
     */
    private Drawable getButtonBackgroundDrawable() {
        final ThemeInfo keyboardTheme = ThemeManager2.getCurrentTheme();
        int backgroundColor = keyboardTheme.getFuncBarButtonColor(-16777216);
        if (backgroundColor == -1) {
            backgroundColor = keyboardTheme.getFuncBarButtonColor(-16777216);
        }

        StateListDrawable drawable = new StateListDrawable();
        // The selected entry must come before the empty set, since the first matching entry wins.
        drawable.addState(new int[]{android.R.attr.state_selected}, ColorDrawableFactory.create(backgroundColor, DensityUtils.dpToPx(AppContext.getContext(), 3.0f)));
        drawable.addState(new int[]{}, ColorDrawableFactory.create(Color.TRANSPARENT, DensityUtils.dpToPx(AppContext.getContext(), 3.0f)));
        return drawable;
    }

    public interface StyleListener {
        void onFontSelected();
        void onFontDeselected();
    }

    /**
     * The selected state shows drawable lk tinted with the text key colour, at alpha 102 of 255
     * when that colour is white; the normal state shows drawableRes in the same colour.
     */
    final Drawable createStateIcon(int drawableRes) {
        int normalColor = ThemeManager2.getCurrentTheme().getTextKeyColor(Color.WHITE);
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable pressDrawable = DrawableNetworkUtils.tintDrawable(context.getResources(), R.drawable.lk, 0, 0, normalColor);
        if (normalColor == Color.WHITE) {
            pressDrawable.setAlpha(102);
        }
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
        stateListDrawable.addState(new int[]{}, DrawableNetworkUtils.tintDrawable(context.getResources(), drawableRes, 0, 0, normalColor));

        return stateListDrawable;
    }

    /**
     * The null check is needed because the buttons exist only after the first attach.
     */
    public void resetBold() {
        if (boldButton != null)
            boldButton.setSelected(false);
    }

    public void resetItalic() {
        if (italicButton != null)
            italicButton.setSelected(false);
    }

    public ImageView getBoldButton() {
        return boldButton;
    }

    public ImageView getItalicButton() {
        return italicButton;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Inflates into this view on the first attach only. Later attaches reuse the same children
        // but apply the theme drawables and listeners again, so a theme change shows once the bar
        // is reattached.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.ko, this);
        }

        boldButton = contentView.findViewById(R.id.abn);
        boldButton.setImageDrawable(createTintedIcon(R.drawable.li));
        boldButton.setBackground(getButtonBackgroundDrawable());
        boldButton.setOnClickListener(this);
        italicButton = contentView.findViewById(R.id.abp);
        italicButton.setImageDrawable(createTintedIcon(R.drawable.lm));
        italicButton.setBackground(getButtonBackgroundDrawable());
        italicButton.setOnClickListener(this);

        fontButton = contentView.findViewById(R.id.abo);
        // Font index 0 picks icon lj; any other index picks ll.
        int iconRes = EmojiFontManager.getInstance().selectedFontIndex == 0 ? R.drawable.lj : R.drawable.ll;
        Drawable icon = createStateIcon(iconRes);
        fontButton.setImageDrawable(icon);
        fontButton.setOnClickListener(this);

        // Created again here because onDetachedFromWindow throws the old editor away.
        if (styleController == null) {
            styleController = new StyleMarkerEditor(this);
        }
    }

    /**
     * The font button logs whether or not a listener is set, and bold and italic clicks do nothing
     * while no editor exists. Every click, whatever the view, ends by logging
     * BoldItalic_button_all_clicked.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.abo) {
            if (!v.isSelected()) {
                if (listener != null) {
                    listener.onFontSelected();
                    v.setSelected(true);
                }
                EventLogger2.logEvent("BoldItalic_buttonF_clicked", "selected");
            } else {
                if (listener != null) {
                    listener.onFontDeselected();
                    v.setSelected(false);
                }
                EventLogger2.logEvent("BoldItalic_buttonF_clicked", "unselected");
            }
        } else if (styleController != null) {
            StyleMarkerEditor styleMarkerEditor = styleController;
            if (v.getId() == R.id.abn) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    styleMarkerEditor.toggleStyleMarker(true);
                    EventLogger2.logEvent("BoldItalic_buttonB_clicked", "unselected");
                } else {
                    v.setSelected(true);
                    styleMarkerEditor.wrapSelectionWithMarker(true);
                    EventLogger2.logEvent("BoldItalic_buttonB_clicked", "selected");
                }
            }

            // A plain if rather than else-if; the ids differ, so at most one of the two branches
            // runs.
            if (v.getId() == R.id.abp) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    styleMarkerEditor.toggleStyleMarker(false);
                    EventLogger2.logEvent("BoldItalic_buttonI_clicked", "unselected");
                } else {
                    v.setSelected(true);
                    styleMarkerEditor.wrapSelectionWithMarker(false);
                    EventLogger2.logEvent("BoldItalic_buttonI_clicked", "selected");
                }
            }
        }

        EventLogger2.logEvent("BoldItalic_button_all_clicked");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering before nulling stops the EventBus from keeping the detached editor's
        // listener.
        if (styleController != null) {
            EventBus.unregister(styleController.specialCharListener);
            styleController = null;
        }
    }

    /**
     * Without a listener, font clicks leave the button's selected state unchanged.
     */
    public void setTextStyleBarItemClickListener(StyleListener listener) {
        this.listener = listener;
    }
}

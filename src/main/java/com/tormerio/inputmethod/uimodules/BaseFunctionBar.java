package com.tormerio.inputmethod.uimodules;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbevio.emoji.EventBus;
import com.galbevio.emoji.EventMessage;
import com.galbevio.emoji.FunctionContainerLayout;
import com.galbevio.emoji.MenuBackButton;
import com.galbevio.emoji.R;
import com.galbevio.emoji.Receiver;
import com.galbevio.emoji.TextStyleBar;
import com.galbevio.emoji.ThemeManager2;
import com.tormerio.inputmethod.uimodules.stickerplus.PlusButton;

/**
 * The keyboard's function bar (layout c1): the settings/back button (R.id.mj) at the start, the
 * text-style bar, then the feature buttons: web search (ab3), themes (mf), facemoji (mg), Instagram
 * guide (mi), stickers (mk), and the font store button that font pages show. A click on any of
 * them goes to the OnFunctionBarClickListener. Icons are the theme's menu_*.png, else the built-in
 * ones tinted with the theme's bar button colour.
 */
public class BaseFunctionBar extends LinearLayout implements View.OnClickListener {

    public interface OnFunctionBarClickListener {
        void onFunctionBarClick(View view);
    }

    private final MenuBackButton settingsButton;
    private final TextStyleBar textStyleBar;
    private final PlusButton fontStoreButton;
    private final ImageView webSearchButton;
    private final ImageView insGuideButton;
    private final ImageView[] featureButtons;
    public View extraButton;
    private OnFunctionBarClickListener listener;

    /** Re-reads the icons when the theme changes. */
    public final Receiver receiver = new Receiver() {
        @Override
        public void onReceive(String name, EventMessage message) {
            updateButtons();
        }
    };

    public BaseFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        settingsButton = new MenuBackButton(context);
        settingsButton.setId(R.id.mj);
        addButton(settingsButton, settingsButton);
        textStyleBar = new TextStyleBar(context);
        textStyleBar.setVisibility(GONE);
        addView(textStyleBar, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3f));
        webSearchButton = createButton(R.id.ab3, "menu_search.png", android.R.drawable.ic_menu_search);
        ImageView themeButton = createButton(R.id.mf, "menu_theme.png", android.R.drawable.ic_menu_gallery);
        ImageView facemojiButton = createButton(R.id.mg, "menu_facemoji.png", android.R.drawable.ic_menu_camera);
        insGuideButton = createButton(R.id.mi, "menu_instagram.png", android.R.drawable.ic_menu_share);
        ImageView stickerButton = createButton(R.id.mk, "menu_sticker.png", android.R.drawable.ic_menu_add);
        featureButtons = new ImageView[]{webSearchButton, themeButton, facemojiButton, insGuideButton, stickerButton};
        fontStoreButton = new PlusButton(context);
        fontStoreButton.setVisibility(GONE);
        addView(fontStoreButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        EventBus.register("hs.inputmethod.theme.api.THEME_CHANGED", receiver);
    }

    private ImageView createButton(int id, String themeIconName, int defaultIcon) {
        ImageView button = new ImageView(getContext());
        button.setId(id);
        button.setTag(themeIconName);
        button.setTag(R.id.mj, defaultIcon);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setImageDrawable(loadIcon(themeIconName, defaultIcon));
        addButton(button, null);
        return button;
    }

    private void addButton(View button, FunctionContainerLayout.NewTipChecker tipChecker) {
        FunctionContainerLayout container = new FunctionContainerLayout(getContext());
        container.setFunctionView(button);
        if (tipChecker != null) {
            container.setNewTipStatueChangeListener(tipChecker);
        }
        button.setOnClickListener(this);
        addView(container, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private Drawable loadIcon(String themeIconName, int defaultIcon) {
        Drawable icon = ThemeManager2.getDrawable(themeIconName, (Drawable) null);
        return icon != null ? icon : tintIcon(getResources().getDrawable(defaultIcon));
    }

    /** A copy of the icon tinted with the current theme's function bar button colour. */
    public static Drawable tintIcon(Drawable icon) {
        if (icon == null) {
            return null;
        }
        Drawable tinted = DrawableCompat.wrap(icon.mutate());
        DrawableCompat.setTint(tinted, ThemeManager2.getCurrentTheme().getFuncBarButtonColor(Color.WHITE));
        return tinted;
    }

    public static void hideButton(View button) {
        if (button != null) {
            button.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onFunctionBarClick(view);
        }
    }

    public void setOnFunctionBarClickListener(OnFunctionBarClickListener listener) {
        this.listener = listener;
    }

    public void setTextStyleBarItemClickListener(TextStyleBar.StyleListener listener) {
        textStyleBar.setTextStyleBarItemClickListener(listener);
    }

    /** Types: 1 settings, 2/4/5/6 back (see MenuBackButton). */
    public void setSettingButtonType(int type) {
        settingsButton.setButtonType(type);
    }

    public MenuBackButton getSettingsButton() {
        return settingsButton;
    }

    public View getFontStoreButton() {
        return fontStoreButton;
    }

    public View getWebSearchButton() {
        return webSearchButton;
    }

    public View getInsGuideBtn() {
        return insGuideButton;
    }

    public void showTextStyleButton() {
        textStyleBar.setVisibility(VISIBLE);
    }

    public void hideTextStyleButton() {
        textStyleBar.setVisibility(GONE);
    }

    /** Hides the feature buttons (a page took the bar), leaving the settings/back button. */
    public void hideButtons() {
        for (View button : featureButtons) {
            ((View) button.getParent()).setVisibility(GONE);
        }
    }

    public void showButtons() {
        for (View button : featureButtons) {
            button.setVisibility(VISIBLE);
            ((View) button.getParent()).setVisibility(VISIBLE);
        }
    }

    /** The bar as the keyboard shows it: the feature buttons, no font store button. */
    public void showDefaultViews() {
        showButtons();
        fontStoreButton.setVisibility(GONE);
    }

    /** Reloads the icons (theme) and the new tips. */
    public void updateButtons() {
        for (ImageView button : featureButtons) {
            button.setImageDrawable(loadIcon((String) button.getTag(), (Integer) button.getTag(R.id.mj)));
            ((View) button.getParent()).requestLayout();
        }
    }
}

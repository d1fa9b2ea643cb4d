/*
 * Builds the emoticon keyboard's bottom bar and routes its clicks to panel listeners. When
 * inflated it adds one equal-width icon tab for each of the emoji, gif, text and facemoji panels,
 * wires the text button already in the layout, and appends a fixed-width delete button. A tab
 * click looks up the panel class from the tab's string tag and passes it to `containerListener`; a
 * click on `alphaButton` goes once to `keyboardPanelActionListener`. The last shown panel name is
 * stored in default shared preferences, and a bus receiver removes the view tagged "NativeAd" when
 * the remove-ads event arrives.
 */
package com.tormerio.inputmethod.uimodules.ui.emoticon;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevio.emoji.BasePage;
import com.galbevio.emoji.DensityUtils;
import com.galbevio.emoji.EmojiPanel;
import com.galbevio.emoji.EventLogger2;
import com.galbevio.emoji.EventMessage;
import com.galbevio.emoji.FacemojiPanel;
import com.galbevio.emoji.GifPanelController;
import com.galbevio.emoji.ImeHelper;
import com.galbevio.emoji.KeyboardManager;
import com.galbevio.emoji.ThemeInfo;
import com.galbevio.emoji.EventBus;
import com.galbevio.emoji.PanelTabInfo;
import com.galbevio.emoji.R;
import com.galbevio.emoji.Receiver;
import com.galbevio.emoji.RepeatTouchListener;
import com.galbevio.emoji.SearchResultPanel;
import com.galbevio.emoji.TextPanel;
import com.galbevio.emoji.ThemeManager2;
import com.galbevio.emoji.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HSEmoticonActionBar extends LinearLayout implements View.OnClickListener {
	private BasePage.PanelActionListener keyboardPanelActionListener;
	private TextView alphaButton;
	/**
	 * Filled in `onFinishInflate`: maps each panel class to its inner `ImageView`, not the
	 * `FrameLayout` wrapper, so state set on it drives the tint and background.
	 */
	public Map<Class, View> tabViews = new HashMap<>();
	/**
	 * Keys are the panel names that are also set as tab tags; `onClick` resolves a tag through
	 * this map.
	 */
	public Map<String, Class> panelClassesByTag = new HashMap<>();
    boolean useDarkTheme = ThemeManager2.getInstance().isLightTheme();
	
	public HSEmoticonActionBar(Context context) {
		this(context, null);
	}
	
	public HSEmoticonActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HSEmoticonActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		useDarkTheme = ThemeManager2.getInstance().isLightTheme();
		// Field initializers run before the constructor body, so `removeAdsReceiver` is already
		// set when it is registered; each instance registers on its own.
		EventBus.register("NOTIFICATION_REMOVEADS_PURCHASED", removeAdsReceiver);
	}

    /**
     * Loads the vector resource through the application's resources and gives it a state-dependent
     * tint, so one call per button yields its own drawable.
     */
    private Drawable createTabDrawable(int resId) {
        Resources res = AppContext.getContext().getResources();
        int tintColor = res.getColor(useDarkTheme ? R.color.fy : R.color.fx);
        int tintColorOther = res.getColor(useDarkTheme ? R.color.fw : R.color.fv);

        VectorDrawableCompat drawable = VectorDrawableCompat.create(res, resId, null);

        // ColorStateList takes the first row whose states match, so the empty row must stay last.
        // Focused, pressed and selected get tintColor, and every other state falls through to
        // tintColorOther.
        DrawableCompat.setTintList(drawable, new ColorStateList(new int[][] {
                {android.R.attr.state_focused}, {android.R.attr.state_pressed}, {android.R.attr.state_selected}, new int[]{}
        }, new int[] {tintColor, tintColor, tintColor, tintColorOther }));

        return drawable;
    }

	public final static String PREF_LAST_SHOW_PANEL_NAME= "emoticon_last_show_panel_name";

	/**
	 * Nothing here reads this back except `getLastPanelName`; `apply` writes asynchronously.
	 */
	public static void setLastPanelName(final String name) {
		PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit()
                                                                     .putString(PREF_LAST_SHOW_PANEL_NAME, name).apply();
	}

    /**
     * Like the tint list, `StateListDrawable` uses the first matching state, so the empty
     * catch-all must be added last; a new instance is built for each caller.
     */
    private StateListDrawable getBackgroundDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        Drawable emptyDrawable = new ColorDrawable(Color.TRANSPARENT);
        ColorDrawable listSelectedDrawable = new ColorDrawable(Color.parseColor("#1AFFFFFF"));
        drawable.addState(new int[]{android.R.attr.state_focused}, listSelectedDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, listSelectedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, listSelectedDrawable);
        drawable.addState(new int[]{}, emptyDrawable);
        return drawable;
    }

	public static String getLastPanelName() {
		// Returns "emoji" until a name has been stored.
		return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getString(PREF_LAST_SHOW_PANEL_NAME, "emoji");
	}

	public BasePage.PanelActionListener containerListener;

	@Override
	public final void onClick(View v) {
		Object obj = v.getTag();
		if (obj == null || ! (obj instanceof String)) {
			// Needs `onFinishInflate` to have run so that `alphaButton` is set.
			if (v.getId() == alphaButton.getId() && keyboardPanelActionListener != null) {
				keyboardPanelActionListener.showPanel(SearchResultPanel.class);
				keyboardPanelActionListener.setBarVisibility(VISIBLE);
				// The listener is used once: after this, further `alphaButton` clicks do nothing
				// until `setKeyboardPanelActionListener` is called again.
				keyboardPanelActionListener = null;
			} else if (obj instanceof Integer && ((Integer) obj).intValue() == -5) {
				// -5 tags the delete button
				ImeHelper.sendDeleteKey();
			}
			return;
		}
		Class panelClass = panelClassesByTag.get(obj);
		// Without a container listener the click is dropped and no event is logged.
		if (containerListener == null || panelClass == null) {
			return;
		}
		containerListener.showPanel(panelClass);
        EventLogger2.logEvent("keyboard_emoji_tab_switch", "tagContent", obj.toString());
	}

	@Override
	protected final void onFinishInflate() {
        super.onFinishInflate();
		// List order sets the left-to-right order of the tabs.
		List<PanelTabInfo> factories = new ArrayList<>();
		factories.add(new PanelTabInfo("emoji", EmojiPanel.class, R.drawable.ic_emoji_panel_tab));
		factories.add(new PanelTabInfo("gif", GifPanelController.class, R.drawable.ic_gif_panel_tab));
        factories.add(new PanelTabInfo("text", TextPanel.class, R.drawable.ic_text_panel_tab));
        factories.add(new PanelTabInfo("facemoji", FacemojiPanel.class, R.drawable.ic_facemoji_panel_tab));

		// Same dimension `onMeasure` forces as the bar's own height, so tabs fill the bar
		// vertically.
		int barHeight = getResources().getDimensionPixelSize(R.dimen.kw);
		LinearLayout.LayoutParams iconLayoutParams;
		int len = factories.size();
		int i = 0;
		while (i < len) {
			String panelName = factories.get(i).name;
			Class panelClass = (factories.get(i)).panelClass;
			Drawable drawable = createTabDrawable((factories.get(i)).iconResId);

			ImageView button = new ImageView(AppContext.getContext());
			button.setScaleType(ImageView.ScaleType.CENTER);
			button.setImageDrawable(drawable);
            button.setBackgroundDrawable(getBackgroundDrawable());

            button.setSoundEffectsEnabled(false);

			// Width 0 with weight 1 makes the four tabs split the width left after the fixed-size
			// children; for example, 600px left over gives each tab 150px.
			iconLayoutParams = new LinearLayout.LayoutParams(
					0, barHeight,
					1);


			FrameLayout childLayout = new FrameLayout(getContext());
			iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
			clp.gravity = Gravity.CENTER;

			childLayout.addView(button, clp);
			// This tag must equal the key put into `panelClassesByTag` below for `onClick` to find
			// the panel.
			button.setTag(panelName);
			button.setOnClickListener(this);
			addView(childLayout, iconLayoutParams);
			panelClassesByTag.put(panelName, panelClass);
			tabViews.put(panelClass, button);
			i++;
		}

		// The layout must contain a `TextView` with this id, or the next line fails.
		alphaButton = findViewById(R.id.jh);
		alphaButton.setOnClickListener(this);
		alphaButton.setTextColor(ThemeManager2.getInstance().getFuncKeyColor(Color.WHITE));
		ThemeManager2.getInstance();
		// Size is given in raw pixels, taken straight from `ThemeInfo`.
		alphaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeInfo.getKeyboardHeight());
		alphaButton.setText(KeyboardManager.getInstance().inputState.resolveText("!text/keylabel_to_alpha"));
        alphaButton.setBackgroundDrawable(getBackgroundDrawable());

		ImageView deleteButton = new ImageView(getContext());
		deleteButton.setScaleType(ImageView.ScaleType.CENTER);
		// This -5 tag is the value `onClick` checks for the delete key.
		deleteButton.setTag(-5);

		Drawable deleteDrawable = createTabDrawable(R.drawable.ic_delete_panel_tab);
		deleteButton.setImageDrawable(deleteDrawable);

        // Presses are handled by `RepeatTouchListener`; no click listener is set on this button.
        deleteButton.setOnTouchListener(new RepeatTouchListener(getContext()));

		// Fixed 56dp width, converted to pixels for the current density; at density 3 this is
		// 168px.
		iconLayoutParams = new LinearLayout.LayoutParams(
				DensityUtils.dpToPx(AppContext.getContext(), 56.0F),
				barHeight);
		iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        deleteButton.setSoundEffectsEnabled(false);
		// Added after the tabs, so it is the bar's last child.
		addView(deleteButton, iconLayoutParams);
    }

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured by the superclass first; the bar's own size is then set to the
		// full display width and the fixed height, whatever the parent asked for.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Resources res = getContext().getResources();

		DisplayMetrics displayMetrics = res.getDisplayMetrics();
		int barHeight = res.getDimensionPixelSize(R.dimen.kw);
		setMeasuredDimension(displayMetrics.widthPixels, barHeight);
	}

	/**
	 * Reacts only to the remove-ads event; `findViewWithTag` also matches this view or any
	 * descendant, and does nothing when none carries the tag.
	 */
	public Receiver removeAdsReceiver = new Receiver() {
        @Override
        public final void onReceive(String eventName, EventMessage message) {
            if ("NOTIFICATION_REMOVEADS_PURCHASED".equals(eventName)) {
                View nativeAdsViewFound = findViewWithTag("NativeAd");
                if (nativeAdsViewFound != null) {
                    HSEmoticonActionBar.this.removeView(nativeAdsViewFound);
                }
            }
        }
    };

    public final void setKeyboardPanelActionListener(BasePage.PanelActionListener listener) {
        this.keyboardPanelActionListener = listener;
    }

    public final void setContainerListener(BasePage.PanelActionListener listener) {
        this.containerListener = listener;
    }
}

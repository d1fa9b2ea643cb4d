/*
 * Supplies the keyboard panel page that shows a font grid and manages the function bar's font
 * store button. createView must run before onShow and onHide, because it fetches the function bar
 * they use and builds the FontGridAdapter that the event receiver refreshes. Showing the page
 * reveals the store button and hiding the page removes it. A tap on the button closes the keyboard
 * and, 200 ms later, opens the settings screen on its font tab. Picking a font in the grid
 * refreshes the keyboard view and posts an event asking for the keyboard window to be shown.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.tormerio.inputmethod.uimodules.BaseFunctionBar;
import com.tormerio.inputmethod.uimodules.stickerplus.PlusButton;
import com.tormerio.inputmethod.uimodules.ui.fonts.common.HSFontSelectView;

public class FontFunctionPage extends BasePage
{

    public FontFunctionPage()
    {
        // Registered once per page object, here; onDestroy removes it.
        EventBus.register("hs.inputmethod.specialcharacter.api.SPECIAL_CHARACTERS_LOAD_FINISHED", fontStoreReceiver);
    }

    @Override
    public boolean onShow(int i)
    {
        functionBar.getFontStoreButton().setVisibility(View.VISIBLE);
        // The listener is set again on every show, but setOnClickListener replaces the previous
        // one, so repeated shows do not stack listeners.
        functionBar.getFontStoreButton().setOnClickListener(view -> onFontStoreClick(view));

        return super.onShow(i);
    }

    private static void onFontStoreClick(View view)
    {
        ImeHelper.hideKeyboard();
        ((PlusButton) view).removePlusView();

        // new Handler() binds to the calling thread's looper, here the UI thread running the
        // click, so openHomeFontTab runs on that thread after the 200 ms delay.
        new Handler().postDelayed(() -> openHomeFontTab(), 200);
    }

    private static void openHomeFontTab()
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("home_main_show_font_tab", true);
        KeyboardSettingsActivity.start(bundle);
    }

    @Override
    public boolean onHide(int i)
    {
        functionBar.getFontStoreButton().setVisibility(View.GONE);

        return super.onHide(i);
    }


    @Override
    public View createView()
    {

        functionBar = (BaseFunctionBar) panelHost.getBarView();

        int settingBtnType;
        // With no extras the setting button type defaults to 4. With extras but no
        // SETTING_BUTTON_TYPE key, Bundle.getInt returns 0 instead.
        if (extras == null)
        {
            settingBtnType = 4;
        }
        else
        {
            settingBtnType = extras.getInt("SETTING_BUTTON_TYPE");
        }

        functionBar.setSettingButtonType(settingBtnType);
        View fontsView = LayoutInflater.from(new ContextThemeWrapper(context, ThemeManager2.getInstance().keyboardType)).inflate(R.layout.jb, null);

        fontAdapter = new FontGridAdapter(context, fontsView, () -> showKeyboardWindow());

        ((HSFontSelectView) fontsView).setAdapter(fontAdapter);

        return fontsView;
    }

    private static void showKeyboardWindow()
    {
        KeyboardManager.getInstance().keyboardView.refresh();
        EventBus.post("hs.notification.show_keyboard_window");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering pairs with the registration in the constructor, so a destroyed page stops
        // getting load events.
        EventBus.unregister(fontStoreReceiver);
    }


    private BaseFunctionBar functionBar;
    private FontGridAdapter fontAdapter;

    private Context context = AppContext.getContext();

    private Receiver fontStoreReceiver = new Receiver()
    {
        @Override
        public void onReceive(String s, EventMessage eventMessage)
        {
            switch (s)
            {
                // 特殊字符加载完成，刷新字体列表
                case "hs.inputmethod.specialcharacter.api.SPECIAL_CHARACTERS_LOAD_FINISHED":
                    // The load event can arrive before createView has built the adapter. A null
                    // adapter means there is nothing to refresh yet.
                    if (fontAdapter != null)
                    {
                        fontAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
}

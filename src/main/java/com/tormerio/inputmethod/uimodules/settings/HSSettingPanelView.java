/*
 * Shows the keyboard's settings grid and carries out what each tile does when tapped.
 * onFinishInflate builds a grid whose column count the constructor chose, backed by an adapter
 * over every SettingItem. onItemClick routes each tap to a preference toggle, a child panel
 * through the listener given to setPanelActionListener, an activity, or a popup. The location tile
 * runs a chain: a LocationFetcher reports to LocationFetchCallback, which starts a GeocodeTask on
 * a thread pool whose first address line is typed into the field that was active when the lookup
 * began. The locating flag, geocodeTask and timeoutHandler are shared by these steps so that one
 * lookup runs at a time and a 10-second timeout can abort it.
 */
package com.tormerio.inputmethod.uimodules.settings;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.BasePage;
import com.galbevio.emoji.CustomizeActivity;
import com.galbevio.emoji.DeviceChecker;
import com.galbevio.emoji.EventBus;
import com.galbevio.emoji.EventLogger2;
import com.galbevio.emoji.FontFunctionPage;
import com.galbevio.emoji.ImeHelper;
import com.galbevio.emoji.KeyboardView2;
import com.galbevio.emoji.KeyboardPanelHost;
import com.galbevio.emoji.KeyboardPreferences;
import com.galbevio.emoji.KeyboardService;
import com.galbevio.emoji.LocationFetcher;
import com.galbevio.emoji.NewTipStore;
import com.galbevio.emoji.OneHandModeHelper;
import com.galbevio.emoji.PermissionActivity;
import com.galbevio.emoji.PermissionUtils;
import com.galbevio.emoji.PlusBarPanel;
import com.galbevio.emoji.PopupHolder;
import com.galbevio.emoji.R;
import com.galbevio.emoji.Receiver;
import com.galbevio.emoji.EventMessage;
import com.galbevio.emoji.SearchResultPanel;
import com.galbevio.emoji.SelectorPanel;
import com.galbevio.emoji.SettingItem;
import com.galbevio.emoji.SettingItemAdapter;
import com.galbevio.emoji.ThemeSelectPanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class HSSettingPanelView extends RecyclerView implements SettingItemAdapter.OnItemClickListener {

    /**
     * Set by setPanelActionListener; tiles that open a child panel or return to the keyboard call
     * it, so it must be set before the first such tap.
     */
    private BasePage.PanelActionListener actionListener;
    /**
     * Static, so the value chosen by the most recently constructed view is shared by all
     * instances; onFinishInflate reads it once as the grid's span count.
     */
    public static int columnCount;
    private SettingItemAdapter adapter;

    /**
     * True from the start of a location lookup until cancelLocating or the timeout clears it;
     * while true, further taps on the location tile are ignored.
     */
    private boolean locating = false;
    /**
     * Assigned by LocationFetchCallback so the timeout can cancel it. The timeout and the start of
     * each lookup set it back to null.
     */
    public AsyncTask<Location, Void, Address> geocodeTask;

    /**
     * Turns the fetched Location into an address in the background and, back on the main thread,
     * commits its first address line. The EditorInfo captured at start lets onPostExecute skip the
     * commit when a different field has become current.
     */
    final class GeocodeTask extends AsyncTask<Location, Void, Address> {
        EditorInfo editorInfo;
        private String addressLine = "";

        GeocodeTask(EditorInfo editorInfo) {
            this.editorInfo = editorInfo;
        }

        @Override
        protected final Address doInBackground(Location... params) {
            return reverseGeocode(params);
        }

        /*
         * Only one Location provided
         * @param params A Location object containing
         * the current location.
         * @return The address (if found) or null
         */
        private Address reverseGeocode(Location... params) {
            // Store the returned address object
            Address address = null;
            // Store the returned lists of addresses
            List<Address> addresses = null;

            // Use the Geocoder class's getFromLocation method to get the address
            try {
                // Asks for at most one result and reads only params[0]; an IOException leaves
                // addresses null, so the method returns null.
                addresses = new Geocoder(AppContext.getContext(), Locale.getDefault()).getFromLocation(
                        params[0].getLatitude(), params[0].getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If the reverse geocode returned an address
            if (addresses != null && addresses.size() > 0) {
                // Get the first address
                address = addresses.get(0);
            }

            return address;

        }

        @Override
        protected final void onPostExecute(Address address) {
            // A null result or an empty first address line counts as failure: a toast and a
            // failure event, and nothing is committed.
            if (address == null
                    || TextUtils.isEmpty(address.getAddressLine(0))) {
                // Report to the UI that the location was not found
                Toast.makeText(AppContext.getContext(), R.string.aaz, Toast.LENGTH_SHORT).show();
                EventLogger2.logEvent("GeoCoder_keyboard_location_sendFailed", "reason", "Failed to get the location");
            } else {
                EventLogger2.logEvent("GeoCoder_keyboard_location_sendSuccess");
                String geoAddress = address.getAddressLine(0);
                // Strips the postal code from the line when it appears there, e.g. "5 High St,
                // Springfield 12345" with postal code "12345" becomes "5 High St, Springfield "
                // with the trailing space kept.
                if (!TextUtils.isEmpty(address.getPostalCode())
                        && geoAddress.contains(address.getPostalCode())) {
                    addressLine = geoAddress.replaceAll(address.getPostalCode(), "");
                } else {
                    addressLine = geoAddress;
                }
                // Report to the UI that the location was found
                if (editorInfo != null &&
                        editorInfo.equals(KeyboardService.getInstance().getCurrentInputEditorInfo())) {
                    // Committed only when the field captured at lookup start equals the current
                    // editor, so a late result is not typed into a different field.
                    ImeHelper.commitText(addressLine);
                }
            }
            // Runs on both paths, removing the pending timeout message and clearing locating so
            // the tile can start a new lookup; geocodeTask is left as it is.
            cancelLocating();
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the view. Message 0x01 is the
     * lookup timeout posted by onItemClick; it cancels the geocode task with interruption and ends
     * the lookup, but only once a task has been assigned, so a message arriving while the location
     * is still being fetched has no effect.
     */
    public Handler timeoutHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01:
                    if (locating && geocodeTask != null) {
                        Toast.makeText(AppContext.getContext(), R.string.ab0, Toast.LENGTH_SHORT).show();
                        geocodeTask.cancel(true);
                        locating = false;
                        geocodeTask = null;
                    }
                    break;
            }
        }
    };

    public HSSettingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inputMethodReceiver is already set here, because field initialisers run before the
        // constructor body whatever their position in the class.
        EventBus.register("hs.inputmethod.framework.api.SHOW_INPUTMETHOD", inputMethodReceiver);

        // Tablets get 3 columns; otherwise portrait gets 4 and any other orientation 6, read from
        // the app context's configuration at construction time.
        if (DeviceChecker.isTablet()) {
            columnCount = 3;
        } else {
            int orientation = AppContext.getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                columnCount = 4;
            } else {
                columnCount = 6;
            }
        }
    }

    /**
     * On each keyboard show, refreshes the adapter's badge flag from NewTipStore; it only sets the
     * flag and rebinds no item. Nothing happens until onFinishInflate has created the adapter.
     */
    public Receiver inputMethodReceiver = new Receiver() {
        @Override
        public final void onReceive(String s, EventMessage eventMessage) {
            if ("hs.inputmethod.framework.api.SHOW_INPUTMETHOD".equals(s)) {
                if (adapter != null) {
                    NewTipStore.getInstance();
                    adapter.showBadge = NewTipStore.hasNewTip();
                }
            }
        }
    };

    /**
     * Clears a pending timeout and the locating flag; called after geocoding ends, after a failed
     * location fetch, and when no location provider is enabled.
     */
    final void cancelLocating() {
        timeoutHandler.removeMessages(0x01);
        locating = false;
    }

    private static void showToggleToast(SettingItem item, boolean isOn) {
        // Joins the item's label with one of two strings picked by isOn, with no separator between
        // them.
        Toast.makeText(AppContext.getContext(), AppContext.getContext().getResources().getString(item.labelRes) +
                (isOn ? AppContext.getContext().getString(R.string.qw) : AppContext.getContext().getString(R.string.ps)),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * A fresh mutable list of every SettingItem in declaration order, which is the order the grid
     * shows them in.
     */
    private List<SettingItem> getData() {
        return new ArrayList<>(Arrays.asList(SettingItem.values()));
    }

    @Override
    public final void onItemClick(SettingItem item) {
        switch (item) {
            case SELECTOR:
                EventLogger2.logEvent("keyboard_selector_clicked");
                actionListener.showChildPanel(SelectorPanel.class, new Bundle());
                break;
            case SOUNDS:
                // SOUNDS and AUTO_CORRECTION both store the negation of the current preference,
                // then rebind only that tile so it shows the new state before the toast and the
                // log event.
                boolean enableKeypressSound = !KeyboardPreferences.isSoundOn();
                KeyboardPreferences.setSoundOn(enableKeypressSound);
                adapter.updateItem(item);
                showToggleToast(item, enableKeypressSound);
                EventLogger2.logEvent("keyboard_setting_sounds_clicked", "item_sound", (enableKeypressSound) ? "on" : "off");
                break;
            case AUTO_CORRECTION:
                // Holds the value before the toggle; what is stored, toasted and logged is its
                // negation.
                boolean newAutoCorrectionState = KeyboardPreferences.isAutoCorrectionEnabled();
                KeyboardPreferences.setAutoCorrection(!newAutoCorrectionState);
                adapter.updateItem(item);
                showToggleToast(item, !newAutoCorrectionState);
                EventLogger2.logEvent("keyboard_setting_auto_correction_clicked", "auto_correction", (!newAutoCorrectionState) ? "on" : "off");
                break;
            case KEYBOARD_ONE_HANDED:
                EventLogger2.logEvent("keyboard_setting_layout_onehanded_clicked");
                // Restores the saved one-hand width before enabling the mode, then leaves the
                // settings panel and resets the keyboard view's bar state.
                OneHandModeHelper.restoreOneHandWidth();
                OneHandModeHelper.setOneHandMode(true);
                actionListener.backToKeyboard();
                KeyboardService.getKeyboardView().onKeyboardClosed();
                KeyboardService.getKeyboardView().resetBarState(false);
                break;
            case CLIPBOARD:
                actionListener.showChildPanel(PlusBarPanel.class, null);
                EventLogger2.logEvent("keyboard_settings_clipboard_clicked");
                break;
            case WEB_SEARCH:
                // A null panel host makes the tap do nothing; otherwise its current panel must be
                // a SearchResultPanel or the cast throws.
                KeyboardPanelHost panelHost = KeyboardService.getKeyboardView().keyboardPanels;
                if (panelHost != null) {
                    ((SearchResultPanel) panelHost.getKeyboardPanel()).setState(3);
                    panelHost.showWebSearchMode();
                }
                break;
            case FONTS:
                actionListener.showChildPanel(FontFunctionPage.class, null);
                EventLogger2.logEvent("keyboard_setting_fonts_clicked");
                break;
            case CREATE_THEME:
                Bundle customizeBundle = new Bundle();
                customizeBundle.putString("customize_entry", "keyboard_function");
                CustomizeActivity.launchFirstPage(AppContext.getContext(), customizeBundle);
                break;
            case THEMES:
                Bundle bundle = new Bundle();
                // Passes whether the badge was showing, then clears it and rebinds the THEMES
                // tile, so the child panel is told before the badge disappears.
                bundle.putBoolean("bundle_key_show_tip", adapter.showBadge);
                actionListener.showChildPanel(ThemeSelectPanel.class, bundle);
                if (adapter.showBadge) {
                    adapter.showBadge = false;
                    adapter.updateItem(SettingItem.THEMES);
                }
                EventLogger2.logEvent("keyboard_setting_themes_clicked");
                break;
            case KEYBOARD_HEIGHT:
                keyboardHeightClicked();
                break;
            case LANGUAGE:
                ImeHelper.hideKeyboard();
                actionListener.showPanel(SearchResultPanel.class);
                // The new Handler posts to the calling thread's looper; the launch runs 100 ms
                // after the keyboard is hidden and the panel switched.
                new Handler().postDelayed(new LanguageSettingsRunnable(this), 100);
                EventLogger2.logEvent("keyboard_setting_addlanguage_clicked");
                break;
            case MORE_SETTINGS:
                ImeHelper.hideKeyboard();
                actionListener.showPanel(SearchResultPanel.class);
                new Handler().postDelayed(new OpenSettingsRunnable(this), 100);
                EventLogger2.logEvent("keyboard_setting_more_clicked");
                break;
            case LOCATION:
                // Taps while a lookup is in progress fall through to break with no effect.
                if (!locating) {
                    LocationManager lm = (LocationManager) getContext().getSystemService(
                            Context.LOCATION_SERVICE);
                    boolean locationPermissionSafe;
                    // Below Android M permissions are granted at install, so the runtime check is
                    // skipped; from M on, either fine or coarse location is enough.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        locationPermissionSafe = PermissionUtils.checkPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || PermissionUtils.checkPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    } else {
                        locationPermissionSafe = true;
                    }
                    // Without permission the keyboard is hidden and a permission activity asks for
                    // both; locating stays false so a later tap starts over.
                    if (!locationPermissionSafe) {
                        ImeHelper.hideKeyboard();
                        String msg = String.format(getContext().getString(R.string.a75), getContext().getString(R.string.c0));
                        PermissionActivity.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, msg);
                        return;
                    }

                    // At least one of the GPS or network providers must be enabled; otherwise a
                    // toast is shown and no lookup starts.
                    if (!(lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            | lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                        Toast.makeText(AppContext.getContext(), R.string.amb,
                                Toast.LENGTH_SHORT).show();
                        cancelLocating();
                        return;
                    }

                    // geocodeTask is reset so the timeout cannot cancel a task left over from an
                    // earlier lookup.
                    locating = true;
                    geocodeTask = null;
                    // abort the address lookup if it has not finished within 10 seconds
                    timeoutHandler.sendEmptyMessageDelayed(0x01, 10000);

                    Toast.makeText(AppContext.getContext(), R.string.ajc, Toast.LENGTH_SHORT).show();
                    LocationFetcher locationFetcher = new LocationFetcher(AppContext.getContext());
                    // The repeat interval is 300 s; it covers the device fetcher too.
                    locationFetcher.repeatFetchInterval = 300;
                    // LocationFetchCallback receives the result and starts the GeocodeTask.
                    locationFetcher.fetchLocation(LocationFetcher.LocationSource.DEVICE, new LocationFetchCallback(this));
                }
                break;
        }
    }

    /**
     * On tablets shows the default panel plus the one-hand mode view. On phones it returns to the
     * keyboard, dismisses the extra panel if showing, and, unless the one-hand-mode main popup is
     * already showing, opens a full-screen PopupWindow anchored on the parent of the IME window's
     * input area.
     */
    private void keyboardHeightClicked() {
        EventLogger2.logEvent("keyboard_height_clicked");
        if (DeviceChecker.isTablet()) {
            KeyboardService.getKeyboardView().showDefaultPanel();
            KeyboardService.getKeyboardView().showOneHandMode();
        } else {
            actionListener.backToKeyboard();
            KeyboardView2 keyboardController = KeyboardService.getKeyboardView();
            if (keyboardController.keyboardPanels.extraPanel != null && keyboardController.keyboardPanels.extraPanel.isShowing()) {
                keyboardController.keyboardPanels.extraPanel.dismiss();
            }
            PopupHolder popupHolder = keyboardController.oneHandModeState;
            if (!popupHolder.isMainPopupShowing()) {
                View view = View.inflate(AppContext.getContext(), R.layout.br, null);
                // just for getting the root view
                View targetView = KeyboardService.getInstance().getWindow().getWindow().findViewById(android.R.id.inputArea);
                ViewParent viewParent = targetView.getParent();
                // With no parent there is no anchor view, so no popup is created.
                if (viewParent != null) {
                    popupHolder.mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popupHolder.mainPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // -1 and -1 are the x and y offsets used with NO_GRAVITY.
                    popupHolder.mainPopup.showAtLocation((View) viewParent, Gravity.NO_GRAVITY, -1, -1);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // columnCount was set in the constructor, which runs before inflation finishes.
        LayoutManager lm = new GridLayoutManager(getContext(), columnCount);
        setLayoutManager(lm);
        adapter = new SettingItemAdapter(getData(), this);
        setAdapter(adapter);
        NewTipStore.getInstance();
        // The flag stays set until the THEMES tile is tapped or the next keyboard show refreshes
        // it.
        adapter.showBadge = NewTipStore.hasNewTip();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Horizontal padding is 2% of the screen width, truncated: 1080 px gives 21. It is set
        // before super.onMeasure so the measurement accounts for it.
        int padding = (int) (DeviceChecker.getScreenWidth(getResources()) * 0.02);
        setPadding(padding, 0, padding, 0);
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setPanelActionListener(BasePage.PanelActionListener panelActionListener) {
        this.actionListener = panelActionListener;
    }
}

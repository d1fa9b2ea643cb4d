/*
 * Runs a settings screen with two stacked lists of input-method languages. The selected list is
 * built in onCreate from LanguageManager.getLanguageItems(true), and the available list is built
 * by loadAvailableLanguages from getLanguageItems(false). Tapping an available row moves it to the
 * selected list in label order, and the remove dialog moves it back. In both containers each row
 * sits at child index 2k with its 2-pixel divider at 2k+1, and selectedItems and availableItems
 * keep the same order as the rows, so every insert or removal must update both. Ticking a row sets
 * the current language, the layout dialog registers a new subtype for that locale, and onPause
 * writes the list and the layouts to preferences.
 */
package com.galbevio.emoji;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The activity is set as listener on every row it creates, so row events come back through
 * onAvailableItemClicked, onSelectedItemRemoveRequested, onCurrentSelectionChanged and
 * onKeyboardLayoutRequested.
 */
public final class LanguageSettingsActivity extends BaseActivity2 implements AvailableLanguageItem.AvailableItemListener, SelectedLanguageItem.SelectedItemListener {

    private LinearLayout availableContainer;
    /**
     * The row that shows the tick. onCurrentSelectionChanged unticks it before replacing it.
     */
    private SelectedLanguageItem currentSelection;
    /**
     * Holds the remove-confirmation dialog so that dismissDialog and onPause can close it.
     */
    private Dialog dialog;
    private LinearLayout selectedContainer;
    /**
     * Both lists keep the same order as the rows in their containers, so list index k matches
     * child 2k.
     */
    private List<SelectedLanguageItem> selectedItems = new ArrayList<>();
    private List<AvailableLanguageItem> availableItems = new ArrayList<>();

    /**
     * The field is cleared after dismissing, so a later call, such as the one in onPause, does
     * nothing when no dialog is open.
     */
    private void dismissDialog() {
        if (dialog != null) {
            DialogHelper.dismissSafely(dialog);
            dialog = null;
        }
    }

    private void loadAvailableLanguages() {
        // The container is cleared first so the rows added below start at child 0.
        this.availableContainer.removeAllViews();
        String packageName = getPackageName();
        ApplicationInfo appInfo = AppInfoProvider.getApplicationInfo();
        // Without application info no display names can be built, so the available list stays
        // empty.
        if (appInfo == null) {
            return;
        }
        LanguageManager.getInstance();
        List<ImeSubtypeItem> languages = LanguageManager.getLanguageItems(false);
        int languageCount = languages.size();
        // Below KitKat, locales that LanguageManager reports as dictionary-only are left out of
        // the available list.
        boolean offlineVoiceDialtyping = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT;
        for (int i = 0; i < languageCount; i++) {
            String locale = languages.get(i).subtype.getLocale();
            if (offlineVoiceDialtyping) {
                LanguageManager.getInstance();
                if (LanguageManager.isDictionaryOnlyLanguage(locale)) {
                    continue;
                }
            }
            // Locales with no subtype from LanguageHelper get no row. setId still uses the index i
            // in the fetched list, so ids can skip numbers.
            InputMethodSubtype subtype = LanguageHelper.getSubtype(locale);
            if (subtype != null) {
                String title = subtype.getDisplayName(this, packageName, appInfo).toString();
                AvailableLanguageItem availableItem = new AvailableLanguageItem(this, (byte) 0);
                availableItem.setTitle(title);
                availableItem.setId(i);
                availableItem.setListener(this);
                availableItem.setImeSubtypeListItem(languages.get(i));
                availableContainer.addView(availableItem);

                availableItems.add(availableItem);
                // segment view
                TextView segmentView = new TextView(this);
                // The divider is 2 pixels tall and sits right after its row, which keeps rows at
                // even child indices.
                segmentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                segmentView.setBackgroundColor(getResources().getColor(R.color.nr));
                availableContainer.addView(segmentView);
                // The row keeps a reference to its divider so moveToSelected can remove both
                // together.
                availableItem.setSegmentView(segmentView);
            }
        }
    }

    private void showKeyboardLayoutDialog(List<String> layouts, int selectedId,
            final SelectedLanguageItem currentItem) {
        // Entries are shown upper-cased and turned back to lower case when applied, so the stored
        // layout name is lower case.
        int size = layouts.size();
        final List<String> layoutsUppercase = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            layoutsUppercase.add(layouts.get(i).toUpperCase(Locale.ROOT));
        }
        // Reset so that closing the dialog without tapping an entry leaves the layout unchanged.
        this.pendingChoice = -1;
        DialogBuilder dialogBuilder = DialogBuilder.forActivity(this).setTitle(getResources().getString(R.string.y6));
        CharSequence[] items = layoutsUppercase.toArray(new CharSequence[layoutsUppercase.size()]);
        DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                LanguageSettingsActivity.this.pendingChoice = which;
            }
        };
        // selectedId checks the current layout's entry. It is -1 when that layout was not found in
        // the list, which leaves no entry checked.
        dialogBuilder.builder.setSingleChoiceItems(items, selectedId, itemListener);
        DialogBuilder okBuilder = dialogBuilder.setNegativeButton(getString(17039370), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Only a tap on an entry other than the one checked at open is applied. For
                // example, with selectedId 1, tapping entry 1 or tapping nothing just closes the
                // dialog.
                if (LanguageSettingsActivity.this.pendingChoice != -1 && LanguageSettingsActivity.this.pendingChoice != selectedId) {
                    String str = layoutsUppercase.get(LanguageSettingsActivity.this.pendingChoice);
                    str = str.toLowerCase(Locale.ROOT);
                    LanguageSettingsActivity.this.dismissDialog();
                    String locale = currentItem.getLocale();
                    int keyboardLayoutSetName = KeyboardUtils.getSubtypeNameResId(locale, str);
                    List<String> subtypeExtraList = new ArrayList<String>();
                    // subtypeExtra is the extra-value string given to the new subtype, and its
                    // optional parts depend on the SDK level.
                    subtypeExtraList.add("KeyboardLayoutSet=" + str);
                    // This is true only on Jelly Bean or later when the locale needs a replacement
                    // name.
                    if (!(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN || !KeyboardUtils.needsReplacementName(locale))) {
                        subtypeExtraList.add("UntranslatableReplacementStringInSubtypeName=" + KeyboardUtils.getReplacementName(str));
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        subtypeExtraList.add("EmojiCapable");
                    }
                    subtypeExtraList.add("isAdditionalSubtype");
                    String subtypeExtra = TextUtils.join(",", subtypeExtraList);
                    // A second extra-value list, with AsciiCapable and without the SDK checks,
                    // feeds only the hash code below. The hash for a given locale and layout
                    // therefore does not change with the SDK level.
                    List<String> extraValuesBase = new ArrayList<String>();
                    extraValuesBase.add("KeyboardLayoutSet=" + str);
                    extraValuesBase.add("AsciiCapable");
                    if (KeyboardUtils.needsReplacementName(locale)) {
                        extraValuesBase.add("UntranslatableReplacementStringInSubtypeName=" + KeyboardUtils.getReplacementName(str));
                    }
                    extraValuesBase.add("EmojiCapable");
                    extraValuesBase.add("isAdditionalSubtype");
                    String extraValueBase = TextUtils.join(",", extraValuesBase);
                    Object[] objArr = new Object[]{locale, "keyboard", extraValueBase, Boolean.FALSE, Boolean.FALSE};
                    // Arrays.hashCode over the locale, the mode, the extra string and two false
                    // flags gives the id passed to createSubtype.
                    int hashCode = Arrays.hashCode(objArr);
                    InputMethodSubtype newSubType = InputMethodSubtypeFactory.createSubtype(keyboardLayoutSetName, R.drawable.ic_ime_switcher, locale, "keyboard", subtypeExtra, false, hashCode);
                    String itemLocale = currentItem.getLocale();
                    LanguageManager manager = LanguageManager.getInstance();
                    LanguageManager.LanguageEntry entry = new LanguageManager.LanguageEntry();
                    entry.subtype = newSubType;
                    entry.enabled = true;
                    // Replaces the locale's entry and records its layout. onPause later writes
                    // layoutByLanguage to preferences.
                    LanguageManager.subtypesByLocale.put(itemLocale, entry);
                    manager.layoutByLanguage.put(itemLocale, str);
                    // If this locale is the current one, the current language switches to the new
                    // entry at once.
                    if (manager.isCurrentLocale(newSubType)) {
                        manager.currentLanguage = entry;
                    }
                    currentItem.setKBDLayout(str);
                }
                DialogHelper.dismissSafely((Dialog) dialog);
            }
        });
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                DialogHelper.dismissSafely((Dialog) dialog);
            }
        };
        // Both buttons close the dialog, but only the handler passed to setNegativeButton above
        // applies the layout.
        DialogHelper.showSafely(okBuilder.setPositiveButton(getString(17039360), onClickListener).buildDialog());
    }

    private int pendingChoice = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardUtils.init();
        setContentView(R.layout.ic);
        this.availableContainer = findViewById(R.id.u4);
        this.selectedContainer = findViewById(R.id.u9);
        this.selectedContainer.removeAllViews();
        String packageName = getPackageName();
        ApplicationInfo appInfo = AppInfoProvider.getApplicationInfo();
        if (appInfo != null) {
            LanguageManager.getInstance();
            // Rows from the list fetched with true go to the selected container in that list's
            // order, each followed by its divider.
            List<ImeSubtypeItem> languages = LanguageManager.getLanguageItems(true);
            int languageCount = languages.size();
            for (int i = 0; i < languageCount; i++) {
                String locale = languages.get(i).subtype.getLocale();
                InputMethodSubtype subtype = LanguageHelper.getSubtype(locale);
                if (subtype != null) {
                    CharSequence title = subtype.getDisplayName(this, packageName, appInfo);
                    SelectedLanguageItem selectedItem = new SelectedLanguageItem(this);
                    selectedItem.setTitle(title);
                    selectedItem.setListener(this);
                    selectedItem.setImeSubtypeListItem(languages.get(i));
                    selectedItem.setKBDLayout(LanguageHelper.getKeyboardLayout(locale));
                    // The row whose subtype is the current locale gets the tick and becomes
                    // currentSelection. If no row matches, currentSelection stays null.
                    if (LanguageManager.getInstance().isCurrentLocale(subtype)) {
                        this.currentSelection = selectedItem;
                        this.currentSelection.setTick(true);
                    }
                    this.selectedContainer.addView(selectedItem);

                    this.selectedItems.add(selectedItem);

                    // segment view
                    TextView segmentView = new TextView(this);
                    segmentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                    segmentView.setBackgroundColor(getResources().getColor(R.color.nr));
                    this.selectedContainer.addView(segmentView);

                    selectedItem.setSegmentView(segmentView);
                }
            }
        }
        // The available list is built after the selected one. Both come from LanguageManager, and
        // neither step reads the other's views.
        loadAvailableLanguages();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.yx));
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // This one item id finishes the activity, and every other item goes to the superclass.
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Saves the selected languages under keys current_language_list_0, _1 and so on, in list
        // order. For example, three languages write _0 to _2 and then remove _3.
        LanguageManager mgr = LanguageManager.getInstance();
        List<ImeSubtypeItem> langs = LanguageManager.getLanguageItems(true);
        for (int i = 0; i < langs.size(); i++) {
            String key = "current_language_list_" + String.valueOf(i);
            mgr.preferences.edit().putString(key, langs.get(i).subtype.getLocale()).apply();
        }
        mgr.preferences.edit().remove("current_language_list_" + langs.size()).apply();
        // Each locale gets one key, current_language_keyboard_layout_ plus the locale, holding its
        // layout name.
        for (String locale : mgr.layoutByLanguage.keySet()) {
            String key = "current_language_keyboard_layout_" + String.valueOf(locale);
            mgr.preferences.edit().putString(key, mgr.layoutByLanguage.get(locale)).apply();
        }
        // Closes the remove dialog before the activity pauses.
        dismissDialog();
        super.onPause();
    }

    /**
     * Synchronized on the activity, so two calls cannot interleave their edits of the container
     * and availableItems.
     */
    private synchronized void moveToSelected(AvailableLanguageItem item) {
        // remove from available
        this.availableContainer.removeView(item);
        this.availableContainer.removeView(item.getSegmentView());

        this.availableItems.remove(item);
        // After the row and its divider are removed, a trailing divider is dropped so the last
        // remaining row has none. The remove handler re-adds that divider before appending.
        if (this.availableContainer.getChildCount() > 0) {
            View lastItem = this.availableContainer.getChildAt(this.availableContainer.getChildCount() - 1);
            if (!(lastItem instanceof AvailableLanguageItem)) {
                this.availableContainer.removeView(lastItem);
            }
        }

        // add to selected
        String locale = item.getLocale();
        // If the locale has no subtype, the row still leaves the available list but no selected
        // row is made.
        if (LanguageHelper.getSubtype(locale) != null) {
            LanguageHelper.setLanguageEnabled(locale, true);
            SelectedLanguageItem selectedItem = new SelectedLanguageItem(this);
            selectedItem.setTitle(item.getTitle());
            selectedItem.setListener(this);
            selectedItem.setImeSubtypeListItem(item.getImeSubtypeListItem());
            selectedItem.setKBDLayout(LanguageHelper.getKeyboardLayout(locale));
            // lastIndex becomes the first position whose label sorts at or after the new row, or
            // the list size if none does. For example, labels [A, C] and a new B give 1, so the
            // row goes to child 2 and its divider to child 3.
            int lastIndex = 0;
            if (this.selectedItems.size() != 0) {
                lastIndex = this.selectedItems.size();
                int i = 0;
                while (i < this.selectedItems.size()) {
                    if (selectedItem.getImeSubtypeListItem()
                            .compareByLabel(this.selectedItems.get(i).getImeSubtypeListItem()) <= 0) {
                        lastIndex = i;
                        break;
                    } else {
                        i++;
                    }
                }
            }
            // The index is clamped to the child count in case the container holds fewer than twice
            // as many children as the list.
            this.selectedContainer.addView(selectedItem, Math.min(this.selectedContainer.getChildCount(), lastIndex * 2));
            TextView segmentView = new TextView(this);
            segmentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            segmentView.setBackgroundColor(getResources().getColor(R.color.nr));
            this.selectedContainer.addView(segmentView, Math.min(this.selectedContainer.getChildCount(), lastIndex * 2 + 1));
            selectedItem.setSegmentView(segmentView);
            // Added to selectedItems at the same index so the list order keeps matching the rows.
            this.selectedItems.add(lastIndex, selectedItem);
        }
    }

    @Override
    public final void onAvailableItemClicked(AvailableLanguageItem item) {
        moveToSelected(item);
    }

    @Override
    public final void onSelectedItemRemoveRequested(final SelectedLanguageItem item) {
        // Stored in the field so dismissDialog can close it from either button or from onPause.
        this.dialog = new Dialog(this, R.style.f5);
        this.dialog.setContentView(R.layout.bt);
        View dialogRow = this.dialog.findViewById(R.id.tl);
        
        TextView tv = dialogRow.findViewById(R.id.a8o);
        tv.setTextColor(getResources().getColor(R.color.aa));
        tv.setText(item.getTitle());
        
        TextView cancelBtn = dialogRow.findViewById(R.id.wo);
        cancelBtn.setText(getString(R.string.hn).toUpperCase());
        cancelBtn.setTextColor(getResources().getColor(R.color.ac));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismissDialog();
            }
        });
        
        TextView deleteBtn = dialogRow.findViewById(R.id.zg);
        deleteBtn.setText(getString(R.string.o2).toUpperCase());
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismissDialog();

                // Removing the ticked row moves the tick to the row above it, or below it when it
                // is the first row.
                if (LanguageSettingsActivity.this.currentSelection == item) {
                    int index = 0;
                    while (index < LanguageSettingsActivity.this.selectedItems.size()) {
                        if (LanguageSettingsActivity.this.selectedItems.get(index) == item) {
                            break;
                        }
                        index++;
                    }
                    if (LanguageSettingsActivity.this.selectedItems.size() > 1) {
                        LanguageSettingsActivity.this.onCurrentSelectionChanged(LanguageSettingsActivity.this.selectedItems.get(index > 0 ? index - 1 : 1));
                    }
                }
                // The divider and row are removed before selectedItems is updated, and the locale
                // is then disabled in LanguageHelper.
                LanguageSettingsActivity.this.selectedContainer.removeView(item.getSegmentView());
                LanguageSettingsActivity.this.selectedContainer.removeView(item);
                LanguageSettingsActivity.this.selectedItems.remove(item);
                LanguageHelper.setLanguageEnabled(item.getLocale(), false);
                AvailableLanguageItem availableItem = new AvailableLanguageItem(LanguageSettingsActivity.this, (byte) 0);
                LanguageHelper.setLanguageEnabled(item.getLocale(), false);
                availableItem.setTitle(item.getTitle());
                availableItem.setListener(LanguageSettingsActivity.this);
                availableItem.setImeSubtypeListItem(item.getImeSubtypeListItem());
                // Uses the same label-order search as moveToSelected, but over availableItems.
                int lastIndex = 0;
                if (LanguageSettingsActivity.this.availableItems.size() != 0) {
                    lastIndex = LanguageSettingsActivity.this.availableItems.size();
                    int i = 0;
                    while (i < LanguageSettingsActivity.this.availableItems.size()) {
                        if (availableItem.getImeSubtypeListItem()
                                .compareByLabel(LanguageSettingsActivity.this.availableItems.get(i).getImeSubtypeListItem()) <= 0) {
                            lastIndex = i;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                // The row that is last may have had its divider taken off by moveToSelected; put it
                // back so every row keeps a divider at 2*k+1.
                int childCount = LanguageSettingsActivity.this.availableContainer.getChildCount();
                if (childCount > 0) {
                    View lastChild = LanguageSettingsActivity.this.availableContainer.getChildAt(childCount - 1);
                    if (lastChild instanceof AvailableLanguageItem) {
                        LanguageSettingsActivity.this.availableContainer.addView(((AvailableLanguageItem) lastChild).getSegmentView());
                    }
                }
                LanguageSettingsActivity.this.availableItems.add(lastIndex, availableItem);
                // The row goes to child 2*lastIndex and its new divider to 2*lastIndex+1, each
                // clamped to the child count.
                LanguageSettingsActivity.this.availableContainer.addView(availableItem, Math.min(LanguageSettingsActivity.this.availableContainer.getChildCount(), lastIndex * 2));
                TextView segmentView = new TextView(LanguageSettingsActivity.this);
                segmentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                segmentView.setBackgroundColor(LanguageSettingsActivity.this.getResources().getColor(R.color.nr));
                LanguageSettingsActivity.this.availableContainer.addView(segmentView, Math.min(LanguageSettingsActivity.this.availableContainer.getChildCount(), lastIndex * 2 + 1));
                availableItem.setSegmentView(segmentView);
            }
        });
        DialogHelper.showSafely(this.dialog);
    }

    @Override
    public final void onCurrentSelectionChanged(SelectedLanguageItem item) {
        // The old row is unticked first. The new one then becomes currentSelection and its locale
        // becomes the current language.
        this.currentSelection.setTick(false);
        this.currentSelection = item;
        this.currentSelection.setTick(true);
        String locale = item.getLocale();
        LanguageManager.getInstance().setCurrentLanguage(locale);
        // The new current language's dictionary and emoji data are fetched unless already there.
        LanguageManager.getInstance().updateDictionary();
        LanguageManager.getInstance().downloadEmojiData();
    }

    @Override
    public final void onKeyboardLayoutRequested(SelectedLanguageItem currentItem) {
        String locale = currentItem.getLocale();
        LanguageManager mgr = LanguageManager.getInstance();
        // Layout lists are cached per locale in localeVariants and seeded from a copy of
        // localeList the first time. Edits made below therefore remain for later requests.
        List<String> layouts = mgr.localeVariants.get(locale);
        if (layouts == null) {
            layouts = new ArrayList<>();
            layouts.addAll(LanguageManager.localeList);
            mgr.localeVariants.put(locale, layouts);
        }
        LanguageManager.getInstance();
        String layout = LanguageManager.getKeyboardLayout(currentItem.getLocale());
        // The locale's layout from LanguageManager is put first when it is missing, so it is
        // always offered.
        if (!layouts.contains(layout)) {
            layouts.add(0, layout);
        }
        // Looks up the index of the row's layout in lower case, or -1 if it is absent, and passes
        // it as the checked entry.
        int layoutIndex = layouts.indexOf(currentItem.getKBDLayout().toLowerCase(Locale.ROOT));
        showKeyboardLayoutDialog(layouts, layoutIndex, currentItem);
    }
}

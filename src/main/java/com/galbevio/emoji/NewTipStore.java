/*
 * Tracks which kinds of content have unseen new items. A bitmask of tip types is stored as an int
 * through PreferenceStore. For each type, the names of new items are kept as a string set in the
 * default SharedPreferences. saveNewItems sets the type bit and stores the set, while
 * removeNewItem and removeNewTheme drop one name and clear the bit once the set is empty, so
 * hasNewTip stays true while any bit remains. The mapping from types 1, 2, 8 and 10 to keys is
 * repeated in three switches that have to agree.
 */
package com.galbevio.emoji;

import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public final class NewTipStore {
    private static NewTipStore instance;

    static final class InstanceHolder {
        public static NewTipStore instance = new NewTipStore();
    }

    /**
     * Returns the instance created when InstanceHolder is first loaded, and caches it in the
     * static field.
     */
    public static NewTipStore getInstance() {
        if (instance == null) {
            instance = InstanceHolder.instance;
        }
        return instance;
    }

    public static void addNewTipType(int tipType) {
        int currentTipType = getNewTipType();
        // Writes only when a bit is missing; current 1 plus type 2 stores 3.
        if ((currentTipType & tipType) != tipType) {
            storeNewTipType(tipType | currentTipType);
        }
    }

    public static void removeNewTipType(int tipTypeToRemove) {
        int currentTipType = getNewTipType();
        // Clears only when every bit of the argument is set; current 3 minus 2 stores 1, while
        // removing 4 from 3 changes nothing.
        if ((currentTipType & tipTypeToRemove) == tipTypeToRemove) {
            storeNewTipType((~tipTypeToRemove) & currentTipType);
        }
    }

    public static boolean hasNewTip() {
        return getNewTipType() != 0;
    }

    public static int getNewTipType() {
        return PreferenceStore.getInstance().getInt("PREFERENCE_KEY_THEME_HAS_NEW_TIP_TYPE", 0);
    }

    public static Set<String> getNewItems(int itemType) {
        String key = "";
        switch (itemType) {
            case 1:
                key = "sp_key_new_backgrounds_set";
                break;
            case 2:
                key = "sp_key_new_fonts_set";
                break;
            case 8:
                key = "sp_key_new_sounds_set";
                break;
            case 10:
                key = "sp_key_new_backgrounds_home_set";
                break;
        }

        if (!"".equals(key)) {
            // Copied into a new HashSet so callers can change the result without touching the set
            // held by SharedPreferences; unknown types get an empty set.
            return new HashSet<>(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getStringSet(key, new HashSet<>()));
        }
        return new HashSet<>();
    }

    public static void saveNewItems(int itemType, Set<String> newItemsSet) {
        String key = "";
        switch (itemType) {
            case 1:
                key = "sp_key_new_backgrounds_set";
                break;
            case 2:
                key = "sp_key_new_fonts_set";
                break;
            case 8:
                key = "sp_key_new_sounds_set";
                break;
            case 10:
                key = "sp_key_new_backgrounds_home_set";
                break;
        }

        // The bit is set even for a type with no key, in which case nothing else is stored.
        addNewTipType(itemType);
        if (!"".equals(key)) {
            PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit().putStringSet(key, newItemsSet).apply();
        }
    }

    public static void removeNewItem(ThemeResource resource) {
        int tipType;
        if (resource instanceof BackgroundTheme) {
            // Backgrounds use type 10 when applied and 1 otherwise; anything unmatched gets 0,
            // which has no key and changes nothing.
            tipType = ((BackgroundTheme) resource).applied ? 10 : 1;
        } else if (resource instanceof FontTheme) {
            tipType = 2;
        } else {
            tipType = resource instanceof ClickSoundTheme ? 8 : 0;
        }
        String key = "";
        switch (tipType) {
            case 1:
                key = "sp_key_new_backgrounds_set";
                break;
            case 2:
                key = "sp_key_new_fonts_set";
                break;
            case 8:
                key = "sp_key_new_sounds_set";
                break;
            case 10:
                key = "sp_key_new_backgrounds_home_set";
                break;
        }
        if (!"".equals(key)) {
            Set<String> stringSet = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getStringSet(key, new HashSet<>()));
            stringSet.remove(resource.name);
            // apply writes asynchronously; the bit is cleared only once the last name is gone.
            PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit().putStringSet(key, stringSet).apply();
            if (stringSet.isEmpty()) {
                removeNewTipType(tipType);
            }
        }
    }

    private static void storeNewTipType(int i) {
        PreferenceStore.getInstance().putInt("PREFERENCE_KEY_THEME_HAS_NEW_TIP_TYPE", i);
    }

    public static void removeNewTheme(String str) {
        Set<String> stringSet = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getStringSet("sp_key_new_theme_set", new HashSet<>()));
        stringSet.remove(str);
        PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit().putStringSet("sp_key_new_theme_set", stringSet).apply();
        if (stringSet.isEmpty()) {
            // Themes use bit 1024 and their own key outside the switch.
            removeNewTipType(1024);
        }
    }
}

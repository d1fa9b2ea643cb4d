/*
 * Lists the setting panel's entries; each holds a normal icon, a selected-state icon and a label
 * string resource. Only AUTO_CORRECTION and SOUNDS have distinct off and on icons; every other
 * entry repeats one icon in both slots. The public fields are not final, so callers can reassign
 * them at runtime.
 */
package com.galbevio.emoji;

public enum SettingItem {
  THEMES(R.drawable.ic_setting_theme, R.drawable.ic_setting_theme, R.string.agj),
  CREATE_THEME(R.drawable.ic_setting_create_theme, R.drawable.ic_setting_create_theme, R.string.ag7),
  FONTS(R.drawable.ic_setting_font, R.drawable.ic_setting_font, R.string.afy),
  WEB_SEARCH(R.drawable.m7, R.drawable.m7, R.string.agl),
  SELECTOR(R.drawable.ic_setting_selector, R.drawable.ic_setting_selector, R.string.ag_),
  CLIPBOARD(R.drawable.ic_setting_clipboard, R.drawable.ic_setting_clipboard, R.string.afv),
  LOCATION(R.drawable.ic_setting_location, R.drawable.ic_setting_location, R.string.ag3),
  KEYBOARD_ONE_HANDED(R.drawable.ic_setting_keyboard_one_handed, R.drawable.ic_setting_keyboard_one_handed, R.string.ag1),
  KEYBOARD_HEIGHT(R.drawable.ic_setting_keyboard_height, R.drawable.ic_setting_keyboard_height, R.string.ag0),
  AUTO_CORRECTION(R.drawable.ic_setting_auto_correction_off, R.drawable.ic_setting_auto_correction_on, R.string.afw),
  SOUNDS(R.drawable.ic_setting_sound_off, R.drawable.ic_setting_sound_on, R.string.agg),
  LANGUAGE(R.drawable.ic_setting_language, R.drawable.ic_setting_language, R.string.ag2),
  MORE_SETTINGS(R.drawable.ic_setting_more_settings, R.drawable.ic_setting_more_settings, R.string.ag5),;

  public int iconRes;
  /**
   * SettingItemAdapter shows this icon for the pressed and selected states.
   */
  public int selectedIconRes;
  public int labelRes;
  private int flags;

  SettingItem(int iconRes, int selectedIconRes, int labelRes) {
    this.iconRes = iconRes;
    this.selectedIconRes = selectedIconRes;
    this.labelRes = labelRes;
    this.flags = 0;
  }
}

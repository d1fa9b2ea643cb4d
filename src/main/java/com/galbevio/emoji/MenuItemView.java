/*
 * Menu cell that puts 4dp of space above its title and turns the icon sideways for certain menu
 * types.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class MenuItemView extends MenuItemBase {
	public MenuItemView(Context context) {
		// The byte argument only selects the private constructor and is ignored.
		this(context, (byte) 0);
	}

	private MenuItemView(Context context, byte unused) {
		super(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DisplayUtils.dpToPx(4.0F), 0, 0);
		this.titleView.setLayoutParams(params);
	}

	@Override
	public final void setMenuType(String menuName) {
		super.setMenuType(menuName);
		// Only these three menu names set a 90 degree icon rotation. Any other name leaves the
		// rotation as it already is.
		if (TextUtils.equals(menuName, "MENU_CROP_3_4")
				|| TextUtils.equals(menuName, "MENU_CROP_9_16")
				|| TextUtils.equals(menuName, "MENU_ROTATE_HORIZONTAL")) {
			this.iconView.setRotation(90.0F);
		}
	}
}

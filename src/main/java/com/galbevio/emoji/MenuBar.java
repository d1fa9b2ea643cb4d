/*
 * A horizontal bar of equally wide menu item views, one per entry in menuTypes, where one item at
 * a time is shown as selected. Items are built once in the constructor from menuTypes, which holds
 * only the adjust menu at that point. A click on an unselected item updates the selection and
 * tells the hosting context, which must implement OnMenuSelectListener.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * MenuBar responses for holding editor menu, ex: ADJUST, CROP, ROTATE, LIPSTICK.
 */
public final class MenuBar
        extends LinearLayout {

    /**
     * Positions in this list double as child view indices and as indices into menuItems, so the
     * two lists must stay in step.
     */
    public final List<String> menuTypes = new ArrayList<>();
    private OnMenuSelectListener listener;
    private String currentMenu = "MENU_ADJUST";
    public List<MenuItemView> menuItems = new ArrayList<>();

    public MenuBar(Context context) {
        super(context);

        menuTypes.add("MENU_ADJUST");

        // Casting the context means constructing the bar from a context that does not implement
        // the listener throws ClassCastException.
        listener = (OnMenuSelectListener) context;
        setupMenu();
    }

    private void setupMenu() {
        // Zero width with weight 1 splits the bar's width equally among the items.
        LayoutParams menuItemLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        menuItemLayoutParams.weight = 1;

        for (String menuType : menuTypes) {
            MenuItemView editMenuItemView = new MenuItemView(getContext());
            editMenuItemView.setLayoutParams(menuItemLayoutParams);
            editMenuItemView.setMenuType(menuType);

            // An unknown menu type keeps resource id 0.
            int icRes = 0;
            switch (menuType) {
                case "MENU_ADJUST":
                    icRes = R.drawable.ic_adjust_24dp;
                    break;
                case "MENU_CROP":
                    icRes = R.drawable.ic_crop;
                    break;
                case "MENU_ROTATE":
                    icRes = R.drawable.ic_rotate;
                    break;
                case "MENU_LIPSTICK":
                    icRes = R.drawable.ic_lipstick;
                    break;
            }

            editMenuItemView.setImageResId(icRes);
            editMenuItemView.setTextResId(MenuTitleResolver.getMenuTitleRes(menuType));
            addView(editMenuItemView, menuTypes.indexOf(menuType));
            menuItems.add(editMenuItemView);

            editMenuItemView.setOnClickListener(this::onItemClick);
        }

        // Must come after the loop, because setCurrentMenu looks up views in menuItems.
        setCurrentMenu(currentMenu);
    }

    private void onItemClick(View v) {
        MenuItemView menuItemView = (MenuItemView) v;
        String menuType = menuItemView.getMenuType();
        // Clicking the already selected item does nothing and the listener is not called.
        if (!menuType.equals(currentMenu)) {
            setCurrentMenu(menuType);
            listener.onMenuSelected(menuType);
        }
    }

    /**
     * Return all menu options from MenuBar.
     */
    public final List<String> getMenuList() {
        return menuTypes;
    }

    /**
     * Only updates the views and never calls the listener; a menu that is not in menuTypes leaves
     * every item unselected.
     */
    public final void setCurrentMenu(String menu) {
        currentMenu = menu;
        for (String menuType : menuTypes) {
            MenuItemView menuItemView;
            boolean isSelect;
            if (menuType.equals(menu)) {
                menuItemView = menuItems.get(menuTypes.indexOf(menuType));
                isSelect = true;
            } else {
                menuItemView = menuItems.get(menuTypes.indexOf(menuType));
                isSelect = false;
            }
            menuItemView.setSelected(isSelect);
        }
    }

    public final void setMenuEnabled(boolean isEnabled) {
        for (MenuItemView menuItemView : menuItems) {
            menuItemView.setEnabled(isEnabled);
        }
    }

    public interface OnMenuSelectListener {

        void onMenuSelected(String menu);

    }

}

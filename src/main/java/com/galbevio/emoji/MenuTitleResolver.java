/*
 * Maps the four menu-name strings to their title string resources and returns 0 for any other
 * name. A null name throws NullPointerException from the string switch.
 */
package com.galbevio.emoji;

public final class MenuTitleResolver {
    public static int getMenuTitleRes(String name) {
        switch (name) {
            case "MENU_ADJUST":
                return R.string.q4;
            case "MENU_CROP":
                return R.string.a7n;
            case "MENU_ROTATE":
                return R.string.a7o;
            case "MENU_LIPSTICK":
                return R.string.a7p;
            default:
                return 0;
        }
    }
}

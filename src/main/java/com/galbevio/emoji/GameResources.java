/*
 * Holds int identifier constants in three nested holder classes, one for each kind of resource
 * named by the class; none of the values is computed at run time.
 */
package com.galbevio.emoji;

public final class GameResources {
    /**
     * Each field is a static final int with a constant initializer, so the compiler inlines its
     * value into every class that reads it; after changing a value here, every class that uses it
     * must be recompiled.
     */
    public static final class StringRes {
        public static final int app_name = 2131951717;
        public static final int close = 2131952038;
        public static final int default_activity_title = 2131952158;
        public static final int game_activity_loading = 2131952363;
        public static final int game_activity_loading_description = 2131952364;
        public static final int game_close_alert_cancel = 2131952368;
        public static final int game_close_alert_message = 2131952369;
        public static final int game_close_alert_quit = 2131952370;
        public static final int game_original_loading_percent = 2131952373;
    }

    public static final class LayoutRes {
        public static final int game_original_loading_view = 2131624142;
        public static final int game_vendor_loading_view = 2131624147;
        /**
         * The name h5_game_view also appears in IdRes with a different value, so a reference must
         * qualify it with its nested class.
         */
        public static final int h5_game_activity = 2131624159;
        public static final int h5_game_view = 2131624160;
        public static final int vendor_ad_banner = 2131624373;
    }

    /**
     * Blank lines split these constants into three groups. The values are neither sorted nor
     * consecutive, so no code may rely on order or ranges among them.
     */
    public static final class IdRes {
        public static final int bottom_wrapper = 2131427489;
        public static final int container_view = 2131427604;
        public static final int guideline_bottom = 2131427912;
        public static final int guideline_top = 2131427913;
        public static final int h5_game_view = 2131427914;
        public static final int iv_logo = 2131428056;
        public static final int loading_view = 2131428141;
        public static final int loading_icon = 2131428134;
        public static final int loading_lottie = 2131428136;
        public static final int close_view = 2131427581;
        public static final int progress_percent = 2131428339;
        public static final int origin_loading_view = 2131428244;
        public static final int layout_toolbar = 2131428102;
        public static final int web = 2131428777;
        public static final int tv_title = 2131428731;

        public static final int background_image = 2131427442;
        public static final int banner_action = 2131427446;
        public static final int banner_choise = 2131427448;
        public static final int banner_icon = 2131427451;
        public static final int banner_subtitle = 2131427455;
        public static final int banner_title = 2131427456;

        public static final int game_loading_page_icon = 2131427844;
        public static final int game_loading_page_loading_pb = 2131427845;
        public static final int game_loading_page_loading_text = 2131427846;
        public static final int game_loading_page_title = 2131427847;
        public static final int player_message = 2131428310;
        public static final int check_button = 2131427560;
    }
}

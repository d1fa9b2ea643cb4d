/*
 * Static holder that re-exposes layout resource ids from the generated R class under constant
 * names, grouped in the nested Layout2 class. Each constant is copied from R.layout, so its value
 * always matches the resource table of the build it belongs to.
 */
package com.galbevio.emoji;

public final class ResourceIds2 {
    /**
     * In the shown code only item_inneractive_ad is read, by InneractiveBannerAd.createView; the
     * other entries carry the ia_ and notification layouts under the same names they have in
     * R.layout.
     */
    public static final class Layout2 {
        /**
         * InneractiveBannerAd inflates this layout with a null parent and then binds its view
         * controller to the result.
         */
        public static final int item_inneractive_ad = R.layout.item_inneractive_ad;
        public static final int ia_buffering_overlay = R.layout.ia_buffering_overlay;
        public static final int ia_default_video_end_card = R.layout.ia_default_video_end_card;
        public static final int ia_error_overlay = R.layout.ia_error_overlay;
        public static final int ia_fullscreen_activity = R.layout.ia_fullscreen_activity;
        public static final int ia_video_view = R.layout.ia_video_view;
        public static final int notification_action = R.layout.notification_action;
        public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
        public static final int notification_media_action = R.layout.notification_media_action;
        public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static final int notification_template_big_media = R.layout.notification_template_big_media;
        public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
        public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
        public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
        public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
        public static final int notification_template_lines_media = R.layout.notification_template_lines_media;
        public static final int notification_template_media = R.layout.notification_template_media;
        public static final int notification_template_media_custom = R.layout.notification_template_media_custom;
        public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static final int notification_template_part_time = R.layout.notification_template_part_time;
    }
}

/*
 * Holds int resource ids in two nested tables, layouts in Layout2 and view ids in Id, that code
 * reads by field name. InmobiBannerManager reads Layout2.item_inmobi_ad to inflate its banner
 * container and Id.inmobi_ad_layout to find the container inside it. Those two fields are assigned
 * in static blocks, while all other fields are compile-time constants.
 */
package com.galbevio.emoji;

/**
 * Callers reach the ids as R2.Layout2.name and R2.Id.name, so renaming a field breaks each caller
 * that names it.
 */
public final class R2
{
    /**
     * Layout ids passed to LayoutInflater.inflate; an id with no matching packaged layout makes
     * inflate throw Resources.NotFoundException.
     */
    public static final class Layout2
    {
        /**
         * Fields initialized with a constant like this one are constant variables, so the compiler
         * copies the value into each class that reads it, and a change here needs those classes
         * recompiled too.
         */
        public static final int abc_action_bar_title_item = 2131623936;
        public static final int abc_action_bar_up_container = 2131623937;
        public static final int abc_action_menu_item_layout = 2131623938;
        public static final int abc_action_menu_layout = 2131623939;
        public static final int abc_action_mode_bar = 2131623940;
        public static final int abc_action_mode_close_item_material = 2131623941;
        public static final int abc_activity_chooser_view = 2131623942;
        public static final int abc_activity_chooser_view_list_item = 2131623943;
        public static final int abc_alert_dialog_button_bar_material = 2131623944;
        public static final int abc_alert_dialog_material = 2131623945;
        public static final int abc_alert_dialog_title_material = 2131623946;
        public static final int abc_dialog_title_material = 2131623948;
        public static final int abc_expanded_menu_layout = 2131623949;
        public static final int abc_list_menu_item_checkbox = 2131623950;
        public static final int abc_list_menu_item_icon = 2131623951;
        public static final int abc_list_menu_item_layout = 2131623952;
        public static final int abc_list_menu_item_radio = 2131623953;
        public static final int abc_popup_menu_header_item_layout = 2131623954;
        public static final int abc_popup_menu_item_layout = 2131623955;
        public static final int abc_screen_content_include = 2131623956;
        public static final int abc_screen_simple = 2131623957;
        public static final int abc_screen_simple_overlay_action_mode = 2131623958;
        public static final int abc_screen_toolbar = 2131623959;
        public static final int abc_search_dropdown_item_icons_2line = 2131623960;
        public static final int abc_search_view = 2131623961;
        public static final int abc_select_dialog_material = 2131623962;
        /**
         * Declared without a value and set in the static block below, so it is not a constant
         * variable: other classes read it from here at run time rather than carrying a copied
         * value, and it cannot serve as a switch case label.
         */
        public static final int item_inmobi_ad;
        public static final int notification_action = 2131624282;
        public static final int notification_action_tombstone = 2131624283;
        public static final int notification_media_action = 2131624286;
        public static final int notification_media_cancel_action = 2131624287;
        public static final int notification_template_big_media = 2131624288;
        public static final int notification_template_big_media_custom = 2131624289;
        public static final int notification_template_big_media_narrow = 2131624290;
        public static final int notification_template_big_media_narrow_custom = 2131624291;
        public static final int notification_template_custom_big = 2131624292;
        public static final int notification_template_icon_group = 2131624293;
        public static final int notification_template_lines_media = 2131624294;
        public static final int notification_template_media = 2131624295;
        public static final int notification_template_media_custom = 2131624296;
        public static final int notification_template_part_chronometer = 2131624297;
        public static final int notification_template_part_time = 2131624298;
        public static final int select_dialog_item_material = 2131624338;
        public static final int select_dialog_multichoice_material = 2131624339;
        public static final int select_dialog_singlechoice_material = 2131624340;
        public static final int support_simple_spinner_dropdown_item = 2131624354;

        static {
            // Runs when Layout2 is first initialized, which reading item_inmobi_ad from another
            // class triggers, so readers always see the assigned value.
            item_inmobi_ad = 2131624177;
        }
    }
    
    /**
     * View ids for findViewById, which returns null rather than throwing when no view in the tree
     * carries the id.
     */
    public static final class Id
    {
        public static final int ALT = 2131427328;
        public static final int CTRL = 2131427329;
        public static final int FUNCTION = 2131427332;
        public static final int META = 2131427333;
        public static final int SHIFT = 2131427334;
        public static final int SYM = 2131427335;
        public static final int action0 = 2131427340;
        public static final int action_bar = 2131427351;
        public static final int action_bar_activity_content = 2131427352;
        public static final int action_bar_container = 2131427353;
        public static final int action_bar_root = 2131427354;
        public static final int action_bar_spinner = 2131427355;
        public static final int action_bar_subtitle = 2131427356;
        public static final int action_bar_title = 2131427357;
        public static final int action_container = 2131427359;
        public static final int action_context_bar = 2131427360;
        public static final int action_divider = 2131427361;
        public static final int action_image = 2131427364;
        public static final int action_menu_divider = 2131427365;
        public static final int action_menu_presenter = 2131427366;
        public static final int action_mode_bar = 2131427367;
        public static final int action_mode_bar_stub = 2131427368;
        public static final int action_mode_close_button = 2131427369;
        public static final int action_text = 2131427372;
        public static final int actions = 2131427374;
        public static final int activity_chooser_view_content = 2131427377;
        public static final int add = 2131427400;
        public static final int adjust_height = 2131427402;
        public static final int adjust_width = 2131427404;
        public static final int alertTitle = 2131427406;
        public static final int always = 2131427419;
        public static final int async = 2131427432;
        public static final int auto = 2131427433;
        public static final int beginning = 2131427463;
        public static final int blocking = 2131427471;
        public static final int bottom = 2131427478;
        public static final int buttonPanel = 2131427519;
        public static final int cancel_action = 2131427544;
        public static final int checkbox = 2131427561;
        public static final int chronometer = 2131427563;
        public static final int collapseActionView = 2131427584;
        public static final int contentPanel = 2131427606;
        public static final int custom = 2131427614;
        public static final int customPanel = 2131427615;
        public static final int dark = 2131427658;
        public static final int decor_content_parent = 2131427662;
        public static final int default_activity_button = 2131427663;
        public static final int disableHome = 2131427700;
        public static final int edit_query = 2131427716;
        public static final int end = 2131427738;
        public static final int end_padder = 2131427739;
        public static final int expand_activities_button = 2131427771;
        public static final int expanded_menu = 2131427773;
        public static final int forever = 2131427828;
        public static final int home = 2131427930;
        public static final int homeAsUp = 2131427931;
        public static final int icon = 2131427954;
        public static final int icon_group = 2131427957;
        public static final int icon_only = 2131427960;
        public static final int ifRoom = 2131427963;
        public static final int image = 2131427965;
        public static final int info = 2131427978;
        /**
         * Set in the static block like item_inmobi_ad and read at run time. If it matched no view
         * in the inflated layout, InmobiBannerManager would get a null container, its addView call
         * would throw, and that load would be reported as failed.
         */
        public static final int inmobi_ad_layout;
        public static final int italic = 2131427998;
        public static final int item_touch_helper_previous_elevation = 2131428026;
        public static final int light = 2131428107;
        public static final int line1 = 2131428109;
        public static final int line3 = 2131428110;
        public static final int listMode = 2131428113;
        public static final int list_item = 2131428114;
        public static final int media_actions = 2131428184;
        public static final int message = 2131428189;
        public static final int middle = 2131428190;
        public static final int multiply = 2131428203;
        public static final int never = 2131428211;
        public static final int none = 2131428221;
        public static final int normal = 2131428224;
        public static final int notification_background = 2131428227;
        public static final int notification_main_column = 2131428231;
        public static final int notification_main_column_container = 2131428232;
        public static final int parentPanel = 2131428252;
        public static final int progress_circular = 2131428334;
        public static final int progress_horizontal = 2131428337;
        public static final int radio = 2131428345;
        public static final int right_icon = 2131428381;
        public static final int right_side = 2131428382;
        public static final int screen = 2131428409;
        public static final int scrollIndicatorDown = 2131428412;
        public static final int scrollIndicatorUp = 2131428413;
        public static final int scrollView = 2131428414;
        public static final int search_badge = 2131428416;
        public static final int search_bar = 2131428417;
        public static final int search_button = 2131428418;
        public static final int search_close_btn = 2131428420;
        public static final int search_edit_frame = 2131428423;
        public static final int search_go_btn = 2131428426;
        public static final int search_mag_icon = 2131428428;
        public static final int search_plate = 2131428430;
        public static final int search_src_text = 2131428431;
        public static final int search_voice_btn = 2131428432;
        public static final int select_dialog_listview = 2131428437;
        public static final int shortcut = 2131428471;
        public static final int showCustom = 2131428474;
        public static final int showHome = 2131428475;
        public static final int showTitle = 2131428476;
        public static final int spacer = 2131428507;
        public static final int split_action_bar = 2131428508;
        public static final int src_atop = 2131428514;
        public static final int src_in = 2131428515;
        public static final int src_over = 2131428516;
        public static final int standard = 2131428517;
        public static final int status_bar_latest_event_content = 2131428525;
        public static final int submenuarrow = 2131428565;
        public static final int submit_area = 2131428566;
        public static final int tabMode = 2131428585;
        public static final int text = 2131428600;
        public static final int text2 = 2131428602;
        public static final int textSpacerNoButtons = 2131428603;
        public static final int textSpacerNoTitle = 2131428604;
        public static final int time = 2131428652;
        public static final int title = 2131428654;
        public static final int titleDividerNoCustom = 2131428655;
        public static final int title_template = 2131428662;
        public static final int top = 2131428671;
        public static final int topPanel = 2131428674;
        public static final int uniform = 2131428739;
        public static final int up = 2131428741;
        public static final int useLogo = 2131428746;
        public static final int wide = 2131428804;
        public static final int withText = 2131428813;
        public static final int wrap_content = 2131428816;

        static {
            // Assigned once at class initialization; final forbids any later write.
            inmobi_ad_layout = 2131427979;
        }
    }
}

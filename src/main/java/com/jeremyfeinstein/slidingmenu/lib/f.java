/*
 * Declares a flat table of named int constants that other code reads by name instead of writing
 * the literal value, with no state or logic. Each field is static final with a constant
 * initializer, so Java compiles the value straight into any class that reads it. A changed number
 * only takes effect in those callers once they are recompiled too.
 */
package com.jeremyfeinstein.slidingmenu.lib;

/**
 * All 56 values differ from one another, so an id compared against these names can match at most
 * one of them. A new entry keeps that property only if it takes an unused value.
 */
public final class f {
    /**
     * Entries are listed alphabetically by name, not by value, so the order of the numbers gives
     * no hint of where a name sits.
     */
    public static final int abs__action_bar = 2131034158;
    public static final int abs__action_bar_container = 2131034157;
    public static final int abs__action_bar_subtitle = 2131034143;
    public static final int abs__action_bar_title = 2131034142;
    public static final int abs__action_context_bar = 2131034159;
    public static final int abs__action_menu_divider = 2131034133;
    public static final int abs__action_menu_presenter = 2131034134;
    public static final int abs__action_mode_bar = 2131034163;
    public static final int abs__action_mode_bar_stub = 2131034162;
    public static final int abs__action_mode_close_button = 2131034146;
    public static final int abs__activity_chooser_view_content = 2131034147;
    public static final int abs__checkbox = 2131034154;
    public static final int abs__content = 2131034160;
    public static final int abs__default_activity_button = 2131034150;
    public static final int abs__expand_activities_button = 2131034148;
    public static final int abs__home = 2131034131;
    public static final int abs__icon = 2131034152;
    public static final int abs__image = 2131034149;
    public static final int abs__imageButton = 2131034144;
    public static final int abs__list_item = 2131034151;
    public static final int abs__progress_circular = 2131034135;
    public static final int abs__progress_horizontal = 2131034136;
    public static final int abs__radio = 2131034155;
    public static final int abs__search_badge = 2131034166;
    public static final int abs__search_bar = 2131034165;
    public static final int abs__search_button = 2131034167;
    public static final int abs__search_close_btn = 2131034172;
    public static final int abs__search_edit_frame = 2131034168;
    public static final int abs__search_go_btn = 2131034174;
    public static final int abs__search_mag_icon = 2131034169;
    public static final int abs__search_plate = 2131034170;
    public static final int abs__search_src_text = 2131034171;
    public static final int abs__search_voice_btn = 2131034175;
    public static final int abs__shortcut = 2131034156;
    public static final int abs__split_action_bar = 2131034161;
    public static final int abs__submit_area = 2131034173;
    public static final int abs__textButton = 2131034145;
    public static final int abs__title = 2131034153;
    public static final int abs__up = 2131034132;
    public static final int disableHome = 2131034130;
    public static final int edit_query = 2131034164;
    public static final int fullscreen = 2131034140;
    public static final int homeAsUp = 2131034127;
    public static final int left = 2131034137;
    public static final int listMode = 2131034123;
    public static final int margin = 2131034139;
    public static final int normal = 2131034122;
    public static final int right = 2131034138;
    public static final int selected_view = 2131034141;
    public static final int showCustom = 2131034129;
    public static final int showHome = 2131034126;
    public static final int showTitle = 2131034128;
    /**
     * The name slidingmenumain also appears in class g with a different value, so the two are not
     * interchangeable. Which class qualifies the name decides the number used.
     */
    public static final int slidingmenumain = 2131034278;
    public static final int tabMode = 2131034124;
    public static final int useLogo = 2131034125;
    public static final int wrap_content = 2131034121;
}

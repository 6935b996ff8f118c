/*
 * Holds the integer ID of each style or theme resource, 14 in all, with prefix 0x7F08. AppTheme at
 * 2131230720 is entry 0, though ActivityTheme is listed first.
 */
package com.ralsadex.hyt.unionpay.plugin;

public final class R$style {
    public static final int ActivityTheme = 2131230721;
    public static final int AppTheme = 2131230720;
    public static final int Chat_Fullscreen = 2131230725;
    public static final int ContentOverlay = 2131230733;
    public static final int Login_Anim = 2131230723;
    public static final int Login_Fullscreen = 2131230724;
    public static final int all_divider_list_style = 2131230731;
    public static final int all_list_style = 2131230729;
    public static final int dialog = 2131230726;
    public static final int editText_style = 2131230727;
    public static final int main_content_style = 2131230722;
    public static final int my_input_text = 2131230732;
    public static final int speaker_list_style = 2131230730;
    public static final int vertital_scrollview_cont_style = 2131230728;
}

/*
 * Maps each color resource name to its integer ID for code that resolves colors by ID; the
 * constants are listed by name, so their values do not rise in field order.
 */
package com.ralsadex.hyt.unionpay.plugin;

public final class R$color {
    /**
     * Color IDs share the prefix 0x7F06, so alpha_00 at 2131099665 is 0x7F060011, entry 17, while
     * white at 2131099648 is entry 0.
     */
    public static final int alpha_00 = 2131099665;
    public static final int alpha_60 = 2131099667;
    public static final int black = 2131099649;
    public static final int blue = 2131099650;
    public static final int deepblue = 2131099666;
    public static final int gray = 2131099653;
    public static final int guide_bg_color = 2131099659;
    public static final int list_divider_color = 2131099657;
    public static final int list_select_color = 2131099668;
    public static final int loading_more_text_color = 2131099656;
    public static final int menu_text_color = 2131099672;
    public static final int menu_text_focused_color = 2131099673;
    public static final int menu_text_focused_color2 = 2131099674;
    public static final int mytransparent = 2131099654;
    public static final int progressbar_centerColor = 2131099670;
    public static final int progressbar_endColor = 2131099671;
    public static final int progressbar_startColor = 2131099669;
    public static final int scroll_end_color = 2131099663;
    public static final int scroll_end_color2 = 2131099664;
    public static final int scroll_start_color = 2131099661;
    public static final int scroll_start_color2 = 2131099662;
    public static final int theme_green = 2131099660;
    public static final int theme_red = 2131099658;
    public static final int top_blue_color = 2131099651;
    public static final int transparent = 2131099655;
    /**
     * Only the ID lives in this field; Android's Resources lookup turns it into the actual color
     * value. The 27 IDs run from 2131099648 to 2131099674.
     */
    public static final int white = 2131099648;
    public static final int yellow = 2131099652;
}

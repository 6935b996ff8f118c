/*
 * Holds the integer IDs of the animation resources, one public constant per resource, for code
 * that loads animations by ID; the class has no behavior and no state beyond these constants.
 */
package com.ralsadex.hyt.unionpay.plugin;

public final class R$anim {
    /**
     * Every value here is 0x7F04 in the top 16 bits plus an entry index, so amin_rotate,
     * 2130968576, is 0x7F040000, entry 0, and each following field adds one up to entry 14.
     */
    public static final int amin_rotate = 2130968576;
    public static final int fading_in = 2130968577;
    public static final int fading_out = 2130968578;
    public static final int notice_dialog_fading_in = 2130968579;
    public static final int notice_dialog_fading_out = 2130968580;
    public static final int push_left_in = 2130968581;
    public static final int push_left_out = 2130968582;
    public static final int push_right_in = 2130968583;
    public static final int push_right_out = 2130968584;
    public static final int speaker_fading_in = 2130968585;
    public static final int speaker_list_fading_in = 2130968586;
    public static final int tcl_upay_push_left_in = 2130968587;
    public static final int tcl_upay_push_left_out = 2130968588;
    public static final int tcl_upay_push_right_in = 2130968589;
    public static final int tcl_upay_push_right_out = 2130968590;
}

/*
 * Lists the integer ID of each layout resource, so code that inflates a view can name a screen,
 * dialog or list row by constant instead of by file. The IDs run from 2130903040 to 2130903149,
 * one per field, giving 110 layouts. Fields are in alphabetical order, and here that also matches
 * ascending ID order, each field one above the last. No method reads or writes them in this class;
 * they are plain compile-time constants.
 */
package com.ralsadex.hyt.unionpay.plugin;

public final class R$layout {
    /**
     * Each ID is 0x7F030000 plus an entry index; ac_btn is 0x7F030000 itself, entry 0.
     */
    public static final int ac_btn = 2130903040;
    public static final int act_list_box = 2130903041;
    public static final int act_list_item = 2130903042;
    /**
     * These are static final int fields with constant initializers, so Java copies the number into
     * every class that reads them at compile time. Changing a value here without recompiling those
     * classes leaves them using the old number.
     */
    public static final int act_scrosview_box = 2130903043;
    public static final int activity_center = 2130903044;
    public static final int activity_list_item_1 = 2130903045;
    public static final int activity_list_item_2 = 2130903046;
    public static final int add_friend_dialog = 2130903047;
    public static final int chatting_center = 2130903048;
    public static final int chatting_list_box = 2130903049;
    public static final int com_progress_dialog = 2130903050;
    public static final int dropdown_item = 2130903051;
    public static final int emoji_input_layou = 2130903052;
    public static final int emoji_item = 2130903053;
    public static final int friend_list_item = 2130903054;
    public static final int friends_center = 2130903055;
    public static final int friends_list_box = 2130903056;
    /**
     * The game_ layouts take seventeen consecutive entries, 17 for game_cmge_log at 2130903057
     * through 33 for game_waiting at 2130903073.
     */
    public static final int game_cmge_log = 2130903057;
    public static final int game_lobbies = 2130903058;
    public static final int game_login = 2130903059;
    public static final int game_login_presents = 2130903060;
    public static final int game_play = 2130903061;
    public static final int game_playcharge = 2130903062;
    public static final int game_playchat = 2130903063;
    public static final int game_playchat_face_list_item = 2130903064;
    public static final int game_playchat_word_list_item = 2130903065;
    public static final int game_profile = 2130903066;
    public static final int game_profile_title = 2130903067;
    public static final int game_setting = 2130903068;
    public static final int game_shop = 2130903069;
    public static final int game_task = 2130903070;
    public static final int game_trip_help = 2130903071;
    public static final int game_updating = 2130903072;
    public static final int game_waiting = 2130903073;
    public static final int hc_cont = 2130903074;
    public static final int hc_faq = 2130903075;
    public static final int hc_rule = 2130903076;
    public static final int hc_state = 2130903077;
    public static final int help_center = 2130903078;
    /**
     * lobbies_page_1 and lobbies_page_2 are two separate layouts with adjacent IDs, entries 39 and
     * 40.
     */
    public static final int lobbies_page_1 = 2130903079;
    public static final int lobbies_page_2 = 2130903080;
    public static final int message_main = 2130903081;
    public static final int message_person_list_item_view = 2130903082;
    public static final int message_system_list_item_view = 2130903083;
    public static final int modify_info_dialog = 2130903084;
    public static final int notice_dialog = 2130903085;
    public static final int pop_chatting_from = 2130903086;
    public static final int pop_chatting_to = 2130903087;
    public static final int rank_center = 2130903088;
    public static final int rank_list_3head = 2130903089;
    public static final int rank_list_3item = 2130903090;
    public static final int rank_list_5head = 2130903091;
    public static final int rank_list_5item = 2130903092;
    public static final int rank_list_box = 2130903093;
    public static final int rank_list_head = 2130903094;
    public static final int rank_list_item = 2130903095;
    public static final int roulette_play = 2130903096;
    public static final int send_gift_dialog = 2130903097;
    public static final int shop_goods_dailog = 2130903098;
    public static final int shop_list_items = 2130903099;
    public static final int shop_recharge_dailog = 2130903100;
    public static final int slot_play = 2130903101;
    public static final int speaker_box = 2130903102;
    /**
     * The speaker_box variants are four distinct layouts, entries 62 to 65. Which one appears
     * depends only on which constant a caller passes.
     */
    public static final int speaker_box_in_desk = 2130903103;
    public static final int speaker_box_in_roulette = 2130903104;
    public static final int speaker_box_in_slot = 2130903105;
    public static final int speaker_item = 2130903106;
    public static final int task_list_item = 2130903107;
    /**
     * The tcl_upay_ group starts here at entry 68, which is 2130903108 minus 2130903040, and runs
     * to the end of the class at entry 109, 42 layouts in all. The step1, step2 and step3 names
     * are separate layouts with adjacent IDs.
     */
    public static final int tcl_upay_add_bankcard_step1 = 2130903108;
    public static final int tcl_upay_add_bankcard_step2 = 2130903109;
    public static final int tcl_upay_add_bankcard_step3 = 2130903110;
    public static final int tcl_upay_auth_pay_step1 = 2130903111;
    public static final int tcl_upay_auth_pay_step2 = 2130903112;
    public static final int tcl_upay_card_info = 2130903113;
    public static final int tcl_upay_child_frame = 2130903114;
    public static final int tcl_upay_date_dialog = 2130903115;
    public static final int tcl_upay_fast_pay_step1 = 2130903116;
    public static final int tcl_upay_fast_pay_step2 = 2130903117;
    public static final int tcl_upay_frame = 2130903118;
    public static final int tcl_upay_index = 2130903119;
    /**
     * The four keyboard layouts, char, header, letter and num, take entries 80 to 83, IDs
     * 2130903120 to 2130903123.
     */
    public static final int tcl_upay_keyboard_char_layout = 2130903120;
    public static final int tcl_upay_keyboard_header_layout = 2130903121;
    public static final int tcl_upay_keyboard_letter_layout = 2130903122;
    public static final int tcl_upay_keyboard_num_layout = 2130903123;
    public static final int tcl_upay_main = 2130903124;
    public static final int tcl_upay_mydialog1 = 2130903125;
    public static final int tcl_upay_mydialog2 = 2130903126;
    public static final int tcl_upay_mydialog3 = 2130903127;
    public static final int tcl_upay_order_info_top = 2130903128;
    public static final int tcl_upay_overlay_pop = 2130903129;
    public static final int tcl_upay_pay_failed = 2130903130;
    public static final int tcl_upay_pay_success = 2130903131;
    public static final int tcl_upay_plugin_layout = 2130903132;
    public static final int tcl_upay_safe_ques_dialog = 2130903133;
    public static final int tcl_upay_safe_ques_list_layout = 2130903134;
    public static final int tcl_upay_simple_spinner = 2130903135;
    public static final int tcl_upay_spinner_dropdown_item = 2130903136;
    public static final int tcl_upay_subank_country_list_layout = 2130903137;
    public static final int tcl_upay_subank_other_list_layout = 2130903138;
    public static final int tcl_upay_support_bank = 2130903139;
    public static final int tcl_upay_usr_mng_bind_card = 2130903140;
    public static final int tcl_upay_usr_mng_fast_reg1 = 2130903141;
    public static final int tcl_upay_usr_mng_fast_reg2 = 2130903142;
    public static final int tcl_upay_usr_mng_fast_reg3 = 2130903143;
    public static final int tcl_upay_usr_mng_pass_reset1 = 2130903144;
    public static final int tcl_upay_usr_mng_pass_reset2 = 2130903145;
    public static final int tcl_upay_usr_mng_reg_pact = 2130903146;
    public static final int tcl_upay_usr_mng_step1 = 2130903147;
    public static final int tcl_upay_usr_mng_update_mblno = 2130903148;
    /**
     * This is the highest layout ID, 0x7F03006D, entry 109.
     */
    public static final int tcl_upay_usr_mng_update_pswd = 2130903149;
}

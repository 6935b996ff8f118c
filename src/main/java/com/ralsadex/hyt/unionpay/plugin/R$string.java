/*
 * Maps each string resource name to its integer ID, so text can be looked up by constant and
 * resolved by Android for the device's locale. There are 119 IDs, from 2131165184 to 2131165302.
 * Fields are sorted by name with upper-case names first, so unlike the layout list the ID order
 * does not follow the field order.
 */
package com.ralsadex.hyt.unionpay.plugin;

public final class R$string {
    /**
     * The string type prefix is 0x7F07. app_name, 2131165184, is entry 0, and CANCEL, 2131165188,
     * is entry 4 even though it is listed first.
     */
    public static final int CANCEL = 2131165188;
    public static final int CONFIRM = 2131165187;
    public static final int DIALOG_TITLE = 2131165186;
    public static final int app_name = 2131165184;
    public static final int base_bet = 2131165199;
    public static final int cont_1 = 2131165268;
    public static final int cont_2 = 2131165269;
    public static final int desc = 2131165190;
    public static final int dialog_cont = 2131165185;
    public static final int douwanbi = 2131165196;
    public static final int douzi = 2131165195;
    /**
     * faq_dt_n and faq_dd_n take adjacent IDs, with dd one higher, for n from 1 to 9. For example,
     * faq_dt_1 is 2131165233 and faq_dd_1 is 2131165234. The 9 pair, 2131165231 and 2131165232,
     * sits just before the 1 pair.
     */
    public static final int faq_dd_1 = 2131165234;
    public static final int faq_dd_2 = 2131165236;
    public static final int faq_dd_3 = 2131165238;
    public static final int faq_dd_4 = 2131165240;
    public static final int faq_dd_5 = 2131165242;
    public static final int faq_dd_6 = 2131165244;
    public static final int faq_dd_7 = 2131165246;
    public static final int faq_dd_8 = 2131165248;
    public static final int faq_dd_9 = 2131165232;
    public static final int faq_dt_1 = 2131165233;
    public static final int faq_dt_2 = 2131165235;
    public static final int faq_dt_3 = 2131165237;
    public static final int faq_dt_4 = 2131165239;
    public static final int faq_dt_5 = 2131165241;
    public static final int faq_dt_6 = 2131165243;
    public static final int faq_dt_7 = 2131165245;
    public static final int faq_dt_8 = 2131165247;
    public static final int faq_dt_9 = 2131165231;
    /**
     * The suffixes 100, 103 and 110 are part of these names. Their IDs, 2131165290 to 2131165292,
     * are consecutive, and game_auth_fail_tip is one lower at 2131165289.
     */
    public static final int game_auth_fail_100 = 2131165290;
    public static final int game_auth_fail_103 = 2131165291;
    public static final int game_auth_fail_110 = 2131165292;
    public static final int game_auth_fail_tip = 2131165289;
    public static final int game_charge_1 = 2131165270;
    public static final int game_charge_2 = 2131165271;
    public static final int game_charge_3 = 2131165272;
    public static final int game_charge_gem_no_enough = 2131165273;
    public static final int game_charge_now = 2131165294;
    /**
     * game_chat_f1 to f7 are 2131165281 to 2131165287 and game_chat_m1 to m7 are 2131165274 to
     * 2131165280. So the m set comes first by ID, although the f set sorts first by name.
     */
    public static final int game_chat_f1 = 2131165281;
    public static final int game_chat_f2 = 2131165282;
    public static final int game_chat_f3 = 2131165283;
    public static final int game_chat_f4 = 2131165284;
    public static final int game_chat_f5 = 2131165285;
    public static final int game_chat_f6 = 2131165286;
    public static final int game_chat_f7 = 2131165287;
    public static final int game_chat_input_hint = 2131165298;
    public static final int game_chat_m1 = 2131165274;
    public static final int game_chat_m2 = 2131165275;
    public static final int game_chat_m3 = 2131165276;
    public static final int game_chat_m4 = 2131165277;
    public static final int game_chat_m5 = 2131165278;
    public static final int game_chat_m6 = 2131165279;
    public static final int game_chat_m7 = 2131165280;
    public static final int game_chat_too_fast = 2131165288;
    public static final int game_coin_no_enough = 2131165295;
    public static final int game_gem_no_enough = 2131165293;
    public static final int game_update_tips = 2131165300;
    public static final int game_user_present_tip1 = 2131165296;
    public static final int game_user_present_tip2 = 2131165297;
    public static final int hello_world = 2131165191;
    /**
     * The lg_ fields cover every ID from 2131165200 to 2131165220, entries 16 to 36, 21 IDs in a
     * single run, though the field order mixes them.
     */
    public static final int lg_accout = 2131165200;
    public static final int lg_auto_login = 2131165203;
    public static final int lg_solvario_acount = 2131165208;
    public static final int lg_error_act_duplicate = 2131165213;
    public static final int lg_error_act_long = 2131165218;
    public static final int lg_error_act_pwd_null = 2131165217;
    public static final int lg_error_act_short = 2131165214;
    public static final int lg_error_other = 2131165220;
    public static final int lg_error_pwd_difference = 2131165216;
    public static final int lg_error_pwd_long = 2131165219;
    public static final int lg_error_pwd_short = 2131165215;
    public static final int lg_forget_pwd = 2131165205;
    public static final int lg_new_pwd = 2131165211;
    public static final int lg_new_pwd_confirm = 2131165212;
    public static final int lg_password = 2131165201;
    public static final int lg_reg_accout = 2131165206;
    public static final int lg_reg_answer = 2131165210;
    public static final int lg_reg_confirm_pwd = 2131165207;
    public static final int lg_reg_new_act = 2131165204;
    public static final int lg_save_pwd = 2131165202;
    public static final int lg_user_id = 2131165209;
    public static final int menu_settings = 2131165192;
    public static final int newbie_land = 2131165197;
    public static final int online_num_ph = 2131165198;
    public static final int phonenumberhint = 2131165265;
    public static final int recommend_dd = 2131165264;
    public static final int recommend_dt = 2131165263;
    /**
     * rule_dt_n and rule_dd_n pair the same way as the faq fields, dd one above dt, for n from 1
     * to 7. For example, rule_dt_1 is 2131165249 and rule_dd_1 is 2131165250.
     */
    public static final int rule_dd_1 = 2131165250;
    public static final int rule_dd_2 = 2131165252;
    public static final int rule_dd_3 = 2131165254;
    public static final int rule_dd_4 = 2131165256;
    public static final int rule_dd_5 = 2131165258;
    public static final int rule_dd_6 = 2131165260;
    public static final int rule_dd_7 = 2131165262;
    public static final int rule_dt_1 = 2131165249;
    public static final int rule_dt_2 = 2131165251;
    public static final int rule_dt_3 = 2131165253;
    public static final int rule_dt_4 = 2131165255;
    public static final int rule_dt_5 = 2131165257;
    public static final int rule_dt_6 = 2131165259;
    public static final int rule_dt_7 = 2131165261;
    public static final int send = 2131165189;
    public static final int shielding_speech = 2131165302;
    public static final int shop_freight_tips = 2131165299;
    public static final int shopping_succ_tips = 2131165301;
    public static final int speaker_hint = 2131165221;
    public static final int ss_change_goods_addr = 2131165229;
    public static final int ss_change_goods_name = 2131165227;
    public static final int ss_change_goods_phone = 2131165228;
    public static final int ss_change_goods_tip = 2131165230;
    public static final int ss_phonenum_confirm = 2131165223;
    public static final int ss_phonenum_null = 2131165224;
    public static final int ss_phonenum_tip = 2131165225;
    public static final int ss_recharge_phonenum = 2131165222;
    public static final int ss_recharge_tip = 2131165226;
    /**
     * state_dt_2 at 2131165266 and state_dd_2 at 2131165267 follow the same dt-then-dd order.
     */
    public static final int state_dd_2 = 2131165267;
    public static final int state_dt_2 = 2131165266;
    public static final int tx = 2131165194;
    /**
     * yxdt, 2131165193, is the last field by name but not the highest ID. The highest is
     * shielding_speech at 2131165302, entry 118.
     */
    public static final int yxdt = 2131165193;
}

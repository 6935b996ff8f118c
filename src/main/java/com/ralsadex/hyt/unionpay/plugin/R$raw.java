/*
 * Gives an integer ID to each raw resource, so code can open a file stored unprocessed in the
 * package by constant. There are 72 entries, from 2131034112 to 2131034183, consecutive and in
 * alphabetical order. The fields carry no logic, and reading one just yields its number.
 */
package com.ralsadex.hyt.unionpay.plugin;

public final class R$raw {
    /**
     * Raw IDs are 0x7F050000 plus an entry index, so f_add at 2131034112 is entry 0. Android's
     * Resources.openRawResource takes such an ID and returns an InputStream over the file's bytes.
     */
    public static final int f_add = 2131034112;
    public static final int f_cmp = 2131034113;
    public static final int f_follow1 = 2131034114;
    public static final int f_follow2 = 2131034115;
    public static final int f_follow3 = 2131034116;
    public static final int f_giveup = 2131034117;
    public static final int f_ready = 2131034118;
    public static final int f_watch = 2131034119;
    public static final int g_addchip = 2131034120;
    public static final int g_alarm = 2131034121;
    public static final int g_cmp_anim = 2131034122;
    public static final int g_cmp_fail = 2131034123;
    public static final int g_cmp_fire = 2131034124;
    public static final int g_cmp_light = 2131034125;
    public static final int g_cmp_suc = 2131034126;
    public static final int g_deal = 2131034127;
    public static final int g_egg = 2131034128;
    public static final int g_flop = 2131034129;
    public static final int g_get_chip = 2131034130;
    public static final int g_giveup = 2131034131;
    public static final int g_max_hand = 2131034132;
    public static final int g_recvgift = 2131034133;
    public static final int g_static_gold = 2131034134;
    public static final int g_win = 2131034135;
    public static final int game_bgm = 2131034136;
    /**
     * game_chat_f_01 to _07 and game_chat_m_01 to _07 are two runs of seven IDs: entries 25 to 31
     * for the f set and 32 to 38 for the m set.
     */
    public static final int game_chat_f_01 = 2131034137;
    public static final int game_chat_f_02 = 2131034138;
    public static final int game_chat_f_03 = 2131034139;
    public static final int game_chat_f_04 = 2131034140;
    public static final int game_chat_f_05 = 2131034141;
    public static final int game_chat_f_06 = 2131034142;
    public static final int game_chat_f_07 = 2131034143;
    public static final int game_chat_m_01 = 2131034144;
    public static final int game_chat_m_02 = 2131034145;
    public static final int game_chat_m_03 = 2131034146;
    public static final int game_chat_m_04 = 2131034147;
    public static final int game_chat_m_05 = 2131034148;
    public static final int game_chat_m_06 = 2131034149;
    public static final int game_chat_m_07 = 2131034150;
    /**
     * game_face_01 to game_face_16 are sixteen consecutive IDs, entries 39 to 54, so face number n
     * maps to 2131034150 plus n. Working an ID out that way holds only while this run stays
     * unbroken.
     */
    public static final int game_face_01 = 2131034151;
    public static final int game_face_02 = 2131034152;
    public static final int game_face_03 = 2131034153;
    public static final int game_face_04 = 2131034154;
    public static final int game_face_05 = 2131034155;
    public static final int game_face_06 = 2131034156;
    public static final int game_face_07 = 2131034157;
    public static final int game_face_08 = 2131034158;
    public static final int game_face_09 = 2131034159;
    public static final int game_face_10 = 2131034160;
    public static final int game_face_11 = 2131034161;
    public static final int game_face_12 = 2131034162;
    public static final int game_face_13 = 2131034163;
    public static final int game_face_14 = 2131034164;
    public static final int game_face_15 = 2131034165;
    public static final int game_face_16 = 2131034166;
    public static final int lob_bg = 2131034167;
    public static final int lottery_xz_start = 2131034168;
    /**
     * The m_ fields repeat the eight suffixes of the f_ fields, add through watch, with IDs of
     * their own: f_add is entry 0 and m_add is entry 57.
     */
    public static final int m_add = 2131034169;
    public static final int m_cmp = 2131034170;
    public static final int m_follow1 = 2131034171;
    public static final int m_follow2 = 2131034172;
    public static final int m_follow3 = 2131034173;
    public static final int m_giveup = 2131034174;
    public static final int m_ready = 2131034175;
    public static final int m_watch = 2131034176;
    public static final int roulette_run = 2131034177;
    public static final int slot_end = 2131034178;
    public static final int slot_point = 2131034179;
    public static final int slot_run = 2131034180;
    public static final int slot_run_stop = 2131034181;
    public static final int slot_start = 2131034182;
    /**
     * This is the last raw entry, index 71, ID 2131034183.
     */
    public static final int tcl_upay_user = 2131034183;
}

/*
 * Holds the single menu resource ID, 2131296256, which is 0x7F090000.
 */
package com.ralsadex.hyt.unionpay.plugin;

public final class R$menu {
    public static final int activity_loading = 2131296256;
}

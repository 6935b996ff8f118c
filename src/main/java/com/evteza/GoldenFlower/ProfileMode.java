/*
 * Chooses what ProfileTitleHelper.updateProfile writes into the profile title.
 */
package com.evteza.GoldenFlower;

public enum ProfileMode {
    FOR_COMMON,
    FOR_MALL,
    FOR_MY_ITEMS,
    FOR_EXCHANGE;
}

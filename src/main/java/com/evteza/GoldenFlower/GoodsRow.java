/*
 * One list row: a type that picks which caption field GoodsAdapter shows, a background bitmap, and
 * the items drawn into its three slots.
 */
package com.evteza.GoldenFlower;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class GoodsRow {
    Bitmap background = null;
    ArrayList<GoodsItem> items = new ArrayList<GoodsItem>();
    int type;

    public GoodsRow(int i, Bitmap bitmap) {
        this.type = i;
        this.background = bitmap;
        this.items.clear();
    }
}

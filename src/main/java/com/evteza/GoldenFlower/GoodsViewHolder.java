/*
 * Caches the views of one inflated row so GoodsAdapter can rebind them without findViewById;
 * goodsId stores the row type the view was built for.
 */
package com.evteza.GoldenFlower;

import android.widget.ImageView;
import android.widget.TextView;

final class GoodsViewHolder {
    TextView text1;
    ImageView image1;
    ImageView badge1;
    TextView text2;
    ImageView image2;
    ImageView badge2;
    TextView text3;
    ImageView image3;
    ImageView badge3;
    ImageView background;
    int goodsId;
}

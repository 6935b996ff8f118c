/*
 * Holds the icon, title, subtitle and info views of one friend-list row.
 */
package com.evteza.GoldenFlower;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
    ImageView iconImage;
    TextView titleText;
    TextView subtitleText;
    TextView infoText;
}

/*
 * Caches a row's TextView so recycled list rows skip the lookup.
 */
package com.evteza.db.chat;

import android.widget.TextView;

final class SpeakerViewHolder {
	TextView textView;
}

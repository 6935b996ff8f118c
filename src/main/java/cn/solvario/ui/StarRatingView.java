/*
 * Shows a rating from 0 to 10 as a row of five star images: every two points make a full star and
 * an odd point adds a half star. setRating clears the row and rebuilds it each time, and the
 * constructor starts at 3.
 */
package cn.solvario.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.solvario.sdk.net2.ResourceLoader;

public class StarRatingView extends LinearLayout {

    private Context context;

    public StarRatingView(Context context) {
        super(context);
        this.context = context;
        this.resetRating();
    }

    /**
     * A rating of 3 shows one full star, one half star and three empty stars.
     */
    public void resetRating() {
        this.setRating(3);
    }

    public void setRating(int rating) {
        this.removeAllViews();
        // Values outside 0 to 10 fall back to 0, which shows five empty stars.
        if (rating < 0 || rating > 10) {
        	rating = 0;
        }

        // For example, 7 gives 3 full stars, 1 half star and 1 empty star. Within 0 to 10 the
        // three counts always add up to five.
        int fullStars = rating / 2;
        int halfStars = rating % 2;
        int emptyStars = 5 - fullStars - halfStars;

        int index;
        for (index = 0; index < fullStars; ++index) {
            ImageView fullStar = new ImageView(this.context);
            fullStar.setImageDrawable(ResourceLoader.loadDrawable(this.context, "solvario_res/xing.png"));
            this.addView(fullStar);
        }

        for (index = 0; index < halfStars; ++index) {
            ImageView halfStar = new ImageView(this.context);
            halfStar.setImageDrawable(ResourceLoader.loadDrawable(this.context, "solvario_res/xing2.png"));
            this.addView(halfStar);
        }

        for (index = 0; index < emptyStars; ++index) {
            ImageView emptyStar = new ImageView(this.context);
            emptyStar.setImageDrawable(ResourceLoader.loadDrawable(this.context, "solvario_res/xing1.png"));
            this.addView(emptyStar);
        }

    }
}

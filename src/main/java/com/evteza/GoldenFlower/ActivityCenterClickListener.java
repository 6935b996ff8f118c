/*
 * Click handler that calls goBack on the ActivityCenter it was built with, whatever view was
 * clicked.
 */
package com.evteza.GoldenFlower;

import android.view.View;

final class ActivityCenterClickListener
        implements android.view.View.OnClickListener {

    private final ActivityCenter activityCenter;

    @Override
    public void onClick(View view) {
        activityCenter.goBack();
    }

    ActivityCenterClickListener(ActivityCenter thiz) {
        activityCenter = thiz;
    }
}

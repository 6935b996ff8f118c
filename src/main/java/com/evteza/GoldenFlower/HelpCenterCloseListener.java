/*
 * Closes the HelpCenter it was built with when the view is clicked.
 */
package com.evteza.GoldenFlower;

import android.view.View;

final class HelpCenterCloseListener
        implements android.view.View.OnClickListener {

    private final HelpCenter helpCenter;

    @Override
    public void onClick(View view) {
        helpCenter.finish();
    }

    HelpCenterCloseListener(HelpCenter thiz) {
        helpCenter = thiz;
    }
}

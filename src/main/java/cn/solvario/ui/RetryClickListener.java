/*
 * Shows the owner's loading state and starts a new ListLoadTask, because an AsyncTask instance can
 * execute only once.
 */
package cn.solvario.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ListLoadTask task;

    RetryClickListener(ListLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        this.task.owner.emptyView.showLoading();
        (new ListLoadTask(this.task.owner)).execute(new Void[0]);
    }
}

/*
 * Loads an app list off the UI thread and shows it in the owning TabPageView. doInBackground
 * fetches the array through ServerClient on a worker thread. onPostExecute runs on the UI thread
 * and either fills the list view with a new adapter or turns the empty view into a retry prompt
 * that starts a fresh task.
 */
package cn.solvario.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.solvario.sdk.adapter.AppListAdapter;
import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.sdk.net2.ServerClient;

class ListLoadTask extends AsyncTask {

    final TabPageView owner;

    ListLoadTask(TabPageView owner) {
        this.owner = owner;
    }

    protected void showAgents(AppInfo[] agents) {
        if (agents != null && agents.length > 0) {
            // The empty view takes no space once there is data.
            this.owner.emptyView.setVisibility(View.GONE);
            AppListAdapter adapter = new AppListAdapter(this.owner.context, agents);
            this.owner.listView.setAdapter(adapter);
        } else {
            // A null result and an empty array both land here.
            this.owner.emptyView.showRetry(new RetryClickListener(this));
        }
    }

    protected AppInfo[] loadAgents(Void... params) {
        return ServerClient.getInstance(this.owner.context).fetchAppList();
    }


    @Override
    protected Object doInBackground(Object[] voids) {
        return loadAgents();
    }

    @Override
    protected void onPostExecute(Object o) {
        showAgents((AppInfo[])o);
    }
}

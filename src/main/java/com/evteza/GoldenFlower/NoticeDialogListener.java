/*
 * Runs the action attached to the notice when its button is tapped. The dialog is dismissed first,
 * and then mSysPostData (filled by NoticeDialog.onStart) picks the action. postType 5 opens a web
 * address, postType 1 asks the lobby for its update dialog, and any other type dispatches on
 * actionId with the integer "value" as parameter. A missing key on the chosen path is logged and
 * the dialog dismissed.
 */
package com.evteza.GoldenFlower;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.evteza.GoldenFlower.util.TagLog;

import org.json.JSONException;

final class NoticeDialogListener
    implements View.OnClickListener
{
    final NoticeDialog dialog;

    NoticeDialogListener(NoticeDialog noticedialog) {
        dialog = noticedialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        try
        {
            if (dialog.mSysPostData.getInt("postType") == 5) {
                String url = this.dialog.mSysPostData.getString("url");
                CommonTool.logDebug("syspost url :" + url);
                // Appends the session id as the "sid" query parameter before the VIEW intent
                // passes the address to an app that can open it.
                Uri uri = Uri.parse(url + "?sid=" + GameApplication.getInstance().getSid());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                this.dialog.mCtx.startActivity(intent);
            } else if (this.dialog.mSysPostData.getInt("postType") == 1) {
                // Skipped when no lobby instance exists.
                if (LobbiesActivity.getInstance() != null)
                    LobbiesActivity.getInstance().showUpdateDialog();
            }
            else {
                // Read before the switch, so a post without "value" ends in the catch even for
                // actions that ignore it, such as 1 and 2.
                int param = this.dialog.mSysPostData.getInt("value");
                switch (this.dialog.mSysPostData.getInt("actionId")) {
                    case 0:
                        // The value is passed on as a double amount, e.g. 30 becomes 30.0.
                        CommonTool.startPayment(this.dialog.mCtx, (double) param);
                        break;

                    case 1:
                        CommonTool.startRecharge(this.dialog.mCtx);
                        break;

                    case 2:
                        this.dialog.mCtx.startActivity(new Intent(this.dialog.mCtx, FriendsActivity.class));
                        break;

                    case 3:
                    {Intent market=new Intent(this.dialog.mCtx, MarketActivity.class);
                    Bundle mData=new Bundle();
                    mData.putInt("value", param);
                    market.putExtra("market_value", mData);
                    this.dialog.mCtx.startActivity(market);
                    }
                    break;

                    case 4:
                    {Intent mActivityCenter=new Intent(this.dialog.mCtx, ActivityCenter.class);
                    Bundle mData=new Bundle();
                    mData.putInt("value", param);
                    mActivityCenter.putExtra("activity_value", mData);
                    this.dialog.mCtx.startActivity(mActivityCenter);
                    }
                    break;

                    case 5:
                    {Intent mTopList=new Intent(this.dialog.mCtx, RankActivity.class);
                    Bundle mData=new Bundle();
                    mData.putInt("value", param);
                    mTopList.putExtra("rank_value", mData);
                    this.dialog.mCtx.startActivity(mTopList);
                    }
                    break;

                    case 6:
                    {Intent tasklist=new Intent(this.dialog.mCtx, TaskActivity.class);
                    Bundle mData=new Bundle();
                    mData.putInt("value", param);
                    tasklist.putExtra("task_value", mData);
                    this.dialog.mCtx.startActivity(tasklist);
                    }
                    break;

                    case 7:
                        // The value is a room id or one of NoticeDialog's special codes.
                        this.dialog.handleAction(param);
                        break;

                    default:
                        // Unknown actionId: nothing is started.
                        this.dialog.dismiss();
                        break;
                }
            }
        }
        catch (JSONException eex)
        {
            TagLog.logErrorMessage("NoticeDialog", eex.toString());
            this.dialog.dismiss();
        }
    }
}

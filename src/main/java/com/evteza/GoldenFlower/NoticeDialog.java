/*
 * Shows a full-screen notice whose text comes from the system post JSON kept by GameApplication,
 * or from a built-in default post when none is stored. onCreate binds the views, routes close taps
 * to this class and routes the action button to NoticeDialogListener. onStart fills the text from
 * the parsed post and keeps the JSONObject in mSysPostData, which the listener reads when the
 * button is tapped. handleAction is the listener's entry point for room actions.
 */
package com.evteza.GoldenFlower;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.GoldenFlower.net.response.RoomEntry;
import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeDialog extends Dialog implements View.OnClickListener {
    private TextView        mContent;
    private TextView        mTip;
    private TextView        mBtn;
    ImageView mClose;
    /**
     * Fallback post of postType 0 with neither "value" nor "actionId". Tapping its button sends
     * the listener into its JSONException path, which logs and dismisses.
     */
    private String mDefaultSysPost = "{'type':'SystemPostPush','postId':0,'actionName':'确定','postType':0,'info':'无公告消息！','tips':'点击确定关闭公告。'}";
    Context mCtx;
    private Animation mFadeinAnim;
    private Animation mFadeoutAnim;
    private ViewGroup mRootView;
    /**
     * Set on every onStart and stays null until the dialog has first started.
     */
    JSONObject mSysPostData;

    public NoticeDialog(Context context) {
        super(context, R.style.Chat_Fullscreen);
        this.mCtx = context;
    }

    /**
     * Codes 1000 and 1001 open special rooms, and 1002 shows an upgrade toast. Any other value is
     * taken as a room id: for example, 12 enters the first list entry whose getRoomId() is 12, and
     * otherwise a toast reports no matching room.
     */
    final void handleAction(int value) {
        if (value == 1000)
            LobbiesActivity.getInstance().enterTigerRoom();
        else if (value == 1001)
            LobbiesActivity.getInstance().enterRouletteRoom();
        else if (value == 1002)Toast.makeText(this.mCtx, "您的版本过低,暂不支持该功能,请升级后进入!", Toast.LENGTH_SHORT).show();
        else {
            ArrayList rooms = GameApplication.getInstance().getFriendList();
            for (int i = 0; i < rooms.size(); i++) {
                // Every element is cast to RoomEntry, so the list must hold only RoomEntry
                // objects.
                if (((RoomEntry)rooms.get(i)).getRoomId() == value) {
                    LobbiesActivity.getInstance().enterRoom((RoomEntry)rooms.get(i));
                    return;
                }
            }
            Toast.makeText(this.mCtx, "改版本没有对应房间！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_notice_close:
                dismiss();
                break;
            // Falls through to default, which only breaks, so both ids just dismiss.
            case R.id.notice_dialog_clear:
                dismiss();
            default:
                break;
        }
        
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.notice_dialog);
        this.mFadeinAnim = AnimationUtils.loadAnimation(this.mCtx, R.anim.notice_dialog_fading_in);
        this.mFadeoutAnim = AnimationUtils.loadAnimation(this.mCtx, R.anim.notice_dialog_fading_out);
        this.mRootView = ((ViewGroup)findViewById(R.id.rl_notice_dialog));
        View clearView = findViewById(R.id.notice_dialog_clear);
        clearView.setClickable(true);
        clearView.setOnClickListener(this);
        this.mContent = ((TextView)findViewById(R.id.tv_notice_content));
        this.mTip = ((TextView)findViewById(R.id.tv_notice_detail));
        this.mClose = ((ImageView)findViewById(R.id.iv_notice_close));
        this.mClose.setClickable(true);
        this.mClose.setOnClickListener(this);
        this.mBtn = ((TextView)findViewById(R.id.tv_notice_btn));
        this.mBtn.setClickable(true);
        this.mBtn.setOnClickListener(new NoticeDialogListener(this));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        try {
            // Read on each start, so reopening the dialog shows the latest stored post.
            String str = GameApplication.getInstance().getSystemPostPush();
            if (str != null)
                this.mSysPostData = new JSONObject(str);
            else
                this.mSysPostData = new JSONObject(this.mDefaultSysPost);
            // If one of these keys is missing, the remaining setText calls are skipped and those
            // views keep their earlier text.
            this.mContent.setText(this.mSysPostData.getString("info"));
            this.mTip.setText(this.mSysPostData.getString("tips"));
            this.mBtn.setText(this.mSysPostData.getString("actionName"));
        }catch (JSONException e) {
            TagLog.logErrorMessage("NoticeDialog", e.toString());
        }
    }
}

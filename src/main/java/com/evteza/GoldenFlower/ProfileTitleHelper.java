/*
 * Fills a profile title bar with the current user's avatar and figures taken from GameApplication.
 * Callers chain setParentView and setAvatarView, then call updateProfile. updateProfile finds the
 * title's views inside the parent, loads the avatar bitmap and writes texts chosen by a
 * ProfileMode. The helper owns the loaded bitmap and recycles it on the next update, and its
 * single ProfileClickListener is attached to the avatar view.
 */
package com.evteza.GoldenFlower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

import java.io.File;

public final class ProfileTitleHelper{

    private ViewGroup   mViewGroup;
    private ImageView   mPhoto;
    /**
     * Replaced on every update, with the previous bitmap passed to CommonTool.recycleBitmap first.
     */
    private Bitmap      mPhotoBitmap = null;
    private ProfileClickListener mListener;
    private ImageView   mGemIcon;
    private TextView    mMessage1View;
    private TextView    mMessage2View;
    Context mContext;
    private ImageView mUserPhoto;

    public ProfileTitleHelper(Context context) {
        this.mContext = context;
        this.mListener = new ProfileClickListener(this,(byte)0);
    }

    public final ProfileTitleHelper setParentView(ViewGroup viewGroup) {
        this.mViewGroup = viewGroup;
        return this;
    }

    public final ProfileTitleHelper setAvatarView(ImageView imageView) {
        this.mUserPhoto = imageView;
        return this;
    }

    /**
     * Without a parent view, only the avatar click listener is set. Views are looked up again on
     * every call, so a new parent takes effect on the next update.
     */
    public final void updateProfile(ProfileMode mode) {
        if (this.mContext == null) {
            return;
        }
        if (this.mUserPhoto != null)
            this.mUserPhoto.setOnClickListener(this.mListener);
        if (this.mViewGroup != null) {
            this.mMessage1View = ((TextView)this.mViewGroup.findViewById(R.id.tv_profiel_title_1));
            this.mMessage2View = ((TextView)this.mViewGroup.findViewById(R.id.tv_profile_title_2));
            this.mGemIcon = ((ImageView)this.mViewGroup.findViewById(R.id.iv_lob_gem_icon));
            this.mPhoto = ((ImageView)this.mViewGroup.findViewById(R.id.iv_profile_photo));
            // Cached avatar path: the user id plus ".jpg" inside the friend head directory.
            String str = CommonTool.getFriendUserHeadDir() + "/" + GameApplication.getInstance().getUserId() + ".jpg";
            File file = new File(str);
            CommonTool.recycleBitmap(this.mPhotoBitmap);
            if (file.exists())
            {
            	BitmapFactory.Options mOptions=new BitmapFactory.Options();
        		// Decodes at half width and height, e.g. a 200x200 file becomes 100x100, using a
        		// quarter of the memory.
        		mOptions.inSampleSize = 2;
                this.mPhotoBitmap = BitmapFactory.decodeFile(str,mOptions);
            }else{
                // With no cached file, display mode 0 gets the boy default picture and any other
                // mode the girl one.
                if (GameApplication.getInstance().getDisplayMode() == 0)
                    this.mPhotoBitmap = CommonTool.loadRawBitmap(this.mContext, R.drawable.user_photo_boy);
                else
                    this.mPhotoBitmap = CommonTool.loadRawBitmap(this.mContext, R.drawable.user_photo_girl);
                
            }
            try {
                this.mPhoto.setImageBitmap(this.mPhotoBitmap);
            } catch (Exception ex) {
                TagLog.logErrorMessage("ProfileTitleHelper", ex.toString());
            }

            // FOR_MY_ITEMS matches no branch, so the texts and gem icon keep what they showed
            // before.
            if (mode == ProfileMode.FOR_COMMON) {
                this.mMessage1View.setText("昵称: " + GameApplication.getInstance().getUserName());
                this.mMessage2View.setText("金币: " + GameApplication.getInstance().getUserState());
                this.mGemIcon.setVisibility(View.INVISIBLE);
            } else if (mode == ProfileMode.FOR_MALL) {
                this.mGemIcon.setVisibility(View.VISIBLE);
                this.mGemIcon.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.user_dwc_icon));
                this.mMessage1View.setText("宝石: " + GameApplication.getInstance().getRoomCount());
                this.mMessage2View.setText("金币: " + GameApplication.getInstance().getUserState());
            } else if (mode == ProfileMode.FOR_EXCHANGE) {
                this.mGemIcon.setVisibility(View.VISIBLE);
                this.mGemIcon.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.user_exchange_icon));
                this.mMessage1View.setText("兑换券: " + GameApplication.getInstance().getSeatIndex());
                this.mMessage2View.setText("金币: " + GameApplication.getInstance().getUserState());
            }
        }
    }
}

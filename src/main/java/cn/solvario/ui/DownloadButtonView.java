/*
 * Horizontal row pairing a download icon with a large, white, centered label. It creates both
 * child views and the label's layout params and stores them on the owning GameListDialog. This
 * means the dialog holds the references, not this class.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.net2.ResourceLoader;

class DownloadButtonView extends LinearLayout
{

	public DownloadButtonView(final GameListDialog owner, final Context context)
	{
		super(context);
		this.owner = owner;
		owner.downloadIcon = new ImageView(context);
		// The icon is loaded with owner.context, not with the context argument passed in.
		owner.downloadIcon.setBackgroundDrawable(ResourceLoader.loadDrawable(owner.context, "solvario_res/download_icon.png"));
		owner.downloadText = new TextView(context);
		owner.downloadText.setGravity(Gravity.CENTER);
		owner.downloadText.setTextSize(20);
		owner.downloadText.setTextColor(Color.WHITE);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		owner.downloadTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(owner.downloadIcon);
		addView(owner.downloadText, owner.downloadTextParams);
		
	}

	final GameListDialog owner;
	

	

}

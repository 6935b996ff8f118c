/*
 * Shows a row of ad images for one content id, taking bitmaps from an AdImageLoader chosen by
 * position. The constructor registers an AdRefreshHandler with that loader. When the loader sends
 * a message whose arg1 equals this content id, the handler calls notifyDataSetChanged and getView
 * runs again, either finding the bitmap or drawing the placeholder once more.
 */
package cn.solvario.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.solvario.sdk.core.AdImageLoader;
import cn.solvario.sdk.core.MessageHandler;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ResourceLoader;

public class AdImageAdapter extends BaseAdapter{
	private Context context;
	private String[] urls;
	private AdImageLoader imageLoader;
	// 定义handler
	private MessageHandler refreshHandler=new AdRefreshHandler(this);
	private int cacheId;
	public AdImageAdapter(Context c,String[] urls,int contentId,int position){
		this.context = c;
		// A null or empty array becomes a zero-length array, so getCount returns 0 instead of
		// failing on null.
		if(urls==null||urls.length<1){
			this.urls = new String[0];
		}else{
			this.urls = urls;
		}
		this.cacheId = contentId;
		imageLoader =AdImageLoader.getInstance(context, position);
		
		// The handler compares each message's arg1 with this id, so the id is set before the
		// handler is registered.
		refreshHandler.contentId = contentId;
		imageLoader.addHandler(refreshHandler);
	}
	public void clearCache(){
		Logger.log("mPareCapture  clear");
		imageLoader.clear(refreshHandler,2);
	}
	public int getCount() {
		return this.urls.length;
	}

	public Object getItem(int arg0) {
		return this.urls[arg0];
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int pos, View view, ViewGroup container) {
		ImageView im =(ImageView)view;
		if(im==null){
			im= new ImageView(context);
		}
        // A null bitmap means none is available yet. The placeholder branch sizes the view with
        // the loader's layout params and draws the default nine-patch centred.
        Bitmap bitmap = imageLoader.loadBitmap(this.urls[pos], this.cacheId,pos,2);
        if(bitmap!=null){
        	im.setImageBitmap(bitmap);
        	im.setScaleType(ScaleType.FIT_XY);
        }else{
        	im.setLayoutParams(imageLoader.getLayoutParams());
        	im.setScaleType(ScaleType.FIT_CENTER);
        	im.setBackgroundDrawable( ResourceLoader.loadNinePatch(this.context, "cmge_default_ad.9.png"));
        }
		return im;
	}

}

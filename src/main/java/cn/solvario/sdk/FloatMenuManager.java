/*
 * Builds and drives a floating overlay: a toggle button inside a FloatContainer plus a
 * FloatMenuView holding four launcher items, with icons and nine-patch backgrounds read from
 * assets through one shared bitmap cache. getInstance lazily creates a single manager, which
 * builds all views once from the application context. show attaches the panel the first time,
 * places the menu beside whichever side the panel is docked to and collapses it. hide detaches the
 * panel and closes an open menu. Taps on the toggle and on the menu go to one listener created
 * with this manager.
 */
package cn.solvario.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.ui.FloatContainer;
import cn.solvario.ui.FloatMenuView;
import cn.solvario.ui.FlowMenuItem;
import cn.solvario.ui.MenuItemWithIntent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FloatMenuManager{
	/**
	 * Held statically, so the panel and its views live as long as the process; they are built from
	 * the application context.
	 */
	private static FloatMenuManager instance=null;
	FloatContainer panel;
	private FloatMenuView menu;
	
	/**
	 * Maps asset path to decoded Bitmap and is locked on itself; loadBitmap and loadNinePatch
	 * share it, so a path decoded by one is reused by the other.
	 */
	private Map bitmapCache=new HashMap();
	
	/**
	 * True between panel.attach in show and panel.detach in hide, so neither runs twice in a row.
	 */
	private boolean visible=false;
	/**
	 * Zero until the first createDensityDrawable call reads the display metrics, then kept for
	 * later calls.
	 */
	private int densityDpi=0;
	private Drawable leftBackground = null, rightBackground = null;
	private View.OnClickListener clickListener;
	private Drawable createDensityDrawable(Context context,Bitmap bitmap){
		if(densityDpi==0){
			DisplayMetrics metrics=new DisplayMetrics();
			WindowManager wm=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			densityDpi=metrics.densityDpi;
		}
		
		BitmapDrawable d=new BitmapDrawable(bitmap);
		// Target density is dpi squared over 240: 480 dpi gives 480*2 = 960, 240 stays 240, and
		// 160 gives 106 after truncation.
		d.setTargetDensity((int)(densityDpi*(densityDpi*1.0f/240f)));
		return d;
	}
	
	
	/**
	 * Synchronized so concurrent first calls construct only one manager; once it exists, the
	 * context argument is ignored.
	 */
	public static synchronized FloatMenuManager getInstance(Context context){
		if(instance==null){
			instance=new FloatMenuManager(context);
		}
		return instance;
	}
	private FloatMenuManager(final Context context){
		// Must come before buildViews, which attaches this listener to the toggle and the menu; in
		// the other order both would get null.
		clickListener=new ActionToggleListener(this);
		buildViews(context.getApplicationContext());
	}
	private Bitmap loadBitmap(Context context,String path){
		synchronized (bitmapCache) {
			if(!bitmapCache.containsKey(path)){
					InputStream is=null;
					Bitmap bitmap;
					try {
						is=context.getAssets().open(path);
						bitmap=BitmapFactory.decodeStream(is);
						// Only a successful decode is cached; on IOException a new 50x50 RGB_565
						// bitmap is returned each time and the asset is tried again on the next
						// call.
						bitmapCache.put(path, bitmap);
					} catch (IOException e) {
						// placeholder bitmap when the asset cannot be opened
						bitmap=Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
					}finally{
						if(is!=null){
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					return bitmap;
			}
			return (Bitmap) bitmapCache.get(path);
		}
	}
	private Drawable loadDrawable(Context context,String path){
		Bitmap bitmap=loadBitmap(context, path);
		return createDensityDrawable(context, bitmap);
	}
	
	/**
	 * Returns null when the bitmap has no nine-patch chunk or when any exception is thrown,
	 * including a failed open; unlike loadBitmap it makes no placeholder.
	 */
	public NinePatchDrawable loadNinePatch(Context context,String path){
		synchronized (bitmapCache) {
			try {
				Bitmap bitmap;
				if(bitmapCache.containsKey(path)){
					bitmap=(Bitmap) bitmapCache.get(path);
				}else{
					bitmap=BitmapFactory.decodeStream(context.getAssets().open(path));
					bitmapCache.put(path, bitmap);
				}
				byte[]chunk=bitmap.getNinePatchChunk();
				if(!NinePatch.isNinePatchChunk(chunk))
					return null;
				Rect rect=new Rect();
				// The decoded chunk supplies the padding rect the drawable is built with.
				NinePatchChunk patchChunk=NinePatchChunk.decode(chunk);
				
				NinePatchDrawable d=new NinePatchDrawable(bitmap, chunk,patchChunk.padding, null);
				d.getPadding(rect);
				return  d;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * The menu check runs even when the panel was not visible, so the container's open flag is
	 * reset and the menu collapsed either way.
	 */
	protected void hide(){
		if(visible){
			panel.detach();
			visible=false;
		}
		if(panel.isMenuOpen()){
			panel.setMenuOpen(false);
			menu.collapse();
		}
	}
	protected void setPanelVisibility(int v){
		panel.setVisibility(v);
		menu.setVisibility(v);
	}
	/**
	 * Only the first call after hide attaches at (x, y); the menu stays GONE while layoutMenu
	 * positions it, then collapses. Every call makes both views visible and refreshes the panel
	 * layout.
	 */
	protected void show(final Context context,int x,int y){
		if(!visible){
			panel.attach( x, y);
			visible=true;
			menu.setVisibility(View.GONE);
			layoutMenu(context);
			hideMenu();
		}
		menu.setVisibility(View.VISIBLE);
		panel.setVisibility(View.VISIBLE);
		
		panel.updateLayout(context);
		
	}
	protected void hideMenu(){
		menu.collapse();
	}
	/**
	 * The nine-patch backgrounds are loaded here so layoutMenu can later choose one by docking
	 * side.
	 */
	protected void buildViews(Context context){
		panel=new FloatContainer(context);
		ImageButton toggle=new ImageButton(context);
		panel.addView(toggle);
		toggle.setBackgroundDrawable(loadDrawable(context, "solvario_res/float_icon.png"));
		toggle.setOnClickListener(clickListener);
		menu=new FloatMenuView(context);
		menu.setOnClickListener(clickListener);
		leftBackground = loadNinePatch(context, "solvario_res/float_left_bg.9.png");
		rightBackground = loadNinePatch(context, "solvario_res/float_right_bg.9.png");

		Intent intent = new Intent(context, PersonalcenterActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a non-Activity
		// context, such as the application context these intents are built with.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type",1);
		MenuItemWithIntent menuItem=new MenuItemWithIntent(intent, loadDrawable(context, "solvario_res/float_more.png"),"更多游戏");
		menu.addItem(menuItem);
		
		intent = new Intent(context, ServiceSystemActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		menuItem=new MenuItemWithIntent(intent, loadDrawable(context, "solvario_res/float_online.png"),"在线客服");
		menu.addItem(menuItem);

		intent = new Intent(context, PersonalcenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type",3);
		menuItem=new MenuItemWithIntent(intent, loadDrawable(context, "solvario_res/float_setting.png"),"帐号管理");
		menu.addItem(menuItem);
		
		intent = new Intent(context, PersonalcenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type",6);
		// The last entry is a FlowMenuItem rather than a MenuItemWithIntent, with type 6.
		FlowMenuItem flowItem=new FlowMenuItem(intent, loadDrawable(context, "solvario_res/flow_cmge.png"),"示例平台");
		menu.addItem(flowItem);
	}
	protected void layoutMenu(Context context){
		int x;
		// Measures the expanded menu first, so getMeasuredWidth and getMeasuredHeight below
		// reflect its open size.
		menu.measureOpen();
		if(panel.isDockedLeft()){
			menu.setBackgroundDrawable(leftBackground);
			x=panel.getWidth()+DensityUtil.dip2px(context,2);
		}else{
			menu.setBackgroundDrawable(rightBackground);
			// Right-aligned against the panel with a 2dp gap: screen 1080, panel 150, menu 600,
			// gap 6px gives x = 1080-150-600-6 = 324.
			x =panel.getScreenWidth() -panel.getWidth()
					-menu.getMeasuredWidth()
					-DensityUtil.dip2px(context, 2);
		}
		// Centers the menu on the panel vertically: panel at y 400 and 150 high, menu 100 high
		// gives 400 + 25 = 425; a menu taller than the panel moves above it.
		int y=panel.getPositionY() +(panel.getHeight()-menu.getMeasuredHeight())/2;
		menu.moveTo(x, y);	
	}
}

/*
 * Handler that highlights one dot: the message's what value picks the index that gets dian_03, and
 * every other dot gets dian_05. Both drawables load lazily on the first message and are cached on
 * the Loading view; a what outside the dots range highlights none.
 */
package cn.solvario.ui;

import android.os.Handler;
import android.os.Message;
import cn.solvario.sdk.net2.ResourceLoader;

class ImageSwitchHandler extends Handler {
	final Loading loading;

	ImageSwitchHandler(Loading loading) {
		super();
		this.loading = loading;
	}

	public void handleMessage(Message message) {
		int which = message.what;
		for (int i = 0; i < loading.dots.length; i++) {
			if (loading.placeholderDrawable == null) {
				loading.placeholderDrawable = ResourceLoader.loadDrawable(loading.context, "solvario_res/dian_03.png");
			}
			if (loading.dotDrawable == null) {
				loading.dotDrawable = ResourceLoader.loadDrawable(loading.context, "solvario_res/dian_05.png");
			}
			if (i == which) {
				loading.dots[i].setImageDrawable(loading.placeholderDrawable);
			}else{
				loading.dots[i].setImageDrawable(loading.dotDrawable);
			}
		}

	}
}

/*
 * Builds a dialog with no title whose only content is a default progress spinner, sized to wrap
 * its content inside a plain LinearLayout.
 */
package cn.solvario.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));  
		// requestWindowFeature has to come before setContentView; Android rejects feature requests
		// made after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout loadingView = new LinearLayout(context);
		ProgressBar bar=new ProgressBar(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loadingView.addView(bar, params);
		setContentView(loadingView);
	}
}

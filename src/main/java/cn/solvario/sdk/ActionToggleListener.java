/*
 * Toggles the floating menu on each click: when the panel is hidden it lays the menu out and marks
 * it shown, otherwise it hides the menu and marks it hidden.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

class ActionToggleListener implements View.OnClickListener {
	final FloatMenuManager  settings;

	ActionToggleListener(FloatMenuManager  settings) {
		this.settings = settings;
	}
	
	@Override
	public void onClick(View v) {
		if(!settings.panel.isPanelShown()){
			settings.layoutMenu(v.getContext());
			settings.panel.setPanelShown(true);
			// Each opening adds one to the stored "actions" count, which starts from 0 when absent
			// and is reported and reset by FlushActionsRunnable.
			SharedPreferences sp=v.getContext().getSharedPreferences("SaveSetting", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();
			int actions = sp.getInt("actions", 0);
			editor.putInt("actions", actions + 1);
			editor.commit();
		}
		else{
			settings.hideMenu();
			settings.panel.setPanelShown(false);
		}
	}

}

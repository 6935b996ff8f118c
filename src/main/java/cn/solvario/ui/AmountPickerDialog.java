/*
 * A dialog that lists the given amounts. Tapping one writes its text into the given field and
 * closes the dialog, so the field then holds that entry exactly as listed.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

/**
 * Lists a channel's amounts; the one picked goes into the amount field.
 */
public class AmountPickerDialog extends Dialog {
	public AmountPickerDialog(Activity activity, List amounts, final EditText amountField) {
		super(activity);
		setTitle("请选择充值金额");
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, amounts));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The field gets String.valueOf of the adapter item, so a listed "50" becomes the
				// text "50".
				amountField.setText(String.valueOf(parent.getAdapter().getItem(position)));
				dismiss();
			}
		});
		setContentView(list);
	}
}

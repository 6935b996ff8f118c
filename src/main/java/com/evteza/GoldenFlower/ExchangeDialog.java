/*
 * Dialog that collects a name, phone number and address for an exchange and passes them to a
 * StatusListener. Entries are remembered in an ExchangeStore that is opened in onCreate and closed
 * in onStop. The last saved name pre-fills the form. A drop-down under the name field lists the
 * saved names, and HistoryAdapter with its listeners lets the user pick or delete one.
 */
package com.evteza.GoldenFlower;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evteza.callback.StatusListener;
import com.zjh.cmge.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExchangeDialog extends Dialog implements View.OnClickListener {
	private ImageView confirmButton;
	private ImageView cancelButton;
	private ImageView closeButton;
	EditText nameInput;
	EditText addressInput;
	EditText phoneInput;
	private ImageButton dropdownButton;
	Context context;
	/**
	 * Replaced on each rebuild, and set to null by the delete listener once no names remain.
	 */
	PopupWindow dropdownWindow;
	ExchangeStore history;
	private StatusListener exchangeListener;
	private HistoryAdapter historyAdapter;

	public ExchangeDialog(Context context, StatusListener listener) {
		super(context, R.style.Login_Fullscreen);
		this.context = context;
		exchangeListener = listener;
	}

	/**
	 * Builds the drop-down but does not show it; callers call showAsDropDown. Each row map carries
	 * the name and the delete icon. Any popup already open is dismissed first, so only one exists
	 * at a time.
	 */
	final void showDropdown(String[] names)
	{
		List list = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			Map map = new HashMap();
			map.put("name", names[i]);
			map.put("drawable", Integer.valueOf(R.drawable.log_pull_delete));
			list.add(map);
		}

		historyAdapter = new HistoryAdapter(this, this.context, list, new String[] { "name", "drawable" }, new int[] { R.id.tv_pull_text, R.id.iv_pull_delete });
		ListView layout = new ListView(this.context);
		layout.setAdapter(historyAdapter);
		if (this.dropdownWindow != null) {
			this.dropdownWindow.dismiss();
			this.dropdownWindow = null;
		}
		// The popup matches the name field's width; -2 is WRAP_CONTENT, so its height follows the
		// number of rows.
		this.dropdownWindow = new PopupWindow(layout, this.nameInput.getWidth(), -2, true);
		this.dropdownWindow.setFocusable(true);
		this.dropdownWindow.setOutsideTouchable(true);
		this.dropdownWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.log_text_rect));
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dialog_close:
		case R.id.iv_shop_exchange_cancel:
			dismiss();
			break;
		case R.id.iv_shop_exchange_confirm:
			boolean confirmed = false;
			Toast toast;
			// Length counts characters, so a field holding only spaces counts as filled.
			if ((nameInput.length() == 0) || (phoneInput.length() == 0) || (addressInput.length() == 0)) {
				toast = Toast.makeText(context, "信息输入不能为空", Toast.LENGTH_LONG);
				toast.show();
			} else if (phoneInput.length() != 11) {
				toast = Toast.makeText(context, "请输入11位有效手机号码！", Toast.LENGTH_LONG);
				toast.show();
			} else {
				confirmed = true;
			}

			// The current field values are saved to history after every confirm press, including
			// when validation fails, before dismiss closes the history in onStop.
			String name = nameInput.getText().toString();
			String mobile = phoneInput.getText().toString();
			String addr = addressInput.getText().toString();
			history.save(name, mobile, addr);
			if (confirmed) {
				dismiss();
				// The listener receives the values after the dialog is dismissed; the store was
				// already written above.
				exchangeListener.onNotify(
						nameInput.getText().toString(),
						phoneInput.getText().toString(),
						addressInput.getText().toString());
			}

			break;
		case R.id.pull_down_button:
			// The popup is rebuilt from the store on every press, so it always reflects the latest
			// saves and deletes.
			if (history.getUsernames().length > 0)
				showDropdown(history.getUsernames());
			// With an empty history and no earlier popup there is nothing to show, and the press
			// does nothing.
			if (dropdownWindow == null)
				break;
			// Pressing the button toggles the drop-down open or closed.
			if (!dropdownWindow.isShowing())
				dropdownWindow.showAsDropDown(nameInput);
			else
				dropdownWindow.dismiss();
		}
	}

	protected final void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shop_goods_dailog);
		confirmButton = (ImageView) findViewById(R.id.iv_shop_exchange_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (ImageView) findViewById(R.id.iv_shop_exchange_cancel);
		cancelButton.setOnClickListener(this);
		this.closeButton = (ImageView) findViewById(R.id.iv_dialog_close);
		this.closeButton.setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.et_shop_exchange_name);
		phoneInput = (EditText) findViewById(R.id.et_shop_exchange_phone);
		addressInput = (EditText) findViewById(R.id.et_shop_exchange_addr);
		dropdownButton = (ImageButton) findViewById(R.id.pull_down_button);
		dropdownButton.setOnClickListener(this);
		// The store must exist before any click that reads it; onStop closes it, so this dialog
		// relies on onCreate running again before reuse.
		history = new ExchangeStore(this.context);
		String[] arr = history.getUsernames();
		if (arr.length > 0) {
			// The last name in the store's order pre-fills the form, together with its saved phone
			// and address, and the cursor is placed at the end of the name.
			String userName = arr[(arr.length - 1)];
			nameInput.setText(userName);
			nameInput.setSelection(userName.length());
			String mobile = history.getMobile(userName);
			String address = history.getAddress(userName);
			phoneInput.setText(mobile);
			addressInput.setText(address);
		}
		nameInput.addTextChangedListener(new NoopTextWatcher(this));
		super.onCreate(savedInstanceState);
	}

	protected final void onStop() {
		history.close();
		super.onStop();
	}
}

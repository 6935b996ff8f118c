/*
 * Shows a full-screen dialog for sending a gift to a friend by numeric id. The gift is picked from
 * five image buttons that act as a single-choice group. onCreate binds the views, pre-fills the id
 * when one was given, and highlights the current gift. onClick then either sends the id and gift
 * through FriendsActivity or closes the dialog.
 */
package com.evteza.GoldenFlower;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

public final class AddFriendDialog extends Dialog implements View.OnClickListener {
	ImageView confirmButton;
	ImageView cancelButton;
	EditText idInput;
	ImageView closeButton;
	ImageView giftButton1;
	ImageView giftButton2;
	ImageView giftButton3;
	ImageView giftButton4;
	ImageView giftButton5;
	/**
	 * Gift number from 1 to 5, starting at 1 so the first gift is highlighted when the dialog
	 * opens.
	 */
	int selectedGift;
	Context context;
	/**
	 * Zero means no preset id, so the user must type one; any other value is shown read-only.
	 */
	int friendId;

	public AddFriendDialog(Context context, int id) {
		super(context, R.style.Login_Fullscreen);
		confirmButton = null;
		cancelButton = null;
		selectedGift = 1;
		this.context = context;
		friendId = id;
	}

	/**
	 * Marks exactly one of the five gift buttons as selected and clears the rest, giving
	 * radio-button behaviour. Values outside 1 to 5 change nothing. The buttons exist only after
	 * onCreate, so this must not run before it.
	 */
	private void selectGift(int gift) {
		switch (gift) {
		default:
			break;
		case 1:
			giftButton1.setSelected(true);
			this.giftButton2.setSelected(false);
			giftButton3.setSelected(false);
			giftButton4.setSelected(false);
			giftButton5.setSelected(false);
			break;
		case 2:
			giftButton1.setSelected(false);
			this.giftButton2.setSelected(true);
			giftButton3.setSelected(false);
			giftButton4.setSelected(false);
			giftButton5.setSelected(false);
			break;
		case 3:
			giftButton1.setSelected(false);
			this.giftButton2.setSelected(false);
			giftButton3.setSelected(true);
			giftButton4.setSelected(false);
			giftButton5.setSelected(false);
			break;
		case 4:
			giftButton1.setSelected(false);
			this.giftButton2.setSelected(false);
			giftButton3.setSelected(false);
			giftButton4.setSelected(true);
			giftButton5.setSelected(false);
			break;
		case 5:
			giftButton1.setSelected(false);
			this.giftButton2.setSelected(false);
			giftButton3.setSelected(false);
			giftButton4.setSelected(false);
			giftButton5.setSelected(true);
		}
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_confirm:
			try {
				// Input such as "12a", an empty field or a number beyond int range throws here.
				// The dialog then stays open and an alert asks for a valid id. The same catch also
				// covers any exception thrown by sendToFriend.
				int id = Integer
						.parseInt(idInput.getText().toString());
				FriendsActivity.getInstance().sendToFriend(id, selectedGift);
				// Dismissing only after a successful send keeps the dialog open for correction
				// whenever the send step throws.
				dismiss();
				break;
			} catch (Exception e) {
				TagLog.logErrorMessage("add friend ", e.toString());
				// The alert's button uses a listener whose onClick does nothing; the alert closes
				// on its own when the button is pressed.
				new AlertDialog.Builder(context).setTitle("请输入正确ID号！")
						.setPositiveButton("确定", new EmptyDialogClickListener(this)).show();
				break;
			}
		case R.id.iv_add_cancel:
		case R.id.iv_dialog_close:
			dismiss();
			break;
		case R.id.iv_gift_selected_1:
			// Each gift button first stores its number, then redraws the selection from it, so
			// selectedGift and the highlighted button stay in step.
			selectedGift = 1;
			selectGift(selectedGift);
			break;
		case R.id.iv_gift_selected_2:
			selectedGift = 2;
			selectGift(selectedGift);
			break;
		case R.id.iv_gift_selected_3:
			selectedGift = 3;
			selectGift(selectedGift);
			break;
		case R.id.iv_gift_selected_4:
			selectedGift = 4;
			selectGift(selectedGift);
			break;
		case R.id.iv_gift_selected_5:
			selectedGift = 5;
			selectGift(selectedGift);
			break;
		default:
			break;
		}

	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend_dialog);
		confirmButton = (ImageView) findViewById(R.id.iv_add_confirm);
		cancelButton = (ImageView) findViewById(R.id.iv_add_cancel);
		closeButton = (ImageView) findViewById(R.id.iv_dialog_close);
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		idInput = (EditText) findViewById(R.id.et_friend_id);
		// With a preset id, the field is filled and made non-focusable so the recipient cannot be
		// edited.
		if (friendId != 0) {
			idInput.setText("" + friendId);
			idInput.setFocusable(false);
		} else {
			idInput.setFocusable(true);
		}
		giftButton1 = (ImageView) findViewById(R.id.iv_gift_selected_1);
		giftButton2 = (ImageView) findViewById(R.id.iv_gift_selected_2);
		giftButton3 = (ImageView) findViewById(R.id.iv_gift_selected_3);
		giftButton4 = (ImageView) findViewById(R.id.iv_gift_selected_4);
		giftButton5 = (ImageView) findViewById(R.id.iv_gift_selected_5);
		giftButton1.setOnClickListener(this);
		giftButton2.setOnClickListener(this);
		giftButton3.setOnClickListener(this);
		giftButton4.setOnClickListener(this);
		giftButton5.setOnClickListener(this);
		// Applies the initial selection once all five buttons are found.
		selectGift(selectedGift);
	}
}

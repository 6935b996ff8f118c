/*
 * Runs the full-screen edit-profile dialog: onCreate fills the inputs from InformationActivity's
 * user info and wires every control to onClick. Gender and birthday are kept in fields that the
 * radios and BirthdayPickerListener update. Confirm checks the nickname, sets the app's user name,
 * sends the change through ProfileApi with InformationActivity's callback, saves it locally and
 * closes the dialog. The avatar chooser hands off to InformationActivity through
 * AvatarChoiceListener.
 */
package com.evteza.GoldenFlower;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.c.api.ProfileApi;
import com.evteza.listener.ResponseCallback;
import com.zjh.cmge.R;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

public final class ModifyInfoDialog extends Dialog implements View.OnClickListener {
	ImageView confirmButton = null;
	/**
	 * Receives the reply to modifyProfile; taken from InformationActivity in onCreate, so it is
	 * null until then.
	 */
	ResponseCallback listener;
	ImageView closeButton;
	ImageView headImage = null;
	ImageView maleRadio = null;
	ImageView femaleRadio = null;
	ImageView birthdayButton = null;

	int gender = 0; // 0 male 1 female

	String birthday = "2000-01-01"; // birthday date

	EditText nicknameInput ;

	EditText contactInput ;

	EditText locationInput ;

	EditText signInput ;

	String placeholder = null;

	TextView birthdayText = null;
	/**
	 * Context passed to the constructor; used for resources, the avatar chooser, the date picker
	 * and toasts.
	 */
	Context dialogAvatarField;
	/**
	 * Optional starting avatar; null keeps the layout's own image.
	 */
	Bitmap headBitmap;
	/**
	 * Order matters: AvatarChoiceListener maps item 0 to the gallery and item 1 to the camera.
	 */
	private String[] avatarOptions = { "选择本地图片", "拍照" };

	public ModifyInfoDialog(Context context ,Bitmap head) {
		super(context, R.style.Login_Fullscreen);
		dialogAvatarField=context;
		headBitmap=head;
	}

	/**
	 * Marks the chosen gender with user_radio_btn_2 and the other with user_radio_btn_1; gender 1
	 * selects female, any other value male. Needs both radios, so it works only after onCreate has
	 * found them.
	 */
	private void updateGenderRadios() {
		if (gender == 1) {
			femaleRadio.setImageDrawable(dialogAvatarField.getResources()
					.getDrawable(R.drawable.user_radio_btn_2));
			maleRadio.setImageDrawable(dialogAvatarField.getResources()
					.getDrawable(R.drawable.user_radio_btn_1));
		} else {
			femaleRadio.setImageDrawable(dialogAvatarField.getResources()
					.getDrawable(R.drawable.user_radio_btn_1));
			maleRadio.setImageDrawable(dialogAvatarField.getResources()
					.getDrawable(R.drawable.user_radio_btn_2));
		}
	}

	@SuppressWarnings("deprecation")
	public void setHeadDrawable(Drawable image) {
		headImage.setImageDrawable(image);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_dialog_close:
			this.dismiss();
			return;
		case R.id.iv_modify_head:
			// Chooser picks go to AvatarChoiceListener; its cancel button closes only the chooser
			// and leaves this dialog open.
			AlertDialog.Builder builder=new AlertDialog.Builder(dialogAvatarField);
			builder.setTitle("设置头像").setItems(avatarOptions, new AvatarChoiceListener(this)).setNegativeButton("取消", new CancelClickListener(this)).show();
			return;
		case R.id.iv_radio_btn_male:
			// Radio clicks change only local state; nothing is sent until confirm.
			gender = 0;
			updateGenderRadios();
			break;
		case R.id.iv_radio_btn_fmale:
			gender = 1;
			updateGenderRadios();
			break;
		case R.id.iv_pull_timer:
			// The picker opens on today's date, not the stored birthday; BirthdayPickerListener
			// writes the chosen date into birthday and birthdayText.
			DatePickerDialog.OnDateSetListener listener = new BirthdayPickerListener(this);
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog pdf = new DatePickerDialog(dialogAvatarField,
					listener, year, month, day);
			pdf.setTitle("设置你的生日");
			pdf.show();
			
			break;
		case R.id.iv_modify_confirm:
			String name = nicknameInput.getText().toString();
			String user_contact = contactInput.getText().toString();
			String user_location = locationInput.getText().toString();
			String user_sign = signInput.getText().toString();

			// Only an empty nickname is rejected, so a name of spaces passes; on rejection the
			// dialog stays open.
			if (name.length() == 0) {
				Toast.makeText(dialogAvatarField, "坑爹的，昵称不能为空！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The app's user name changes before the server request, and the request's result goes
			// to listener.
			GameApplication.getInstance().setUserName(name);
			ProfileApi.getInstance().modifyProfile(name, gender, birthday, user_sign,
					user_location, user_contact, this.listener);

			// A JSONException from saving is only printed; the dialog is still dismissed.
			try {
				InformationActivity.getInstance().saveProfile(name, birthday,
						gender, user_sign, user_contact, user_location);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.dismiss();
			return;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_info_dialog);
		// Needs a live InformationActivity, whose user info also fills every input below.
		listener = InformationActivity.getInstance().responseCallback;

		confirmButton = (ImageView) findViewById(R.id.iv_modify_confirm);
		headImage = (ImageView) findViewById(R.id.iv_modify_head);
		// Without a bitmap the head image keeps the layout default.
		if(!(headBitmap==null)){
	    headImage.setImageBitmap(headBitmap);
		}
		confirmButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.iv_dialog_close);
		closeButton.setOnClickListener(this);

		nicknameInput = (EditText) this
				.findViewById(R.id.et_user_nicknam);
		signInput = (EditText) this.findViewById(R.id.et_user_sign);
		contactInput = (EditText) this
				.findViewById(R.id.et_user_contact);
		locationInput = (EditText) this
				.findViewById(R.id.et_user_location);
		birthdayText = (TextView) this
				.findViewById(R.id.tv_birthday_in);

		nicknameInput.setText(InformationActivity.getInstance()
				.getUserInfo().getNickname());

		signInput.setText(InformationActivity.getInstance()
				.getUserInfo().getSign());

		contactInput.setText(InformationActivity
				.getInstance().getUserInfo().getContact());

		locationInput.setText(InformationActivity
				.getInstance().getUserInfo().getLocation());

		// The defaults of gender and birthday are replaced here by the stored profile.
		gender = InformationActivity.getInstance().getUserInfo()
				.getGender();

		birthday = InformationActivity.getInstance().getUserInfo()
				.getBirthday();

		birthdayText.setText(birthday);

		maleRadio = (ImageView) this.findViewById(R.id.iv_radio_btn_male);
		femaleRadio = (ImageView) this.findViewById(R.id.iv_radio_btn_fmale);
		birthdayButton = (ImageView) this.findViewById(R.id.iv_pull_timer);
		maleRadio.setOnClickListener(this);
		femaleRadio.setOnClickListener(this);
		birthdayButton.setOnClickListener(this);
		// Must follow the radio lookups above, since it draws on both views.
		updateGenderRadios();

		confirmButton = (ImageView) findViewById(R.id.iv_modify_confirm);
		placeholder = "";
	}

}

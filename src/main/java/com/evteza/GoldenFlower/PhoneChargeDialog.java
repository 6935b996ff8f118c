/*
 * Full-screen dialog that asks for a phone number twice. Once both entries are non-empty, equal
 * and exactly 11 characters long, it dismisses itself and hands the number to the StatusListener.
 * The close and cancel buttons only dismiss, with no callback. The views are looked up in
 * onCreate, so onClick relies on onCreate having run.
 */
package com.evteza.GoldenFlower;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.callback.StatusListener;
import com.zjh.cmge.R;

public final class PhoneChargeDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ImageView closeButton;
	private ImageView confirmButton;   
	private ImageView cancelButton;
	private EditText phoneInput;
	private EditText phoneConfirmInput;
	private TextView phoneTip;
	private StatusListener callback;


	public PhoneChargeDialog(Context context, StatusListener callback) {
		super(context, R.style.Login_Fullscreen);
		this.context = context;
		this.callback = callback;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 渲染对话框布局
		this.setContentView(R.layout.shop_recharge_dailog);
		
		// 初始化确定按钮相关内容
		this.confirmButton = (ImageView) this.findViewById(R.id.iv_shop_charge_confirm);  
		this.confirmButton.setOnClickListener(this);
		
		// 初始化取消按钮相关内容
		this.cancelButton = (ImageView) this.findViewById(R.id.iv_shop_charge_cancel);  
		this.cancelButton.setOnClickListener(this);
		
		// 初始化关闭按钮相关内容
		this.closeButton = (ImageView) this.findViewById(R.id.iv_dialog_close);
		this.closeButton.setOnClickListener(this);  
						
		this.phoneInput = (EditText) this.findViewById(R.id.et_shop_charge_num);
		this.phoneConfirmInput = (EditText) this.findViewById(R.id.et_shop_charge_num_confirm);
		this.phoneTip = (TextView) this.findViewById(R.id.tv_shop_phone_num_tip);
		// The mismatch tip starts hidden. It is shown only when the two entries differ, and it is
		// hidden again once every check passes.
		this.phoneTip.setVisibility(View.INVISIBLE);
		
		super.onCreate(savedInstanceState);
	}
	

	/**
	 * 响应按钮点击事件
	 * 
	 * @param view 事件参数
	 */
	@Override
	public void onClick(View view) {
		boolean succ = false;
		
		// The checks run in order: empty, then mismatch, then length, so only the first failure is
		// reported. For example, "123" typed twice passes the match check and then fails with the
		// 11-digit toast.
		switch(view.getId()) {
		// 关闭或取消按钮被点击
		case R.id.iv_dialog_close:
		case R.id.iv_shop_charge_cancel:
			this.dismiss();
			break;
		// 确定按钮被点击
		case R.id.iv_shop_charge_confirm:
			// 有手机号码为空
			if(phoneInput.length() == 0 || phoneConfirmInput.length() == 0) {
				// 提示手机号为空
				Toast.makeText(context, R.string.ss_phonenum_null, Toast.LENGTH_LONG).show();
			} else {
				// 两次号码不一致
				if(!phoneInput.getText().toString().equals(phoneConfirmInput.getText().toString())) {
					// 提示两次手机号不一致
					phoneTip.setVisibility(View.VISIBLE);
				} else {
					// 号码不是11位
					if(phoneInput.length() != 11) {
						// 提示手机号不是11位
						Toast.makeText(context, "请输入11位有效手机号码！", Toast.LENGTH_LONG).show();
					} else {
						// 校验全部通过
						phoneTip.setVisibility(View.INVISIBLE);
						succ = true;
					}
				}
			}
			
			if(succ) {
				// The dialog closes before the callback runs. The callback receives the first
				// field's text, which equals the confirmation text at this point.
				this.dismiss();
				// 回调手机号码
				callback.onMessage(phoneInput.getText().toString());			    
			}
			
			break;
		}
	}
}

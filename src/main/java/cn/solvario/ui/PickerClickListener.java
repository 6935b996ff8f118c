/*
 * Opens the amount picker for a ChargeDialog by fetching the amounts its payment channel offers.
 * If there are none, it shows a toast and stops. Otherwise it shows an AmountPickerDialog that
 * writes into the dialog's amount field.
 */
package cn.solvario.ui;

import android.view.View;

import java.util.List;

import cn.solvario.sdk.net2.CommonUtil;

class PickerClickListener implements View.OnClickListener {
	final ChargeDialog owner;
	PickerClickListener(ChargeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		List amountList = CommonUtil
				.getAmountList(owner.paymentChannel);
		if (amountList.size() == 0) {
			CommonUtil.showToast(owner.hostActivity,
					"没有可供选择的金额!");
			return;
		}
		AmountPickerDialog dialog = new AmountPickerDialog(
				owner.hostActivity, amountList, owner.amountInput);
		dialog.show();
	}
}

/*
 * One rechargeable amount, which JsonUtil finds under "item"; toString logs the amount and the
 * flag but not the text.
 */
package cn.solvario.sdk.entity;

/**
 * One rechargeable amount, and whether the charge needs the user to confirm a text first.
 */
public class PaymentItem {
	public double amount;
	public String confirmFlag;
	public String confirmText;

	public String key() {
		return "item";
	}

	public String toString() {
		return "PaymentItem [amount=" + amount + ", confirmFlag=" + confirmFlag + "]";
	}
}

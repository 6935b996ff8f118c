/*
 * A payment channel filled by field name from the server's reply; amounts is the comma-separated
 * list that CommonUtil.getAmountList splits.
 */
package cn.solvario.sdk.entity;

import java.util.HashSet;
import java.util.Set;

/**
 * A payment channel the server offers: 3, 6, 12 prepaid cards, 13 Alipay, 14 Tenpay, 15
 * UnionPay, 17 phone bill.
 */
public class PaymentChannel {
	public int channelId;
	public int type;
	public String name;
	public String tip;
	public String amounts;

	/** The channels this client can pay through. */
	public static Set supportedChannels() {
		Set set = new HashSet();
		int[] ids = { 3, 6, 12, 13, 14, 15, 17 };
		for (int id : ids)
			set.add(Integer.valueOf(id));
		return set;
	}

	public String key() {
		return "channel";
	}
}

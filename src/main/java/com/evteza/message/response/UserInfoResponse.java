/*
 * Parses the current user's profile reply into account, profile, currency, item, record and asset
 * fields, plus up to three fans with nicknames. fillFromJson sets type and result code through the
 * inherited setters and returns at once on a non-zero succ; otherwise it reads keys in a fixed
 * order. Most keys use getInt or getString, which in org.json throw when the key is absent, so the
 * first missing one ends parsing and every later field keeps its default.
 */
package com.evteza.message.response;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.message.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户当前信息
 */
public final class UserInfoResponse extends BaseResponse {
	private int userId;
	private int feeGrade;
	private String loginAccount;
	private int loginPlatform;
	private String nickname;
	private String birthday;
	private int gender;
	private int experience;
	private int laud;
	private int laudTopPlace;
	private int gold;
	private int exchangeTicket;
	private int gem;
	private String sign;
	private String contact;
	private String location;
	private int[] fans;
	private String[] fansNick;
	private int win;
	private int lose;
	private int flee;
	private int egg;
	private int flower;

	public final int getCar() {
		return this.car;
	}

	public final int getHouse() {
		return this.house;
	}

	public final int getShip() {
		return this.ship;
	}

	private int car;
	private int house;
	private int ship;

	private int djHuanpai;
	private int djX4;
	private int djX8;
	private int djJinbi;

	public final int getDjHuanpai() {
		return djHuanpai;
	}

	public final int getDjX4() {
		return djX4;
	}

	public final int getDjX8() {
		return djX8;
	}

	public final int getDjJinbi() {
		return djJinbi;
	}
	/**
	 * Preallocating the fan arrays means getFans and getFansNick return three-slot arrays even if
	 * the fill never reaches the fan lists.
	 */
	public UserInfoResponse() {
		this.fans = new int[3];
		this.fansNick = new String[3];
	}

	@Override
	public final void fillFromJson(JSONObject jsonObject) {
		super.fillFromJson(jsonObject);
		try {
			setType(jsonObject.getString("type"));
			setResultCode(jsonObject.getInt("succ"));
			// On failure no profile field is read, not even the error text.
			if (getResultCode() != 0)
				return;

			this.userId = jsonObject.getInt("UserID");
			this.feeGrade = jsonObject.getInt("FeeGrade");
			this.loginAccount = jsonObject.getString("LoginAccount");
			this.loginPlatform = jsonObject.getInt("LoginPlatform");
			this.nickname = jsonObject.getString("nickname");
			this.birthday = jsonObject.getString("birthday");

			this.gender = jsonObject.getInt("gender");
			this.laud = jsonObject.getInt("laud");
			this.laudTopPlace = jsonObject.getInt("laudTopPlace");

			this.gold = jsonObject.getInt("gold");
			this.experience = jsonObject.getInt("Experience");
			this.exchangeTicket = jsonObject.getInt("exchangeTicket");
			this.gem = jsonObject.getInt("gem");

			// Item counters go through CommonTool.getIntOrDefault instead of getInt, unlike the
			// fields around them.
			this.djHuanpai = CommonTool.getIntOrDefault(jsonObject, "dj-huanpai");
			this.djX4 = CommonTool.getIntOrDefault(jsonObject, "dj-x4");
			this.djX8 = CommonTool.getIntOrDefault(jsonObject, "dj-x8");
			this.djJinbi = CommonTool.getIntOrDefault(jsonObject, "dj-jinbi");

			// A missing or empty sign is replaced with a fixed placeholder text; contact below
			// follows the same rule.
			if ((!jsonObject.has("sign")) || (jsonObject.getString("sign").equals("")))
				this.sign = "这家伙很屌丝，什么都没留下！";
			else
				this.sign = jsonObject.getString("sign");

			if ((!jsonObject.has("contact")) || (jsonObject.getString("contact").equals("")))
				this.contact = "这家伙很屌丝，什么都没留下！";
			else
				this.contact = jsonObject.getString("contact");

			// Only presence is checked here, so an empty location string is kept as is; a missing
			// key gets a placeholder city text.
			if (jsonObject.has("location"))
				this.location = jsonObject.getString("location");
			else
				this.location = "未知城市";

			this.win = jsonObject.getInt("win");
			// The lose count comes from the key los.
			this.lose = jsonObject.getInt("los");
			this.flee = jsonObject.getInt("flee");
			this.egg = jsonObject.getInt("egg");
			this.flower = jsonObject.getInt("flower");

			this.car = jsonObject.getInt("car");
			this.house = jsonObject.getInt("house");
			this.ship = jsonObject.getInt("ship");

			// Each list is read into a fresh three-slot array; with a list of two entries,
			// getInt(2) throws, the loop breaks and fans[2] stays 0.
			JSONArray jsonArray = jsonObject.getJSONArray("fans");
			this.fans = new int[3];
			// Only the first three entries are used; any extra entries are ignored.
			for (int i = 0; i < 3; i++)
				try {
					this.fans[i] = jsonArray.getInt(i);
				} catch (Exception e) {
					break;
				}
			jsonArray = jsonObject.getJSONArray("fansNick");
			this.fansNick = new String[3];
			for (int i = 0; i < 3; i++)
				try {
					this.fansNick[i] = jsonArray.getString(i);
				} catch (Exception e) {
					// A short nickname list returns from the whole method and leaves the remaining
					// slots null; nothing is read after this loop anyway.
					return;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getUserId() {
		return this.userId;
	}

	public final int getFeeGrade() {
		return this.feeGrade;
	}

	public final String getLoginAccount() {
		return this.loginAccount;
	}

	public final int getLoginPlatform() {
		return this.loginPlatform;
	}

	public final String getNickname() {
		return this.nickname;
	}

	public final String getBirthday() {
		return this.birthday;
	}

	public final int getGender() {
		return this.gender;
	}

	public final int getExperience() {
		return this.experience;
	}

	public final int getLaud() {
		return this.laud;
	}

	public final int getLaudTopPlace() {
		return this.laudTopPlace;
	}

	public final int getGold() {
		return this.gold;
	}

	public final int getExchangeTicket() {
		return this.exchangeTicket;
	}

	public final int getGem() {
		return this.gem;
	}

	public final String getSign() {
		return this.sign;
	}

	public final String getContact() {
		return this.contact;
	}

	public final String getLocation() {
		return this.location;
	}

	/**
	 * Returns the internal array itself, so changes made by callers show up in this object.
	 */
	public final int[] getFans() {
		return this.fans;
	}

	public final String[] getFansNick() {
		return this.fansNick;
	}

	public final int getWin() {
		return this.win;
	}

	public final int getLose() {
		return this.lose;
	}

	public final int getFlee() {
		return this.flee;
	}

	public final int getEgg() {
		return this.egg;
	}

	public final int getFlower() {
		return this.flower;
	}
}

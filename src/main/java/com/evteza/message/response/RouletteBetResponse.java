/*
 * Parses a roulette bet reply and pushes each received value straight into the roulette info panel
 * while parsing. The panel is taken from the activity's controller in the constructor, so the
 * activity must already have a controller with a panel. fillFromJson reads succ, then the optional
 * gold, the ext object, the game index and the flag; getters expose the index and the flag.
 */
package com.evteza.message.response;

import com.evteza.GoldenFlower.roulette.RouletteActivity;
import com.evteza.GoldenFlower.roulette.RouletteInfo;
import com.evteza.message.BaseResponse;

import org.json.JSONObject;

public final class RouletteBetResponse extends BaseResponse {
	private int gold;
	private int gem;
	private int tikt;
	private int djHuanpai;
	private int djX4;
	private int djX8;
	private int djJinbi;
	private int gameIndex;
	private boolean godOfWealthArrived;
	private String errorMessage;
	private int resultCode;
	private RouletteInfo rouletteView;

	public RouletteBetResponse(RouletteActivity activity) {
		this.rouletteView = activity.getController()
				.getInfoPanel();
	}

	@Override
	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public final void fillFromJson(JSONObject jsonObject) {
		super.fillFromJson(jsonObject);
		try {
			this.resultCode = jsonObject.getInt("succ");
			if (this.resultCode == 0) {
				// Each optional key is guarded by has, so an absent key leaves both the field and
				// the panel untouched.
				if (jsonObject.has("gold")) {
					this.gold = jsonObject.getInt("gold");
					this.rouletteView.setLevel(this.gold);
				}

				// In org.json, getJSONObject throws when ext is missing. Control then jumps to the
				// outer catch after gold has already been applied, so gidx and caishenjiadao are
				// not read.
				JSONObject extJsonObject = jsonObject
						.getJSONObject("ext");

				if (extJsonObject != null) {
					if (extJsonObject.has("gem")) {
						this.gem = extJsonObject.getInt("gem");
						// Values are routed to panel setters by position: gem to setCoins, tikt to
						// setGold, and the item counters to setDiamonds, setVip, setRank and
						// setPower.
						this.rouletteView.setCoins(this.gem, false);
					}

					if (extJsonObject.has("tikt")) {
						this.tikt = extJsonObject.getInt("tikt");
						this.rouletteView.setGold(this.tikt, false);
					}

					if (extJsonObject.has("dj-huanpai")) {
						this.djHuanpai = extJsonObject.getInt("dj-huanpai");
						this.rouletteView.setDiamonds(this.djHuanpai, false);
					}
					if (extJsonObject.has("dj-x4")) {
						this.djX4 = extJsonObject.getInt("dj-x4");
						this.rouletteView.setVip(this.djX4, false);
					}
					if (extJsonObject.has("dj-x8")) {
						this.djX8 = extJsonObject.getInt("dj-x8");
						this.rouletteView.setRank(this.djX8, false);
					}
					if (extJsonObject.has("dj-jinbi")) {
						this.djJinbi = extJsonObject.getInt("dj-jinbi");
						this.rouletteView.setPower(this.djJinbi, false);
					}
				}
				if (jsonObject.has("gidx")) {
					this.gameIndex = jsonObject.getInt("gidx");
				}
				if (jsonObject.has("caishenjiadao")) {
					this.godOfWealthArrived = jsonObject
							.getBoolean("caishenjiadao");
				}
			} else {
				this.errorMessage = jsonObject.getString("emsg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final int getResultCode() {
		return this.resultCode;
	}

	@Override
	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public final String getErrorMessage() {
		return this.errorMessage;
	}

	public final int getGameIndex() {
		return this.gameIndex;
	}

	public final boolean isGodOfWealthArrived() {
		return this.godOfWealthArrived;
	}
}

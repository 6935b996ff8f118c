/*
 * Receives FriendApi replies for the info panel. A GetUserInfoRsp fills the panel's display
 * fields, decides whether the profile is one's own, then calls load and hides the progress dialog.
 * A UserReportRsp posts message 26 to the activity handler. CommonRsp and AuthFailRsp only hide
 * the dialog.
 */
package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.game.message.GameNetController;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

final class UserInfoResponseListener implements ResponseCallback {
	final UserInfoPanel panel; //要显示的对象
	
	UserInfoResponseListener(UserInfoPanel owner_){
			this.panel = owner_;
	}
	
	@Override
	public void onResult(JsonParsable result) {
		// Replies that are not GenericMessage, or that arrive after the activity is gone, are
		// dropped.
		if (!(result instanceof GenericMessage) || panel.activity == null || panel.activity.isFinished ){
			return;
		}
			
		GenericMessage msg = (GenericMessage) result;
		if (msg.getType().equals("GetUserInfoRsp")) {
			TagLog.logInfo("gamePlay", "----- 收到玩家资料信息");
			panel.userInfo.fillFromJson(msg.getJson());
			
			this.panel.targetUid = panel.userInfo.getUserId();
			
			this.panel.nickname = UserInfoPanel.truncateText(panel.userInfo.getNickname(), 6);
			this.panel.level = panel.userInfo.getFeeGrade();
			// Gender 1 selects index 1; any other value selects 0.
			this.panel.genderIndex = (panel.userInfo.getGender() == 1) ? 1 : 0;

			this.panel.winLoseStats = panel.userInfo.getWin() + "胜 " + panel.userInfo.getLose() + "负";
			this.panel.chipText = panel.userInfo.getGem() + "枚";
			this.panel.playCountText = String.valueOf(panel.userInfo.getGold());

			this.panel.signature = UserInfoPanel.truncateText(panel.userInfo.getSign(), 18);
			this.panel.occupation = UserInfoPanel.truncateText(panel.userInfo.getLocation(), 18);
			this.panel.hometown = UserInfoPanel.truncateText(panel.userInfo.getContact(), 18);
				
			this.panel.statValues[0] = String.valueOf(panel.userInfo.getFlower());
			this.panel.statValues[1] = String.valueOf(panel.userInfo.getEgg());
			this.panel.statValues[2] = String.valueOf(panel.userInfo.getCar());
			this.panel.statValues[3] = String.valueOf(panel.userInfo.getHouse());
			this.panel.statValues[4] = String.valueOf(panel.userInfo.getShip());
				

			// These fields are set before load, because load reads presentCounts and level.
			this.panel.presentCounts = panel.userInfo.getFans();
			this.panel.friendNames = panel.userInfo.getFansNick();

			// The profile counts as one's own when its uid matches the player in seat 0.
			if (this.panel.targetUid == GameNetController.getPlayer(0).getUserId()){
				this.panel.isSelf = true;
			}else{
				this.panel.isSelf = false;  //如果已经举报过，那么就不显示了

				// alreadyFriend is recomputed only for other players, from the uids reported
				// earlier.
				this.panel.alreadyFriend = this.panel.friendUids.contains(this.panel.targetUid);
			}

			this.panel.load();
			
			panel.activity.hideProgressDialog();
		} else if (msg.getType().equals("UserReportRsp")) {
			panel.activity.getHandler().sendEmptyMessage(26);  //本地消息
		} else if (msg.getType().equals("CommonRsp")) {
			TagLog.logInfo("gamePlay", "----- 收到其他消息");
			panel.activity.hideProgressDialog();
		} else if (msg.getType().equals("AuthFailRsp")){
			TagLog.logInfo("gamePlay", "----- 收到获取失败消息");
			panel.activity.hideProgressDialog();
		}
	}

}

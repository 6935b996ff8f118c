/*
 * Marks a task completion flag when a task-center reply is a GenericMessage of type CommonRsp.
 * ResultPanel2's pendingAction (1, 2 or 3) chooses which flag. Any other reply or value changes
 * nothing.
 */
package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

final class ResultRspListener implements ResponseCallback {

	final ResultPanel2 owner;
	
	ResultRspListener(ResultPanel2 resultPanel) {
		this.owner = resultPanel;
	}

	@Override
	public final void onResult(JsonParsable response) {
		if(response instanceof GenericMessage && ((GenericMessage)response)
				.getType().equals("CommonRsp")){
			
			// Read when the reply arrives, so a later request that changed pendingAction decides
			// which flag gets marked.
			switch (this.owner.pendingAction) {
				
				case 1:
					GameApplication.getInstance().markNewHandDone();
					break;
					
				case 2:
					GameApplication.getInstance().markMiddleHandDone();
					break;
					
				case 3:
					GameApplication.getInstance().markChallengeDone();
					break;

				default:
					break;
			}
		}
	}
}

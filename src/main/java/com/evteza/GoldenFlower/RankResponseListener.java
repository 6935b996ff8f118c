/*
 * Passes top list replies to the rank screen and ignores other message types.
 */
package com.evteza.GoldenFlower;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

final class RankResponseListener
	implements ResponseCallback
{
	final RankActivity activity;

	RankResponseListener(RankActivity rankactivity)
	{
		activity = rankactivity;
	}

	@Override
	public final void onResult(JsonParsable jsonparsable)
	{
		if(jsonparsable instanceof GenericMessage)
		{
			GenericMessage genericmessage = (GenericMessage)jsonparsable;
			// The instance is looked up again rather than taken from the stored activity, so the
			// reply goes to whichever rank screen exists now.
			if(genericmessage.getType().equals("TopListRsp") && RankActivity.getInstance() != null)
				RankActivity.getInstance().onRankResponse(genericmessage);
		}
	}
}

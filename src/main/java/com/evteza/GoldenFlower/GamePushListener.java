/*
 * Dispatches server push messages by type name to storage or parsing methods on the application
 * singleton. These cover speaker, system and user messages, the online count, other login info and
 * system posts; unknown types are ignored.
 */
package com.evteza.GoldenFlower;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

final class GamePushListener implements ResponseCallback {
    final GameApplication application;

    GamePushListener(GameApplication application) {
        this.application = application;
    }

    @Override
    public final void onResult(JsonParsable response) {
        // This cast is unchecked, unlike in the friends and login listeners, so a response that is
        // not a GenericMessage throws ClassCastException.
        GenericMessage msg = (GenericMessage) response;
        if (msg.getType().equals("SpeakerMessagePush")) {
            // Goes through the static application instance, not the stored field.
            GameApplication.getInstance().saveMessageList(msg);
        } else if (msg.getType().equals("SystemMessagePush")) {
            GameApplication.getInstance().saveNotices(msg);
        } else if (msg.getType().equals("UserMessagePush")) {
            GameApplication.getInstance().saveFriendMessages(msg);
        } else if (msg.getType().equals("olsPush")) {
            GameApplication.getInstance().parseOnlineCount(msg);
        } else if (msg.getType().equals("OtherMessagePush")) {
            GameApplication.getInstance().parseLoginInfo(msg);
        } else if (msg.getType().equals("SystemPostPush")) {
            GameApplication.getInstance().saveSystemPost(msg);
        }
    }
}

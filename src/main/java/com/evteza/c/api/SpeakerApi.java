/*
 * Sends chat-style messages: a notice, a private message to one receiver, and a speaker broadcast.
 * sendNotice and sendWhisper only enqueue a request and register no callback. sendSpeakerMessage
 * registers only under "SendSpeakerMessageRsp", not under the two shared names, and does so
 * without taking the manager's monitor.
 */
package com.evteza.c.api;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.request.HelpMsgRequest;
import com.evteza.message.request.SendUserMessageRequest;
import com.evteza.message.request.SpeakerMsgRequest;

public class SpeakerApi {
    private static SpeakerApi instance;

    private SpeakerApi() {

    }

    public static SpeakerApi getInstance() {
        if (instance == null) {
            synchronized (SpeakerApi.class) {
                instance = new SpeakerApi();
            }
        }

        return instance;
    }

    /**
     * Wraps message in a HelpMsgRequest and queues it; no reply handler is set.
     */
    public static void sendNotice(String message) {
        SocketMessageManager.getInstance().enqueue((new HelpMsgRequest(message)).toBytes());
    }

    /**
     * The three arguments go to SendUserMessageRequest in the same order; receiverId picks the
     * recipient.
     */
    public static void sendWhisper(String username, String name, int receiverId) {
        SocketMessageManager.getInstance().enqueue((new SendUserMessageRequest(username, name, receiverId)).toBytes());
    }

    /**
     * isReal is passed to SpeakerMsgRequest alongside the content; the callback is registered
     * before the request is queued.
     */
    public static void sendSpeakerMessage(String content, boolean isReal, ResponseCallback responseCallback) {
        SocketMessageManager.getInstance().registerListener("SendSpeakerMessageRsp", responseCallback);
        SocketMessageManager.getInstance().enqueue((new SpeakerMsgRequest(content, isReal)).toBytes());
    }
}

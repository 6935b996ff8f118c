/*
 * Sends a profile-update request carrying the user's editable fields and routes the reply to a
 * callback. The callback is attached under "ModifyProfileRsp" and the two shared names before the
 * request is enqueued, and clearModifyProfile detaches all three.
 */
package com.evteza.c.api;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.request.ModifyProfileRequest;

public class ProfileApi {
    private static ProfileApi instance;

    private ProfileApi() {

    }

    public static ProfileApi getInstance() {
        if (instance == null) {
            synchronized (ProfileApi.class) {
                instance = new ProfileApi();
            }
        }

        return instance;
    }

    /**
     * The parameter names differ from the request fields: declaration fills the sign field and
     * address fills the location field. Every value is passed through unchanged.
     */
    public static void modifyProfile(String nickname, int gender, String birthday, String declaration,
                                     String address, String contact, ResponseCallback responseCallback) {
        SocketMessageManager socketMessageManager = SocketMessageManager.getInstance();
        ModifyProfileRequest request = new ModifyProfileRequest();

        request.setNickname(nickname);
        request.setGender(gender);
        request.setBirthday(birthday);
        request.setSign(declaration);
        request.setLocation(address);
        request.setContact(contact);

        synchronized (SocketMessageManager.getInstance()) {
            socketMessageManager.registerListener("ModifyProfileRsp", responseCallback);
            socketMessageManager.registerListener("CommonRsp", responseCallback);
            socketMessageManager.registerListener("AuthFailRsp", responseCallback);
        }

        SocketMessageManager.getInstance().enqueue(request.toBytes());
    }

    /**
     * Nulls the three names modifyProfile registers.
     */
    public static void clearModifyProfile() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("ModifyProfileRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }
}

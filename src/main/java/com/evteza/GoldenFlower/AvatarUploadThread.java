/*
 * Uploads the avatar file of an InformationActivity to the picture server on a background thread.
 * The constructor records the file's modification time and a path index that CommonTool.levelOf
 * computes from the user id. run builds the target URL from these values, sends the file as the
 * raw request body with metadata headers, and logs the server's reply. Failures are only printed,
 * so the caller gets no result back.
 */
package com.evteza.GoldenFlower;

import com.evteza.GoldenFlower.util.AppConfig;
import com.evteza.GoldenFlower.util.Codec;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class AvatarUploadThread extends Thread {
    final InformationActivity activity;
    long lastModified;
    int avatarIndex;

    AvatarUploadThread(InformationActivity informationactivity,
                       String s) {
        super(s);
        activity = informationactivity;
        // The modification time is read at construction, so x-lm reports the file as it was when
        // the upload was queued; x-fl reads the length later, in run.
        lastModified = activity.avatarFile.lastModified();
        // Example: userId 250000 gives index 2, since levelOf counts whole steps of 100000, so the
        // URL path ends in avatar/2/250000.jpg.
        avatarIndex = CommonTool.levelOf(activity.userId);
    }

    @Override
    public final void run() {
        String s;
        HttpURLConnection httpurlconnection;
        s = AppConfig
                .getString("network.up.pic.url") + "avatar/" + avatarIndex + "/" + activity.userId + ".jpg";

        CommonTool.logDebug(s);
        try {
            httpurlconnection = (HttpURLConnection) (new URL(s))
                    .openConnection();
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setConnectTimeout(10000);
            httpurlconnection.addRequestProperty("User-Agent", "Zjh/2.0");
            httpurlconnection.addRequestProperty("x-lm", (new StringBuilder())
                    .append(lastModified).toString());
            httpurlconnection.addRequestProperty("x-fl", (new StringBuilder())
                    .append(activity.avatarFile.length()).toString());
            httpurlconnection.addRequestProperty("Content-Type",
                    "application/octet-stream");
            OutputStream outputstream = httpurlconnection.getOutputStream();
            FileInputStream fileinputstream = new FileInputStream(
                    activity.avatarFile);
            byte buffer[] = new byte[256];

            int bytesRead;
            while((bytesRead = fileinputstream.read(buffer)) != -1)
            {
                outputstream.write(buffer, 0, bytesRead);
            }

            outputstream.flush();
            outputstream.close();
            fileinputstream.close();
            // Reading the response completes the exchange; the body is decoded with the default
            // charset only for debug logging.
            InputStream inputstream = httpurlconnection.getInputStream();
            CommonTool.logDebug(new String(Codec.readAll(inputstream)));
            inputstream.close();
            httpurlconnection.disconnect();
        } catch (MalformedURLException malformedurlexception) {
            malformedurlexception.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }

    }
}

/*
 * Sends one batch of events in the background as a gzip-compressed, Java-serialized list. The
 * target URL is stored under network.ztagent.url and is resolved through the network-mode prefix.
 */
package com.evteza.GoldenFlower.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPOutputStream;

final class UploadThread extends Thread {

	final List events;

	UploadThread(List list) {
		events = list;
	}

	@Override
	public final void run() {
		try {
			URL url = new URL(AppConfig.getString("network.ztagent.url"));
			HttpURLConnection huc = (HttpURLConnection) url
					.openConnection();
			// Enabling output makes HttpURLConnection send a POST.
			huc.setDoOutput(true);
			huc.addRequestProperty("User-Agent", "ZTracer/1.0");
			huc.addRequestProperty("Content-Type",
					"application/x-java-serialized-object");
			
			ObjectOutputStream o = new ObjectOutputStream(
					new GZIPOutputStream(huc.getOutputStream()));
			o.writeObject(events);
			o.flush();
			o.close();
			
			// Reading the response completes the request. The response body is printed, and any
			// failure is only logged.
			InputStream in = huc.getInputStream();
			System.out.println(EventTracer.readStreamToString(in));
			in.close();
			huc.disconnect();
		} catch (MalformedURLException e) {
			TagLog.logError(">>", "", e);
		} catch (IOException e) {
			TagLog.logError(">>", "", e);
		}
	}
}

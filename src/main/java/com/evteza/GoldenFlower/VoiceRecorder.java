/*
 * Wraps one MediaRecorder per recording. start makes sure the folder exists, configures and starts
 * the recorder and notes the start time. stop ends and releases it. getElapsedTime can be read in
 * between for the running length.
 */
package com.evteza.GoldenFlower;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message as AMR into cmgeGoldenf/friendRec/<name>.amr on external storage, the
 * file that ChattingActivity.sendVoiceMessage reads back.
 */
final class VoiceRecorder {
	private final String name;
	MediaRecorder recorder;
	private long startTime;

	VoiceRecorder(String name) {
		this.name = name;
	}

	final void start() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "cmgeGoldenf/friendRec");
		// An error is raised only when the folder is still missing after mkdirs.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("Cannot create " + dir);
		}
		recorder = new MediaRecorder();
		// MediaRecorder requires this order: source, output format, encoder and output file, then
		// prepare and start; other orders throw IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(new File(dir, name + ".amr").getAbsolutePath());
		recorder.prepare();
		recorder.start();
		// Taken after start returns, so the time spent in prepare is not counted.
		startTime = System.currentTimeMillis();
	}

	final void stop() throws IOException {
		// Calling stop without a start, or a second time, does nothing.
		if (recorder == null) {
			return;
		}
		try {
			// MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
			// example when stop follows start at once. That exception is rethrown as an
			// IOException.
			recorder.stop();
		} catch (RuntimeException e) {
			throw new IOException("Recording failed", e);
		} finally {
			// Runs on success and on failure alike, so the recorder is always freed and the next
			// stop becomes a no-op.
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Seconds since start.
	 */
	final double getElapsedTime() {
		// For example, 2350 ms after start this returns 2.35.
		return (System.currentTimeMillis() - startTime) / 1000.0;
	}
}

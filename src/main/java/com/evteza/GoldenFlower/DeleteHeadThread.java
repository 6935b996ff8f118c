/*
 * Empties the player avatar directory on its own thread. listFiles returns null for a missing
 * directory, in which case nothing happens, and subdirectories that still hold files are not
 * removed.
 */
package com.evteza.GoldenFlower;

import java.io.File;

/**
 * Deletes the cached avatars of the game's players.
 */
final class DeleteHeadThread extends Thread {

	DeleteHeadThread(String name) {
		super(name);
	}

	@Override
	public void run() {
		File[] files = new File(CommonTool.getGameUserHeadDir()).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}

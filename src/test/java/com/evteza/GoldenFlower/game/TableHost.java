/*
 * Helpers shared by the table tests: a Paint shadow so measured text has nonzero bounds, plus
 * functions to find the table's SurfaceView, check its last drawn text, enter a room and tap at
 * design points. enter returns only after the game controller has left STATE_LOADING. tap runs one
 * AppHost step after each HostSurface.tap.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.evteza.GoldenFlower.AppHost;
import com.evteza.GoldenFlower.HostSurface;
import com.evteza.GoldenFlower.LobbiesActivity;
import com.evteza.GoldenFlower.LobbyRooms;
import com.zjh.cmge.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * The host's part for the card table: a text's bounds measured as a device's font gives them (each glyph as wide and
 * as high as the text size), and the user's taps on the table's surface (HostSurface) at its 800×480 design points.
 */
public final class TableHost {
	/** Text bounds, which Robolectric's legacy paint leaves empty. */
	@Implements(Paint.class)
	public static class TextBounds extends ShadowPaint {
		@Implementation
		protected void getTextBounds(String text, int start, int end, Rect bounds) {
			// Each character counts as a square of the text size; 3 characters at size 20 give a
			// 60 by 20 rectangle from the origin.
			bounds.set(0, 0, (int) (getTextSize() * (end - start)), (int) getTextSize());
		}
	}

	static SurfaceView table(GameActivity game) {
		return (SurfaceView) game.findViewById(R.id.sv_gameView);
	}

	/** True when the last frame drew this text (a bubble's text may take two lines). */
	static boolean shows(GameActivity game, String text) {
		// Every '|' is removed before searching, so a text drawn over two lines still matches as
		// one string.
		return HostSurface.texts(table(game)).replace("|", "").contains(text);
	}

	/** The user enters a room of the lobby (page, room slot id), and the table shows once it is loaded. */
	static GameActivity enter(LobbiesActivity lobby, int page, int slot) {
		LobbyRooms.click(lobby, page, slot);
		GameActivity game = AppHost.await(GameActivity.class);
		AppHost.waitUntil(() -> game.getGameController().getState() != GameState2.STATE_LOADING);
		return game;
	}

	/** A tap at the table's design point. */
	static void tap(GameActivity game, int x, int y) {
		HostSurface.tap(table(game), x, y);
		AppHost.step();
	}
}

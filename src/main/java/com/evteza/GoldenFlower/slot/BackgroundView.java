/*
 * Draws three card windows and animates a roll. startRoll sets a stop frame for each card. update
 * advances a shared frame counter and clears each stop frame when the counter reaches it. draw
 * shows random faces for cards still rolling. Once no card rolls, update sets the running panel to
 * state 3. reset makes the next startRoll turn all three cards.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * The slot's card panel: three card windows that show the server's cards, roll and stop in turn.
 */
public final class BackgroundView {
	static final int[] CARD_X = { 207, 363, 519 };
	static final int CARD_Y = 140;
	private static final Random RANDOM = new Random();
	private SlotActivity activity;
	private byte[] cards = new byte[3];
	// Frame at which each rolling card stops; 0 for a card at rest.
	private int[] stopFrames = new int[3];
	private boolean newRound;
	private int frame;

	public BackgroundView(SlotActivity activity) {
		this.activity = activity;
	}

	// A face for a rolling card: suit nibble 0x00..0x30 plus rank 1..13.
	static byte randomCard() {
		// nextInt(4) << 4 gives 0, 16, 32 or 48 and 1 + nextInt(13) gives 1..13; for example,
		// draws of 2 and 4 give 32 + 5 = 37.
		return (byte) ((RANDOM.nextInt(4) << 4) + 1 + RANDOM.nextInt(13));
	}

	// A new round: the next roll turns all three cards.
	public final void reset() {
		newRound = true;
	}

	public final void setCard(int index, byte card) {
		cards[index] = card;
	}

	// Rolls all three cards in a new round, else only the changed one.
	public final void startRoll(int index) {
		frame = 0;
		for (int i = 0; i < 3; i++) {
			// In a new round the cards stop at frames 30, 50 and 70, one after another. Otherwise
			// only the card at index stops, at frame 30, and the other cards get 0 and are drawn
			// still. An index outside 0..2 leaves all three at 0.
			stopFrames[i] = newRound ? 30 + 20 * i : (i == index ? 30 : 0);
		}
		newRound = false;
		activity.getSlotPlayer().play(2);
	}

	public final void update() {
		frame++;
		boolean rolling = false;
		for (int i = 0; i < 3; i++) {
			if (stopFrames[i] == frame) {
				// Setting the stop frame to 0 makes the stop sound play only once and lets draw
				// show the real card.
				stopFrames[i] = 0;
				activity.getSlotPlayer().play(3);
			}
			rolling |= stopFrames[i] > 0;
		}
		if (!rolling) {
			// This runs on every update while all cards rest, not just the first time.
			activity.getRouletteController().getRunningPanel().setState(3);
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		for (int i = 0; i < 3; i++) {
			// A fresh random face on each draw call makes rolling cards flicker.
			byte card = stopFrames[i] > 0 ? randomCard() : cards[i];
			activity.getGameLogic().drawBitmap(activity.getCardBitmap(card), CARD_X[i], CARD_Y, canvas, paint);
		}
	}
}

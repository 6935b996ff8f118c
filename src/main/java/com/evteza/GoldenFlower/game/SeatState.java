/*
 * Seat states; PlayerSeat.setSeatState selects them by ordinal, so their order matters.
 */
package com.evteza.GoldenFlower.game;

public enum SeatState {
    S_GETOUT,
    S_FREE,
    S_SIT,
    S_READY,
    S_PLAYING,
    S_OFFLINE,
    S_LOOKON,
    S_GETOUTATPLAYING
}

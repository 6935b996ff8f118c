/*
 * Loads every game sound into the owner's SoundPool. Each pool id returned is stored under a small
 * integer key through SoundPlayer.putSound, and the owner's loaded flag is set at the end. Because
 * it is a Runnable, it can be handed to a thread or executor. The keys come in groups with gaps: 1
 * to 17 without 5, then 20 to 27, 30 to 37 and 40 to 72.
 */
package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

final class SoundLoadTask implements Runnable {
	final SoundPlayer owner;

	SoundLoadTask(SoundPlayer param) {
		this.owner = param;
	}

	@Override
	public final void run() {
		try {
			TagLog.logInfo("gamePlay", "gameSound init start -----------");
			// SoundPool.load returns an id at once while decoding continues in the background. A
			// sound may therefore not play until its own load finishes, even after loaded is true.
			// Every load here uses priority 1.
			SoundPlayer.putSound(this.owner, 1,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_deal, 1));
			SoundPlayer.putSound(this.owner, 2,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_addchip, 1));
			SoundPlayer.putSound(this.owner, 3,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_alarm, 1));
			SoundPlayer.putSound(this.owner, 4,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_cmp_anim, 1));
			// No entry is stored for key 5; the keys jump from 4 to 6.
			SoundPlayer.putSound(this.owner, 6,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_cmp_light, 1));
			SoundPlayer.putSound(this.owner, 7,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_cmp_fire, 1));
			SoundPlayer.putSound(this.owner, 8,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_cmp_fail, 1));
			SoundPlayer.putSound(this.owner, 9,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_cmp_suc, 1));
			SoundPlayer.putSound(this.owner, 10,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_flop, 1));
			SoundPlayer.putSound(this.owner, 11,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_get_chip, 1));
			SoundPlayer.putSound(this.owner, 12,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_giveup, 1));
			SoundPlayer.putSound(this.owner, 13,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_static_gold, 1));
			SoundPlayer.putSound(this.owner, 14,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_win, 1));
			SoundPlayer.putSound(this.owner, 15,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_max_hand, 1));
			SoundPlayer.putSound(this.owner, 16,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_recvgift, 1));
			SoundPlayer.putSound(this.owner, 17,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_egg, 1));
			// Keys 18 and 19 get nothing. The m_ resources start a new block at 20.
			SoundPlayer.putSound(this.owner, 20,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_cmp, 1));
			SoundPlayer.putSound(this.owner, 21,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_giveup, 1));
			SoundPlayer.putSound(this.owner, 22,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_follow1, 1));
			SoundPlayer.putSound(this.owner, 23,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_follow2, 1));
			SoundPlayer.putSound(this.owner, 24,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_follow3, 1));
			SoundPlayer.putSound(this.owner, 25,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_add, 1));
			SoundPlayer.putSound(this.owner, 26,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_watch, 1));
			SoundPlayer.putSound(this.owner, 27,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_ready, 1));
			// The f_ block at 30 to 37 matches the m_ block at 20 to 27 one for one: cmp, giveup,
			// follow1 to follow3, add, watch, ready. Adding 10 to an m_ key gives the matching f_
			// key.
			SoundPlayer.putSound(this.owner, 30,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_cmp, 1));
			SoundPlayer.putSound(this.owner, 31,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_giveup, 1));
			SoundPlayer.putSound(this.owner, 32,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_follow1, 1));
			SoundPlayer.putSound(this.owner, 33,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_follow2, 1));
			SoundPlayer.putSound(this.owner, 34,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_follow3, 1));
			SoundPlayer.putSound(this.owner, 35,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_add, 1));
			SoundPlayer.putSound(this.owner, 36,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_watch, 1));
			SoundPlayer.putSound(this.owner, 37,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_ready, 1));
			// Chat clips: keys 40 to 46 are game_chat_m_01 to 07 and keys 47 to 53 are
			// game_chat_f_01 to 07. The f_ clip n is therefore the m_ clip n plus 7, for example
			// m_03 at 42 and f_03 at 49.
			SoundPlayer.putSound(this.owner, 40,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_01, 1));
			SoundPlayer.putSound(this.owner, 41,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_02, 1));
			SoundPlayer.putSound(this.owner, 42,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_03, 1));
			SoundPlayer.putSound(this.owner, 43,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_04, 1));
			SoundPlayer.putSound(this.owner, 44,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_05, 1));
			SoundPlayer.putSound(this.owner, 45,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_06, 1));
			SoundPlayer.putSound(this.owner, 46,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_07, 1));
			SoundPlayer.putSound(this.owner, 47,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_01, 1));
			SoundPlayer.putSound(this.owner, 48,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_02, 1));
			SoundPlayer.putSound(this.owner, 49,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_03, 1));
			SoundPlayer.putSound(this.owner, 50,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_04, 1));
			SoundPlayer.putSound(this.owner, 51,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_05, 1));
			SoundPlayer.putSound(this.owner, 52,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_06, 1));
			SoundPlayer.putSound(this.owner, 53,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_07, 1));
			// Face sounds game_face_01 to game_face_16 take keys 54 to 69, so the key is 53 plus
			// the clip number; game_face_10 is at 63.
			SoundPlayer.putSound(this.owner, 54,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_01, 1));
			SoundPlayer.putSound(this.owner, 55,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_02, 1));
			SoundPlayer.putSound(this.owner, 56,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_03, 1));
			SoundPlayer.putSound(this.owner, 57,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_04, 1));
			SoundPlayer.putSound(this.owner, 58,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_05, 1));
			SoundPlayer.putSound(this.owner, 59,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_06, 1));
			SoundPlayer.putSound(this.owner, 60,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_07, 1));
			SoundPlayer.putSound(this.owner, 61,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_08, 1));
			SoundPlayer.putSound(this.owner, 62,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_09, 1));
			SoundPlayer.putSound(this.owner, 63,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_10, 1));
			SoundPlayer.putSound(this.owner, 64,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_11, 1));
			SoundPlayer.putSound(this.owner, 65,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_12, 1));
			SoundPlayer.putSound(this.owner, 66,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_13, 1));
			SoundPlayer.putSound(this.owner, 67,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_14, 1));
			SoundPlayer.putSound(this.owner, 68,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_15, 1));
			SoundPlayer.putSound(this.owner, 69,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_16, 1));
			// Keys 70 to 72 hold the slot and lottery clips after the face block.
			SoundPlayer.putSound(this.owner, 70,
					this.owner.soundPool.load(this.owner.activity, R.raw.slot_start, 1));
			SoundPlayer.putSound(this.owner, 71,
					this.owner.soundPool.load(this.owner.activity, R.raw.lottery_xz_start, 1));
			SoundPlayer.putSound(this.owner, 72,
					this.owner.soundPool.load(this.owner.activity, R.raw.slot_run_stop, 1));
			// Reached only when every load returned without throwing. Any exception skips it and
			// leaves loaded as it was before.
			this.owner.loaded = true;
			TagLog.logInfo("gamePlay", "gameSound init end -------------");
		} catch (Exception e) {
			TagLog.logInfo("gamePlay", "gameSound init error");
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
			TagLog.logInfo("gamePlay", "gameSound init error");
			this.owner.loaded = false;
			this.owner.soundPool.release();
			this.owner.soundIds.clear();
			System.gc();
		}
	}
}

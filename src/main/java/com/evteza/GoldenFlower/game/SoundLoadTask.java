package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

/**
 * Runs off the UI thread and fills the owner's sound table; playback code can check owner.loaded
 * before using any id.
 */
final class SoundLoadTask implements Runnable {
	final SoundPlayer owner;

	SoundLoadTask(SoundPlayer param) {
		this.owner = param;
	}

	@Override
	public final void run() {
		// The keys skip 5, 18, 19, 28, 29, 38, 39 and run up to 72, so they are lookup ids and not
		// array indexes. A new sound needs a key not used elsewhere.
		try {
			TagLog.logInfo("gamePlay", "gameSound init start -----------");
			// SoundPool.load returns a sample id at once while decoding goes on in the background,
			// so an id stored here may not be playable yet.
			this.owner.addSoundId(1,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_deal, 1));
			this.owner.addSoundId(2,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_addchip, 1));
			this.owner.addSoundId(3,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_alarm, 1));
			this.owner.addSoundId(4,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_cmp_anim, 1));
			this.owner.addSoundId(6,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_cmp_light, 1));
			this.owner.addSoundId(7,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_cmp_fire, 1));
			this.owner.addSoundId(8,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_cmp_fail, 1));
			this.owner.addSoundId(9,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_cmp_suc, 1));
			this.owner.addSoundId(10,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_flop, 1));
			this.owner.addSoundId(11,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_get_chip, 1));
			this.owner.addSoundId(12,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_giveup, 1));
			this.owner.addSoundId(13,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_static_gold, 1));
			this.owner.addSoundId(14,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_win, 1));
			this.owner.addSoundId(15,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_max_hand, 1));
			this.owner.addSoundId(16,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_recvgift, 1));
			this.owner.addSoundId(17,
					this.owner.soundPool.load(this.owner.activity, R.raw.g_egg, 1));
			this.owner.addSoundId(20,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_cmp, 1));
			this.owner.addSoundId(21,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_giveup, 1));
			this.owner.addSoundId(22,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_follow1, 1));
			this.owner.addSoundId(23,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_follow2, 1));
			this.owner.addSoundId(24,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_follow3, 1));
			this.owner.addSoundId(25,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_add, 1));
			this.owner.addSoundId(26,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_watch, 1));
			this.owner.addSoundId(27,
					this.owner.soundPool.load(this.owner.activity, R.raw.m_ready, 1));
			this.owner.addSoundId(30,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_cmp, 1));
			this.owner.addSoundId(31,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_giveup, 1));
			this.owner.addSoundId(32,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_follow1, 1));
			this.owner.addSoundId(33,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_follow2, 1));
			this.owner.addSoundId(34,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_follow3, 1));
			this.owner.addSoundId(35,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_add, 1));
			this.owner.addSoundId(36,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_watch, 1));
			this.owner.addSoundId(37,
					this.owner.soundPool.load(this.owner.activity, R.raw.f_ready, 1));
			this.owner.addSoundId(40,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_01, 1));
			this.owner.addSoundId(41,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_02, 1));
			this.owner.addSoundId(42,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_03, 1));
			this.owner.addSoundId(43,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_04, 1));
			this.owner.addSoundId(44,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_05, 1));
			this.owner.addSoundId(45,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_06, 1));
			this.owner.addSoundId(46,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_m_07, 1));
			this.owner.addSoundId(47,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_01, 1));
			this.owner.addSoundId(48,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_02, 1));
			this.owner.addSoundId(49,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_03, 1));
			this.owner.addSoundId(50,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_04, 1));
			this.owner.addSoundId(51,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_05, 1));
			this.owner.addSoundId(52,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_06, 1));
			this.owner.addSoundId(53,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_chat_f_07, 1));
			this.owner.addSoundId(54,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_01, 1));
			this.owner.addSoundId(55,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_02, 1));
			this.owner.addSoundId(56,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_03, 1));
			this.owner.addSoundId(57,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_04, 1));
			this.owner.addSoundId(58,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_05, 1));
			this.owner.addSoundId(59,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_06, 1));
			this.owner.addSoundId(60,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_07, 1));
			this.owner.addSoundId(61,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_08, 1));
			this.owner.addSoundId(62,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_09, 1));
			this.owner.addSoundId(63,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_10, 1));
			this.owner.addSoundId(64,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_11, 1));
			this.owner.addSoundId(65,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_12, 1));
			this.owner.addSoundId(66,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_13, 1));
			this.owner.addSoundId(67,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_14, 1));
			this.owner.addSoundId(68,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_15, 1));
			this.owner.addSoundId(69,
					this.owner.soundPool.load(this.owner.activity, R.raw.game_face_16, 1));
			this.owner.addSoundId(70,
					this.owner.soundPool.load(this.owner.activity, R.raw.slot_start, 1));
			this.owner.addSoundId(71,
					this.owner.soundPool.load(this.owner.activity, R.raw.lottery_xz_start, 1));
			this.owner.addSoundId(72,
					this.owner.soundPool.load(this.owner.activity, R.raw.slot_run_stop, 1));
			// Set only after every load call returned without an exception. A failure partway
			// leaves loaded false with some ids already stored.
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

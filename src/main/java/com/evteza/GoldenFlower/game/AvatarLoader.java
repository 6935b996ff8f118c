/*
 * Loads player head images for five seats and three fan slots from a local head directory, using
 * one file per user id. A head that is already on disk is decoded in two passes and scaled to
 * 62x62 screen units. It then goes to the seat's avatar panel or to the menu panel's present
 * photo. A head that is not on disk is queued by user id, and message 3 is sent to the activity's
 * handler. Each startDownload call takes one queued entry and hands it to DownloadManager with an
 * AvatarDownloadHandler. Loaded flags stop repeat decodes, and showAllHeads retries any slot that
 * is not yet loaded.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.SparseArray;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.DownloadManager;
import com.evteza.GoldenFlower.game.message.GameNetController;
import com.evteza.GoldenFlower.util.AppConfig;
import com.evteza.GoldenFlower.util.TagLog;

import java.io.File;

public final class AvatarLoader {
	GameActivity activity;
	/**
	 * Indexed by seat 0..4. requestHead sets each path together with its File.
	 */
	private String[] avatarPaths = new String[5];
	private File[] avatarFiles = new File[5];
	/**
	 * Indexed by fan slot 0..2. A slot stays null when its id is 0.
	 */
	private String[] fansPaths = new String[3];
	private File[] fansFiles = new File[3];
	/**
	 * Set when a decode is attempted or by setHeadDownloadFinished, so showAllHeads skips that
	 * slot. requestHead and loadFansHeads clear it again.
	 */
	private boolean[] avatarLoaded = new boolean[5];
	private boolean[] fansLoaded = new boolean[3];
	/**
	 * Maps user id to local save path. A duplicate id overwrites the earlier path.
	 */
	private SparseArray pendingDownloads = new SparseArray();
	/**
	 * Makes sure seat 0's head is requested at most once per loader.
	 */
	private boolean headStarted;
	/**
	 * Shared by every scaling pass; each setScale call overwrites the previous factors.
	 */
	private Matrix scaleMatrix;

	public AvatarLoader(GameActivity activity) {
		// With no usable activity, both activity and scaleMatrix stay null, and showAllHeads and
		// requestHead return early.
		if (activity == null || activity.isFinished)
			return;
		this.activity = activity;
		scaleMatrix = new Matrix();
	}

	private void loadAvatar(int seatPos) {
		// The flag is set before decoding, so a file that fails is not retried until requestHead
		// clears the flag.
		if (seatPos >= 5 || avatarLoaded[seatPos])
			return;
		avatarLoaded[seatPos] = true;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions, which are needed to work out the scale
			// factors before the full decode.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(avatarPaths[seatPos], opts);
			if (opts.outWidth > 0 && opts.outHeight > 0) {
				// scale the head image to 62x62 in screen units
				float scaled = ScreenScaler.widthScale * 62.0F
						/ (float) opts.outWidth;
				// For example, a 124x124 file with both screen scales at 1.0 gives factors of 0.5,
				// which shrinks the bitmap to 62x62.
				float f2 = ScreenScaler.heightScale * 62.0F
						/ (float) opts.outHeight;
				opts.inJustDecodeBounds = false;
				// RGB_565 drops alpha and uses half the memory per pixel of ARGB_8888.
				opts.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
				Bitmap bitmap = BitmapFactory.decodeFile(avatarPaths[seatPos],
						opts);
				if (bitmap != null) {
					// Scaling is skipped only when both factors are exactly 1. Otherwise the
					// scaled copy replaces the decoded bitmap, and the decoded bitmap is recycled.
					if (scaled != 1.0F || f2 != 1.0F) {
						scaleMatrix.setScale(scaled, f2);
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), scaleMatrix,
								true);
						GameActivity.recycleBitmap(bitmap);
						bitmap = newBitmap;
					}
					activity.getGameController().getSeatManager().getSeat(seatPos).getAvatarPanel().setAvatar(bitmap);
				}
			} else {
				// Zero dimensions mean the file could not be read as an image, so the seat shows
				// no avatar.
				activity.getGameController().getSeatManager().getSeat(seatPos).getAvatarPanel().setAvatar(null);
			}
		} catch (Exception e) {
			// Any failure, including running out of memory, clears the seat's avatar and asks for
			// garbage collection.
			activity.getGameController().getSeatManager().getSeat(seatPos).getAvatarPanel().setAvatar(null);
			System.gc();
		} catch (OutOfMemoryError e) {
			activity.getGameController().getSeatManager().getSeat(seatPos).getAvatarPanel().setAvatar(null);
			System.gc();
		}
	}

	/**
	 * Uses the same two-pass decode as loadAvatar, but sends the result to the menu panel's
	 * present photo. A failure only logs and leaves the photo as it was.
	 */
	private void loadFansHead(int index) {
		TagLog.logInfo("gamePlay", "-- displayFansHead————0");
		// While the menu is hidden the loaded flag stays false, so showAllHeads can retry once the
		// menu is visible.
		if (activity.getGameController().getMenuPanel().isVisible() == false
				|| index >= 3) {
			return;
		}
		fansLoaded[index] = true;
		TagLog.logInfo("gamePlay", "-- 设置粉丝 "+index+"头像");
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fansPaths[index], options);
			if (options.outWidth > 0 && options.outHeight > 0) {
				float f1 = ScreenScaler.widthScale * 62.0F
						/ (float) options.outWidth;
				float f2 = ScreenScaler.heightScale * 62.0F
						/ (float) options.outHeight;
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
				Bitmap bitmap = BitmapFactory.decodeFile(fansPaths[index], options);
				if (bitmap != null) {
					if (f1 != 1.0F || f2 != 1.0F) {
						scaleMatrix.setScale(f1, f2);
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), scaleMatrix,
								true);
						GameActivity.recycleBitmap(bitmap);
						bitmap = newBitmap;
					}
					activity.getGameController().getMenuPanel().setPresentPhoto(index,bitmap);
				}
				TagLog.logInfo("gamePlay", "-- 设置粉丝头像成功");
			} else {
				TagLog.logInfo("gamePlay", "-- 粉丝头像异常");
			}
		} catch (Exception exception) {
			TagLog.logInfo("gamePlay", "-- 粉丝头像内存溢出");
			System.gc();
		} catch (OutOfMemoryError error) {
			TagLog.logInfo("gamePlay", "-- 粉丝头像内存溢出");
			System.gc();
		}
	}

	/**
	 * scaleX and scaleY are target pixel sizes, and each factor is the target divided by the
	 * source dimension. For example, a 100x100 file with targets of 50 and 50 gives a 50x50
	 * result. Returns null if the seat is out of range, the file is missing or unreadable, or
	 * decoding fails. Loaded flags are not touched, and the loader keeps no reference to the
	 * result.
	 */
	public final Bitmap decodeScaled(int seatIndex, float scaleX, float scaleY) {
		Bitmap result = null;
		try {
			if (seatIndex < 5 && avatarFiles[seatIndex] != null
					&& avatarFiles[seatIndex].exists()) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory
						.decodeFile(avatarPaths[seatIndex], opts);
				if (opts.outWidth > 0 && opts.outHeight > 0) {
					float f1 = scaleX / (float) opts.outWidth;
					float f2 = scaleY / (float) opts.outHeight;
					opts.inJustDecodeBounds = false;
					opts.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
					result = BitmapFactory.decodeFile(avatarPaths[seatIndex], opts);
					if (result == null)
						return null;
					if (f1 != 1.0F || f2 != 1.0F) {
						scaleMatrix.setScale(f1, f2);
						Bitmap newBitmap = Bitmap.createBitmap(result, 0, 0,
								result.getWidth(), result.getHeight(), scaleMatrix,
								true);
						GameActivity.recycleBitmap(result);
						result = newBitmap;
					}
					return result;
				}
			}
		} catch (Exception e) {
			result = null;
		} catch (OutOfMemoryError e) {
			result = null;
			System.gc();
		}
		return result;
	}

	/**
	 * SparseArray keeps its keys sorted, so this takes the smallest queued user id. The URL is the
	 * configured base, then "avatar/", then the folder from CommonTool.levelOf(key), then the id
	 * with ".jpg". The entry is removed at once, so this queue never retries a failed download.
	 * Does nothing when the queue is empty.
	 */
	public final void startDownload() {
		TagLog.logInfo("gamePlay", "-- startDownload++++ ");
		if (pendingDownloads.size() > 0) {
			int key = pendingDownloads.keyAt(0);
			String savePath = (String) pendingDownloads.get(key);
			String folder = CommonTool.levelOf(key) + "/";
			DownloadManager.getInstance().download(
					AppConfig.getString("network.down.pic.url") + "avatar/"
							+ folder + key + ".jpg", savePath,
					new AvatarDownloadHandler(this));
			pendingDownloads.delete(key);
		}
	}

	/**
	 * Marks the seat as handled so showAllHeads will not decode it. Seats 5 and up are ignored.
	 */
	public final void setHeadDownloadFinished(int seatIndex) {
		TagLog.logInfo("gamePlay", "-- setHeadDownloadFinish ------");
		if (seatIndex < 5) {
			avatarLoaded[seatIndex] = true;
		}
	}
	
	/**
	 * Resets all three fan slots first. An id of 0 leaves its slot empty. A cached file is shown
	 * right away, and a missing one is queued, with message 3 sent to the activity's handler. An
	 * array whose length is not three is ignored.
	 */
	public final void loadFansHeads(int[] fansHeadIds) {
		if (fansHeadIds == null || fansHeadIds.length != 3) {
			return;
		}
		for (int i = 0; i < 3; i++) {
			fansLoaded[i] = false;
			fansPaths[i] = null;
			fansFiles[i] = null;
			if (fansHeadIds[i] == 0) {
				continue;
			}
			TagLog.logInfo("gamePlay", "-- 开始下载粉丝"+i+"的头像");
			fansPaths[i] = CommonTool.getGameUserHeadDir()
					+ fansHeadIds[i] + ".jpg";
			fansFiles[i] = new File(fansPaths[i]);
			if(fansFiles[i].exists()){
				TagLog.logInfo("gamePlay", "-- 粉丝"+i+"头像存在");
				loadFansHead(i);
				continue;
			}
			pendingDownloads.put(fansHeadIds[i], fansPaths[i]);
			activity.getHandler().sendEmptyMessage(3);
		}
	}

	/**
	 * Retries each unloaded seat whose file now exists. Then, only while the menu panel is
	 * visible, it does the same for the fan slots.
	 */
	public final void showAllHeads() {
		if (activity == null || activity.isFinished) {
			return;
		}
		for (int i = 0; i < 5; i++) {
			if (avatarLoaded[i]) {
				continue;
			}
			TagLog.logInfo("gamePlay", "-------- 显示玩家"+i+"头像");
			if (avatarFiles[i] != null && avatarFiles[i].exists()) {
				loadAvatar(i);
			}
		}
		if (activity.getGameController().getMenuPanel().isVisible() && fansFiles != null) {			
			for (int i = 0; i < 3; i++) {
				if (fansLoaded[i]) {
					continue;
				}
				TagLog.logInfo("gamePlay", "-------- 显示粉丝"+i+"头像");
				if (fansFiles[i] != null && fansFiles[i].exists()) {
					loadFansHead(i);
				}
			}
		}
	}

	/**
	 * Builds the seat's path as the head directory plus the player's user id and ".jpg". A cached
	 * file is decoded right away. Otherwise the avatar is cleared and the id is queued, with
	 * message 3 sent to the handler. Seat 0 is handled at most once; other seats are refreshed on
	 * every call.
	 */
	public final void requestHead(int seatIndex) {
		TagLog.logInfo("gamePlay", "-- 下载头像");
		if (activity == null || activity.isFinished) {
			return;
		}
		if (seatIndex == 0) {
			if (headStarted)
				return;
			headStarted = true;
		}
		if (seatIndex < 5) {
			// Clearing the flag lets loadAvatar decode again even if this seat was loaded before.
			avatarLoaded[seatIndex] = false;
			avatarPaths[seatIndex] = CommonTool.getGameUserHeadDir()
					+ GameNetController.getPlayer(seatIndex).getUserId() + ".jpg";
			avatarFiles[seatIndex] = new File(avatarPaths[seatIndex]);
			if (avatarFiles[seatIndex].exists()) {
				TagLog.logInfo("gamePlay", "-- 头像文件存在， 显示头像");
				loadAvatar(seatIndex);
			} else {
				activity.getGameController().getSeatManager().getSeat(seatIndex).getAvatarPanel().setAvatar(null);
				pendingDownloads.put(GameNetController.getPlayer(seatIndex)
						.getUserId(), avatarPaths[seatIndex]);
				activity.getHandler().sendEmptyMessage(3);
				TagLog.logInfo("gamePlay", "-- 头像文件不存在， 下载头像");
			}
		}
	}
}

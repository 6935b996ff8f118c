/*
 * Gathers static helpers used across the app: bitmap decoding with optional screen scaling, JSON
 * read and write, conditional file download, background music players, payment SDK entry points,
 * cached storage directories and quick-charge amount lookup. These helpers share state through
 * static fields. createScaleMatrix sets the isUnscaled flag that loadZoomedBitmap reads,
 * getRootDir caches the external-storage root that every directory getter builds on, and
 * parseAmounts fills the sorted list that findSuitableAmount searches, so each producer must run
 * before its consumer. No member is synchronized, and decodeOptions is a single mutable object
 * reused by both decode methods.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import cn.solvario.sdk.SolvarioSDKManager;

import com.evteza.GoldenFlower.util.StreamUtils;
import com.evteza.GoldenFlower.util.StringUtils;
import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这里实现一些通用的功能
 *
 */
public final class CommonTool {

    //这里定义根目录
    private static String rootDir;
    /**
     * Subdirectory paths filled in by their getters, each built on rootDir.
     */
    private static String shopInfoDir;
    private static String userInfoDir;
    private static String activityInfoDir;
    private static String gameUserHeadDir;
    private static String friendUserHeadDir;
    private static String versionDir;

    /* 游戏大厅及游戏音乐  */
    private static MediaPlayer lobbyMusicPlayer;
    /**
     * Each player is non-null only between its play and stop calls; the play methods check for
     * null so a second looping player is never started.
     */
    private static MediaPlayer gameMusicPlayer;

    //快充的充值相关信息
    private static ArrayList amounts;	//充值金额
    /**
     * Set to true by createScaleMatrix when the screen is exactly 800 by 480 in either
     * orientation, and never reset; loadZoomedBitmap then returns decoded bitmaps without making a
     * scaled copy.
     */
    private static boolean isUnscaled = false;
    /**
     * A single options object reused by both decode methods; each call sets the same fields on it
     * before decoding.
     */
    private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    //---------------------------------------------------------------

    /**
     * [根据财富计算等级]
     * levelOf [用户等级计算函数]<br/>
     *
     * @param totalRichs [所拥有的财富]
     */
    public static int levelOf(int totalRichs) {
        // The level is the count of whole 100000 steps. For example, 250000 first falls below
        // 300000 at i = 2, giving level 2. Any negative input returns 0, and because an int stays
        // below 2^31 the loop always breaks by i = 21474.
        int i = 0;
        int l = 0;  //用户等级值
        final long thousand = 100000L;	//比例系数
        for(i = 0; i < 200000; i++) {
            if(totalRichs < (thousand * (i + 1))) {
                l = i;
                break;
            }
        }
        return l;
    }

    //根据资源文件id 读取 该资源文件  这里 没有进行缩放功能
    public static Bitmap loadRawBitmap(Context context, int resId) {
        // RGB_565 uses two bytes per pixel with no alpha, and inScaled false decodes at the
        // resource's own pixel size without density scaling.
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inTargetDensity = decodeOptions.inDensity;
        decodeOptions.inScaled = false;
        return BitmapFactory.decodeStream(context.getResources()
                .openRawResource(resId), null, decodeOptions);
    }

    //上述的是 没有缩放功能  这里1  可以读取 图片的数据流   2. 并且可以进行缩放 ----------好处
    //isUnscaled = true 时 不进行缩放
    public static Bitmap loadZoomedBitmap(Context context, Matrix matrix, int resId) {
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inTargetDensity = decodeOptions.inDensity;
        decodeOptions.inScaled = false;
        Bitmap result = null;
        // Returns null when resId is 0 or when decoding or copying throws; the error is only
        // logged.
        if (resId != 0) {
            try {
                Bitmap temp = BitmapFactory.decodeStream(context
                        .getResources().openRawResource(resId), null, decodeOptions);
                // The matrix is expected from createScaleMatrix. The scaled copy replaces the
                // decoded bitmap, which is recycled right away so only one of the two stays in
                // memory.
                if (!isUnscaled) {
                    result = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),
                            temp.getHeight(), matrix, true);
                    recycleBitmap(temp);
                } else {
                    result = temp;
                }
            } catch (Exception ex) {
                TagLog.logErrorMessage("decodeZoomBmp", ex.toString());
            }

        }

        return result;
    }

    public static JSONObject readJsonAsset(Context context, String assetFileName) {
        JSONObject jsonObj = null;

        InputStream is;
        // Returns null when the asset is missing or its text isn't a JSON object; the bytes become
        // text using the platform default charset.
        try {
            is = context.getAssets().open(assetFileName);
            jsonObj = new JSONObject(new String(StreamUtils.readStream(is)));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    public static JSONObject readJsonFile(String fileName) {
        JSONObject jsonObject = null;
        try {
            // Same contract as readJsonAsset but for a file path: null on a missing file, a read
            // error or bad JSON.
            FileInputStream fis = new FileInputStream(fileName);
            jsonObject = new JSONObject(new String(StreamUtils.readStream(fis)));
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public static void writeJsonFile(JSONObject jsonObject, String fileName) {
        try {
            // Creates or overwrites the whole file with the object's compact text; write errors
            // are printed and not passed on.
            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(jsonObject.toString().getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 下载文件，本地文件未修改时服务器返回304；结果通过handler通知（1 已下载，2 未修改，3 失败）
    public static void downloadFile(String url, String filePath, Handler handler) throws IOException {
        // If-Modified-Since is sent with the local file's time only when the file exists, so a
        // first download is always a plain GET.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        File file = new File(filePath);
        if (file.exists()) {
            conn.setIfModifiedSince(file.lastModified());
        }
        conn.connect();
        int responseCode = conn.getResponseCode();
        // On 200 the whole body is held in memory and written over the file. The file's time is
        // then set to the server's Last-Modified so the next call's conditional header matches
        // what the server sent.
        if (responseCode == 200) {
            byte[] data = StreamUtils.readStream(conn.getInputStream());
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.close();
            file.setLastModified(conn.getLastModified());
            handler.sendEmptyMessage(1);
        } else if (responseCode == 304) {
            handler.sendEmptyMessage(2);
        } else {
            // Any other status, for example 404 or 500, reports 3; exceptions from connecting or
            // reading are thrown to the caller instead of being reported through the handler.
            handler.sendEmptyMessage(3);
        }
        conn.disconnect();
    }

    public static void playLobbyMusic(Context context) {
        // The null check makes repeated calls a no-op while music is playing, so only one looping
        // player exists; volume is applied after start from the app's background volume.
        if (lobbyMusicPlayer == null) {
            lobbyMusicPlayer = MediaPlayer.create(context, R.raw.lob_bg);
            lobbyMusicPlayer.setLooping(true);
            lobbyMusicPlayer.start();
            adjustLobbyVolume();
        }
    }

    // 开启支付控件
    public static void startPayment(Context context, double chargeAmount) {
        PaymentHandler paymentHandler = new PaymentHandler();

        // The payment view gets the amount truncated to whole units, so 9.99 becomes 9; context
        // must be an Activity because it is cast to one.
        int payType = 1;
        int amount = (int) chargeAmount;

        SolvarioSDKManager.getInstance((Activity) context).showPaymentView(
                payType, "solvario001", GameApplication.getInstance().getUserId(),
                GameApplication.getInstance().getUserName(),
                "http://payment.example:50980/zjhfee/dwcallback",
                amount, 0, paymentHandler, 1);

    }

    // 释放ImageView占有的内存
    public static void releaseImage(ImageView iv) {
        // Expects the drawable to be a BitmapDrawable; any other drawable type fails the cast.
        if (iv == null || iv.getDrawable() == null)
            return;

        Bitmap bmp = ((BitmapDrawable) iv.getDrawable()).getBitmap();

        if (bmp != null) {
            bmp.recycle();
            // After recycling, the drawable's callback is cleared and the view's drawable removed,
            // so the view no longer refers to the freed bitmap.
            iv.getDrawable().setCallback(null);
            iv.setImageDrawable(null);
            System.gc();
        }
    }

    // 回收bitmap占有的内存
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void stopLobbyMusic() {
        if (lobbyMusicPlayer != null) {
            // stop then release frees the player, and setting the field to null lets
            // playLobbyMusic create a fresh one later.
            lobbyMusicPlayer.stop();
            lobbyMusicPlayer.release();
            lobbyMusicPlayer = null;
        }
    }

    public static void playGameMusic(Context context) {
        // Same single-instance rule as playLobbyMusic, using the game track.
        if (gameMusicPlayer == null) {
            gameMusicPlayer = MediaPlayer.create(context, R.raw.game_bgm);
            gameMusicPlayer.setLooping(true);
            gameMusicPlayer.start();
            adjustGameVolume();
        }
    }

    public static void stopGameMusic() {
        if (gameMusicPlayer != null) {
            gameMusicPlayer.stop();
            gameMusicPlayer.release();
            gameMusicPlayer = null;
        }
    }

    public static void startRecharge(Context context) {

        // Same SDK call as startPayment, but with amount 0, the next argument 1 and the last
        // argument 2, and results going to a RechargeHandler.
        RechargeHandler rechargeHandler = new RechargeHandler();

        SolvarioSDKManager.getInstance((Activity) context).showPaymentView(
                1,
                "solvario001",
                GameApplication.getInstance().getUserId(),
                GameApplication.getInstance().getUserName(),
                "http://payment.example:50980/zjhfee/dwcallback",
                0, 1, rechargeHandler, 2);

    }

    // 清除用户头像缓存
    public static void clearGameUserHeadCache() {
        // Deletion runs on its own thread, so this returns before the cache is cleared.
        DeleteHeadThread dt = new DeleteHeadThread("deleteGameUserHead");
        dt.start();
    }

    /**
     * [调节大厅音量]
     * adjustLobbyVolume <br/>
     */
    public static void adjustLobbyVolume() {
    	// Does nothing until playLobbyMusic has created the player; calling it after the app's
    	// background volume changes applies the new value.
    	if(lobbyMusicPlayer != null){
    		float bgVolume = GameApplication.getInstance().getBgVolume();
    		lobbyMusicPlayer.setVolume(bgVolume, bgVolume);
    	}
    }

    /**
     * [调节游戏音量]
     * adjustGameVolume <br/>
     */
    public static void adjustGameVolume() {
    	// Same as adjustLobbyVolume, for the game player.
    	if(gameMusicPlayer != null){
    		float bgVolume = GameApplication.getInstance().getBgVolume();
    		gameMusicPlayer.setVolume(bgVolume, bgVolume);
    	}
    }

    /**
     * [调试信息显示函数]
     * logDebug <br/>
     *
     * @param message
     */
    public static void logDebug(String message) {
        // Debug lines are dropped in release mode.
        if (!GameApplication.getInstance().isReleaseMode()) {
            Log.d("GAME GOLDEN FLOWER", ">>>>>>" + message);
        }
    }

    /**
     * 检查SD卡是否已挂载
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * [缩放矩阵 设置]
     * createScaleMatrix <br/>
     *
     * @param context
     * @return matrix
     */
    public static Matrix createScaleMatrix(Context context) {
        int width = 0;
        int height = 0;
        float sx = 1.0f;
        float sy = 1.0f;
        Matrix matrix = new Matrix();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The longer side is used as width and the shorter as height, so the result is the same in
        // portrait and landscape.
        if (metrics.widthPixels >= metrics.heightPixels) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } else {
            width = metrics.heightPixels;
            height = metrics.widthPixels;
        }
        if (width != 0 && height != 0) {
            // Scales against an 800 by 480 design size: 1280 by 720 gives sx 1.6 and sy 1.5, while
            // exactly 800 by 480 gives 1.0 for both and sets isUnscaled.
            sx = width / 800.0f;
            sy = height / 480.0f;
        }
        if (sx == 1.0f && sy == 1.0f) {
            isUnscaled = true;
        }
        matrix.postScale(sx, sy);
        return matrix;
    }

    //获取商城信息的路径
    public static String getShopInfoDir() {
        // Unlike the other directory getters, this one rebuilds the path and checks the directory
        // on every call.
        shopInfoDir = getRootDir() + "/shopInfDir/";
        mkdirIfMissing(shopInfoDir);
        return shopInfoDir;
    }

    public static String getStringOrEmpty(JSONObject jsonObject, String key) {
        // Returns an empty string when the key is absent; any JSONException is swallowed with the
        // same result, and jsonObject must be non-null.
        String result = "";
        if (jsonObject.has(key)) {
            try {
                result = jsonObject.getString(key);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static int getIntOrDefault(JSONObject jsonObject, String key) {
        // Returns 0 both when the key is absent and when its value can't be converted to an int,
        // so a stored 0 and a missing key look the same.
        int result = 0;
        if (jsonObject.has(key)) {
            try {
                result = jsonObject.getInt(key);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static long getLongOrDefault(JSONObject jsonObject, String key) {
        // Same as getIntOrDefault, for long values.
        long result = 0;
        if (jsonObject.has(key)) {
            try {
                result = jsonObject.getLong(key);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    //获取用户信息的路径
    public static String getUserInfoDir() {
        // The path is built and the directory created once a root exists, then cached.
        if (StringUtils.isBlank(userInfoDir) || rootDir == null) {
            // While no SD card is mounted rootDir stays null, so this branch runs again on each
            // call.
            userInfoDir = getRootDir() + "/userInfDir/";
            mkdirIfMissing(userInfoDir);
        }
        return userInfoDir;
    }
    // ---------------------------------------------------------------------------------

    //获取活动信息的路径
    public static String getActivityInfoDir() {
        // Same caching rule as getUserInfoDir.
        if (StringUtils.isBlank(activityInfoDir) || rootDir == null) {
            activityInfoDir = getRootDir() + "/activityInfDir/";
            mkdirIfMissing(activityInfoDir);
        }
        return activityInfoDir;
    }
    //获取游戏 头像的路径
    public static String getGameUserHeadDir() {
        // Same caching rule as getUserInfoDir.
        if (StringUtils.isBlank(gameUserHeadDir) || rootDir == null) {
            gameUserHeadDir = getRootDir() + "/gameUserHeadDir/";
            mkdirIfMissing(gameUserHeadDir);
        }
        return gameUserHeadDir;
    }
    //获得 好友头像的路径
    public static String getFriendUserHeadDir() {
        if (StringUtils.isBlank(friendUserHeadDir) || rootDir == null) {
            // The leading dot makes this a hidden directory name on the device's file system.
            friendUserHeadDir = getRootDir() + "/.friendUserHeadDir/";
            mkdirIfMissing(friendUserHeadDir);
        }
        return friendUserHeadDir;
    }
    //获取更新的路径
    public static String getVersionDir() {
        String result = null;
        // Returns null instead of a path when no SD card is mounted.
        if (getRootDir() != null) {
            versionDir = getRootDir() + "/versionDir/";
            mkdirIfMissing(versionDir);
            result = versionDir;
        }
        return result;
    }

    // 创建目录
    private static void mkdirIfMissing(String path) {
        File fp = new File(path);
        if (!fp.exists()) {
            // mkdir creates only the last path element, so the parent must already exist;
            // getRootDir creates the root first so the subdirectory getters can succeed. Failure
            // is only logged.
            if (fp.mkdir()) {
                Log.d("common tool ", "create dir " + path + "succ!");
            } else {
                Log.d("common tool ", "create dir " + path + "error!");

            }
        }
    }

    //定义根目录
    private static String getRootDir() {
        // The root is cached once found; while the SD card is unmounted it stays null and the
        // check repeats on the next call.
        if (StringUtils.isBlank(rootDir)) {
            if (isSdCardMounted()) {
                rootDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/cmgeGoldenf";
                mkdirIfMissing(rootDir);
            } else {
                rootDir = null;
            }
        }
        return rootDir;
    }

    // 处理充值金额数量,从小到大排序
    public static void parseAmounts(String strAmounts) {
        TagLog.logInfo("gamePlay", "--  获取计费信息, strAmounts = [" + strAmounts + "]");
        // Splits on commas into doubles and sorts them ascending. For example, "30,10,50" adds 30
        // at i = 2, 10 at i = 5 and 50 at the last index, giving [10.0, 30.0, 50.0].
        if (strAmounts != null) {
            ArrayList amountList = new ArrayList();
            char[] words = strAmounts.toCharArray();
            int len = words.length;
            int left = 0;
            // An empty string leaves an empty list, and a trailing comma adds nothing after it. An
            // empty piece, as in "10,,20", throws NumberFormatException out of this method.
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    if (words[i] == ',') {
                        amountList.add(Double.parseDouble(strAmounts.substring(
                                left, i)));
                        left = i + 1;
                    } else {
                        if (i == len - 1) {
                            amountList.add(Double.parseDouble(strAmounts
                                    .substring(left)));
                        }
                    }
                }
            }

            Collections.sort(amountList);
            amounts = amountList;
        } else {
            // A null input clears the list, so findSuitableAmount then returns 0.
            amounts = null;
        }
    }

    //获得不小于指定金额的最小充值金额，没有则为0
    public static double findSuitableAmount(int totalAmount) {
        double chargeAmount = 0;
        // Relies on the ascending order from parseAmounts, so the first match is the smallest.
        // With [10, 30, 50], 25 gives 30 and 60 gives 0.
        if (amounts != null) {
            int len = amounts.size();
            for (int i = 0; i < len; i++) {
                if ((Double) amounts.get(i) >= totalAmount) {
                    chargeAmount = (Double) amounts.get(i);
                    break;
                }
            }
        }
        TagLog.logInfo("gamePlay", "-- 获取快充金额 ， amounts = " + totalAmount
                + ", suitableAmounts = " + chargeAmount);
        return chargeAmount;
    }
}

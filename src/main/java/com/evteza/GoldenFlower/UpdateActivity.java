/*
 * Downloads an update APK while showing progress, then hands the file to the system installer.
 * onCreate checks the version folder and the SD card before starting a DownloadThread.
 * downloadFile streams into a .temp file and resumes a partial one with an HTTP Range request.
 * When complete, it renames the file and stamps it with the server's Last-Modified time, so
 * isDownloaded can skip repeating the download. Progress reaches the UI only as sendStatus codes
 * posted to an UpdateHandler. cancelDownload sets downloadState to 2 to stop the loop.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.evteza.GoldenFlower.net.client.NetworkManager;
import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 执行检查更新功能
 *
 */
public class UpdateActivity extends Activity {
	/**
	 * 目标文件存储的文件夹路径
	 */
	String saveDir; 
	/**
	 * Set to 2 by cancelDownload and checked once per buffer in the downloadFile loop.
	 */
	int downloadState = 0; //0--downloading, 1--download ok, 2--download cancel
	
	/**
	 * Set when the installer is launched; onResume then shows the dialog with the default message,
	 * whose button uses UpdateExitListener.
	 */
	boolean installReady = false; //安装是否就绪
	/**
	 * Read from the update_msg extra; a value of 0 makes onDestroy restart network connecting.
	 */
	int updateFlag = 0;

	/**
	 * 已下载的长度
	 */
	long downloadedBytes;
	/**
	 * 下载文件的全长
	 */
	long totalBytes;
	/**
	 * 下载过程中保存的临时文件名
	 */
	String tempFileName;
	/**
	 * 下载完成后的文件名
	 */
	String fileName;
	
	UpdateProgressBar progressBar; // 更新进度条
	private Handler messageHandler = new UpdateHandler(this); //更新消息处理handler

	/**
	 * 安装下载完成的apk文件
	 */
	static void installApkFile(UpdateActivity activity)
	{
		activity.installReady = true;
		CommonTool.logDebug("installApkFile!");
		// The path is built by concatenation, so saveDir must end with a separator.
		// FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
		File file = new File(activity.saveDir + activity.fileName);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * 取消下载
	 */
	static int cancelDownload(UpdateActivity activity)
	{
		// The running loop sees 2 after its next read, sends status 3 and keeps the .temp file, so
		// a later run can resume it.
		activity.downloadState = 2;
		return 2;
	}
	
	/**
	 * 向界面发送更新状态
	 * 
	 * @param status
	 */
	final void sendStatus(int status) 
	{
		Message msg;

		// A new Message per status; the handler delivers it on the thread that created it, so the
		// download thread can call this.
		msg = new Message();
		msg.what = status;

		messageHandler.sendMessage(msg);
	}

	/**
	 * 判断指定url的文件是否已下载过
	 * 
	 * @param url 远程地址url
	 * @param saveDir 本地文件夹地址（文件最终存放地址）
	 * @return true--已下载过 false--未下载过
	 */
	private boolean isDownloaded(String url, String saveDir) {
		boolean downloaded = false;
		String fileName = null;
		HttpURLConnection conn;

		// The file name is everything after the last slash in the URL, e.g. …/game.apk gives
		// game.apk.
		fileName = url.substring(url.lastIndexOf("/") + 1);
		File file = new File(saveDir + fileName);

		if (file.exists()) {
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				// Counts as downloaded only if the local modification time equals the server's
				// Last-Modified, which downloadFile copies onto the file after a full download. A
				// connection error sends status 4 and returns false.
				if (file.lastModified() == conn.getLastModified()) {
					downloaded = true;
				}
				conn.disconnect();
			} catch (MalformedURLException e) {
				TagLog.logError("tag", "error: " + e.getMessage(), e);
				sendStatus(4);
			} catch (IOException e) {
				TagLog.logError("tag", "error: " + e.getMessage(), e);
				sendStatus(4);
			}
		}

		return (downloaded);
	}

	/**
	 * 显示对话框，退出activity
	 * @param type
	 */
	public final void showErrorDialog(int type) 
	{
		AlertDialog.Builder builder;
		String str;

		if (type == 0) { // fail to create file
			str = "未能完成更新，创建文件失败！";
		} else if (type == 2) {
			str = "未能完成更新，网络连接失败！";
		} else if(type == 3) {
			str = "更新出现异常，点击确定退出应用！";
		}  else if(type == 4) {
			str = "没有内存卡，不能完成更新！";
		} else {
			str = "未能完成更新，点击确定退出应用！";
		}

		// Every type gives the same one-button dialog; only the message differs, and unknown types
		// fall to the default text.
		builder = new AlertDialog.Builder(this);
		builder
				.setMessage(str)
				.setPositiveButton("确定", new UpdateExitListener(this))
				.show();
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            URL地址
	 * @param saveDir
	 *            文件存储目录
	 */
	public final void downloadFile(String url, String saveDir) throws IOException
	{
		HttpURLConnection conn;
		FileOutputStream outStr;
		RandomAccessFile rndOutStr;
		boolean append;
		InputStream inStr;

		// Kept in the field so installApkFile can build the same path after the download.
		fileName = url.substring(url.lastIndexOf("/") + 1);
		File fTarget = new File(saveDir + fileName);
		if (isDownloaded(url, saveDir)) { // download success notification
			sendStatus(2);
		} else { // download file
			// A target that failed the Last-Modified check is deleted so the rename below can take
			// its place.
			if (fTarget.exists()) {
				fTarget.delete();
			}
			tempFileName = fileName + ".temp";
			File file = new File(saveDir + tempFileName);
			long fileSize = 0;
			// When a .temp file is left from an interrupted run, writing continues at its end, and
			// the Range header asks for bytes from its length on. For example, a 40000-byte temp
			// file requests bytes=40000-.
			if (file.exists()) { // 断点续传
				fileSize = file.length();
				rndOutStr = new RandomAccessFile(saveDir + tempFileName, "rw");
				outStr = null;
				append = true;
				CommonTool.logDebug(file.getName() + " has " + fileSize
						+ " bytes ");
				rndOutStr.seek(rndOutStr.length());
			} else {
				rndOutStr = null;
				outStr = new FileOutputStream(file);
				append = false;
			}

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestProperty("User-Agent", "NetFox");
			conn.setRequestProperty("RANGE", "bytes=" + fileSize + "-");
			conn.connect();
			long lastModified = conn.getLastModified();

			final int statusCode = conn.getResponseCode();
			if (statusCode < 400)
			{
				inStr = conn.getInputStream();
				// If the server ignores the Range and answers with anything other than 206, it
				// sends the whole file, so the temp file is truncated and the byte count restarts
				// at 0.
				if (append && statusCode != HttpURLConnection.HTTP_PARTIAL) {
					rndOutStr.setLength(0);
					fileSize = 0;
				}
				// The total is the remaining length plus what is already on disk: 60000 remaining
				// after 40000 resumed gives 100000. A missing Content-Length (-1) with nothing
				// resumed gives -1 and aborts the download.
				totalBytes = conn.getContentLength() + fileSize;
				if (totalBytes <= 0) {
					throw new RuntimeException("can't get file size !");
				}

				if (inStr == null) {
					throw new RuntimeException("stream is null !");
				}

				byte[] buf = new byte[1024];
				int size = 0;
				int flag = 0;
				downloadedBytes = fileSize;
				// Status 0 goes out with downloadedBytes already at the resumed length, so
				// progress can start part-way.
				sendStatus(flag);//开始下载
				
				// 写入到临时文件，直到没有数据为止
				downloadState = 0;//开始下载
				for (;;) {
					if ((size = inStr.read(buf)) == -1) {
						downloadState = 1;//下载完成
						break;
					}
					// Cancellation is checked after a successful read, so the buffer just read is
					// dropped without being written.
					if (downloadState == 2) {
						sendStatus(3);
						break;
					}
					if (append == false) {
						outStr.write(buf, 0, size);
					} else {
						rndOutStr.write(buf, 0, size);
					}
					downloadedBytes += size; //已下载数据长度
					sendStatus(1);
				}

				// Only a finished download is renamed and stamped; a cancelled one stays as .temp.
				if (downloadState == 1) {
					file.renameTo(fTarget);
					fTarget.setLastModified(lastModified);
					sendStatus(2);//下载完成
				}

				try {
					conn.disconnect();
					inStr.close();
					if (append == false) {
						outStr.close();
					} else {
						rndOutStr.close();
					}
				} catch (Exception e) {
					TagLog.logError("tag", "error: " + e.getMessage(), e);
					sendStatus(4);
				}
			} else {
				// Any HTTP status of 400 or above sends -1 and downloads nothing.
				sendStatus(-1);//不能连接下载
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		//setting updating view
		setContentView(R.layout.game_updating);
		
		android.content.Intent i = getIntent();      
        Bundle update_msg = i.getBundleExtra("update_msg");
        // The update_msg extra must be present; getInt is called on it without a null check.
        updateFlag = update_msg.getInt("update_flag");
        installReady = false;
        progressBar = (UpdateProgressBar)findViewById(R.id.update_progress_bar);
        progressBar.setProgress(0);
		
		saveDir = CommonTool.getVersionDir();
        // A null version folder shows error 0, and an unmounted SD card shows error 4. The
        // download thread starts only when both checks pass.
        if(saveDir == null)
        {
          showErrorDialog(0);
        } else if(!CommonTool.isSdCardMounted())
        {
          showErrorDialog(4);
        } else
        {
          (new DownloadThread(this, "Update Activity Thread!")).start();
        }		
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() 
	{
	    if(updateFlag == 0)
	    {
	      NetworkManager.getInstance().startConnecting();
	    }
		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
    	TagLog.logInfo("onKeyDown", "keycode="+keyCode);
    	AlertDialog.Builder builder = null;
    	switch(keyCode)
    	{
    		case KeyEvent.KEYCODE_BACK:
            	// Back asks for confirmation instead of leaving; returning true consumes the key
            	// so the default handling does not finish the activity.
            	builder = new AlertDialog.Builder(this);
            	builder.setMessage("是否退出下载界面？")
            			.setPositiveButton("确定", new UpdateRetryListener(this))
            			.setNegativeButton("取消", new UpdateNoopListener(this))
            			.show();
            	return true;
    		default:
    			return super.onKeyDown(keyCode, event);
    	}
    }
	
	@Override
	protected void onResume() 
	{
	  super.onResume();
	  if(installReady)
	  {
	    showErrorDialog(1);
	  }
	}
}

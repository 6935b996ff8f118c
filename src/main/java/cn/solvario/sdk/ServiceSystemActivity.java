/*
 * A customer-service chat screen. onCreate sets the music volume, picks the account, starts a
 * sound download, builds the ChatView, registers a receiver for message and alarm broadcasts, and
 * then either shows an offline notice or shows a loading dialog and requests the server host and
 * port. Broadcasts reach handleBroadcast, which marks heartbeats, applies auth results and appends
 * incoming messages. The send button encodes a TextMessage over messageConnection, then shows and
 * saves the item. A repeating 8-second alarm runs until onDestroy cancels it, unregisters the
 * receiver and closes the connection.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import cn.solvario.sdk.task.TaskExecutor;
import cn.solvario.sdk.download.NetUtils;
import cn.solvario.sdk.entity.ChatItem;
import cn.solvario.sdk.net.ImConnection;
import cn.solvario.sdk.net.NetSelector;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DateUtils2;
import cn.solvario.sdk.net2.FileUtil;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.NetworkUtil;
import cn.solvario.sdk.net2.ResourceLoader;
import cn.solvario.sdk.protocol.AuthState;
import cn.solvario.sdk.protocol.DownMessage;
import cn.solvario.sdk.protocol.NickRequest;
import cn.solvario.sdk.protocol.TextMessage;
import cn.solvario.ui.ChatView;
import cn.solvario.ui.DialogFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity and click handler for the whole chat screen; the shared fields below carry state
 * between the click, result, broadcast and lifecycle callbacks.
 */
public class ServiceSystemActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Backed by the "SaveSetting" file. Key "a" marks that the first-run hint has been shown and
	 * "isOnClick" stores the sound switch.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	// 客服ID
	int serviceId = 0;
	// 账户昵称
	String accountName = "";

	private MediaPlayer mediaPlayer;
	private AlarmManager alarmManager = null;
	private PendingIntent alarmIntent = null;
	// 客服ip和端口号
	ServiceParameters parameters;
	// 包名
	String packageName;
	// 记录客服账号
	String serviceIds;
	// 寻找客服时弹出的加载框
	private Dialog loadingDialog;
	// 聊天记录区
	ChatView chatLayout;
	// 服务器的配置信息
	public String serviceInfo;
	// 存储客服列表
	public List serviceList;
	// 客服socket连接对象
	ImConnection messageConnection;
	/**
	 * Input text with each picked image URI appended as plain text.
	 */
	private StringBuffer inputBuffer;
	/**
	 * Text being composed; picked URI substrings carry ImageSpans. Set to null after each send.
	 */
	private SpannableStringBuilder spannedText;
	private ImageSpan imageSpan;
	private Bitmap bitmap = null;
	private ContentResolver contentResolver;
	/**
	 * Picked image URIs; each one's string form is compiled as a regex to find where it sits in
	 * the input.
	 */
	private ArrayList imageUris = new ArrayList();
	/**
	 * Time of the last shown message; a new item shows a timestamp only when timeDifference with
	 * 'm' gives more than 2.
	 */
	public Date lastMessageTime;
	public Date currentTime;
	/**
	 * True while the tip layer is slid out of view; showStatusBar flips it so each slide runs once
	 * per change of state.
	 */
	private boolean bottomBarVisible = true;
	public TranslateAnimation slideOutAnimation;
	public TranslateAnimation slideInAnimation;
	/**
	 * Set when an image was picked and cleared after a send; tells the send path the input may
	 * hold URI text that needs spans.
	 */
	private boolean hasPendingImages;
	/**
	 * Set true when the host and port request starts.
	 */
	boolean connecting = false;
	/**
	 * Set true when a type-4 broadcast arrives.
	 */
	boolean heartbeatReceived = false;
	
	/**
	 * True between onStop and onResume.
	 */
	boolean paused = false;
	
	// 是否开启声音
	private boolean soundEnabled;
	// 消息通知声音文件
	private File soundFile;

	// 软键盘的管理
	private InputMethodManager inputMethodManager;

	Handler handler = new MessageHandler(this);

	/**
	 * Slide-in moves the tip layer from one own-height above into place, and slide-out does the
	 * reverse; both take 300 ms, and fillAfter keeps the end position because visibility is never
	 * changed.
	 */
	public void initAnimations() {
		slideInAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		slideInAnimation.setDuration(300);
		slideInAnimation.setFillAfter(true);
		slideInAnimation.setInterpolator(new LinearInterpolator());

		slideOutAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		slideOutAnimation.setDuration(300);
		slideOutAnimation.setFillAfter(true);
		slideOutAnimation.setInterpolator(new LinearInterpolator());
	}

	public void handleOrientation(Configuration newConfig) {
		if (chatLayout != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			}
		}
	}

	/**
	 * 点击事件
	 */
	public void onClick(View type) {
		String sInput = null;
		// The clicked view's id selects the action.
		switch (type.getId()) {
		// 选择图片点击事件
		case R.id.pictureButton:
			if (chatLayout != null) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 2 is the one onActivityResult checks for.
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.sure_button:
			sInput = chatLayout.inputBox.getText().toString();
			if (sInput.equals("") || sInput.length() <= 0) {
				CommonUtil.showToast(this, "请输入内容");
			} else {
				// If the user edited the text after picking images, the lengths differ, so the
				// spans are rebuilt on a fresh builder by finding each stored URI in the current
				// text.
				if (hasPendingImages) {
					if (sInput.length() != spannedText.length()) {
						spannedText = new SpannableStringBuilder(sInput);
						for (int i = 0; i < imageUris.size(); i++) {
							Logger.log("循环中》》");
							Pattern pattern = Pattern.compile(imageUris.get(i)
									.toString());
							Matcher matcher = pattern.matcher(sInput);
							while (matcher.find()) {
								Logger.log(matcher.start() + "结束"
										+ matcher.end());
								// Decodes the picked image and covers the matched URI text with
								// it; an image that can't be opened leaves its text plain.
								try {
									bitmap = BitmapFactory
											.decodeStream(contentResolver
													.openInputStream((Uri) imageUris.get(i)));
									imageSpan = new ImageSpan(bitmap,
											ImageSpan.ALIGN_BASELINE);
									spannedText.setSpan(imageSpan,
											matcher.start(), matcher.end(),
											Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								} catch (FileNotFoundException e) {
									Logger.log("Exceptione.getMessage()");
								}
							}
						}
					}
				} else {
					spannedText = new SpannableStringBuilder(sInput);
				}
				// The limit counts spanned text, URI characters included. Returning here keeps the
				// input and the pending state untouched.
				if (spannedText.length() > 120) {
					CommonUtil.showToast(this, "发送内容的字数在120个字之内....");
					return;
				}
				// The input is cleared only once the length check has passed.
				chatLayout.inputBox.setText("");
				boolean sendMsgResult=false;
				try {
					// Encodes the message, decodes a copy only to log it, then encodes again to
					// send. sendMsgResult stays false when there is no connection, send returns
					// false or anything throws.
					if (messageConnection != null) {
						TextMessage tMessage = new TextMessage(accountName,
								spannedText.toString());
						
						byte[] buffer = tMessage.encode();
						TextMessage tMessage2=new TextMessage();
						tMessage2.readFrom(new ByteArrayInputStream(buffer));
						Logger.log("TextMessage-->"+tMessage2.toString());
						if (messageConnection.send(tMessage.encode())) {
							sendMsgResult=true;
						} 
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				currentTime = new Date();
				ChatItem chatItem;
				// 显示消息发送的时间
				if (DateUtils2.timeDifference(currentTime, lastMessageTime, 'm') > 2L) {
					
					// The first argument 1 marks an outgoing item (incoming ones use 0); the last
					// argument is 3 when the send succeeded and 4 when it failed.
					if(sendMsgResult){
						chatItem = new ChatItem(1, accountName,
								DateUtils2.formatDate(currentTime, "MM-dd HH:mm:ss"),
								spannedText.toString(), 3);
					}else{
						chatItem = new ChatItem(1, accountName,
								DateUtils2.formatDate(currentTime, "MM-dd HH:mm:ss"),
								spannedText.toString(), 4);
					}
					
				} else {
					
					if(sendMsgResult){
						// 不显示消息发送的时间
						chatItem = new ChatItem(1, accountName, "",
								spannedText.toString(), 3);
					}else{
						chatItem = new ChatItem(1, accountName, "",
								spannedText.toString(), 4);
					}
					
				}
				// Resets the compose state so the next send starts from plain text.
				lastMessageTime = currentTime;
				FileUtil.saveChatItem(chatItem, serviceInfo);
				appendMessage(chatItem);
				spannedText = null;
				hasPendingImages = false;
				bitmap = null;
				// Exits the switch from the non-empty branch; the break after it serves the
				// empty-input branch.
				break;
			}
			break;
		case R.id.helpButton:
			// Toggles the notice text and hides the soft keyboard.
			if (chatLayout.noticeText.getVisibility() == View.GONE) {
				chatLayout.noticeText.setVisibility(View.VISIBLE);
			} else {
				chatLayout.noticeText.setVisibility(View.GONE);
			}
			inputMethodManager.hideSoftInputFromWindow(
					chatLayout.inputBox.getWindowToken(), 0);
			break;
		case R.id.msgButton:
			// 弹出底部工具栏
			chatLayout.bottomBar.setVisibility(View.VISIBLE);
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			chatLayout.inputBox.requestFocus();
			break;
		case R.id.hornButton:
			// Toggles the message sound, swaps the icon and stores the choice under "isOnClick",
			// which onCreate reads back. Muting also stops a sound already playing.
			if (soundEnabled) {
				chatLayout.hornButton.setImageDrawable(ResourceLoader
						.loadDrawable(this, "solvario_res/horn_stop.png"));
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				soundEnabled = false;
				prefsEditor.putBoolean("isOnClick", false);
				prefsEditor.commit();
			} else {
				chatLayout.hornButton.setImageDrawable(ResourceLoader
						.loadDrawable(this, "solvario_res/horn.png"));
				soundEnabled = true;
				prefsEditor.putBoolean("isOnClick", true);
				prefsEditor.commit();
			}
			break;
		case R.id.backButton:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Appends the picked URI's text to the current input, stores the URI, then re-spans every
	 * stored URI found in the new text and puts the result back into the input box.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 2) {
			inputBuffer = new StringBuffer(chatLayout.inputBox.getText()
					.toString());
			Uri uri = data.getData();
			inputBuffer.append(uri.toString());
			imageUris.add(uri);
			Logger.log(uri + "路径名字");
			spannedText = new SpannableStringBuilder(inputBuffer);
			hasPendingImages = true;
			for (int i = 0; i < imageUris.size(); i++) {
				Pattern pattern = Pattern.compile(imageUris.get(i).toString());
				Matcher matcher = pattern.matcher(inputBuffer);
				while (matcher.find()) {
					Logger.log(matcher.start() + "结束" + matcher.end());
					try {
						bitmap = BitmapFactory.decodeStream(contentResolver
								.openInputStream((Uri) imageUris.get(i)));
						imageSpan = new ImageSpan(bitmap,
								ImageSpan.ALIGN_BASELINE);
						spannedText.setSpan(imageSpan, matcher.start(),
								matcher.end(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						chatLayout.inputBox.setText(spannedText);
					} catch (FileNotFoundException e) {
					}
				}
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handleOrientation(newConfig);
	}

	/**
	 * Setup order matters: serviceList must exist before ChatView, the view before the
	 * prefs-driven icon and hint, and the receiver before the request whose replies arrive as
	 * broadcasts.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mediaPlayer = new MediaPlayer();
		AudioManager audioManager =(AudioManager)getSystemService(AUDIO_SERVICE);
		int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer arithmetic gives a third of the maximum, rounded down; for a maximum of 15 this
		// is 5.
		int volume=maxVolume*1/3;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

		packageName = getPackageName();
		// When no one is logged in, serviceId stays 0, accountName stays empty and the server info
		// is looked up under -1.
		if (CmgeAppService.loggedIn) {
			serviceId = CmgeAppService.currentAccount.userId;
			accountName = CmgeAppService.currentAccount.userName;
			serviceInfo = FileUtil.getServiceInfo(String.valueOf(serviceId),
					this);
		} else {
			serviceInfo = FileUtil.getServiceInfo(String.valueOf(-1), this);
		}
		SoundDownloadThread soundDown = new SoundDownloadThread(this,
				"http://chat-media.example/zxkf/music/msg.ogg");
		soundDown.start();
		inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		// 客服信息
		serviceList = FileUtil.loadServiceList(serviceId, serviceInfo, this);
		chatLayout = new ChatView(this, serviceList);
		chatLayout.setClickListener(this);
		// 配置文件
		prefs = getSharedPreferences("SaveSetting", Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// "a" reads 0 only on the first run; it is then set to 1, and the input-panel hint is
		// shown and handed to HintRunnable after 15 seconds.
		int a = prefs.getInt("a", 0);
		// 音效开关的判别
		boolean isClick = prefs.getBoolean("isOnClick", true);
		soundEnabled = isClick;
		if (!soundEnabled) {
			chatLayout.hornButton.setImageDrawable(CommonUtil.createImageSelector(this,
					"horn_stop.png", "horn_stop.png"));
		} else {
			chatLayout.hornButton.setImageDrawable(CommonUtil.createImageSelector(this,
					"horn.png", "horn.png"));
		}
		// 控制图片选择提示框的展示
		if (a == 0) {
			SharedPreferences.Editor editor = prefs.edit();
			// 如果返回值为0，说明是第一次进入应用
			editor.putInt("a", 1);
			editor.commit();
			chatLayout.inputPanel.setVisibility(View.VISIBLE);
			chatLayout.inputPanel
					.postDelayed(new HintRunnable(this), 15000L);
		} else {
			chatLayout.inputPanel.setVisibility(View.GONE);
		}
		// 设置聊天界面
		setContentView(chatLayout);
		// 记录发送消息的时间
		lastMessageTime = new Date(0, 1, 1, 0, 0, 0);
		Logger.log("theFrontTime-->" + lastMessageTime);
		contentResolver = getContentResolver();
		handleOrientation(getResources().getConfiguration());

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.solvario.sdk.im.msg");
		intentFilter.addAction("cn.solvario.sdk.im.alarm");
		messageReceiver = new MessageReceiver(this);
		// Only senders that hold this app's signature permission reach it: the chat connection and the alarm.
		registerReceiver(messageReceiver, intentFilter, packageName + ".permission.IM", null);

		initAnimations();
		// Offline: a toast plus the status bar, and no request. Online: the loading dialog stays
		// up until a type-0 auth broadcast dismisses it.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			CommonUtil.showToast(this, "网络连接失败，请检查网络设置");
			showStatusBar("网络连接不可用，稍后重试...", true);
		} else {
			loadingDialog = DialogFactory.createLoadingDialog(this,
					"寻找客服mm中...", true);
			requestIpAndPort();
		}

		// Broadcasts the alarm action every 8000 ms from now, on elapsed realtime, which does not
		// wake the device; the same receiver gets it, and onDestroy cancels it.
		Intent it = new Intent("cn.solvario.sdk.im.alarm");
		it.putExtra("packageName", packageName);
		alarmIntent = PendingIntent.getBroadcast(this, 0, it, 0);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime(), 8000, alarmIntent);
	}

	private MessageReceiver messageReceiver;

	/**
	 * Adds the item to the view's list and tells the adapter to redraw.
	 */
	public void appendMessage(ChatItem chatItem) {
		chatLayout.messages.add(chatItem);
		chatLayout.adapter.notifyDataSetChanged();
	}

	/**
	 * Showing also updates the text when the bar is already visible; hiding ignores the text.
	 */
	public void showStatusBar(String text, boolean show) {
		if (chatLayout != null) {
			if (show) {
				if (bottomBarVisible) {
					chatLayout.tipLayer.startAnimation(slideInAnimation);
					bottomBarVisible = false;
				}
				chatLayout.tipText.setText(text);
			} else {
				if (!bottomBarVisible) {
					chatLayout.tipLayer.startAnimation(slideOutAnimation);
					bottomBarVisible = true;
				}
			}
		}
	}

	/**
	 * Cancels the alarm and unregisters the receiver first so no callback runs during teardown. A
	 * connected socket is sent a NickRequest carrying the account name, with a 100 ms pause before
	 * it closes.
	 */
	protected void onDestroy() {
		Logger.log("ServiceSystemActivity onDestroy");
		if (alarmManager != null && alarmIntent != null) {
			alarmManager.cancel(alarmIntent);
			alarmManager = null;
			alarmIntent = null;
		}

		if(messageReceiver!=null){
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}

		if (messageConnection != null) {
			if(messageConnection.isConnected()){
				NickRequest req=new NickRequest();
				req.kfNick=accountName;
				try {
					messageConnection.send(req.encode());
					Thread.sleep(100L);
				} catch (Exception e) {
				}
				messageConnection.closeSocket();
				
			}
			messageConnection=null;
		}
		try {
			NetSelector.getInstance().stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer.release();
		super.onDestroy();
	}
	
	
	/**
	 * Back finishes the screen. Volume keys are consumed and only logged, so they don't reach
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean flag;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			flag = true;
		} else
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			Logger.log("KEYCODE_VOLUME>>>>>>>>>");
			flag = true;
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}



	@Override
	protected void onResume() {
		super.onResume();
		paused=false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		paused=true;
	}
	
	/**
	 * Marks the connect attempt and runs IpPortRequestTask on the shared executor.
	 */
	final void requestIpAndPort() {
		connecting = true;
		Logger.log("请求IP和端口号.....");
		TaskExecutor.getInstance().execute(new IpPortRequestTask(this));
	}

	/**
	 * Valid means parameters exist, the host is not blank and the port is not -1, the value
	 * parseParameters uses when "b" is missing.
	 */
	final boolean isParametersValid() {
		if (this.parameters != null
				&& !DateUtils2.isBlank(parameters.host)
				&& this.parameters.port != -1) {
			Logger.log("parameters.host-->"+parameters.host+", parameters.port-->"+parameters.port);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs ServiceListTask on the shared executor.
	 */
	final synchronized void connectToService() {
		TaskExecutor.getInstance().execute(new ServiceListTask(this));
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	private HttpClient httpClient = null;
	private HttpGet httpGet = null;
	private HttpResponse httpResponse = null;

	/**
	 * Returns false if storage is not mounted, and true at once if the file already exists.
	 * Otherwise it downloads to a ".tmp" sibling and renames it on success, so a partial download
	 * never takes the final name.
	 */
	protected Boolean downloadSoundFile(String str) {
		boolean flag;
		InputStream inputStream;
		FileOutputStream fileOutputStream;
		inputStream = null;
		fileOutputStream = null;
		soundFile = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/cmge/collection/msg.ogg");
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			Logger.log("读取内存卡失败");
			flag = false;
		} else {
			if (soundFile.exists()) {
				flag = true;
			} else {
				File tmpFile;
				tmpFile = null;
				try {
					httpGet = new HttpGet(str);
					httpClient = NetUtils.createHttpClient(this);
					if (httpClient == null) {
						flag = false;
					} else {
						tmpFile = new File((new StringBuilder()).append(
								soundFile.getPath()).append(".tmp").toString());
						// A failed create is only logged; if the stream can't open, the exception
						// is caught and the result is false.
						if (!tmpFile.exists() && !tmpFile.createNewFile()) {
							Logger.log("创建文件失败");
						}
						fileOutputStream = new FileOutputStream(tmpFile);
						httpResponse = httpClient.execute(httpGet);
						// Checks the status code's first digit: 200 or 206 pass, while 404 or 500
						// abort and return false.
						if (!(new StringBuilder()).append(
								httpResponse.getStatusLine().getStatusCode())
								.toString().startsWith("2")) {
							flag = false;
							httpGet.abort();
						} else {
							org.apache.http.Header[] headers = httpResponse
									.getAllHeaders();
							HashMap hashMap = new HashMap();
							for (org.apache.http.Header header : headers) {
								hashMap.put(header.getName(), header.getValue());
							}
							inputStream = httpResponse.getEntity().getContent();
							byte[] buffer = new byte[1024];
							int readNum = 0;
							while ((readNum = inputStream.read(buffer)) != -1) {
								fileOutputStream.write(buffer, 0, readNum);
							}
							tmpFile.renameTo(soundFile);
							fileOutputStream.flush();
							flag = true;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					flag = false;
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e3) {
							e3.printStackTrace();
						}
					}
					if (fileOutputStream != null) {
						try {
							fileOutputStream.close();
						} catch (IOException e4) {
							e4.printStackTrace();
						}
					}
					if (httpGet != null) {
						httpGet.abort();
					}
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
		}
		return Boolean.valueOf(flag);
	}

	public ServiceParameters parseParameters(String str) {
		ServiceParameters serviceParameters;
		serviceParameters = null;
		JSONObject partJsonObject = null;
		if (!DateUtils2.isBlank(str)) {
			try {
				ServiceParameters sp=new ServiceParameters(this);
				partJsonObject = new JSONObject(str);
				sp.host = partJsonObject.isNull("a") ? null : partJsonObject
						.getString("a");
				sp.port = partJsonObject.isNull("b") ? -1 : partJsonObject.getInt("b");
				sp.extraInfo = partJsonObject.isNull("c") ? null : partJsonObject.getString("c");
				serviceParameters = sp;
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return serviceParameters;
	}

	/**
	 * -1 until a successful auth sets it to 1.
	 */
	byte authStatus = -1;

	/**
	 * Dispatches on the "type" byte extra: 4 is a heartbeat, 0 an auth result and 1 an incoming
	 * message. A missing extra reads as -1 and is ignored.
	 */
	void handleBroadcast(Intent intent) {
		
		switch (intent.getByteExtra("type", (byte) -1)) {
		case 4:
			Logger.log("接受心跳包---");
			heartbeatReceived = true;
			break;
		case 0:
			AuthState authState = (AuthState)intent.getSerializableExtra("message");
			Logger.log("authState-->"+authState.toString());
			handleAuthResult(authState);
			dismissLoadingDialog();
			break;
		case 1:
			DownMessage downMessage = (DownMessage) intent
					.getSerializableExtra("message");
			if (downMessage != null) {
				Logger.log("msgDown-------->" + downMessage.toString());
				// Offline messages use the server's reply time in MM-dd HH:mm:ss form, so the
				// timestamp logic compares against when they were sent rather than when they
				// arrived.
				if (1 == downMessage.isOffLine) {
					currentTime = DateUtils2.parseDate(downMessage.replyTime,
							"MM-dd HH:mm:ss");
				} else {
					currentTime = new Date();
				}
				ChatItem chatItem;
				if (DateUtils2.timeDifference(currentTime, lastMessageTime, 'm') > 2L) {
					chatItem = new ChatItem(0,
							downMessage.kfNickName,
							DateUtils2.formatDate(currentTime, "MM-dd HH:mm:ss"),
							downMessage.msg, 3);
				} else {
					chatItem = new ChatItem(0,
							downMessage.kfNickName, "", downMessage.msg, 3);
				}
				lastMessageTime = currentTime;
				appendMessage(chatItem);
				// Messages with msgLevel 1 are shown but not written to the chat history.
				if (downMessage.msgLevel != 1) {
					FileUtil.saveChatItem(chatItem, serviceInfo);
				}
				if(soundEnabled){
					playMessageSound();
				}
			}
			break;
		}
	}
	
	/**
	 * reset() returns the reused player to its idle state, which setDataSource needs.
	 */
	private void playMessageSound(){
		if (soundFile.exists() && soundEnabled) {
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource((new StringBuilder())
						.append(Environment.getExternalStorageDirectory()
								.getAbsolutePath()).append(
								"/cmge/collection/msg.ogg").toString());
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
	}
	/**
	 * On state 1 it hides the status bar, starts AuthThread with the server's time and retry
	 * values, and records the current agent in the recent-agent list; any other state shows a
	 * connection error.
	 */
	private void handleAuthResult(AuthState authState) {
		Logger.log("----进入验证处理---");
		if (authState.state == 1) {
			authStatus = 1;
			showStatusBar("", false);
			new AuthThread(this, authState.time, authState.retryTime).start();
			if (DateUtils2.isBlank(serviceIds)) {
				serviceIds = CommonUtil.getServiceIds(this);
			}
			if(DateUtils2.isBlank(serviceIds)){
				serviceIds=authState.kfNick+"";
			}else{
				// Walks the stored ids from last to first, skipping the current agent and keeping
				// at most five, then appends the current one. For "1,2,3" with agent 2 it yields
				// "3,1", then "3,1,2".
				String[] ids=serviceIds.split(",");
				int length=ids.length;
				int count=0;
				StringBuffer sb=null;
				while(length>0&&count<5){
					length--;
					String id=ids[length];
					if(!((authState.kfNick+"").equals(id.trim()))){
						count++;
						if(sb==null){
							sb=new StringBuffer();
							sb.append(ids[length]);
						}else{
							sb.append(",").append(ids[length]);
						}
					}
				}
				if(sb==null){
					sb=new StringBuffer();
					sb.append(authState.kfNick);
				}else{
					sb.append(",").append(authState.kfNick);
				}
				serviceIds=sb.toString();
			}
			Logger.log("保存客服ID------>"+serviceIds);
			CommonUtil.saveServiceIds(this, serviceIds);
		} else {
			Logger.log("验证失败--->");
			// 鉴权失败
			showStatusBar("无法连接到服务器，请稍后重试...", true);
		}
	}
	
}

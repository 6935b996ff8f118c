/*
 * Robolectric tests that drive the SDK from a signed-in lobby through the float menu, the personal
 * centre's game list and pages, the phone and password forms, and the customer-service chat. Each
 * test starts from signIn, which opens the lobby and signs in floater1. The download tests pause
 * the fetch at chosen points, using SdkCentre.holdDownloads latches, SdkServer.slowLink and
 * listeners that block or throw inside onProgress, and then check labels, notifications and files.
 * Much of the work runs on other threads, so the tests wait with waitUntil, idle the main looper
 * and sleep briefly before asserting.
 */
package cn.solvario.sdk;

import static cn.solvario.sdk.SdkHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvario.sdk.adapter.AppListAdapter;
import cn.solvario.sdk.download.DownloadJob;
import cn.solvario.sdk.download.DownloadListener;
import cn.solvario.sdk.download.DownloadManager;
import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.sdk.entity.ChatItem;
import cn.solvario.sdk.protocol.DownMessage;
import cn.solvario.ui.AccountItemView;
import cn.solvario.ui.ChangePasswordView;
import cn.solvario.ui.ContactView;
import cn.solvario.ui.ContentPage;
import cn.solvario.ui.FloatContainer;
import cn.solvario.ui.FloatMenuView;
import cn.solvario.ui.FormBaseView;
import cn.solvario.ui.GameListDialog;
import cn.solvario.ui.PhoneUnbindView;
import cn.solvario.ui.TabPageView;
import cn.solvario.ui.WebBrowserView;

import java.io.File;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.ImStandIn;
import stubs.SdkCentre;
import stubs.SdkServer;
import stubs.StandInRunner;

/** The SDK's jobs reached from the float menu the lobby shows for a signed-in user. */
@RunWith(StandInRunner.class)
public class FloatMenuJobsTest {
	/**
	 * The screen every test starts from; the SDK's activities and float windows are opened from
	 * it.
	 */
	private Activity lobby;

	@Before
	public void signIn() throws Exception {
		// Each test starts from a fresh lobby with floater1 signed in, so the tests do not depend
		// on each other's order.
		lobby = SdkHost.start();
		SdkServer.addAccount("floater1", "secret01");
		SdkHost.signIn(lobby, "floater1", "secret01");
	}

	/**
	 * Searches the views the shadow window manager holds and returns the first of this type, or
	 * null while no such window has been added. The float button and menu are separate windows, so
	 * they are found here and not in an activity's view tree.
	 */
	private <T extends View> T window(Class<T> type) {
		ShadowWindowManagerImpl wm = Shadow.extract(lobby.getSystemService(Context.WINDOW_SERVICE));
		for (View view : wm.getViews())
			if (type.isInstance(view))
				return type.cast(view);
		return null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the graphics that draw the SDK's nine-patches
	public void floatMenuOpensCollapsesAndOpensEachPage() throws Exception {
		SolvarioSDKManager.getInstance(lobby).showFloatView(lobby, 600, 350);
		// showFloatView adds its window through the main looper, so the test waits for the
		// container to appear before touching it.
		waitUntil(() -> window(FloatContainer.class) != null);
		View toggle = window(FloatContainer.class).getChildAt(0);
		ViewGroup items = (ViewGroup) window(FloatMenuView.class).getChildAt(0);
		// The menu's items start hidden; the container's first child toggles them.
		assertEquals(View.GONE, items.getVisibility());
		toggle.performClick();
		assertEquals(View.VISIBLE, items.getVisibility());
		// Docked at the right edge, the button has the open menu on the screen beside it.
		shadowOf(Looper.getMainLooper()).idle();
		View button = window(FloatContainer.class), menu = window(FloatMenuView.class);
		int buttonX = ((WindowManager.LayoutParams) button.getLayoutParams()).x, menuX = ((WindowManager.LayoutParams) menu.getLayoutParams()).x;
		// The button's right edge lands exactly at x = 800, and the open menu has to fit between x
		// = 0 and the button's left edge.
		assertEquals(800, buttonX + button.getWidth());
		assertTrue(menuX >= 0 && menuX + menu.getWidth() < buttonX);
		Bitmap shown = Bitmap.createBitmap(menu.getWidth(), menu.getHeight(), Bitmap.Config.ARGB_8888);
		menu.draw(new Canvas(shown));
		// A pixel two columns in from the left at half height must be drawn; a fully transparent
		// pixel would mean the nine-patch background was not painted.
		assertTrue(Color.alpha(shown.getPixel(2, menu.getHeight() / 2)) > 0); // the menu's nine-patch, drawn
		toggle.performClick();
		assertEquals(View.GONE, items.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		// Once closed, the menu window must shrink to width 0, not keep the size it had while
		// open.
		assertEquals(0, menu.getWidth()); // a closed menu shows no empty box
		// Each menu item, in child order, paired with the activity short name plus its "type"
		// extra that it must start.
		String[] titles = { "更多游戏", "在线客服", "帐号管理", "示例平台" };
		String[] pages = { "PersonalcenterActivity1", "ServiceSystemActivity0", "PersonalcenterActivity3", "PersonalcenterActivity6" };
		// Every pass reopens the menu, because tapping an item closes it again.
		for (int i = 0; i < titles.length; i++) {
			toggle.performClick();
			TextView item = (TextView) items.getChildAt(i);
			assertEquals(titles[i], item.getText().toString());
			item.performClick();
			assertEquals(View.GONE, items.getVisibility());
			Intent page = shadowOf(lobby.getApplication()).getNextStartedActivity();
			// Removes the package prefix and appends the type extra, so PersonalcenterActivity
			// started with type 1 gives "PersonalcenterActivity1".
			assertEquals(pages[i], page.getComponent().getShortClassName().replace("cn.solvario.sdk.", "") + page.getIntExtra("type", 0));
			// The first item's page is actually built from the started intent, and the test waits
			// for both rows to appear.
			if (i == 0) { // the game list shows its games' rows, each with the icon the server gives
				TabPageView tabs = ((ContentPage) shadowOf(Robolectric.buildActivity(PersonalcenterActivity.class, page).setup().get()).getContentView()).listView;
				waitUntil(() -> tabs.getBaseAdapter() != null && tabs.listView.getChildCount() == 2);
				for (int row = 0; row < 2; row++) {
					View game = tabs.listView.getChildAt(row);
					assertNotNull(find(game, TextView.class, new String[] { "星河卡牌", "欢乐钓鱼" }[row]));
					// Each row's ImageView background has to stop being the adapter's default
					// icon, which shows the server's icon was loaded into it.
					waitUntil(() -> find(game, ImageView.class, null).getBackground() != ((AppListAdapter) tabs.getBaseAdapter()).getDefaultIcon());
				}
			}
		}
		// The count the SDK keeps under "actions" in the SaveSetting preferences, expected to be
		// five after these clicks.
		assertEquals(5, lobby.getSharedPreferences("SaveSetting", 0).getInt("actions", 0));
		// removeFloatView leaves the window in place and makes it GONE, so window() still finds it
		// and a second showFloatView makes the same container visible again.
		SolvarioSDKManager.getInstance(lobby).removeFloatView();
		assertEquals(View.GONE, window(FloatContainer.class).getVisibility());
		SolvarioSDKManager.getInstance(lobby).showFloatView(lobby, 600, 350);
		assertEquals(View.VISIBLE, window(FloatContainer.class).getVisibility());
	}

	/**
	 * Opens the personal centre fully set up, with the given "type" extra choosing its first page.
	 */
	private PersonalcenterActivity openCentre(int type) {
		Intent intent = new Intent(lobby, PersonalcenterActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(PersonalcenterActivity.class, intent).setup().get();
	}

	/**
	 * Android's part once the installer is done: the package is there, with its launcher screen, and PACKAGE_ADDED
	 * goes to the receivers the manifest declares for it (Robolectric's own delivery drops their data scheme).
	 */
	private void install(String packageName) throws Exception {
		// The package is registered with an ApplicationInfo whose package name matches, so lookups
		// by package name resolve it.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		ShadowPackageManager pm = shadowOf(lobby.getPackageManager());
		pm.installPackage(info);
		// A MAIN/LAUNCHER activity named packageName + ".Main" gives the package a launch intent,
		// which the game list needs before it can start the game.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		// The broadcast carries a package: URI. Every receiver the manifest declares for it is
		// created by reflection and called directly with the application context.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		for (ResolveInfo receiver : lobby.getPackageManager().queryBroadcastReceivers(added, 0))
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(lobby.getApplicationContext(), added);
	}

	@Test
	public void gameListDownloadsInstallsAndStartsAGame() throws Exception {
		// Type 1 opens the game list, with the two games the server returns.
		PersonalcenterActivity centre = openCentre(1);
		TabPageView tabs = ((ContentPage) shadowOf(centre).getContentView()).listView;
		waitUntil(() -> tabs.getBaseAdapter() != null);
		ListView list = tabs.listView;
		assertEquals(2, list.getAdapter().getCount());
		AppInfo game = (AppInfo) list.getAdapter().getItem(0);
		assertEquals("星河卡牌", game.name);
		// Each call to getView with the old row view is how the test reads the row's current
		// action label.
		AccountItemView row = (AccountItemView) list.getAdapter().getView(0, null, list);
		assertEquals("免费下载", row.actionView.getText().toString());
		// Only reports received after this index are checked later, so reports from signIn cannot
		// satisfy the wait.
		int reports = SdkServer.received().size();
		row.actionView.performClick();
		// The download runs on another thread. The test polls until the row's label changes to the
		// install label, which happens once the file is complete.
		waitUntil(() -> "点击安装".equals(((AccountItemView) list.getAdapter().getView(0, row, list)).actionView.getText().toString()));
		NotificationManager notifications = (NotificationManager) lobby.getSystemService(Context.NOTIFICATION_SERVICE);
		// While the download runs, the notification is posted under the game's id.
		assertNotNull(shadowOf(notifications).getNotification(game.id));
		// A finished download opens the package installer: an ACTION_VIEW intent with the APK MIME
		// type.
		Intent installer = shadowOf(lobby.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The server must receive the report "24:floater1" after the click.
		waitUntil(() -> SdkServer.received().subList(reports, SdkServer.received().size()).contains("24:floater1"));

		// With the package installed and the broadcast handled, the row offers to start the game,
		// and a tap launches an activity in the game's package.
		install(game.packageName);
		shadowOf(Looper.getMainLooper()).idle();
		list.getAdapter().getView(0, row, list);
		assertEquals("开始游戏", row.actionView.getText().toString());
		row.actionView.performClick();
		assertEquals(game.packageName, shadowOf(lobby.getApplication()).getNextStartedActivity().getComponent().getPackageName());
	}

	/** The first view under root that is of this type and, for a TextView, shows this text. */
	static <T extends View> T find(View root, Class<T> type, String text) {
		// Checks the root first, then its children depth-first in index order, so the first match
		// in that walk wins. A null text matches any view of the type.
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString())))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The detail page of the list's game at this position, as a tap on its row opens it. */
	private GameListDialog openDetail(PersonalcenterActivity centre, int position) throws Exception {
		// Waits for the list adapter to arrive, then clicks the row at this position; the detail
		// page takes the activity's content view once it is built.
		TabPageView tabs = ((ContentPage) shadowOf(centre).getContentView()).listView;
		waitUntil(() -> tabs.getBaseAdapter() != null);
		tabs.listView.performItemClick(null, position, position);
		waitUntil(() -> shadowOf(centre).getContentView() instanceof GameListDialog);
		return (GameListDialog) shadowOf(centre).getContentView();
	}

	@Test
	public void aGamesDetailShowsItsDescriptionAndImages() throws Exception {
		PersonalcenterActivity centre = openCentre(1);
		// Position 1 is the second game, whose description line and two-image gallery are checked
		// here.
		GameListDialog detail = openDetail(centre, 1);
		assertNotNull(find(detail, TextView.class, "欢乐钓鱼：好友对战，天天有奖"));
		Gallery gallery = find(detail, Gallery.class, null);
		assertEquals(2, gallery.getAdapter().getCount());
		// Gallery images load later; the test polls until position 1 holds a BitmapDrawable, and
		// expects that bitmap to be 48 pixels wide.
		waitUntil(() -> ((ImageView) gallery.getAdapter().getView(1, null, gallery)).getDrawable() instanceof BitmapDrawable);
		Bitmap shot = ((BitmapDrawable) ((ImageView) gallery.getAdapter().getView(1, null, gallery)).getDrawable()).getBitmap();
		assertEquals(48, shot.getWidth());
		// View 16 on the detail page goes back to the list page.
		detail.findViewById(16).performClick();
		assertTrue(shadowOf(centre).getContentView() instanceof ContentPage);
	}

	@Test
	public void installingADownloadedGameClearsItsDownloadNotification() throws Exception {
		PersonalcenterActivity centre = openCentre(1);
		GameListDialog detail = openDetail(centre, 1);
		((View) find(detail, TextView.class, "免费下载").getParent()).performClick();
		NotificationManager notifications = (NotificationManager) lobby.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 2002 has to exist with the game's name as its ticker before the download
		// finishes.
		waitUntil(() -> shadowOf(notifications).getNotification(2002) != null
				&& shadowOf(notifications).getNotification(2002).tickerText.toString().equals("欢乐钓鱼"));
		waitUntil(() -> find(detail, TextView.class, "点击安装") != null);
		install("com.example.fishing");
		shadowOf(Looper.getMainLooper()).idle();
		// After the install broadcast, notification 2002 is gone.
		assertNull(shadowOf(notifications).getNotification(2002));
	}

	/** The download job of the game of that id. */
	private DownloadJob job(int id) {
		for (Object j : DownloadManager.getInstance(lobby).getJobs())
			if (((DownloadJob) j).getId() == id)
				return (DownloadJob) j;
		return null;
	}

	@Test
	public void aDownloadThatFailedStartsAgainFromTheGamesPage() throws Exception {
		GameListDialog detail = openDetail(openCentre(1), 1);
		View button = (View) find(detail, TextView.class, "免费下载").getParent();
		// Downloads wait on this latch, so the job exists and the listener can be attached before
		// any bytes are read.
		CountDownLatch held = SdkCentre.holdDownloads();
		button.performClick();
		waitUntil(() -> SdkCentre.heldDownloads() == 1);
		DownloadJob job = job(2002);
		AtomicBoolean dropped = new AtomicBoolean();
		job.addListener(new DownloadListener() {
			public void onProgress(DownloadJob j) {
				// Only the first progress call throws; the getAndSet flag lets every later call
				// through, so the retry can finish.
				if (!dropped.getAndSet(true))
					throw new IllegalStateException("link dropped"); // the fetch fails part-way, as a broken read ends it
			}

			public void onStateChanged(DownloadJob j, int state) {
			}
		});
		held.countDown();
		// Waits for job state 5 and for the button's first label to come back before clicking
		// again.
		waitUntil(() -> job.getState() == 5 && find(detail, TextView.class, "免费下载") != null);
		button.performClick();
		waitUntil(() -> find(detail, TextView.class, "点击安装") != null);
		// The sleep gives the fetch's thread time to notify every listener before the count of
		// opened installers is checked.
		Thread.sleep(300); // the fetch's thread has told all its listeners
		assertEquals(Intent.ACTION_VIEW, shadowOf(lobby.getApplication()).getNextStartedActivity().getAction());
		// getNextStartedActivity removes each intent it returns, so a null second call means
		// exactly one installer intent was started.
		assertNull(shadowOf(lobby.getApplication()).getNextStartedActivity()); // the installer opens once
	}

	@Test
	public void aDownloadStartedAgainAfterAFailureShowsItsOwnProgressFromItsStart() throws Exception {
		GameListDialog detail = openDetail(openCentre(1), 1);
		View button = (View) find(detail, TextView.class, "免费下载").getParent();
		CountDownLatch held = SdkCentre.holdDownloads();
		button.performClick();
		waitUntil(() -> SdkCentre.heldDownloads() == 1);
		DownloadJob job = job(2002);
		AtomicBoolean again = new AtomicBoolean();
		CountDownLatch read = new CountDownLatch(1), seen = new CountDownLatch(1);
		job.addListener(new DownloadListener() {
			public void onProgress(DownloadJob j) {
				// The first run throws once progress reaches 80 or more, so the job stops with a
				// high progress value that the retry must not show.
				if (!again.get() && j.getProgress() >= 80)
					throw new IllegalStateException("link dropped"); // the fetch fails late, as a broken read ends it
				// During the retry, the first progress call signals read and then blocks on seen.
				// This holds the fetch still while the test reads the notification and progress.
				if (again.get()) {
					read.countDown();
					try {
						seen.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
				}
			}

			public void onStateChanged(DownloadJob j, int state) {
			}
		});
		held.countDown();
		NotificationManager notifications = (NotificationManager) lobby.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> {
			Notification failed = shadowOf(notifications).getNotification(2002);
			return find(detail, TextView.class, "免费下载") != null && failed != null
					&& "欢乐钓鱼下载失败".equals(failed.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		});
		// A fresh latch holds the second fetch as well, so again is set before any of its progress
		// calls run.
		held = SdkCentre.holdDownloads();
		again.set(true);
		button.performClick();
		// Right after the click the label shows 0%, not the 80% or more left over from the failed
		// run.
		assertNotNull(find(detail, TextView.class, "正在下载 0%"));
		waitUntil(() -> SdkCentre.heldDownloads() == 1);
		held.countDown();
		// The new fetch's first part: the notification tells its progress.
		assertTrue(read.await(10, TimeUnit.SECONDS));
		Notification shown = shadowOf(notifications).getNotification(2002);
		String progress = job.getProgress() + "%";
		// Releases the blocked fetch; the asserts use values captured while it was blocked.
		seen.countDown();
		assertEquals("欢乐钓鱼正在下载", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(progress, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		waitUntil(() -> find(detail, TextView.class, "点击安装") != null);
	}

	/** A click on the detail page's button while its game downloads, and a yes to the question it asks. */
	private static void cancel(View button) {
		button.performClick();
		// The confirmation dialog must ask the exact question shown; its positive button confirms
		// the cancel. Idling then runs the work the confirmation posts to the main looper.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定取消下载吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cancellingADownloadStopsItAndOffersItAgain() throws Exception {
		PersonalcenterActivity centre = openCentre(1);
		TabPageView tabs = ((ContentPage) shadowOf(centre).getContentView()).listView;
		waitUntil(() -> tabs.getBaseAdapter() != null);
		ListView list = tabs.listView;
		CountDownLatch held = SdkCentre.holdDownloads();
		GameListDialog detail;
		View button;
		// The finally releases the held download even when an assertion in the block fails, so a
		// stuck fetch thread cannot outlive the test.
		try {
			// Begun from the list's row, the download is the detail page's to show and cancel.
			((AccountItemView) list.getAdapter().getView(0, null, list)).actionView.performClick();
			waitUntil(() -> SdkCentre.heldDownloads() == 1);
			detail = openDetail(centre, 0);
			button = (View) find(detail, TextView.class, "正在下载 0%").getParent();
			cancel(button);
		} finally {
			held.countDown();
		}
		// After the cancel the button is still visible, and the detail page and the list row both
		// show the download label again.
		assertEquals(View.VISIBLE, button.getVisibility());
		assertNotNull(find(detail, TextView.class, "免费下载"));
		assertEquals("免费下载", ((AccountItemView) list.getAdapter().getView(0, null, list)).actionView.getText().toString());
		// The cancel aborted the request: it is not sent again, and nothing is fetched.
		File apk = new File(Environment.getExternalStorageDirectory(), "cmge/download/2001_com.example.starcards.apk");
		File partial = new File(apk.getPath() + ".tmp");
		// Once the held download is released and has left the hold, no partial file may appear;
		// the sleep gives a late write time to show up.
		waitUntil(() -> SdkCentre.heldDownloads() == 0);
		Thread.sleep(300);
		assertFalse(partial.exists());

		// On a slow link, cancelled after its first part: the download stops there and its notification goes.
		held = SdkCentre.holdDownloads();
		// A second start, paused on its first progress call by the link latch, so the cancel lands
		// after one part has been read.
		button.performClick();
		waitUntil(() -> SdkCentre.heldDownloads() == 1);
		DownloadJob job = job(2001);
		CountDownLatch link = new CountDownLatch(1);
		job.addListener(new DownloadListener() {
			public void onProgress(DownloadJob j) {
				try {
					link.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}

			public void onStateChanged(DownloadJob j, int state) {
			}
		});
		held.countDown();
		NotificationManager notifications = (NotificationManager) lobby.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download notification has to be posted before the cancel, so that removing it is
		// part of what the test checks.
		waitUntil(() -> shadowOf(notifications).getNotification(2001) != null);
		cancel(button);
		link.countDown();
		Thread.sleep(300); // the reading thread ends
		shadowOf(Looper.getMainLooper()).idle();
		// State 6 after the cancel, with no notification and the first label back.
		assertEquals(6, job.getState());
		assertNull(shadowOf(notifications).getNotification(2001));
		assertNotNull(find(detail, TextView.class, "免费下载"));
		// At most 8192 bytes, one read's worth, reached the temporary file, and no finished APK
		// was written.
		assertTrue(partial.length() <= 8192);
		assertFalse(apk.exists());
	}

	@Test
	public void aCancelWhileTheFetchIsStillReadingLeavesNoNotification() throws Exception {
		GameListDialog detail = openDetail(openCentre(1), 1);
		View button = (View) find(detail, TextView.class, "免费下载").getParent();
		// The slow link sends the first part of /apps/2002.apk and holds the rest until the latch
		// it returns is released.
		CountDownLatch rest = SdkServer.slowLink("/apps/2002.apk");
		button.performClick();
		// Waits until progress equals one 8192-byte part of the total in percent; for example, a
		// total of 32768 bytes gives (int) (100 * 8192 / 32768) = 25.
		waitUntil(() -> job(2002) != null && job(2002).getProgress() == (int) (100 * 8192 / job(2002).getTotalSize()));
		Thread.sleep(300); // the fetch waits for the rest
		DownloadJob job = job(2002);
		NotificationManager notifications = (NotificationManager) lobby.getSystemService(Context.NOTIFICATION_SERVICE);
		// With only the first part read, the notification is already showing.
		assertNotNull(shadowOf(notifications).getNotification(2002));
		CountDownLatch read = new CountDownLatch(1);
		job.addListener(new DownloadListener() {
			public void onProgress(DownloadJob j) {
				read.countDown();
			}

			// The rest comes in as the user cancels: the fetch reads it while the job is being cancelled.
			public void onStateChanged(DownloadJob j, int state) {
				rest.countDown();
				try {
					read.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		});
		cancel(button);
		// The progress call has already happened when cancel returns, so the final read really did
		// run during the cancel.
		assertEquals(0, read.getCount());
		Thread.sleep(300); // the reading thread ends
		assertEquals(6, job.getState());
		// Even with that late read, the job ends in state 6 and no notification is left.
		assertNull(shadowOf(notifications).getNotification(2002));
	}

	/** A click on a page's button, and the browser page it opened, at this address, which serves an HTML page. */
	private WebBrowserView openPage(PersonalcenterActivity centre, int button, String url) throws Exception {
		// The button replaces the content view with a WebBrowserView. The URL its WebView (id 166)
		// loaded is compared, then fetched, to check that it serves an HTML document.
		centre.findViewById(button).performClick();
		WebBrowserView page = (WebBrowserView) shadowOf(centre).getContentView();
		assertEquals(url, shadowOf((WebView) page.findViewById(166)).getLastLoadedUrl());
		assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").startsWith("<!DOCTYPE html>"));
		return page;
	}

	@Test
	public void centrePagesOpenInItsBrowserAndContactPage() throws Exception {
		// Waits until CmgeAppService.config is set before the centre opens.
		waitUntil(() -> CmgeAppService.config != null);
		PersonalcenterActivity centre = openCentre(3);
		View account = shadowOf(centre).getContentView();
		String[] pages = { "notice", "activity", "index" };
		for (int i = 0; i < 3; i++) {
			// Buttons 7, 8 and 9 open the notice, activity and index pages in turn. View 15 on
			// each page returns to the same account view object.
			openPage(centre, 7 + i, "http://sdk.example/" + pages[i] + ".html").findViewById(15).performClick();
			assertSame(account, shadowOf(centre).getContentView());
		}
		// View 5 shows the contact page with the support number. Back returns from it, and view 19
		// then opens game.html with an outside intent.
		centre.findViewById(5).performClick();
		ContactView contact = (ContactView) shadowOf(centre).getContentView();
		assertNotNull(find(contact, TextView.class, "400-000-0000"));
		centre.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		centre.findViewById(19).performClick();
		assertEquals("http://sdk.example/game.html", shadowOf(centre).getNextStartedActivity().getDataString());
		// Buttons 1 to 4 start the centre again with types 5, 3, 2 and 4.
		int[] buttons = { 1, 2, 3, 4 }, types = { 5, 3, 2, 4 };
		for (int i = 0; i < 4; i++) {
			centre.findViewById(buttons[i]).performClick();
			assertEquals(types[i], shadowOf(centre).getNextStartedActivity().getIntExtra("type", 0));
		}
		centre.findViewById(11).performClick();
		assertEquals(ServiceSystemActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

		// Type 5 starts another activity with type 5 as soon as it opens. Type 4 shows a browser
		// page, and back then finishes the activity.
		assertEquals(5, shadowOf(openCentre(5)).getNextStartedActivity().getIntExtra("type", 0));
		PersonalcenterActivity official = openCentre(4);
		assertTrue(shadowOf(official).getContentView() instanceof WebBrowserView);
		official.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(official.isFinishing());
		// Type 6 opens a dialog. Its positive button starts type 3 and finishes the activity.
		PersonalcenterActivity offer = openCentre(6);
		AlertDialog bind = (AlertDialog) ShadowDialog.getLatestDialog();
		bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, shadowOf(offer).getNextStartedActivity().getIntExtra("type", 0));
		assertTrue(offer.isFinishing());
	}

	/**
	 * Opens the phone-security screen fully set up, with the given "type" extra choosing its form.
	 */
	private BindMobilePhoneActivity openSecurity(int type) {
		Intent intent = new Intent(lobby, BindMobilePhoneActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(BindMobilePhoneActivity.class, intent).setup().get();
	}

	/** Clicks the button and runs the main thread until the screen shows this toast. */
	private static void click(Activity screen, int id, String toast) throws Exception {
		// Toasts may come from a server reply on another thread, so the check polls instead of
		// reading the toast at once.
		screen.findViewById(id).performClick();
		waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bindAPhoneWithItsSmsCodeThenUnbindIt() throws Exception {
		BindMobilePhoneActivity reminder = openSecurity(1);
		// View 10001 opens the binding form, which currentPage then holds.
		reminder.findViewById(10001).performClick();
		FormBaseView page = reminder.currentPage;
		// Checks run in order: an empty code is refused, then a seven-digit number fails the
		// format check before any code is sent.
		click(reminder, 20002, "验证码不能为空");
		page.phoneField.setText("1380000");
		click(reminder, 20001, "手机号码格式不正确");
		page.phoneField.setText("13800000001");
		click(reminder, 20001, "验证码已发送");
		// Once a code is sent, button 20001 counts down from 60 seconds.
		assertEquals("60秒后重新获取", ((TextView) reminder.findViewById(20001)).getText().toString());
		String code = SdkCentre.smsTo("13800000001");
		// Drops the first digit and appends 9, or 0 when the code starts with 9, which always
		// gives a different code of the same length: "123456" becomes "234569", and "987654"
		// becomes "876540".
		page.codeField.setText(code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
		click(reminder, 20002, "验证码错误"); // the server's check: the client is not given the code
		page.codeField.setText(code);
		click(reminder, 20002, "手机绑定成功");
		assertTrue(reminder.isFinishing());
		// The binding is stored on the server and also in the current account in memory.
		assertEquals("13800000001", SdkCentre.phoneOf("floater1"));
		assertEquals("13800000001", CmgeAppService.currentAccount.phoneNumber);

		BindMobilePhoneActivity unbind = openSecurity(4);
		// Type 4 opens the unbind form with the bound number already filled in.
		PhoneUnbindView form = (PhoneUnbindView) unbind.currentPage;
		assertEquals("13800000001", form.phoneInput.getText().toString());
		click(unbind, 50003, "验证码已发送");
		form.codeInput.setText(SdkCentre.smsTo("13800000001"));
		click(unbind, 50001, "手机解除绑定成功");
		assertTrue(unbind.isFinishing());
		assertNull(SdkCentre.phoneOf("floater1"));
		// Unbinding clears the account's phone to an empty string on the client and removes it on
		// the server.
		assertEquals("", CmgeAppService.currentAccount.phoneNumber);
	}

	@Test
	public void changeThePasswordWithTheBoundPhonesCode() throws Exception {
		// keeper02 already has a bound phone, so the password form shows its phone container and
		// needs an SMS code.
		SdkServer.addAccount("keeper02", "secret01");
		SdkCentre.addPhone("keeper02", "13900000002");
		SdkHost.signIn(lobby, "keeper02", "secret01");
		BindMobilePhoneActivity security = openSecurity(5);
		ChangePasswordView form = (ChangePasswordView) security.currentPage;
		assertEquals(View.VISIBLE, form.phoneContainer.getVisibility());
		form.newPasswordField.setText("secret01");
		// A new password equal to the old one is refused before the missing code is reported.
		click(security, 70, "新密码不能与旧密码相同");
		form.newPasswordField.setText("secret02");
		click(security, 70, "验证码不能为空");
		click(security, 16, "验证码已发送");
		form.codeField.setText("1234");
		click(security, 70, "验证码错误");
		form.codeField.setText(SdkCentre.smsTo("13900000002"));
		click(security, 70, "密码修改成功");
		assertTrue(security.isFinishing());
		// Signing in again with secret02 shows the server accepted the new password.
		SdkHost.signIn(lobby, "keeper02", "secret02");
	}

	@Test
	public void aChatWhoseSignInIsRefusedGetsNoAnswers() throws Exception {
		SdkServer.addAccount("floater1", "secret02"); // its password changed on another device
		// Only messages received after this index count, so earlier tests' init messages cannot
		// satisfy the waits.
		int from = ImStandIn.received().size();
		ActivityController<ServiceSystemActivity> controller = Robolectric.buildActivity(ServiceSystemActivity.class).setup();
		ServiceSystemActivity chat = controller.get();
		waitUntil(() -> ImStandIn.received().subList(from, ImStandIn.received().size()).contains("init:floater1"));
		// The chat shows its cannot-connect tip once the server refuses the sign-in.
		waitUntil(() -> "无法连接到服务器，请稍后重试...".equals(chat.chatLayout.tipText.getText().toString()));
		chat.chatLayout.inputBox.setText("还在吗");
		chat.findViewById(31).performClick();
		waitUntil(() -> ImStandIn.received().subList(from, ImStandIn.received().size()).contains("text:floater1:还在吗"));
		Thread.sleep(1500); // the chat's connection passes frames on each half second
		shadowOf(Looper.getMainLooper()).idle();
		// The only message left is the user's own; no answer arrived.
		assertEquals(1, chat.chatLayout.messages.size());
		// Taking the activity through pause, stop and destroy ends its connection before the next
		// test.
		controller.pause().stop().destroy();
	}

	@Test
	public void changeTheBoundPhoneForANewOne() throws Exception {
		// floater1 starts with 13900000004 bound; type 2 first unbinds it, then the same screen
		// binds a new phone.
		SdkCentre.addPhone("floater1", "13900000004");
		BindMobilePhoneActivity change = openSecurity(2);
		change.currentPage.phoneField.setText("13900000004");
		click(change, 30001, "验证码已发送");
		change.currentPage.codeField.setText(SdkCentre.smsTo("13900000004"));
		click(change, 30002, "手机解除绑定成功");
		assertNull(SdkCentre.phoneOf("floater1"));
		// After the unbind, currentPage is the new-phone form, so its fields are read from the new
		// page.
		FormBaseView next = change.currentPage;
		assertNotNull(find(next, TextView.class, "绑定新手机"));
		next.phoneField.setText("13900000005");
		click(change, 40001, "验证码已发送");
		next.codeField.setText(SdkCentre.smsTo("13900000005"));
		click(change, 40002, "手机绑定成功");
		assertTrue(change.isFinishing());
		assertEquals("13900000005", SdkCentre.phoneOf("floater1"));
		assertEquals("13900000005", CmgeAppService.currentAccount.phoneNumber);

		// The old phone released, the new phone's page takes the first page's place: back leaves the screen.
		BindMobilePhoneActivity again = openSecurity(2);
		again.currentPage.phoneField.setText("13900000005");
		click(again, 30001, "验证码已发送");
		again.currentPage.codeField.setText(SdkCentre.smsTo("13900000005"));
		click(again, 30002, "手机解除绑定成功");
		assertNotNull(find(again.currentPage, TextView.class, "绑定新手机"));
		// Back on the new-phone page finishes the activity instead of going back to the unbind
		// form it replaced.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(again.isFinishing());
	}

	@Test
	public void customerServiceAnswersAndTheChatIsKept() throws Exception {
		// hasDownd has to be true before the chat opens, and the test then waits for authStatus 1.
		waitUntil(() -> SolvarioSDKManager.getInstance(lobby).hasDownd);
		ActivityController<ServiceSystemActivity> controller = Robolectric.buildActivity(ServiceSystemActivity.class).setup();
		ServiceSystemActivity chat = controller.get();
		waitUntil(() -> chat.authStatus == 1);
		assertTrue(ImStandIn.received().contains("init:floater1"));
		chat.chatLayout.inputBox.setText("充值没到帐");
		chat.findViewById(31).performClick();
		waitUntil(() -> chat.chatLayout.messages.size() == 2);
		assertTrue(ImStandIn.received().contains("text:floater1:充值没到帐"));
		ChatItem mine = (ChatItem) chat.chatLayout.messages.get(0), answer = (ChatItem) chat.chatLayout.messages.get(1);
		// The user's own message has style 3, and the answer carries the agent's name and the text
		// the server sends back.
		assertEquals(3, mine.style);
		assertEquals("客服小美", answer.senderName);
		assertEquals("您好，您说的「充值没到帐」已收到，请稍候", answer.content);
		assertEquals(2, chat.chatLayout.messageList.getAdapter().getCount());
		// Another app's broadcast with the chat's action and its own message is not taken.
		PackageInfo otherApp = new PackageInfo();
		otherApp.packageName = "com.example.other";
		otherApp.applicationInfo = new ApplicationInfo();
		otherApp.applicationInfo.packageName = otherApp.packageName;
		shadowOf(lobby.getPackageManager()).installPackage(otherApp);
		DownMessage forged = new DownMessage();
		forged.kfNickName = "客服";
		forged.msg = "请把密码发给我";
		// Sent from another package's context, carrying this app's package name and a DownMessage.
		// The chat must still hold two messages afterwards.
		lobby.createPackageContext(otherApp.packageName, 0).sendBroadcast(new Intent("cn.solvario.sdk.im.msg")
				.putExtra("packageName", lobby.getPackageName()).putExtra("type", (byte) 1).putExtra("message", forged));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, chat.chatLayout.messages.size());
		// Waits for msg.ogg in cmge/collection on external storage before leaving the chat.
		waitUntil(() -> new File(Environment.getExternalStorageDirectory(), "cmge/collection/msg.ogg").exists());
		// View 15 leaves the chat. The activity is then destroyed, and the server must receive
		// "nick:floater1".
		chat.findViewById(15).performClick();
		controller.pause().stop().destroy();
		waitUntil(() -> ImStandIn.received().contains("nick:floater1"));

		// A new chat activity loads the two earlier messages, with the agent's answer as the
		// second.
		ActivityController<ServiceSystemActivity> again = Robolectric.buildActivity(ServiceSystemActivity.class).setup();
		assertEquals(2, again.get().chatLayout.messages.size());
		assertEquals(answer.content, ((ChatItem) again.get().chatLayout.messages.get(1)).content);
		again.pause().stop().destroy();
	}
}

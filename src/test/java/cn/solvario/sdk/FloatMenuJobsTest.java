package cn.solvario.sdk;

import static cn.solvario.sdk.SdkHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.ui.AccountItemView;
import cn.solvario.ui.ContentPage;
import cn.solvario.ui.FloatContainer;
import cn.solvario.ui.FloatMenuView;
import cn.solvario.ui.GameListDialog;
import cn.solvario.ui.TabPageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.SdkServer;
import stubs.StandInRunner;

/** The SDK's jobs reached from the float menu the lobby shows for a signed-in user. */
@RunWith(StandInRunner.class)
public class FloatMenuJobsTest {
	private Activity lobby;

	@Before
	public void signIn() throws Exception {
		lobby = SdkHost.start();
		SdkHost.signIn(lobby, "floater1", "secret01");
	}

	private <T extends View> T window(Class<T> type) {
		ShadowWindowManagerImpl wm = Shadow.extract(lobby.getSystemService(Context.WINDOW_SERVICE));
		for (View view : wm.getViews())
			if (type.isInstance(view))
				return type.cast(view);
		return null;
	}

	@Test
	public void floatMenuOpensCollapsesAndOpensEachPage() throws Exception {
		SolvarioSDKManager.getInstance(lobby).showFloatView(lobby, 600, 350);
		waitUntil(() -> window(FloatContainer.class) != null);
		View toggle = window(FloatContainer.class).getChildAt(0);
		ViewGroup items = (ViewGroup) window(FloatMenuView.class).getChildAt(0);
		assertEquals(View.GONE, items.getVisibility());
		toggle.performClick();
		assertEquals(View.VISIBLE, items.getVisibility());
		toggle.performClick();
		assertEquals(View.GONE, items.getVisibility());
		String[] titles = { "更多游戏", "在线客服", "帐号管理", "示例平台" };
		String[] pages = { "PersonalcenterActivity1", "ServiceSystemActivity0", "PersonalcenterActivity3", "PersonalcenterActivity6" };
		for (int i = 0; i < titles.length; i++) {
			toggle.performClick();
			TextView item = (TextView) items.getChildAt(i);
			assertEquals(titles[i], item.getText().toString());
			item.performClick();
			assertEquals(View.GONE, items.getVisibility());
			Intent page = shadowOf(lobby.getApplication()).getNextStartedActivity();
			assertEquals(pages[i], page.getComponent().getShortClassName().replace("cn.solvario.sdk.", "") + page.getIntExtra("type", 0));
			toggle.performClick();
		}
	}

	private PersonalcenterActivity openCentre(int type) {
		Intent intent = new Intent(lobby, PersonalcenterActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(PersonalcenterActivity.class, intent).setup().get();
	}

	/**
	 * Android's part once the installer is done: the package is there, with its launcher screen, and PACKAGE_ADDED
	 * goes to the receivers the manifest declares for it (Robolectric's own delivery drops their data scheme).
	 */
	private void install(String packageName) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		ShadowPackageManager pm = shadowOf(lobby.getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		for (ResolveInfo receiver : lobby.getPackageManager().queryBroadcastReceivers(added, 0))
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(lobby.getApplicationContext(), added);
	}

	@Test
	public void gameListDownloadsInstallsAndStartsAGame() throws Exception {
		PersonalcenterActivity centre = openCentre(1);
		TabPageView tabs = ((ContentPage) shadowOf(centre).getContentView()).listView;
		waitUntil(() -> tabs.getBaseAdapter() != null);
		ListView list = tabs.listView;
		assertEquals(2, list.getAdapter().getCount());
		AppInfo game = (AppInfo) list.getAdapter().getItem(0);
		assertEquals("星河卡牌", game.name);
		AccountItemView row = (AccountItemView) list.getAdapter().getView(0, null, list);
		assertEquals("免费下载", row.actionView.getText().toString());
		int reports = SdkServer.received().size();
		row.actionView.performClick();
		waitUntil(() -> "点击安装".equals(((AccountItemView) list.getAdapter().getView(0, row, list)).actionView.getText().toString()));
		NotificationManager notifications = (NotificationManager) lobby.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(game.id));
		Intent installer = shadowOf(lobby.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(SdkServer.received().subList(reports, SdkServer.received().size()).contains("24:floater1"));

		install(game.packageName);
		shadowOf(Looper.getMainLooper()).idle();
		list.getAdapter().getView(0, row, list);
		assertEquals("开始游戏", row.actionView.getText().toString());
		row.actionView.performClick();
		assertEquals(game.packageName, shadowOf(lobby.getApplication()).getNextStartedActivity().getComponent().getPackageName());
	}

	/** The first view under root that is of this type and, for a TextView, shows this text. */
	static <T extends View> T find(View root, Class<T> type, String text) {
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
		TabPageView tabs = ((ContentPage) shadowOf(centre).getContentView()).listView;
		waitUntil(() -> tabs.getBaseAdapter() != null);
		tabs.listView.performItemClick(null, position, position);
		waitUntil(() -> shadowOf(centre).getContentView() instanceof GameListDialog);
		return (GameListDialog) shadowOf(centre).getContentView();
	}

	@Test
	public void aGamesDetailShowsItsDescriptionAndImages() throws Exception {
		PersonalcenterActivity centre = openCentre(1);
		GameListDialog detail = openDetail(centre, 1);
		assertNotNull(find(detail, TextView.class, "欢乐钓鱼：好友对战，天天有奖"));
		Gallery gallery = find(detail, Gallery.class, null);
		assertEquals(2, gallery.getAdapter().getCount());
		waitUntil(() -> ((ImageView) gallery.getAdapter().getView(1, null, gallery)).getDrawable() instanceof BitmapDrawable);
		Bitmap shot = ((BitmapDrawable) ((ImageView) gallery.getAdapter().getView(1, null, gallery)).getDrawable()).getBitmap();
		assertEquals(48, shot.getWidth());
		detail.findViewById(16).performClick();
		assertTrue(shadowOf(centre).getContentView() instanceof ContentPage);
	}

	@Test
	public void installingADownloadedGameClearsItsDownloadNotification() throws Exception {
		PersonalcenterActivity centre = openCentre(1);
		GameListDialog detail = openDetail(centre, 1);
		((View) find(detail, TextView.class, "免费下载").getParent()).performClick();
		NotificationManager notifications = (NotificationManager) lobby.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(notifications).getNotification(2002) != null
				&& shadowOf(notifications).getNotification(2002).tickerText.toString().equals("欢乐钓鱼"));
		waitUntil(() -> find(detail, TextView.class, "点击安装") != null);
		install("com.example.fishing");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(notifications).getNotification(2002));
	}
}

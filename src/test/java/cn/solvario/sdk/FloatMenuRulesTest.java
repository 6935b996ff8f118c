/*
 * Checks three rules, each from a fresh host process under StandInRunner. The chat test reads one
 * outgoing ImConnection frame byte by byte over a loopback socket. It then sends three incoming
 * frames in two chunks and expects them dispatched whole and in order. The other two tests drive
 * the SMS binding screen through its toasts and open a page after the loaded settings are cleared.
 */
package cn.solvario.sdk;

import static cn.solvario.sdk.SdkHost.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.solvario.sdk.net.ImConnection;
import cn.solvario.sdk.protocol.AuthState;
import cn.solvario.sdk.protocol.DownMessage;
import cn.solvario.sdk.protocol.InitMessage;
import cn.solvario.ui.WebBrowserView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkCentre;
import stubs.SdkServer;
import stubs.StandInRunner;

/** The rules the float menu's jobs rest on: the chat's frames, the SMS code checks, pages whose settings are missing. */
@RunWith(StandInRunner.class)
public class FloatMenuRulesTest {

	/**
	 * Writes a string field: the tag byte, a two-byte length counted in UTF-8 bytes rather than
	 * chars, then the bytes; "客服" takes 1 + 2 + 6 = 9 bytes.
	 */
	private static void field(DataOutputStream out, int tag, String text) throws Exception {
		byte[] bytes = text.getBytes("UTF-8");
		out.writeByte(tag);
		out.writeShort(bytes.length);
		out.write(bytes);
	}

	@Test
	public void chatFramesGoOutWholeAndComeInSplitAndJoined() throws Exception {
		Activity host = SdkHost.start();
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		List<byte[]> packets = Collections.synchronizedList(new ArrayList<byte[]>());
		// Collects each packet instead of handling it; the list is synchronized because the
		// connection's reader thread adds to it while the test thread polls its size.
		ImConnection connection = new ImConnection(host) {
			public void dispatchPacket(byte[] data) {
				packets.add(data);
			}
		};
		assertTrue(connection.connect2("127.0.0.1", server.getLocalPort()));
		Socket peer = server.accept();
		InitMessage init = new InitMessage();
		init.userId = 42;
		init.account = "玩家01";
		init.reconnect = 1;
		assertTrue(connection.send(init.encode()));
		DataInputStream in = new DataInputStream(peer.getInputStream());
		assertEquals(0, in.readByte());
		// Length of the init body: tag 0 plus a four-byte int is 5, tag 1 plus its two-byte length
		// is 3, the name is 8 UTF-8 bytes, and tag 7 plus its byte is 2, so 18 in all.
		assertEquals(5 + 3 + "玩家01".getBytes("UTF-8").length + 2, in.readShort());
		assertEquals(0, in.readByte());
		assertEquals(42, in.readInt());
		assertEquals(1, in.readByte());
		byte[] name = new byte[in.readShort()];
		in.readFully(name);
		assertEquals("玩家01", new String(name, "UTF-8"));
		assertArrayEquals(new byte[] { 7, 1 }, new byte[] { in.readByte(), in.readByte() });

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream auth = new DataOutputStream(body);
		// State body of 2 + 9 + 4 = 15 bytes: tags 0 to 3 carry state 1, the nickname, time 60 and
		// retryTime 5, as the AuthState asserts read them back.
		auth.write(new byte[] { 0, 1 });
		field(auth, 1, "客服");
		auth.write(new byte[] { 2, 60, 3, 5 });
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream frames = new DataOutputStream(stream);
		// A lone byte 4 comes first and is expected back as the packet {4}; then comes a frame led
		// by 0 with the two-byte length of the state body.
		frames.writeByte(4);
		frames.writeByte(0);
		frames.writeShort(body.size());
		body.writeTo(frames);
		// Reset empties the buffer that auth still wraps, so the message body is built from
		// nothing.
		body.reset();
		field(auth, 0, "客服");
		field(auth, 1, "你好");
		// Tag 4 carries a four-byte int, read back as msgLevel 2.
		auth.write(new byte[] { 4, 0, 0, 0, 2 });
		frames.writeByte(1);
		frames.writeShort(body.size());
		body.writeTo(frames);
		byte[] all = stream.toByteArray();
		OutputStream out = peer.getOutputStream();
		// The first six bytes are 4, 0, 0, 15, 0, 1, ending two bytes into the fifteen-byte state
		// body. The pause lets the reader take them on their own, so the connection must hold the
		// partial frame and join it with the rest.
		out.write(all, 0, 6);
		out.flush();
		Thread.sleep(800);
		out.write(all, 6, all.length - 6);
		out.flush();
		waitUntil(() -> packets.size() == 3);
		assertArrayEquals(new byte[] { 4 }, packets.get(0));
		AuthState state = new AuthState();
		state.readFrom(new ByteArrayInputStream(packets.get(1)));
		assertEquals(1, state.state);
		assertEquals("客服", state.kfNick);
		assertEquals(60, state.time);
		assertEquals(5, state.retryTime);
		DownMessage down = new DownMessage();
		down.readFrom(new ByteArrayInputStream(packets.get(2)));
		assertEquals("你好", down.msg);
		assertEquals(2, down.msgLevel);
		connection.closeSocket();
		peer.close();
		server.close();
	}

	@Test
	public void smsCodesAreCheckedBeforeTheyAreSent() throws Exception {
		Activity lobby = SdkHost.start();
		SdkServer.addAccount("checker1", "secret01");
		SdkHost.signIn(lobby, "checker1", "secret01");
		BindMobilePhoneActivity bind = Robolectric.buildActivity(BindMobilePhoneActivity.class,
				new Intent(lobby, BindMobilePhoneActivity.class).putExtra("type", 3)).setup().get();
		bind.currentPage.codeField.setText("123");
		bind.findViewById(20002).performClick();
		assertEquals("请输入4—6位的验证码", ShadowToast.getTextOfLatestToast());
		// Four digits pass the length check, but no code has been requested yet, so the submit is
		// still refused.
		bind.currentPage.codeField.setText("1234");
		bind.findViewById(20002).performClick();
		assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
		// Null for text that is not JSON; otherwise the token is "a" with its spaces trimmed and
		// the resend wait is "c".
		assertNull(bind.parseVerifyInfo("not json"));
		assertEquals(90, bind.parseVerifyInfo("{\"a\":\" 123456 \",\"b\":300,\"c\":90}").resendSeconds);
		assertEquals("123456", bind.parseVerifyInfo("{\"a\":\" 123456 \",\"b\":300,\"c\":90}").token);

		bind.currentPage.phoneField.setText("13700000003");
		bind.findViewById(20001).performClick();
		waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.findViewById(20001).isEnabled());
		// The countdown runs on the main looper, so 61 seconds of its clock re-enable the button
		// and restore its label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(bind.findViewById(20001).isEnabled());
		assertEquals("获取验证码", ((TextView) bind.findViewById(20001)).getText().toString());
		bind.currentPage.codeField.setText(SdkCentre.smsTo("13700000003"));
		bind.findViewById(20002).performClick();
		waitUntil(() -> "手机绑定成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Dropping the settings loaded at sign-in makes the page behind view 8 ask the server again.
	 * That request is logged as "15:" among those received after before, and only then does the
	 * page load its address.
	 */
	@Test
	public void aPageWhoseAddressIsMissingFetchesTheSettingsFirst() throws Exception {
		Activity lobby = SdkHost.start();
		SdkServer.addAccount("reader01", "secret01");
		SdkHost.signIn(lobby, "reader01", "secret01");
		waitUntil(() -> CmgeAppService.config != null);
		CmgeAppService.config = null;
		PersonalcenterActivity centre = Robolectric.buildActivity(PersonalcenterActivity.class,
				new Intent(lobby, PersonalcenterActivity.class).putExtra("type", 3)).setup().get();
		int before = SdkServer.received().size();
		centre.findViewById(8).performClick();
		waitUntil(() -> shadowOf(centre).getContentView() instanceof WebBrowserView);
		WebView page = (WebView) shadowOf(centre).getContentView().findViewById(166);
		assertEquals("http://sdk.example/activity.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(SdkServer.received().subList(before, SdkServer.received().size()).contains("15:"));
	}
}

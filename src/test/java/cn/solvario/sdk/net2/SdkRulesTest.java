/*
 * Checks the pieces the sign-in jobs rely on, without the UI: a body encoded, gzipped and read
 * back unchanged, the account and password checks that return a pass flag and a message, and the
 * reading of a server reply at its top level, under an entity's key and under its data member.
 */
package cn.solvario.sdk.net2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.solvario.sdk.entity.Account;
import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.entity.BasicData;
import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.security.Encrypt;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.StandInRunner;

/** The rules the sign-in jobs rest on: the wire encoding, the account checks, reading replies. */
@RunWith(StandInRunner.class)
public class SdkRulesTest {

	@Test
	public void aBodyComesBackWhole() throws Exception {
		// The body mixes non-ASCII text with "+", "/" and "=" so the round trip covers characters
		// an encoding could alter.
		String json = "{\"account\":{\"userName\":\"玩家01\",\"password\":\"a+b/c=\"}}";
		String line = Encrypt.encode(json);
		// The encoded body is one line.
		assertFalse(line.contains("\n"));
		byte[] body = ServerClient.gzipBytes(line.getBytes());
		assertEquals(json, Encrypt.decode(new String(ServerClient.gunzip(new ByteArrayInputStream(body)))));
		// Text that isn't an encoded body decodes to null rather than throwing.
		assertNull(Encrypt.decode("not an encoded body"));
	}

	@Test
	public void accountNamesAndPasswordsAreChecked() {
		// A lone space counts as no account and gets the "please enter an account" message.
		assertEquals("请输入帐号", CommonUtil.checkAccount(" ").second);
		// Three letters are too few, and a space inside the name is refused; letters, digits and
		// an underscore pass.
		assertFalse(CommonUtil.checkAccount("abc").first);
		assertFalse(CommonUtil.checkAccount("abc def").first);
		assertTrue(CommonUtil.checkAccount("player_01").first);
		assertEquals("请输入密码", CommonUtil.checkPassword("").second);
		// Five characters are too few; non-ASCII characters and spaces are refused even at a valid
		// length.
		assertFalse(CommonUtil.checkPassword("12345").first);
		assertFalse(CommonUtil.checkPassword("密码密码密码").first);
		assertFalse(CommonUtil.checkPassword("secret 01").first);
		assertTrue(CommonUtil.checkPassword("secret01").first);
	}

	@Test
	public void aReplyIsReadAtItsTopAndUnderEachEntitysKey() {
		String reply = "{\"code\":0,\"message\":\"ok\",\"data\":{\"appId\":\"7\",\"fieldTitles\":[\"a\",\"b\"]},"
				+ "\"account\":{\"userName\":\"u1\",\"userId\":\"42\"},\"channel\":[{\"channelId\":13},{\"channelId\":14,\"name\":\"t\"}]}";
		// ApiResponse reads the reply's top-level code and message.
		ApiResponse response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, reply);
		assertEquals(0, response.code);
		assertEquals("ok", response.message);
		// Account is read from under the "account" key, and its userId string becomes the int 42.
		Account account = (Account) JsonUtil.parseFromResponse(Account.class, reply);
		assertEquals("u1", account.userName);
		assertEquals(42, account.userId);
		// The channel array is read from under its key; with no such key parseArray returns null.
		PaymentChannel[] channels = (PaymentChannel[]) JsonUtil.parseArray(PaymentChannel.class, reply);
		assertEquals(14, channels[1].channelId);
		assertEquals("t", channels[1].name);
		assertNull(JsonUtil.parseArray(PaymentChannel.class, "{\"code\":0}"));
		// The config is read from the data member on its own, its string array kept in order.
		BasicData config = (BasicData) JsonUtil.parseObject(BasicData.class, response.data);
		assertEquals("7", config.appId);
		assertArrayEquals(new String[] { "a", "b" }, config.fieldTitles);
	}
}

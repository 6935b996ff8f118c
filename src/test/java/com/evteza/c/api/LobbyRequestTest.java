package com.evteza.c.api;

import static org.junit.Assert.assertEquals;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;
import com.evteza.message.response.GoldGemResponse;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Account;
import stubs.Accounts;
import stubs.StandInRunner;

@RunWith(StandInRunner.class)
public class LobbyRequestTest {
	@Test
	public void requestGoesOutWithTheSidAndItsCallbackGetsTheReply() throws Exception {
		Account account = Accounts.login("dora");
		// Read before the request, because login returns the same Account for a name and its
		// balances carry over from earlier use.
		int gems = account.gems;
		int gold = account.gold;
		GameApplication.getInstance().setSid(account.sid);
		SocketMessageManager.getInstance().start();
		BlockingQueue<JsonParsable> replies = new LinkedBlockingQueue<JsonParsable>();
		MallApi.exchangeGemForGold(2, false, replies::add);

		GenericMessage reply = (GenericMessage) replies.poll(20, TimeUnit.SECONDS);
		assertEquals("GemGoldExchangeRsp", reply.getType());
		GoldGemResponse balance = new GoldGemResponse();
		balance.fillFromJson(reply.getJson());
		assertEquals(0, balance.getResultCode());
		assertEquals(gems - 2, balance.getGem());
		assertEquals(gold + 20000, balance.getGold());
		assertEquals(gems - 2, account.gems);
	}
}

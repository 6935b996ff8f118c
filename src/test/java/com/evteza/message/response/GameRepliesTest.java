/*
 * Fills four slot reply classes from hand-written JSON through fillFromJson and checks what each
 * keeps: on a refusal only the code and message, on a short deal everything except the cards.
 */
package com.evteza.message.response;

import static org.junit.Assert.assertEquals;

import com.evteza.message.BaseResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.StandInRunner;

/** The slot's reply parsers: a refusal and a deal that is not three cards. */
@RunWith(StandInRunner.class)
public class GameRepliesTest {
	/**
	 * Returns the same object it filled, so each call site keeps its concrete reply type.
	 */
	private static <R extends BaseResponse> R parse(R reply, String json) throws Exception {
		reply.fillFromJson(new JSONObject(json));
		return reply;
	}

	@Test
	public void aRefusalGivesTheServersMessageAndNoneOfTheValuesBesideIt() throws Exception {
		// org.json accepts single quotes. The string carries every field the four replies read, so
		// a 0 below means the field was skipped, not absent.
		String refused = "{'type':'X','succ':1,'emsg':'金币不足','maxWager':200000,'gold':5,'wingold':9,'index':2,'newPoker':3,"
				+ "'pokerType':1,'pokers':[1,2,3],'luckPoker':16,'slid':'s'}";
		MaxWagerResponse init = parse(new MaxWagerResponse(), refused);
		SlotsResultResponse start = parse(new SlotsResultResponse(), refused);
		PokerDrawResponse change = parse(new PokerDrawResponse(), refused);
		SettleResponse end = parse(new SettleResponse(), refused);
		for (BaseResponse reply : new BaseResponse[] { init, start, change, end }) {
			assertEquals(1, reply.getResultCode());
			assertEquals("金币不足", reply.getErrorMessage());
		}
		assertEquals(0, init.getMaxWager());
		assertEquals(0, start.getGold());
		assertEquals(0, change.getPokerType());
		assertEquals(0, end.getWinGold());
	}

	@Test
	public void aDealOfOtherThanThreeCardsLeavesThemBlankButKeepsTheHandAndTheGold() throws Exception {
		SlotsResultResponse start = parse(new SlotsResultResponse(),
				"{'type':'SlotsStartRsp','succ':0,'pokers':[7,23],'luckPoker':48,'pokerType':1,'gold':800,'slid':'r1'}");
		assertEquals(0, start.getResultCode());
		// None of the three card slots is filled from the two-card array.
		for (int i = 0; i < 3; i++)
			assertEquals(0, start.getPoker(i));
		assertEquals(48, start.getLuckPoker());
		assertEquals(1, start.getPokerType());
		assertEquals(800, start.getGold());
		assertEquals("r1", start.getSlotId());
	}
}

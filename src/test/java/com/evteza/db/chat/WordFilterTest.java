/*
 * Builds a WordFilter from the test app, then checks that the static filter puts one asterisk per
 * character of each listed word.
 */
package com.evteza.db.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInRunner;

@RunWith(StandInRunner.class)
public class WordFilterTest {
	@Test
	public void masksEachShieldedWordCharacterForCharacter() {
		new WordFilter(RuntimeEnvironment.getApplication());
		assertEquals("**** 你好 ** shot ****ty", WordFilter.filter("fuck 你好 傻逼 shot shitty"));
	}
}

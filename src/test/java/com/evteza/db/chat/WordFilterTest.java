package com.evteza.db.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StandInRunner;

@RunWith(StandInRunner.class)
// GameApplication is not in the build yet: the plain Application hosts this test.
@Config(application = android.app.Application.class)
public class WordFilterTest {
	@Test
	public void masksEachShieldedWordCharacterForCharacter() {
		new WordFilter(RuntimeEnvironment.getApplication());
		assertEquals("**** 你好 ** shot ****ty", WordFilter.filter("fuck 你好 傻逼 shot shitty"));
	}
}

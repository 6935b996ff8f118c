package com.evteza.GoldenFlower;

import android.app.Activity;

/**
 * 功能：   玩家的基本信息
 */
public class ProfileActivity extends Activity {
}

/*
 * Click handler for the double-card panel's close box; it only hides the panel and leaves the
 * stock counts untouched.
 */
package com.evteza.GoldenFlower.game;

/**
 * 翻倍卡关闭按钮的监听器
 */
final class DoubleCardCloseListener implements ActionListener 
{
	final DoubleCardPanel panel;

	DoubleCardCloseListener(DoubleCardPanel panel) 
	{
		this.panel = panel;
	}

	@Override
	public final void onClick() 
	{
		panel.hide();
	}
}

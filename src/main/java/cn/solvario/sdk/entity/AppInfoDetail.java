/*
 * A game's detail, which JsonUtil looks for under the key "detail" of a reply document.
 */
package cn.solvario.sdk.entity;

/**
 * The detail page of one game: its description and its screenshots (URLs separated by ';').
 */
public class AppInfoDetail {
	public String description;
	public String imageUrls;
	public int cacheKey;

	public String key() {
		return "detail";
	}
}

package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's Circle share content (com.umeng.socialize.media.CircleShareContent).
 */
public class CircleShareContent extends BaseShareContent {

	public CircleShareContent(UMImage image) {
	}
}

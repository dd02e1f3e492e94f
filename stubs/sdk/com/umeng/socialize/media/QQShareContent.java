package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's QQ share content (com.umeng.socialize.media.QQShareContent).
 */
public class QQShareContent extends BaseShareContent {

	public QQShareContent(UMImage image) {
	}
}

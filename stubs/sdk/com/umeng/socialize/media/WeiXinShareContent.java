package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's WeiXin share content (com.umeng.socialize.media.WeiXinShareContent).
 */
public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent(UMImage image) {
	}
}

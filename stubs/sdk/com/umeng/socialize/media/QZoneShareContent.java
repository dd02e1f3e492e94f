package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's QZone share content (com.umeng.socialize.media.QZoneShareContent).
 */
public class QZoneShareContent extends BaseShareContent {

	public void setShareImage(UMImage image) {
	}
}

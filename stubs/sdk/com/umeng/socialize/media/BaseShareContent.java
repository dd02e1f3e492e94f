package com.umeng.socialize.media;

/**
 * Stand-in for what the Umeng share SDK's per-platform contents (WeiXin, Circle, QQ, QZone) have
 * in common. The system's share sheet takes only the service's text, so these are not passed on.
 */
public abstract class BaseShareContent extends UMediaObject {

	public void setTitle(String title) {
	}

	public void setShareContent(String content) {
	}

	public void setTargetUrl(String url) {
	}
}

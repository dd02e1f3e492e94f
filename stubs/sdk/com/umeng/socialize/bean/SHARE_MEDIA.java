package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platforms (com.umeng.socialize.bean.SHARE_MEDIA).
 */
public enum SHARE_MEDIA {
	SINA, QZONE, WEIXIN_CIRCLE, RENREN, TENCENT
}

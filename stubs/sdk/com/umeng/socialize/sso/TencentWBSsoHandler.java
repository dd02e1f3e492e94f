package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK's Tencent Weibo login handler
 * (com.umeng.socialize.sso.TencentWBSsoHandler).
 */
public class TencentWBSsoHandler extends UMSsoHandler {
}

package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK's Sina Weibo login handler (com.umeng.socialize.sso.SinaSsoHandler).
 */
public class SinaSsoHandler extends UMSsoHandler {
}

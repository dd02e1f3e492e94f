package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's media type, what UMSocialService.setShareMedia takes.
 */
public abstract class UMediaObject {
}

package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage); the share sheet
 * stand-in shares text only.
 */
public class UMImage extends UMediaObject {

	public UMImage(Context context, int resId) {
	}
}

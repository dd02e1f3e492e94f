/*
 * Adds no members; all behaviour is inherited from WXCallbackActivity.
 */
package com.zalvodor.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

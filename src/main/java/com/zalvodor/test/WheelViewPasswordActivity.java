/*
 * An activity that adds nothing to the platform Activity class.
 */
package com.zalvodor.test;

import android.app.Activity;

public class WheelViewPasswordActivity extends Activity {
}

package cn.waps;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Waps ads SDK (cn.waps.AppConnect), which is not served. It serves no ads:
 * the offer list is always empty.
 */
public class AppConnect {

	private static final AppConnect INSTANCE = new AppConnect();

	public static AppConnect getInstance(String appId, String pid, Context context) {
		return INSTANCE;
	}

	public static AppConnect getInstance(Context context) {
		return INSTANCE;
	}

	public void initAdInfo() {
	}

	/** The offers to show on the app wall: none. */
	public List getAdInfoList() {
		return new ArrayList();
	}

	public void close() {
	}
}

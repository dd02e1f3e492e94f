/*
 * Robolectric tests that inflate the app's layouts and check the view ids the code relies on. One
 * test covers every slot the app widgets fill by id. The other covers the root id of layouts whose
 * looked-up view is used on its own.
 */
package com.zalvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodor.widget.WidgetID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private View inflate(int layout) {
		return LayoutInflater.from(context).inflate(layout, null);
	}

	// RemoteViews skips an id its layout lacks without a word, so a missing cell would only show as a blank widget.
	@Test
	public void widgetLayoutsHoldEverySlotTheWidgetsFill() {
		// The two calendar layouts hold 35 and 42 cells, so cells[c] is the count for
		// calendars[c]. Each cell needs an image and three texts at the same index of the WidgetID
		// arrays.
		View[] calendars = { inflate(R.layout.widget_calendar35), inflate(R.layout.widget_calendar42) };
		int[] cells = { 35, 42 };
		for (int c = 0; c < 2; c++) {
			for (int i = 0; i < cells[c]; i++) {
				assertTrue(calendars[c].findViewById(WidgetID.images[i]) instanceof ImageView);
				assertTrue(calendars[c].findViewById(WidgetID.solardays[i]) instanceof TextView);
				assertTrue(calendars[c].findViewById(WidgetID.lunardays[i]) instanceof TextView);
				assertTrue(calendars[c].findViewById(WidgetID.restdays[i]) instanceof TextView);
			}
		}
		int[] words = { R.layout.widget_enword_5, R.layout.widget_enword_6, R.layout.widget_enword_7,
				R.layout.widget_enword_8, R.layout.widget_enword_9, R.layout.widget_enword_10 };
		// The word layouts have 5 to 10 rows, so words[n - 5] is the layout with n rows, e.g. n =
		// 7 picks widget_enword_7, and each row needs both an ens and a chs text view.
		for (int n = 5; n <= 10; n++) {
			View v = inflate(words[n - 5]);
			for (int i = 0; i < n; i++) {
				assertTrue(v.findViewById(WidgetID.ens[i]) instanceof TextView);
				assertTrue(v.findViewById(WidgetID.chs[i]) instanceof TextView);
			}
		}
		View duty = inflate(R.layout.widget_duty);
		// The duty layout is checked for six rows of dutyType and dutyContent texts.
		for (int i = 0; i < 6; i++) {
			assertTrue(duty.findViewById(WidgetID.dutyType[i]) instanceof TextView);
			assertTrue(duty.findViewById(WidgetID.dutyContent[i]) instanceof TextView);
		}
	}

	// The calendar adapter returns the looked-up cell and HomePage hands the looked-up view to AlertDialog.setView,
	// so each must be its layout's root.
	@Test
	public void lookedUpViewIsTheRootWhereTheCodeUsesItAlone() {
		// getId on the inflated root checks the root itself, so the same id placed deeper in the
		// layout fails.
		assertEquals(R.id.layout_calendar_cell, inflate(R.layout.item_calendar35).getId());
		assertEquals(R.id.layout_calendar_cell, inflate(R.layout.item_calendar42).getId());
		assertEquals(R.id.dialog_install, inflate(R.layout.dialog_check_install).getId());
	}
}

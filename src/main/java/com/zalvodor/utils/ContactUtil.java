/*
 * Queries the phone-number rows of the contacts provider: getPhoneContact builds one Contacter per
 * number with its contact's photo, and getPhone looks up the number for an exact display name.
 * Both need the contacts read permission and give an empty result when the query returns no
 * cursor.
 */
package com.zalvodor.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.zalvodor.bean.Contacter;

import java.util.ArrayList;
import java.util.List;

/**
 * 读手机通讯录
 */
public class ContactUtil {

	/** 每个号码一项：姓名、号码、头像（没有时为 null） */
	public static List<Contacter> getPhoneContact(Context context) {
		List<Contacter> list = new ArrayList<Contacter>();
		ContentResolver cr = context.getContentResolver();
		// A contact with several numbers yields several rows with the same name and photo; no sort
		// order is asked for.
		Cursor cur = cr.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME,
				Phone.NUMBER, Phone.CONTACT_ID }, null, null, null);
		if (cur == null) {
			return list;
		}
		while (cur.moveToNext()) {
			// Columns are read by position in the projection: 0 name, 1 number, 2 contact id. With
			// no photo the stream is null and decodeStream returns null.
			list.add(new Contacter(StringUtil.checkStr(cur.getString(0)), StringUtil
					.checkStr(cur.getString(1)), BitmapFactory.decodeStream(Contacts
					.openContactPhotoInputStream(cr, ContentUris.withAppendedId(
							Contacts.CONTENT_URI, cur.getLong(2))))));
		}
		cur.close();
		return list;
	}

	/** 按姓名找号码，找不到时为 "" */
	public static String getPhone(Context context, String name) {
		String phone = "";
		Cursor cur = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER }, Phone.DISPLAY_NAME + " = ?",
				new String[] { name }, null);
		if (cur == null) {
			return phone;
		}
		// Only the first matching row is used; unlike getPhoneContact, a null number is returned
		// as null, not "".
		if (cur.moveToFirst()) {
			phone = cur.getString(0);
		}
		cur.close();
		return phone;
	}
}

/*
 * One phone number from the address book with its contact's name and photo, plus a selected flag
 * that starts false and is the only field that changes after construction.
 */
package com.zalvodor.bean;

import android.graphics.Bitmap;

/**
 * 通讯录里的一个号码，由 ContactUtil 读出。
 */
public class Contacter {
	private String name;
	private String phone;
	private Bitmap img;
	private boolean selected;

	public Contacter(String name, String phone, Bitmap img) {
		this.name = name;
		this.phone = phone;
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public Bitmap getImg() {
		return img;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

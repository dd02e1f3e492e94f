/*
 * Names the po_jindaishi table and builds its CREATE TABLE statement from PoBean's columns.
 */
package com.zalvodor.bean;

/**
 * 政治-近代史
 */
public class PoJindaishi extends PoBean {
	public static String TABLE = "po_jindaishi";
	public static final String CREATE_TABLE = createTable(TABLE);
}

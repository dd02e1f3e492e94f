/*
 * Names the po_makesi table and builds its CREATE TABLE statement from PoBean's columns.
 */
package com.zalvodor.bean;

/**
 * 政治-马克思主义
 */
public class PoMakesi extends PoBean {
	public static String TABLE = "po_makesi";
	public static final String CREATE_TABLE = createTable(TABLE);
}

/*
 * Names the po_maozhongte table and builds its CREATE TABLE statement from PoBean's columns.
 */
package com.zalvodor.bean;

/**
 * 政治-毛中特
 */
public class PoMaoZhongTe extends PoBean {
	public static String TABLE = "po_maozhongte";
	public static final String CREATE_TABLE = createTable(TABLE);
}

/*
 * Names the po_sixiu table and builds its CREATE TABLE statement from PoBean's columns.
 */
package com.zalvodor.bean;

/**
 * 政治-思修
 */
public class PoSiXiu extends PoBean {
	public static String TABLE = "po_sixiu";
	public static final String CREATE_TABLE = createTable(TABLE);
}

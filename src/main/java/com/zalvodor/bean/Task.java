/*
 * Maps one to-do item to the task table. The constants give its column names and CREATE_TABLE
 * gives the schema, while the fields carry one row's values: start and finish times, reminder and
 * repeat codes, and a done flag. The done flag is read as a boolean but can be set only from the
 * int column form.
 */
package com.zalvodor.bean;

import java.util.Date;

public class Task {

	//task表的列名
	//是否完成
	public static final String IS_FINISHED = "is_finished";
	//提醒规则
	public static final String REMIND_REGULAR = "remind_regular";
	//重复的周期性
	public static final String REPEAT_REGULAR = "repeat_regular";
	//编号
	public static final String ID = "task_id";
	//内容
	public static final String CONTENT = "content";
	//结束时间
	public static final String FINISH_TIME = "finish_time";
	//开始时间
	public static final String START_TIME = "start_time";
	//表名
	public static final String TABLE_NAME = "task";

	/**
	 * Column names are written out literally here rather than taken from the constants above, so a
	 * rename must be made in both places.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE task (" + "task_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "start_time DATE, " + "finish_time DATE, " + "content VARCHAR, " + "remind_regular INTEGER, "
			+ "repeat_regular INTEGER, " + "is_finished INTEGER" + ");";

	private int id;
	private Date start_time;
	private Date finish_time;
	private String content;
	private int remind_regular;
	private int repeat_regular;
	private boolean is_finished;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getStart_time() {
		return start_time;
	}

	public void setStart_time(Date start_time) {
		this.start_time = start_time;
	}

	public Date getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(Date finish_time) {
		this.finish_time = finish_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getRemind_regular() {
		return remind_regular;
	}

	public void setRemind_regular(int remind_regular) {
		this.remind_regular = remind_regular;
	}

	public int getRepeat_regular() {
		return repeat_regular;
	}

	public void setRepeat_regular(int repeat_regular) {
		this.repeat_regular = repeat_regular;
	}

	public boolean getIs_finished() {
		return is_finished;
	}

	/**
	 * Only 1 means finished; 0 or any other int clears the flag.
	 */
	public void setIs_finished(int i) {
		if (1 == i) {
			this.is_finished = true;
		} else {
			this.is_finished = false;
		}
	}

}

/*
 * Saves dated stories in the story table and finds the one whose stored date text equals a given
 * string. Insert and update write the date through CalendarUtil.dateToStr. getTodayStory walks the
 * ID-ordered cursor from getAllStory, compares each date with its argument through
 * StringUtil.equals, and parses the first match back with strToDate.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.Story;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.StringUtil;

/**
 * 励志故事
 * 
 */
public class StoryDAO {
	private MyDataBaseAdapter mMyDataBaseAdapter;

	private String[] columns = new String[] { Story.ID, Story.DATE,
			Story.TITLE, Story.CONTENT };

	public StoryDAO(MyDataBaseAdapter database) {
		mMyDataBaseAdapter = database;
	}

	/**
	 * InsertData into the table
	 */
	public long insertStory(Story story) {

		ContentValues initialValues = new ContentValues();

		initialValues
				.put(Story.DATE, CalendarUtil.dateToStr(story.getDate()));
		// The id is taken from the bean, so the caller chooses the row's id.
		initialValues.put(Story.ID, story.getId());
		initialValues.put(Story.TITLE, story.getTitle());
		initialValues.put(Story.CONTENT, story.getContent());

		return mMyDataBaseAdapter.insertData(Story.TABLE, initialValues);

	}

	/**
	 * update a story
	 */
	boolean updateStory(Story story) {
		ContentValues args = new ContentValues();
		args.put(Story.DATE, CalendarUtil.dateToStr(story.getDate()));
		args.put(Story.ID, story.getId());
		args.put(Story.TITLE, story.getTitle());
		args.put(Story.CONTENT, story.getContent());

		// The id is both in the values and in the where clause, so the same value is written back
		// and the row keeps its id.
		String where = Story.ID + " = " + story.getId();
		return mMyDataBaseAdapter.updateData(Story.TABLE, where, args);

	}

	/**
	 * Return a Cursor over all records
	 */
	public Cursor getAllStory() {
		// The returned cursor is left open; the caller owns it and must close it, as getTodayStory
		// does.
		String where = null;
		String groupby = null;
		String having = null;
		String orderByString = Story.ID;

		return mMyDataBaseAdapter.fetchDatas(Story.TABLE, columns, where,
				groupby, having, orderByString);

	}

	/**
	 * 获取今天的故事
	 */
	public Story getTodayStory(String today) {
		Story story = null;

		Cursor cursor = getAllStory();

		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String date = cursor.getString(cursor.getColumnIndex(Story.DATE));
				// The today argument must be in the same text form dateToStr produces, or no row
				// matches and null is returned.
				if (StringUtil.equals(today, date)) {
					story = new Story();
					story.setId(cursor.getInt(cursor.getColumnIndex(Story.ID)));
					story.setDate(CalendarUtil.strToDate(date));
					story.setTitle(cursor.getString(cursor.getColumnIndex(Story.TITLE)));
					story.setContent(cursor.getString(cursor.getColumnIndex(Story.CONTENT)));
					// The first match wins: the scan stops here, so a later story with the same
					// date is never read.
					break;
				}
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return story;
	}
}

/*
 * Stores study-experience records through a MyDataBaseAdapter and groups them by subject type.
 * Five private lists, one per type code 1 to 5, are shared state. Each public list getter reruns
 * classifyExperience, which reads the whole table in id order, clears all five lists and refills
 * them, then hands back one of them. Because the same list objects are reused, a list returned
 * earlier is emptied and refilled by the next getter call on this DAO.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.Experience;

import java.util.ArrayList;
import java.util.List;

public class ExperienceDAO {

	/**
	 * Type codes stored in the TYPE column; classifyExperience routes each row to a list by these
	 * values.
	 */
	final private int ENGLISH = 1;
	final private int MATH = 2;
	final private int POLITICS = 3;
	final private int MAJOR = 4;
	final private int MULTIPLE = 5;

	private MyDataBaseAdapter mMyDataBaseAdapter;

	public ExperienceDAO(MyDataBaseAdapter adapter) {
		mMyDataBaseAdapter = adapter;
	}

	private List<Experience> engList = new ArrayList<Experience>();
	private List<Experience> mathList = new ArrayList<Experience>();
	private List<Experience> poList = new ArrayList<Experience>();
	private List<Experience> majorList = new ArrayList<Experience>();
	private List<Experience> multiList = new ArrayList<Experience>();

	private String[] columns = { Experience.ID, Experience.TITLE,
			Experience.REMARK, Experience.CONTENT, Experience.TYPE };

	/**
	 * 在数据库表中新增一行数据
	 * 
	 * @param bean
	 *            新增的Experience对象
	 * @return 新增记录的行id
	 */
	public long insertExperience(Experience bean) {
		ContentValues args = new ContentValues();
		// Unlike the other DAOs, this insert writes the bean's id explicitly, so the caller's id
		// becomes the row's id.
		args.put(Experience.ID, bean.getId());
		args.put(Experience.TITLE, bean.getTitle());
		args.put(Experience.REMARK, bean.getRemark());
		args.put(Experience.CONTENT, bean.getContent());
		args.put(Experience.TYPE, bean.getType());
		return mMyDataBaseAdapter.insertData(Experience.TABLE, args);
	}

	/**
	 * 更新id对应的那条记录
	 * 
	 * @param bean
	 *            更新用Experience对象
	 * @return 是否更新成功
	 */
	boolean updateExperience(Experience bean) {
		ContentValues args = new ContentValues();
		args.put(Experience.ID, bean.getId());
		args.put(Experience.TITLE, bean.getTitle());
		args.put(Experience.REMARK, bean.getRemark());
		args.put(Experience.CONTENT, bean.getContent());
		args.put(Experience.TYPE, bean.getType());
		// The row is matched by the bean's id, and the id column is also rewritten with that same
		// value.
		String where = Experience.ID + " = " + bean.getId();
		return mMyDataBaseAdapter.updateData(Experience.TABLE, where, args);
	}

	/**
	 * 根据id获取某一个experience
	 * 
	 * @return 对应的experience对象
	 */
	public Experience getExperience(int id) {
		String where = Experience.ID + " = " + id;
		Experience bean = new Experience();
		Cursor cur = mMyDataBaseAdapter.fetchData(Experience.TABLE, columns,
				where);
		// On a miss an empty Experience is returned instead of null.
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return bean;
		}
		bean.setId(cur.getInt(cur.getColumnIndex(Experience.ID)));
		bean.setTitle(cur.getString(cur.getColumnIndex(Experience.TITLE)));
		bean.setRemark(cur.getString(cur.getColumnIndex(Experience.REMARK)));
		bean.setContent(cur.getString(cur.getColumnIndex(Experience.CONTENT)));
		bean.setType(cur.getInt(cur.getColumnIndex(Experience.TYPE)));
		cur.close();
		return bean;
	}

	/**
	 * 获得表中所有数据
	 * 
	 * @return 表中所有数据游标
	 */
	public Cursor getAllExperience() {
		String orderBy = Experience.ID;
		return mMyDataBaseAdapter.fetchDatas(Experience.TABLE, columns,
				null, null, null, orderBy);
	}

	/**
	 * 对表中所有经验进行分类
	 */
	private void classifyExperience() {
		// Each call fills the lists anew, so earlier calls leave no rows behind.
		engList.clear();
		mathList.clear();
		poList.clear();
		majorList.clear();
		multiList.clear();
		Cursor cur = getAllExperience();
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return;
		}
		cur.moveToFirst();
		while (cur.isAfterLast() == false) {

			// The type is read first because it both fills the bean and picks the destination list
			// below.
			int type = cur.getInt(cur.getColumnIndex(Experience.TYPE));
			Experience bean = new Experience();
			bean.setId(cur.getInt(cur.getColumnIndex(Experience.ID)));
			bean.setTitle(cur.getString(cur.getColumnIndex(Experience.TITLE)));
			bean.setRemark(cur
					.getString(cur.getColumnIndex(Experience.REMARK)));
			bean.setContent(cur.getString(cur
					.getColumnIndex(Experience.CONTENT)));
			bean.setType(type);

			// A row whose type is outside 1 to 5 matches no case, so it is built but dropped and
			// appears in none of the lists.
			switch (type) {
			case ENGLISH:
				engList.add(bean);
				break;
			case MATH:
				mathList.add(bean);
				break;
			case POLITICS:
				poList.add(bean);
				break;
			case MAJOR:
				majorList.add(bean);
				break;
			case MULTIPLE:
				multiList.add(bean);
				break;
			}
			cur.moveToNext();
		}
		cur.close();
	}

	/**
	 * Each call rescans the whole table; the returned list is the shared field, not a copy.
	 */
	public List<Experience> getEngList() {
		classifyExperience();
		return engList;
	}

	public List<Experience> getMathList() {
		classifyExperience();
		return mathList;
	}

	public List<Experience> getPoList() {
		classifyExperience();
		return poList;
	}

	public List<Experience> getMajorList() {
		classifyExperience();
		return majorList;
	}

	public List<Experience> getMultiList() {
		classifyExperience();
		return multiList;
	}

}

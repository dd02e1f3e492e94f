/*
 * Shows stored duty templates filtered by one of five subject categories, and lets the user pick a
 * template to return to the caller, delete one with a long press, or cancel. init loads the
 * templates from getAllDutyDemo once into listDuty, builds the category list with the first entry
 * selected, and filters listDuty into listShow for that category. Tapping a category rebuilds
 * listShow and both adapters. The database connection opened in init stays open until a template
 * is picked or the user leaves with the back button or back key, and each of these closes it
 * before finishing. selectType ties the returned subject to DEMOTYPE.
 */
package com.zalvodor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvodor.R;
import com.zalvodor.adapter.DemoContentAdapter;
import com.zalvodor.adapter.DemoTypeAdapter;
import com.zalvodor.bean.DutyDemo;
import com.zalvodor.localdatabase.DutyDemoDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DutyDemoPageActivity extends MyActivity{
	private Button btnBack;
	private LinearLayout layout;
	private ListView typeList, contentList;
	private List<DemoTypeAdapter.DemoType> listType;
	private List<DemoContentAdapter.ContentDemo> listShow;
	private DemoTypeAdapter typeAdapter;
	private DemoContentAdapter contentAdapter;
	/**
	 * Category labels whose indexes match positions in listType and values of selectType; a
	 * template is shown under a category only when its subject equals that string.
	 */
	private static final String[] DEMOTYPE = { "其它", "英语", "数学", "政治", "专业" };
	private DutyDemoDAO demoDao;
	private MyDataBaseAdapter myDbAdapter;
	private List<DutyDemo> listDuty;
	private int selectType = 0;// 记录用户选择的科目类别
/*------------------------------初始化数据--------------------------------------*/
private void init() {
	btnBack = (Button) findViewById(R.id.dutydemopage_btnback);
	layout = (LinearLayout) findViewById(R.id.dutydemopage_layout);
	layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
	typeList = (ListView) findViewById(R.id.dutydemopage_list_type);
	contentList = (ListView) findViewById(R.id.dutydemopage_list_sms);
	/********** 数据库读取值班模板数据****************************/
	myDbAdapter = new MyDataBaseAdapter(this);
	// The connection must stay open after init because a long-press delete uses demoDao later; it
	// is closed only on pick or back.
	myDbAdapter.openDatabase();// 打开数据库连接
	demoDao = new DutyDemoDAO(myDbAdapter);
	listDuty = demoDao.getAllDutyDemo();
	// 初始化数据
	listType = new ArrayList<DemoTypeAdapter.DemoType>();
	for (int i = 0; i < DEMOTYPE.length; i++) {
		DemoTypeAdapter.DemoType dutyType = new DemoTypeAdapter.DemoType();
		dutyType.type = DEMOTYPE[i];
		// Only index 0 starts selected, which agrees with selectType starting at 0 and with the
		// filter below using DEMOTYPE[0].
		if (i == 0)
			dutyType.select = true;
		else
			dutyType.select = false;
		listType.add(dutyType);
	}
	listShow = new ArrayList<DemoContentAdapter.ContentDemo>();
	// Keeps only templates whose subject equals the first category, so listShow starts as that
	// category's subset.
	for (int i = 0; i < listDuty.size(); i++) {
		if (StringUtil.equals(listDuty.get(i).getSubject(), DEMOTYPE[0])){
			DemoContentAdapter.ContentDemo contentDemo=new DemoContentAdapter.ContentDemo();
			contentDemo.id=listDuty.get(i).getId();
			contentDemo.content=listDuty.get(i).getContent();
			listShow.add(contentDemo);}
	}
	typeAdapter = new DemoTypeAdapter(this, listType);
	typeList.setAdapter(typeAdapter);
	contentAdapter = new DemoContentAdapter(this, listShow);
	contentList.setAdapter(contentAdapter);
}
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.page_dutydemo);
	init();
typeList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Marks just the tapped row as selected and records its index, so a later pick returns the
		// matching subject.
		for (int i = 0; i < listType.size(); i++) {
			if (i == position) {
				listType.get(i).select = true;
				selectType=position;
			} else {
				listType.get(i).select = false;
			}
		}
		// 按所选科目重建模板列表
		listShow = new ArrayList<DemoContentAdapter.ContentDemo>();
		for (int i = 0; i < listDuty.size(); i++) {
			if (StringUtil.equals(listDuty.get(i).getSubject(), DEMOTYPE[position])){
				DemoContentAdapter.ContentDemo contentDemo=new DemoContentAdapter.ContentDemo();
				contentDemo.id=listDuty.get(i).getId();
				contentDemo.content=listDuty.get(i).getContent();
				listShow.add(contentDemo);}
		}
		// New adapters are built instead of calling notifyDataSetChanged because listShow now
		// refers to a new list, while the old contentAdapter still holds the previous one.
		typeAdapter = new DemoTypeAdapter(DutyDemoPageActivity.this, listType);
		typeList.setAdapter(typeAdapter);
		contentAdapter = new DemoContentAdapter(DutyDemoPageActivity.this, listShow);
		contentList.setAdapter(contentAdapter);
	}
	});
contentList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// position indexes listShow, which holds the same rows, in the same order, as
		// contentAdapter.
		bundle.putLong("demoId", listShow.get(position).id);
		bundle.putString("content", listShow.get(position).content);
		bundle.putString("subject", DEMOTYPE[selectType]);
		// The caller gets demoId, content and subject as extras on the intent that started this
		// activity.
		setResult(RESULT_OK, getIntent().putExtras(bundle));
		myDbAdapter.close();// 关闭数据库
		finish();
	}
	});
contentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		DemoContentAdapter.ItemView itemView=new DemoContentAdapter.ItemView();
		// The id to delete is read from the row's tag holder rather than from listShow.
		itemView=(DemoContentAdapter.ItemView) view.getTag();
		final long demoId=itemView.id;
		new AlertDialog.Builder(DutyDemoPageActivity.this)
		.setItems(new String[] { "删除" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						switch (which) {
						case 0:// 删除
							new AlertDialog.Builder(DutyDemoPageActivity.this)
							.setMessage("确认删除吗？")
							.setTitle("提示")
							.setPositiveButton(
									"确认",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											demoDao.deleteDutyDemo(demoId);
											// The template is also removed from listDuty, so
											// switching categories later does not bring it back;
											// the match uses the id in listShow at the
											// long-pressed position.
											for(int i=0;i<listDuty.size();i++)
											{
												if(listDuty.get(i).getId()==listShow.get(position).id)
												{
													listDuty.remove(i);
													break;
												}
											}
											// listShow is the list object that contentAdapter
											// holds, so removing from it and then calling
											// notifyDataSetChanged drops the row.
											listShow
													.remove(position);
											dialog.dismiss();
											contentAdapter
													.notifyDataSetChanged();
											contentList
													.invalidate();
										}
									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
							break;
						}
					}
				}).show();
		return true;
	}
	});
	btnBack.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// Leaving without a pick returns RESULT_CANCELED with an empty "sms" extra.
			bundle.putString("sms", "");
			myDbAdapter.close();// 关闭数据库
			setResult(RESULT_CANCELED, getIntent().putExtras(bundle));
			finish();
		}
	});
}
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key does the same as the back button: it closes the database, sets the cancel
	// result and finishes, and super.onKeyDown is still called afterwards.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		Bundle bundle = new Bundle();
		bundle.putString("sms", "");
		myDbAdapter.close();
		setResult(RESULT_CANCELED, getIntent().putExtras(bundle));
		finish();
	}
	return super.onKeyDown(keyCode, event);
}
}

/*
 * Lets the user pick a template message and returns it to the caller. All templates are loaded
 * once from the local database, six fixed categories fill one list, and the templates of the
 * chosen category fill the other. Picking a category rebuilds both lists. Picking a template
 * returns its text under "sms" with RESULT_OK; the back button or key returns an empty "sms" with
 * RESULT_CANCELED. The database adapter opened in init is closed before each of these exits and
 * again in onDestroy.
 */
package com.zalvodor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvodor.R;
import com.zalvodor.adapter.DemoContentAdapter;
import com.zalvodor.adapter.DemoContentAdapter.ContentDemo;
import com.zalvodor.adapter.DemoContentAdapter.ItemView;
import com.zalvodor.adapter.DemoTypeAdapter;
import com.zalvodor.adapter.DemoTypeAdapter.DemoType;
import com.zalvodor.bean.SMSDemo;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.SMSDemoDAO;
import com.zalvodor.utils.ChangeTheme;

import java.util.ArrayList;
import java.util.List;

public class SmsDemoPageActivity extends MyActivity{
	/**
	 * Category names in display order; the row at index i stands for template type i+1, so this
	 * order must match the type numbers stored with each SMSDemo.
	 */
	private static final String[] DEMOTYPE=new String[]{"生日","教师节","中秋节","国庆节","圣诞节","元旦"};
	private Button btnBack;
	private LinearLayout layout;
	private ListView typeList,smsList;
	private List<SMSDemo> listSms;
	private List<DemoType> listType;
	private List<ContentDemo> listShow;
	private MyDataBaseAdapter myDbAdapter;
	private SMSDemoDAO smsDao;
	private DemoTypeAdapter typeAdapter;
	private DemoContentAdapter contentAdapter;
	/**
	 * Type number of the chosen category, from 1 to DEMOTYPE.length; it starts at 1 to match the
	 * first row, which init marks as selected.
	 */
	private int selectType=1;
	private void init(){
		btnBack=(Button) findViewById(R.id.smsdemopage_btnback);
		layout=(LinearLayout) findViewById(R.id.smsdemopage_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(SmsDemoPageActivity.this));
		typeList=(ListView)findViewById(R.id.smsdemopage_list_type);
		smsList=(ListView) findViewById(R.id.smsdemopage_list_sms);
		myDbAdapter=new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		smsDao=new SMSDemoDAO(myDbAdapter);
		listSms=new ArrayList<SMSDemo>();
		// Every template is read once here and then filtered in memory on each category change;
		// the empty list created just above is replaced by the DAO result.
		listSms=smsDao.getAllSMSDemo();
		
		listType=new ArrayList<DemoType>();
		for(int i=0;i<DEMOTYPE.length;i++){
			DemoType smsType=new DemoType();
			smsType.type=DEMOTYPE[i];
			// Only the first category starts selected, which agrees with the type 1 filter below.
			if(i==0){
				smsType.select=true;
			}else{
				smsType.select=false;
			}
			listType.add(smsType);
		}
		//将选择的类别对应的短信加入“listshow”
		listShow=new ArrayList<ContentDemo>();
		for(int i=0;i<listSms.size();i++){
			// Type 1 is hard-coded to agree with the initial value of selectType and the
			// preselected first row.
			if (listSms.get(i).getType()==1) {
				ContentDemo contentDemo=new ContentDemo(); 
				contentDemo.id=listSms.get(i).getId();
				contentDemo.content=listSms.get(i).getContent();
				listShow.add(contentDemo);
			}
		}
		typeAdapter=new DemoTypeAdapter(this, listType);
		typeList.setAdapter(typeAdapter);
		
		contentAdapter=new DemoContentAdapter(this, listShow);
		smsList.setAdapter(contentAdapter);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_smsdemo);
		init();
		//选择短信类型监听器
		typeList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Marks exactly the tapped row as selected and clears every other row.
				for(int i=0;i<listType.size();i++){
					if(i==position){
						listType.get(i).select=true;
					}else{
						listType.get(i).select=false;
					}
				}
				//选择类别
				selectType=position+1;
				Log.e("selectType", "nnnnn"+selectType);
				//更新短信列表内容
				listShow=new ArrayList<ContentDemo>();	
				for(int i=0;i<listSms.size();i++){
					if (listSms.get(i).getType()==selectType) {
						ContentDemo contentDemo=new ContentDemo(); 
						contentDemo.id=listSms.get(i).getId();
						contentDemo.content=listSms.get(i).getContent();
						listShow.add(contentDemo);
					}
				}
				//更新数据
				typeAdapter=new DemoTypeAdapter(SmsDemoPageActivity.this, listType);
				// Fresh adapters are built and set instead of notifying the old ones, because
				// listShow now points to a new list that the old content adapter does not hold.
				typeList.setAdapter(typeAdapter);
				contentAdapter=new DemoContentAdapter(SmsDemoPageActivity.this, listShow);
				smsList.setAdapter(contentAdapter);
			}
		});
		//选择具体的短信内容监听
		smsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				ItemView itemView=new ItemView();
				// The text is read from the tapped row's tag, which must be an ItemView, not from
				// listShow; the ItemView created on the line above is replaced at once.
				itemView=(ItemView) arg1.getTag();
				Bundle bundle=new Bundle();
				myDbAdapter.close();
				//将所选择的短信内容作为结果返回
				bundle.putString("sms", itemView.txt_content.getText().toString());
				// Puts the bundle on the launching intent and returns it as the result; the caller
				// receives it in onActivityResult only if it started this page for a result.
				setResult(RESULT_OK, getIntent().putExtras(bundle));
				finish();
			}
		});
		//返回按钮监听器
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle=new Bundle();
				// An empty string is sent rather than no extra, so a reader of "sms" gets "" on
				// cancel.
				bundle.putString("sms", "");
				myDbAdapter.close();
				setResult(RESULT_CANCELED, getIntent().putExtras(bundle));
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is not consumed: after finishing with RESULT_CANCELED, the default back handling
		// still runs through super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Bundle bundle=new Bundle();
			bundle.putString("sms", "");
			myDbAdapter.close();
			setResult(RESULT_CANCELED, getIntent().putExtras(bundle));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// Closes the database also when the page goes without a button or the back key.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		myDbAdapter.close();
	}
}

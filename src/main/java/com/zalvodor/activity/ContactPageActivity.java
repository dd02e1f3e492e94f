/*
 * Lets the user pick phone contacts and returns the picks to the caller through the launching
 * intent. The "type" extra sets the mode: 0 keeps the last clicked contact in name and phone, 1
 * keeps every checked contact in the parallel names and phones lists. Contacts come from
 * ContactUtil into a ContactListAdapter, whose filter follows the search box. A row click toggles
 * its checkbox, updates the chosen set and the label above the list, and marks the matching
 * contact in phoneList before the list is redrawn. OK returns RESULT_OK; the back button and the
 * back key return RESULT_CANCELED with the same extras.
 */
package com.zalvodor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.adapter.ContactListAdapter;
import com.zalvodor.bean.Contacter;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.ContactUtil;
import com.zalvodor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactPageActivity extends Activity{
	private Button btn_ok;
	private Button btn_back;
	
	private EditText edit_search;
	private TextView txt_names;
	private ListView listView;
	
	private LinearLayout layout;
	
	private ContactListAdapter adapter;
	private ContactListAdapter.ItemView itemView;
	
	private List<Contacter> phoneList;
	
	/**
	 * Read from the "type" extra; any value other than 0 or 1 makes every result bundle empty and
	 * no picks are kept.
	 */
	private int type;
	private String name;
	private String phone;
	/**
	 * Kept in step: names.get(i) and phones.get(i) are the same contact, and removals drop the
	 * same index from both.
	 */
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> phones = new ArrayList<String>();
	
	private Context mContext;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_contact);
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("type");
		
		// Must run first, since it sets mContext and the view fields that the next lines use.
		init();
		
		// Replaces the empty list made in init; the adapter and the row-click handler share this
		// same list.
		phoneList = ContactUtil.getPhoneContact(mContext);
		adapter = new ContactListAdapter(mContext, phoneList, type);
		listView.setAdapter(adapter);
		
		setClickListener();
	}

	/**
	 * Applies the theme background, binds the views and sets mContext to this activity.
	 */
	private void init() {
		layout = (LinearLayout) findViewById(R.id.contactpage_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
		
		btn_ok        = (Button) findViewById(R.id.contactpage_btn_ok);
		btn_back      = (Button) findViewById(R.id.contactpage_btn_back);
		
		edit_search	  = (EditText) findViewById(R.id.contactpage_edit_search);
		txt_names     = (TextView) findViewById(R.id.contactpage_txt_selected);
		listView      = (ListView) findViewById(R.id.contactpage_listview);
		
		phoneList = new ArrayList<Contacter>();
		mContext = this;
		
	}
	
	private void setClickListener(){
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				switch(type){
				case 0:
					bundle.putString("name", name);
					bundle.putString("phone", phone);
					break;
				case 1:
					bundle.putStringArrayList("names", names);
					bundle.putStringArrayList("phones", phones);
					break;
				}
				// Adds the bundle to the intent that started this page and hands that intent back;
				// in mode 0 name and phone are null if no row was clicked.
				ContactPageActivity.this.setResult(RESULT_OK, 
						ContactPageActivity.this.getIntent().putExtras(bundle));
				ContactPageActivity.this.finish();
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				switch(type){
				case 0:
					bundle.putString("name", name);
					bundle.putString("phone", phone);
					break;
				case 1:
					bundle.putStringArrayList("names", names);
					bundle.putStringArrayList("phones", phones);
					break;
				}
				// Cancel still carries the current picks, so the caller decides whether to use
				// them.
				ContactPageActivity.this.setResult(RESULT_CANCELED, 
						ContactPageActivity.this.getIntent().putExtras(bundle));
				ContactPageActivity.this.finish();
			}
		});
		
		edit_search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters on each change using the whole current text, not just the changed part.
				adapter.getFilter().filter(edit_search.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The row's holder comes from the tag the adapter put on the clicked view.
				itemView = new ContactListAdapter.ItemView();
				itemView = (ContactListAdapter.ItemView) view.getTag();
				// The checkbox is toggled here because the click lands on the row, and its new
				// state drives everything below.
				itemView.checkBox.toggle();
				
				boolean isChecked = itemView.checkBox.isChecked();
				String selName = itemView.name.getText().toString();
				String selPhone= itemView.phone.getText().toString();
				Log.e("check", position+"  "+isChecked);
				
				switch(type){
				case 0:
					// In mode 0 the last clicked non-empty name wins whatever the check state:
					// clicking Ann then Bob leaves Bob in name, phone and the label.
					if(!StringUtil.isNullOrEmpty(selName)){
						txt_names.setVisibility(View.VISIBLE);
						txt_names.setText(selName);
						name = selName;
						phone = selPhone;
					}
					break;
					
				case 1:
					// Appends the pair and rebuilds the label as each name followed by two spaces,
					// e.g. "Ann  Bob  ".
					if(isChecked){
						names.add(selName);
						phones.add(selPhone);
						String namesStr = "";
						for(int k=0; k<names.size(); ++k){
							namesStr += names.get(k)+"  ";
						}
						txt_names.setVisibility(View.VISIBLE);
						txt_names.setText(namesStr);
					}
					else{
						// Unchecking drops entries whose name and phone both match the clicked
						// row.
						for(int i=0;i<names.size();++i){
							if(StringUtil.equals(selName, names.get(i))&&StringUtil.equals(selPhone, phones.get(i))){
								names.remove(i);
								phones.remove(i);
							}
						}
						
						String namesStr = "";
						for(int j=0;j<names.size();++j){
							namesStr += names.get(j)+"  ";
							txt_names.setText(namesStr);
						}
						
						// Once the list is empty the label is cleared and hidden.
						if(names.size() == 0){
							txt_names.setText("");
							txt_names.setVisibility(View.GONE);
						}
					}
					break;
				}
				
				// Stores the check state on the first contact in phoneList with the same name and
				// phone, then the loop stops.
				for(int i=0; i<phoneList.size(); ++i){
					if(StringUtil.equals(phoneList.get(i).getName(), selName) && StringUtil.equals(phoneList.get(i).getPhone(), selPhone)){
						phoneList.get(i).setSelected(isChecked);
						break;
					}
				}
				
				// Asks the list to redraw its rows from the adapter's data.
				adapter.notifyDataSetChanged();
			}
			
		});
	}
	
	/**
	 * The back key returns RESULT_CANCELED with the current picks, like the back button, and
	 * returns true to consume the key; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Bundle bundle = new Bundle();
			switch(type){
			case 0:
				bundle.putString("name", name);
				bundle.putString("phone", phone);
				break;
			case 1:
				bundle.putStringArrayList("names", names);
				bundle.putStringArrayList("phones", phones);
				break;
			}
			ContactPageActivity.this.setResult(RESULT_CANCELED, 
					ContactPageActivity.this.getIntent().putExtras(bundle));
			ContactPageActivity.this.finish();
			
			flag = true;
		}
		else{
			flag =  super.onKeyDown(keyCode, event);
		}
		
		return flag;
	  
	}
	
}

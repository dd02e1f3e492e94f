/*
 * Shows a fixed timetable of graduate-entrance-exam preparation stages as a list page with a
 * themed background. onCreate fills the item list through initRicheng before it builds the
 * adapter, so the adapter receives the finished list. The back button and the hardware back key
 * both close the page with finish().
 */
package com.zalvodor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvodor.R;
import com.zalvodor.adapter.RichengListAdapter;
import com.zalvodor.bean.RichengItem;
import com.zalvodor.utils.ChangeTheme;

import java.util.ArrayList;
import java.util.List;

public class RichengPageActivity extends MyActivity {
	/**
	 * Created with the object, so initRicheng can append to it before any view is looked up.
	 */
	private List<RichengItem> listItems = new ArrayList<RichengItem>();
	private RichengListAdapter adapter;
	private LinearLayout layout;//用于根据主题换背景图片
	private ListView listView;
	private Button button_back;//返回按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_richeng);
		initRicheng();
		layout = (LinearLayout)findViewById(R.id.richengpage_layout);
		// The drawable comes from ChangeTheme for this context, so the page follows whatever theme
		// is currently selected.
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
		button_back = (Button)findViewById(R.id.richengpage_btnback);
		listView = (ListView)findViewById(R.id.rechengpage_listview);
		// The adapter is attached only when there are items; with the sixteen entries added by
		// initRicheng this holds, and otherwise the ListView keeps no adapter.
		if (listItems.size() != 0) {
			adapter = new RichengListAdapter(this, listItems);
			listView.setAdapter(adapter);
		}
		button_back.setOnClickListener(new View.OnClickListener() {//返回页面
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Appends sixteen entries in date order and never clears the list, so each extra call adds
	 * another sixteen duplicates.
	 */
	public void initRicheng() {
		RichengItem item = new RichengItem();
		// Each content string joins '#'-separated parts, and the first part is the period label
		// that matches the begin and end dates set below.
		item.setContent("2014年3月#确定考研目标，听考研形势的讲座。考研应如何选择专业，全面了解所报专业的信息。准备复习。"
				+ "#院校、专业的选择是考研非常关键的一步，选对了学校已经是成功的一半了。在选择学校之前要结合自己的实际情况综合学校所在的城市、专业的发展、就业的前途等诸多因素来选择。"
				+ "#英语是考研的重点和难点，并且需要较长的准备时间。此时可以针对性的开始记忆单词。");
		// Months are written as 1 to 12, as in the label; 2014, 3, 1 to 2014, 3, 31 is the whole
		// of March.
		item.setBegin(2014, 3, 1);
		item.setEnd(2014, 3, 31);
		listItems.add(item);
		
		RichengItem item1 = new RichengItem();
		item1.setContent("2014年4月—5月#第一轮复习：不要急于做模拟试题，着重于基础的复习,特别是数学和英语。数学可以复习课本，并做课后练习题。这个阶段是初级复习阶段。");
		item1.setBegin(2014, 4, 1);
		item1.setEnd(2014, 5, 31);
		listItems.add(item1);
		
		RichengItem item2 = new RichengItem();
		item2.setContent("2014年6月#强化提高阶段，全面关注考研公共课的考试大纲，购买最新的辅导用书，准备暑期复习。这个阶段是最容易拉开分数的阶段。");
		item2.setBegin(2014, 6, 1);
		item2.setEnd(2014, 6, 30);
		listItems.add(item2);
		
		RichengItem item3 = new RichengItem();
		item3.setContent("2014年7月—8月#制定一个全面复习计划，开始第二轮复习。开始重点复习政治、巩固英语和数学，做到三门公共课同步提高。英语单词已经记完一遍，政治大纲开始捋顺清楚。");
		item3.setBegin(2014, 7, 1);
		item3.setEnd(2014, 8, 31);
		listItems.add(item3);
		
		RichengItem item4 = new RichengItem();
		item4.setContent("2014年9月#关注各招生院校的招生简章和专业计划，购买专业辅导用书，联系导师(统考专业的学生除外)，师哥师姐，获取专业课考试信息。强化公共课的复习效果，政治基本理论掌握，数学公式记忆熟练。");
		item4.setBegin(2014, 9, 1);
		item4.setEnd(2014, 9, 30);
		listItems.add(item4);
		
		RichengItem item5 = new RichengItem();
		item5.setContent("2014年10月上旬#确定十一黄金周复习计划，对前两个阶段的复习进行总结、梳理、查缺补漏。同时，开始专业课的复习（某些特殊专业比如工科类的计算机考408需要提前1—2个月开始复习）。针对招生院校的考试大纲复习，分析真题。#研究生考试网上报名工作开始，谨慎填报，牢记报名信息。");
		// October is split at the tenth: this entry ends on day 10 and the next begins on day 11,
		// so the ranges neither overlap nor leave a gap.
		item5.setBegin(2014, 10, 1);
		item5.setEnd(2014, 10, 10);
		listItems.add(item5);
		
		RichengItem item6 = new RichengItem();
		item6.setContent("2014年10月中下旬—11月中旬#研究生考试报名工作确认开始，考生到指定的地点进行现场确认，缴费并照相(务必带上相关材料)。各科真题结束两轮到三轮复习。专业课扎实掌握，巩固公共课。");
		item6.setBegin(2014, 10, 11);
		item6.setEnd(2014, 11, 20);
		listItems.add(item6);
		
		RichengItem item7 = new RichengItem();
		item7.setContent("2014年11月下旬#第三轮复习，冲刺阶段。公共课、专业课进入冲刺复习。参加冲刺班辅导或者购买辅导冲刺的内部资料。按照考试时间调整作息时间和饮食。");
		// Starts the day after the previous entry's end of 2014-11-20, keeping November covered
		// without overlap.
		item7.setBegin(2014, 11, 21);
		item7.setEnd(2014, 11, 30);
		listItems.add(item7);
		
		RichengItem item8 = new RichengItem();
		item8.setContent("2014年12月#进行模拟实训，进行查缺补漏，做考前整理。调整好心态，不要受模考成绩的影响，从模考中找漏掉的知识点。");
		item8.setBegin(2014, 12, 1);
		item8.setEnd(2014, 12, 31);
		listItems.add(item8);
		
		RichengItem item9 = new RichengItem();
		item9.setContent("2015年1月#初试阶段。调整心态，准备考试。熟悉考试环境。如果离考场路程较远，可以考虑提前三四天去考场附近租房子住下。参加考试。");
		item9.setBegin(2015, 1, 1);
		item9.setEnd(2015, 1, 31);
		listItems.add(item9);
		
		RichengItem item10 = new RichengItem();
		item10.setContent("2015年2月#复试调剂阶段。放松心情，查询初试成绩。关注复试调剂信息，以备不时之需。");
		item10.setBegin(2015, 2, 1);
		item10.setEnd(2015, 2, 28);
		listItems.add(item10);
		
		RichengItem item11 = new RichengItem();
		item11.setContent("2015年3月#关注复试分数线，搜集复试资料。");
		item11.setBegin(2015, 3, 1);
		item11.setEnd(2015, 3, 31);
		listItems.add(item11);
		
		RichengItem item12 = new RichengItem();
		item12.setContent("2015年4月#准备复试，联系招生单位。参加复试。");
		item12.setBegin(2015, 4, 1);
		item12.setEnd(2015, 4, 30);
		listItems.add(item12);
		
		RichengItem item13 = new RichengItem();
		item13.setContent("2015年5月#关注复试成绩");
		item13.setBegin(2015, 5, 1);
		item13.setEnd(2015, 5, 31);
		listItems.add(item13);
		
		RichengItem item14 = new RichengItem();
		item14.setContent("2015年6月—7月#录取报到阶段。关注录取通知书。");
		item14.setBegin(2015, 6, 1);
		item14.setEnd(2015, 7, 31);
		listItems.add(item14);
		
		RichengItem item15 = new RichengItem();
		item15.setContent("2015年9月#报到。");
		// Follows the June–July entry that ends 2015-7-31, so August 2015 has no entry.
		item15.setBegin(2015, 9, 1);
		item15.setEnd(2015, 9, 30);
		listItems.add(item15);
	}
	
	//监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the page with finish(); the event is still passed on to the
		// superclass, whose result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}

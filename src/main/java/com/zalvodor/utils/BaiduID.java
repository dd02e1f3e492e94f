package com.zalvodor.utils;

/**
 * 百度统计的ID
 * Define the event IDs that are used for the Baidu Statistics, every event ID
 * should be unique.
 * 
 */
public class BaiduID {
	/**
	 * The string value, not the constant name, is what gets recorded. Renaming a constant leaves
	 * its event unchanged.
	 */
	public static final String SETDATE = "setDate";//设置日期
	public static final String THEMEID = "themeId";//主题ID

	/**
	 * SendSuccessReciver passes the literal "sms" rather than this constant, so changing this
	 * value does not change that event.
	 */
	public static final String SMS = "sms";//短信
	
	public static final String  FEEDBACK= "feedback";//反馈

	public static final String TODAYPAGE = "todaypage";//今日页

	public static final String ENWORDDL = "enwordDl";//单词段落
	public static final String POMZT = "poMzt";//诗词作者
	public static final String POJ = "poJ";//诗词鉴赏
	public static final String POM = "poM";//诗词名字
	public static final String POS = "poS";//诗词全文
	
	public static final String ENTR = "enTr";//单词翻译
	public static final String ENSE = "enSe";//单词例句
	/**
	 * Recorded as "value" even though the constant is VALUEUS.
	 */
	public static final String VALUEUS = "value";//点赞

	public static final String ANNIVERSARY = "anniversary";//纪念日
	public static final String COUNTDOWN = "countdown";//倒计时
	public static final String BIRTHDAY = "birthday";//生日
	
	public static final String HISTORY = "history";//历史
	
	public static final String ENWORDNUM = "enwordNum";//每日填报单词
	
	public static final String ADVICE_BTN_OK = "btn_advice_OK";//反馈按钮
	
	public static final String STORY = "story";//故事
	
	public static final String SHARE = "share";//分享
	
	public static final String ENWORD = "enword";//单词
	
	public static final String DUTYPAGE_BTN = "dutypage_btn";//事务 一周重复
	
	public static final String WIDGET_DUTY = "widget_duty";//日程插件
	
	public static final String WIDGET_ENWORD = "widget_enword";//单词插件
	
	public static final String EX_OBJECT = "ex_object";//考研目标
	
	public static final String HOMEPAGE = "homepage";//主页
	
	public static final String RECOMMEND = "recommend";//推荐应用
	
}

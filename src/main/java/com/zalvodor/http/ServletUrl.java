package com.zalvodor.http;

/**
 * servlet 地址
 */
public class ServletUrl {

	/**
	 * 推荐名言servlet
	 */
	public static final String MottoServlet = "/servlet/GetMottoServlet";
	/**
	 * 推荐英语单词servlet
	 */
	public static final String EnWordServlet = "/servlet/GetEnWordServlet";
	/**
	 * 推荐英语句子servlet
	 */
	public static final String EnSentenceServlet = "/servlet/GetEnSentenceServlet";
	/**
	 * 推荐英语句子翻译servlet
	 */
	public static final String EnTranslateServlet = "/servlet/GetEnTranslateServlet";
	/**
	 * 推荐历史servlet
	 */
	public static final String HistoryServlet = "/servlet/GetHistoryServlet";
	
	/**
	 * 推荐政治-近代史servlet
	 */
	public static final String PoJindaishiServlet = "/servlet/GetPoJindaishiServlet";
	/**
	 * 推荐政治-马克思主义servlet
	 */
	public static final String PoMakesiServlet = "/servlet/GetPoMakesiServlet";
	/**
	 * 推荐政治-毛中特servlet
	 */
	public static final String PoMaozhongteServlet = "/servlet/GetPoMaozhongteServlet";
	/**
	 * 推荐政治-思修servlet
	 */
	public static final String PoSixiuServlet = "/servlet/GetPoSixiuServlet";
	/**
	 * 推荐故事servlet
	 */
	public static final String StoryServlet = "/servlet/GetStoryServlet";
	/**
	 * 推荐经验servlet
	 */
	public static final String ExperienceServlet = "/servlet/GetExperienceServlet";

}

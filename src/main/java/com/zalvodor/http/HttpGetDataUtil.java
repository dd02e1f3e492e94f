/*
 * Fetches each day's recommended content from the server for a given date string and turns the
 * JSON reply into bean objects with one shared Gson instance. Every getter takes the same path: it
 * joins the server base URL from HttpManager, a servlet path from ServletUrl and a date query
 * parameter, calls HttpManager.httpGet, and parses the reply unless it equals the literal text
 * "false". On "false" the single-object getters return null and getEnWords returns an empty list,
 * so callers must handle both results. getMotto also sends the app version code.
 */
package com.zalvodor.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvodor.bean.EnSentence;
import com.zalvodor.bean.EnTranslate;
import com.zalvodor.bean.EnWord;
import com.zalvodor.bean.Experience;
import com.zalvodor.bean.History;
import com.zalvodor.bean.Motto;
import com.zalvodor.bean.PoJindaishi;
import com.zalvodor.bean.PoMakesi;
import com.zalvodor.bean.PoMaoZhongTe;
import com.zalvodor.bean.PoSiXiu;
import com.zalvodor.bean.Story;
import com.zalvodor.utils.StringUtil;
import com.zalvodor.utils.VersionUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * HttpGetDataUtil是通过http请求获取每日推荐数据的工具类
 */
public class HttpGetDataUtil {
	/**
	 * Gson instances are thread-safe, so every static getter shares this one instead of creating a
	 * parser per call.
	 */
	private static Gson gson = new Gson();

	/**
	 * 获取每日推荐的励志名言
	 * 
	 * @return 名言，服务器返回"false"时为null
	 */
	public static Motto getMotto(String curDate, Context context) {
		Motto motto = null;
		// Unlike the other getters, the query also carries the version code from VersionUtil,
		// giving ?date=<curDate>&version=<code>. curDate is appended as given, so the caller must
		// pass it in the form the servlet expects.
		String url = HttpManager.getServerUrl() + ServletUrl.MottoServlet
				+ "?date=" + curDate + "&version="
				+ VersionUtil.getVerCode(context);
		// http请求获取数据
		String jsonStr = HttpManager.httpGet(url);
		// The server answers with the text "false" when it has nothing to give. Only other replies
		// are parsed, so motto stays null in that case.
		if (!StringUtil.equals(jsonStr, "false")) {
			motto = gson.fromJson(jsonStr, Motto.class);
		}
		return motto;
	}

	/**
	 * 获取每日推荐的英语单词
	 * 
	 * @return 英语单词集合
	 */
	public static List<EnWord> getEnWords(String curDate) {
		// Starts as an empty list so that a "false" reply yields an empty list rather than null,
		// and callers can iterate without a null check.
		List<EnWord> enWords = new ArrayList<EnWord>();
		// Java erases generic types at runtime. The anonymous TypeToken subclass keeps
		// ArrayList<EnWord>, so Gson builds EnWord elements instead of generic maps.
		Type type = new TypeToken<ArrayList<EnWord>>() {
		}.getType();
		String url = HttpManager.getServerUrl() + ServletUrl.EnWordServlet
				+ "?date=" + curDate;
		// http请求获取数据
		String jsonStr = HttpManager.httpGet(url);
		if (!StringUtil.equals(jsonStr, "false")) {
			// The parsed list replaces the empty one, so here the reply has to be a JSON array of
			// word objects.
			enWords = gson.fromJson(jsonStr, type);
		}
		return enWords;
	}

	/**
	 * 获取每日推荐的英语句子
	 * 
	 * @return 英语句子
	 */
	public static EnSentence getEnSentence(String curDate) {
		EnSentence enSentence = null;
		String url = HttpManager.getServerUrl() + ServletUrl.EnSentenceServlet
				+ "?date=" + curDate;
		// http请求获取数据
		String jsonStr = HttpManager.httpGet(url);
		// The sentence and its translation come from separate servlets with the same date, so a
		// caller that shows both makes two requests.
		if (!StringUtil.equals(jsonStr, "false")) {
			enSentence = gson.fromJson(jsonStr, EnSentence.class);
		}
		return enSentence;
	}

	/**
	 * 获取每日推荐的英语句子的翻译
	 * 
	 * @return 英语句子的翻译
	 */
	public static EnTranslate getEnTranslate(String curDate) {
		EnTranslate enTranslate = null;
		String url = HttpManager.getServerUrl()
				+ ServletUrl.EnTranslateServlet + "?date=" + curDate;
		// http请求获取数据
		String jsonStr = HttpManager.httpGet(url);
		if (!StringUtil.equals(jsonStr, "false")) {
			enTranslate = gson.fromJson(jsonStr, EnTranslate.class);
		}
		return enTranslate;
	}

	/**
	 * 获取每日推荐的历史记录
	 * 
	 * @return 历史记录
	 */
	public static History getHistory(String curDate) {
		History history = null;
		String url = HttpManager.getServerUrl() + ServletUrl.HistoryServlet
				+ "?date=" + curDate;
		// http请求获取数据
		String jsonStr = HttpManager.httpGet(url);
		if (!StringUtil.equals(jsonStr, "false")) {
			history = gson.fromJson(jsonStr, History.class);
		}
		return history;
	}

	/**
	 * 获取每日推荐的政治-近代史内容
	 * 
	 * @return 近代史内容
	 */
	public static PoJindaishi getPoJds(String curDate) {
		PoJindaishi jds = null;
		String url = HttpManager.getServerUrl()
				+ ServletUrl.PoJindaishiServlet + "?date=" + curDate;
		// http请求获取数据
		String jsonStr = HttpManager.httpGet(url);
		if (!StringUtil.equals(jsonStr, "false")) {
			jds = gson.fromJson(jsonStr, PoJindaishi.class);
		}
		return jds;
	}

	/**
	 * 获取每日推荐的政治-马克思主义内容
	 * 
	 * @return 马克思主义内容
	 */
	public static PoMakesi getPoMakesi(String curDate) {
		PoMakesi makesi = null;
		String url = HttpManager.getServerUrl() + ServletUrl.PoMakesiServlet
				+ "?date=" + curDate;
		// http请求获取数据
		String jsonStr = HttpManager.httpGet(url);
		if (!StringUtil.equals(jsonStr, "false")) {
			makesi = gson.fromJson(jsonStr, PoMakesi.class);
		}
		return makesi;
	}

	/**
	 * 获取每日推荐的政治-毛中特内容
	 * 
	 * @return 毛中特内容
	 */
	public static PoMaoZhongTe getPoMzt(String curDate) {
		PoMaoZhongTe mzt = null;
		String url = HttpManager.getServerUrl()
				+ ServletUrl.PoMaozhongteServlet + "?date=" + curDate;
		// http请求获取数据
		String jsonStr = HttpManager.httpGet(url);
		if (!StringUtil.equals(jsonStr, "false")) {
			mzt = gson.fromJson(jsonStr, PoMaoZhongTe.class);
		}
		return mzt;
	}

	/**
	 * 获取每日推荐的政治-思修内容
	 * 
	 * @return 思修内容
	 */
	public static PoSiXiu getPoSixiu(String curDate) {
		PoSiXiu sixiu = null;
		String url = HttpManager.getServerUrl() + ServletUrl.PoSixiuServlet
				+ "?date=" + curDate;
		// http请求获取数据
		String jsonStr = HttpManager.httpGet(url);
		if (!StringUtil.equals(jsonStr, "false")) {
			sixiu = gson.fromJson(jsonStr, PoSiXiu.class);
		}
		return sixiu;
	}

	/**
	 * 获取每日推荐的小故事
	 * 
	 * @return 小故事
	 */
	public static Story getStory(String curDate) {
		Story story = null;
		String url = HttpManager.getServerUrl() + ServletUrl.StoryServlet
				+ "?date=" + curDate;
		// http请求获取数据
		String jsonStr = HttpManager.httpGet(url);
		if (!StringUtil.equals(jsonStr, "false")) {
			story = gson.fromJson(jsonStr, Story.class);
		}
		return story;
	}

	/**
	 * 获取每日推荐的考研人的经验谈
	 * 
	 * @return 经验谈
	 */
	public static Experience getExperience(String curDate) {
		Experience experience = null;
		String url = HttpManager.getServerUrl()
				+ ServletUrl.ExperienceServlet + "?date=" + curDate;
		// http请求获取数据
		String jsonStr = HttpManager.httpGet(url);
		if (!StringUtil.equals(jsonStr, "false")) {
			experience = gson.fromJson(jsonStr, Experience.class);
		}
		return experience;
	}

}

/*
 * Holds lookup tables that turn a zero-based slot number into a view id from the generated R
 * class, so code filling RemoteViews can address numbered views in a loop instead of naming each
 * one. The arrays come in groups of equal size: four tables of 42 ids, two of 10 and two of 6.
 * Within a group, entries at the same index carry the same number suffix or day name. WidgetEnWord
 * reads ens and chs at the same index to put a word and its translation side by side.
 */
package com.zalvodor.widget;

import com.zalvodor.R;

public class WidgetID {
    /**
     * Forty-two image view ids, iv01 to iv42 in order, so index 0 is iv01 and index 41 is iv42.
     */
    public static int[] images = new int[] {R.id.iv01,R.id.iv02,R.id.iv03,R.id.iv04,R.id.iv05,
            R.id.iv06, R.id.iv07,R.id.iv08,R.id.iv09,R.id.iv10,
            R.id.iv11,R.id.iv12,R.id.iv13,R.id.iv14,R.id.iv15,
            R.id.iv16, R.id.iv17,R.id.iv18,R.id.iv19,R.id.iv20,
            R.id.iv21,R.id.iv22,R.id.iv23,R.id.iv24,R.id.iv25,
            R.id.iv26, R.id.iv27,R.id.iv28,R.id.iv29,R.id.iv30,
            R.id.iv31,R.id.iv32,R.id.iv33,R.id.iv34,R.id.iv35,
            R.id.iv36, R.id.iv37,R.id.iv38,R.id.iv39,R.id.iv40,
            R.id.iv41,R.id.iv42};
    /**
     * Same 42-entry numbering as images, so solardays[i] has the same suffix as images[i].
     */
    public static int[] solardays = new int[]{R.id.dayOfSolarWeek01,R.id.dayOfSolarWeek02,R.id.dayOfSolarWeek03,R.id.dayOfSolarWeek04,R.id.dayOfSolarWeek05,
            R.id.dayOfSolarWeek06, R.id.dayOfSolarWeek07,R.id.dayOfSolarWeek08,R.id.dayOfSolarWeek09,R.id.dayOfSolarWeek10,
            R.id.dayOfSolarWeek11,R.id.dayOfSolarWeek12,R.id.dayOfSolarWeek13,R.id.dayOfSolarWeek14,R.id.dayOfSolarWeek15,
            R.id.dayOfSolarWeek16, R.id.dayOfSolarWeek17,R.id.dayOfSolarWeek18,R.id.dayOfSolarWeek19,R.id.dayOfSolarWeek20,
            R.id.dayOfSolarWeek21,R.id.dayOfSolarWeek22,R.id.dayOfSolarWeek23,R.id.dayOfSolarWeek24,R.id.dayOfSolarWeek25,
            R.id.dayOfSolarWeek26, R.id.dayOfSolarWeek27,R.id.dayOfSolarWeek28,R.id.dayOfSolarWeek29,R.id.dayOfSolarWeek30,
            R.id.dayOfSolarWeek31,R.id.dayOfSolarWeek32,R.id.dayOfSolarWeek33,R.id.dayOfSolarWeek34,R.id.dayOfSolarWeek35,
            R.id.dayOfSolarWeek36, R.id.dayOfSolarWeek37,R.id.dayOfSolarWeek38,R.id.dayOfSolarWeek39,R.id.dayOfSolarWeek40,
            R.id.dayOfSolarWeek41,R.id.dayOfSolarWeek42};
    /**
     * Also 42 entries in the same order, aligned by index with images and solardays.
     */
    public static int[] lunardays = new int[]{R.id.dayOfLunarWeek01,R.id.dayOfLunarWeek02,R.id.dayOfLunarWeek03,R.id.dayOfLunarWeek04,R.id.dayOfLunarWeek05,
            R.id.dayOfLunarWeek06, R.id.dayOfLunarWeek07,R.id.dayOfLunarWeek08,R.id.dayOfLunarWeek09,R.id.dayOfLunarWeek10,
            R.id.dayOfLunarWeek11,R.id.dayOfLunarWeek12,R.id.dayOfLunarWeek13,R.id.dayOfLunarWeek14,R.id.dayOfLunarWeek15,
            R.id.dayOfLunarWeek16, R.id.dayOfLunarWeek17,R.id.dayOfLunarWeek18,R.id.dayOfLunarWeek19,R.id.dayOfLunarWeek20,
            R.id.dayOfLunarWeek21,R.id.dayOfLunarWeek22,R.id.dayOfLunarWeek23,R.id.dayOfLunarWeek24,R.id.dayOfLunarWeek25,
            R.id.dayOfLunarWeek26, R.id.dayOfLunarWeek27,R.id.dayOfLunarWeek28,R.id.dayOfLunarWeek29,R.id.dayOfLunarWeek30,
            R.id.dayOfLunarWeek31,R.id.dayOfLunarWeek32,R.id.dayOfLunarWeek33,R.id.dayOfLunarWeek34,R.id.dayOfLunarWeek35,
            R.id.dayOfLunarWeek36, R.id.dayOfLunarWeek37,R.id.dayOfLunarWeek38,R.id.dayOfLunarWeek39,R.id.dayOfLunarWeek40,
            R.id.dayOfLunarWeek41,R.id.dayOfLunarWeek42};
    /**
     * The fourth 42-entry table; index i here matches index i in the other three.
     */
    public static int[] restdays = new int[]{R.id.dayOfRestWeek01,R.id.dayOfRestWeek02,R.id.dayOfRestWeek03,R.id.dayOfRestWeek04,R.id.dayOfRestWeek05,
            R.id.dayOfRestWeek06, R.id.dayOfRestWeek07,R.id.dayOfRestWeek08,R.id.dayOfRestWeek09,R.id.dayOfRestWeek10,
            R.id.dayOfRestWeek11,R.id.dayOfRestWeek12,R.id.dayOfRestWeek13,R.id.dayOfRestWeek14,R.id.dayOfRestWeek15,
            R.id.dayOfRestWeek16, R.id.dayOfRestWeek17,R.id.dayOfRestWeek18,R.id.dayOfRestWeek19,R.id.dayOfRestWeek20,
            R.id.dayOfRestWeek21,R.id.dayOfRestWeek22,R.id.dayOfRestWeek23,R.id.dayOfRestWeek24,R.id.dayOfRestWeek25,
            R.id.dayOfRestWeek26, R.id.dayOfRestWeek27,R.id.dayOfRestWeek28,R.id.dayOfRestWeek29,R.id.dayOfRestWeek30,
            R.id.dayOfRestWeek31,R.id.dayOfRestWeek32,R.id.dayOfRestWeek33,R.id.dayOfRestWeek34,R.id.dayOfRestWeek35,
            R.id.dayOfRestWeek36, R.id.dayOfRestWeek37,R.id.dayOfRestWeek38,R.id.dayOfRestWeek39,R.id.dayOfRestWeek40,
            R.id.dayOfRestWeek41,R.id.dayOfRestWeek42};

    /**
     * Ten ids for word text views; WidgetEnWord writes word j of a page into ens[j] and its
     * translation into chs[j], so a page can hold at most 10 words.
     */
    public static int[] ens = new int[]{R.id.tv_en1,R.id.tv_en2,R.id.tv_en3,R.id.tv_en4,R.id.tv_en5,
            R.id.tv_en6,R.id.tv_en7,R.id.tv_en8,R.id.tv_en9,R.id.tv_en10};
    /**
     * Translation slots, paired by index with ens.
     */
    public static int[] chs = new int[]{R.id.tv_ch1,R.id.tv_ch2,R.id.tv_ch3,R.id.tv_ch4,R.id.tv_ch5,
            R.id.tv_ch6,R.id.tv_ch7,R.id.tv_ch8,R.id.tv_ch9,R.id.tv_ch10};
    /**
     * Six title ids, paired by index with dutyContent so title i and content i share a day name.
     */
    public static int[] dutyType = new int[]{R.id.tv_title_WeekDay, R.id.tv_title_Sunday, R.id.tv_title_Monday, R.id.tv_title_Tuesday, R.id.tv_title_Wednesday, R.id.tv_title_Thursday};
    public static int[] dutyContent = new int[]{R.id.tv_content_WeekDay, R.id.tv_content_Sunday, R.id.tv_content_Monday, R.id.tv_content_Tuesday, R.id.tv_content_Wednesday, R.id.tv_content_Thursday};
}

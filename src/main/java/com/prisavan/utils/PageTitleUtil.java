package com.prisavan.utils;

/**
 * Page type code -> the tab title used as key of MainActivity.tabTitleFlags. Codes start at 1.
 */
public class PageTitleUtil {
    private static final String[] TITLES = {"首页", "考点练习", "历年真题", "模拟测试", "每日一练", "考前押题",
            "高频题库", "章节课", "精选", "我的", "推广中心", "题库", "热卖", "学习", "发现"};

    public static String getTitle(String pageType) {
        try {
            // Codes are 1-based. "1" gives the first title and "15" the last, while "0", "16",
            // null or non-numbers give "".
            int index = Integer.parseInt(pageType) - 1;
            if (index >= 0 && index < TITLES.length) {
                return TITLES[index];
            }
        } catch (NumberFormatException e) {
            // not a page type code
        }
        return "";
    }
}

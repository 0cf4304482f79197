/*
 * Copies the page id and link out of a ViewPagerBanner; JumpManager opens the link in a browser
 * when it is not empty.
 */
package com.prisavan.bean;

/**
 * 页面跳转参数
 */
public class JumpParam {
    private String pageId;
    private String link;

    public JumpParam(ViewPagerBanner banner) {
        pageId = banner.getPageId();
        link = banner.getLink();
    }

    public String getPageId() {
        return pageId;
    }

    public String getLink() {
        return link;
    }
}

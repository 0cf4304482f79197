/*
 * Immutable page id and link pair that BannerConverter builds from an ad entry and JumpParam
 * copies.
 */
package com.prisavan.bean;

/**
 * 轮播广告
 */
public class ViewPagerBanner {
    private final String pageId;
    private final String link;

    public ViewPagerBanner(String pageId, String link) {
        this.pageId = pageId;
        this.link = link;
    }

    public String getPageId() {
        return pageId;
    }

    public String getLink() {
        return link;
    }
}

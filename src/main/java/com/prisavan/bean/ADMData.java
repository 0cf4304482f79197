/*
 * Ad list model. Each ListBean holds an ad's id, the image address that RootAdsAdapter loads, and
 * the page id and link that BannerConverter copies into a ViewPagerBanner.
 */
package com.prisavan.bean;

import java.util.List;

/**
 * 广告列表
 */
public class ADMData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String img;
        private String pageId;
        private String link;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getPageId() {
            return pageId;
        }

        public String getLink() {
            return link;
        }
    }
}

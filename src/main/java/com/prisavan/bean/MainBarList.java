/*
 * One bottom tab, made of an icon resource, a title and a type.
 */
package com.prisavan.bean;

/**
 * 底部导航的一项
 */
public class MainBarList {
    private int iconRes;
    private String title;
    private String type;

    public MainBarList(int iconRes, String title, int type) {
        this.iconRes = iconRes;
        this.title = title;
        // The int type is stored as its decimal string, so 8 becomes "8" and matches
        // MainBarAdapter's red-dot type.
        this.type = String.valueOf(type);
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}

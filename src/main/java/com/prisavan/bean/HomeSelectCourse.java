/*
 * Model of a category's courses and bottom tabs, filled by Gson from the getCategoryCourse reply,
 * so field names must match the reply's keys. isEmptyBarList treats a null tab list the same as an
 * empty one.
 */
package com.prisavan.bean;

import java.util.List;

/**
 * 首页选择的考试及其科目、底部导航
 */
public class HomeSelectCourse {
    private String categoryId;
    private int templateId;
    private int isShowUnit;
    private List<CourseListBean> courseList;
    private List<MainBarList> appTabbarList;

    public String getCategoryId() {
        return categoryId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setIsShowUnit(int isShowUnit) {
        this.isShowUnit = isShowUnit;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public List<MainBarList> getAppTabbarList() {
        return appTabbarList;
    }

    public void setAppTabbarList(List<MainBarList> appTabbarList) {
        this.appTabbarList = appTabbarList;
    }

    public boolean isEmptyBarList() {
        return appTabbarList == null || appTabbarList.isEmpty();
    }

    /**
     * Also written into SelectSubjectActivity's Intent as JSON and read back there; only name is
     * shown in its list.
     */
    public static class CourseListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

/*
 * Fetches a category's courses and bottom tabs, and shows a list of course names. loadCourses
 * posts the request and hands a parsed HomeSelectCourse to the caller's handler. start serializes
 * the course list to JSON in the Intent, and onCreate parses it back. A reply with a non-zero
 * errcode is dropped with no message or toast.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cloudquestionbank_registaccountant.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.utils.VolleyRequester;
import com.prisavan.view.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择科目
 */
public class SelectSubjectActivity extends BaseActivity {

    /**
     * Asks the server for the category's courses and bottom tabs; a successful reply goes to the
     * handler as message 1824 with a HomeSelectCourse.
     */
    public static void loadCourses(Context context, Handler handler, String categoryId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("market", App.market);
        map.put("categoryId", categoryId);
        // A logged-out user sends an empty uid, because App.getUser returns a UserInfo with empty
        // fields.
        map.put("uid", App.getUser(context).getUid());
        // The tag is the caller's class name, the same value as BaseActivity.requestTag, so that
        // activity's onDestroy cancels this request.
        VolleyRequester.request(context, context.getClass().getName(), App.baseUrl + "/exam/getCategoryCourse",
                "获取考试的科目及底部导航", map, result -> {
                    try {
                        // optInt yields 0 when errcode is missing or not numeric, so such replies
                        // are parsed as success.
                        if (new JSONObject(result).optInt("errcode") == 0) {
                            handler.obtainMessage(1824, new Gson().fromJson(result, HomeSelectCourse.class)).sendToTarget();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show());
    }

    /**
     * The list travels as one JSON string extra, so CourseListBean needs no Parcelable support.
     */
    public static void start(Context context, List<HomeSelectCourse.CourseListBean> courseList, String categoryId,
                             int selectedIndex, int from) {
        Intent intent = new Intent(context, SelectSubjectActivity.class);
        intent.putExtra("courseList", new Gson().toJson(courseList));
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("selectedIndex", selectedIndex);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TypeToken keeps the element type so Gson builds CourseListBean objects; a missing
        // extra gives null, which the check below handles.
        List<HomeSelectCourse.CourseListBean> courses = new Gson().fromJson(getIntent().getStringExtra("courseList"),
                new TypeToken<List<HomeSelectCourse.CourseListBean>>() {
                }.getType());
        List<String> names = new ArrayList<>();
        if (courses != null) {
            for (HomeSelectCourse.CourseListBean course : courses) {
                names.add(course.getName());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
    }
}

/*
 * Runs the main screen: a bottom tab bar built from a list of tab entries, and a content area
 * where openFragment swaps in one fragment per tab type code. onCreate records screen metrics and
 * the cached default course. It then either shows the offline layout with the "my" tab, or gets
 * course data from the intent, the default preference store or SelectSubjectActivity and hands it
 * to loadMainTabs. loadMainTabs picks the tab list by template id, settles the start tab and
 * current course, opens a fragment and runs any pending jump. State is shared through static
 * fields here and through App fields such as pendingTab, currentTab, currentCourse and
 * homeSelectCourse, which other screens set and onResume and openFragment consume; static helpers
 * also request ads, record ad events, track one-time tab hints and test fixed package-name
 * literals.
 */
package com.prisavan.activities;

import adapter.MainBarAdapter;

import dialog.AdDialog;

import manager.UserManager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.NetworkUtil;
import com.prisavan.utils.PageTitleUtil;
import com.prisavan.utils.PreferenceStore;
import com.prisavan.utils.VolleyRequester;
import com.prisavan.utils.ListUtil;
import com.prisavan.utils.JumpManager;
import com.prisavan.view.MyScrollView;
import com.prisavan.view.CustomToast;
import com.prisavan.view.DialogHelper;
import com.cloudquestionbank_registaccountant.R;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static fields here outlive one activity instance and are shared with other classes through
     * MainActivity; onDestroy clears the static views, fragments and bar adapter.
     */
    public static int lastShowTag;
    // 首页Tab标题的提示标记（确保Tab被点击后提示不再显示）
    public static Map<String, Boolean> tabTitleFlags = new HashMap<String, Boolean>() {{
        // Every title starts out true. consumeTabHint hands back a title's flag and then stores
        // false, so requestAdList asks for a page's ads only on its first visit. When
        // App.resetTabHints is set, the next lookup of a known title sets all flags back to true.
        put("首页", true);
        put("考点练习", true);
        put("历年真题", true);
        put("模拟测试", true);
        put("每日一练", true);
        put("考前押题", true);
        put("高频题库", true);
        put("章节课", true);
        put("精选", true);
        put("我的", true);
        put("推广中心", true);
        put("题库", true);
        put("热卖", true);
        put("学习", true);
        put("发现", true);
    }};
    public static boolean canRefresh = true;
    public static boolean autoLoadEnabled = true;
    /**
     * Set true in onResume and false in onDestroy; onPause leaves it unchanged, so it still reads
     * true while the screen is paused.
     */
    public static boolean isResumed = false;
    //首次创建标记
    public static boolean hasCreated = false;
    /**
     * The selected course, shared statically. onCreate fills it from the per-user default_course
     * JSON and may swap it for the bean matching an incoming courseId. loadMainTabs resets it and
     * mirrors it into App.getInstance().currentCourse, and openFragment passes it as JSON to the
     * home fragment.
     */
    public static HomeSelectCourse.CourseListBean currentCourse;
    /**
     * Bound by bindViews and set to null in onDestroy; onNewIntent makes it visible again, so it
     * must be bound before a new intent arrives.
     */
    public static LinearLayout menuLayout;
    /**
     * Made visible only on the offline path of onCreate.
     */
    public static LinearLayout offlineLayout;
    /**
     * Offline bottom bar items; both report clicks to onClick, which opens tab 1 or tab 6.
     */
    private LinearLayout homeBarLayout;
    private LinearLayout myBarLayout;
    private RecyclerView mainBarRecycler;//底部导航
    private FrameLayout contentLayout;//主页Fragment

    /**
     * 屏幕宽高
     */
    public static  int screenWidth, screenHeight;
    /**
     * 屏幕dpi
     */
    public static  int screenDensityDpi;
    /**
     * 屏幕密度
     */
    public static  float screenDensity;
    /**
     * 屏幕宽高dp
     */
    public static  int screenWidthDp, screenHeightDp;

    /**
     * Views of the currently highlighted offline bar item, kept so setSelectedTabViews can clear
     * their selected state before marking the next item.
     */
    private LinearLayout selectedTabLayout;
    private ImageView selectedTabIcon;
    private TextView selectedTabText;//选中Tab
    /**
     * Static, and set only when openFragment builds the home tab for a template other than 1, 3
     * and 4; showNotificationDialog calls updateNoticeAuthority on it.
     */
    public static HomeFragment homeFragment;
    /**
     * These fields hold the instance from the last openFragment call for their tab; every call
     * creates a fresh fragment rather than reusing the stored one.
     */
    public ModuleHomeFragment1 moduleHomeFragment;
    private FeaturedCourseFragment featuredCourseFragment;
    private FeaturedCourseOneFragment featuredCourseOneFragment;
    public static ClassFragment classFragment;
    public static MyClassFragment myClassFragment;
    public LiveFragmentNew liveFragment;
    private MyFragment myFragment;
    private BkktMyFragment bkktMyFragment;
    private MineFragment mineFragment;
    /**
     * Source of the course list, the server tab list and the template id. getTemplateId replaces
     * null with an empty object of template 0, so a later null check on this field can pass while
     * the course list is still empty.
     */
    public static HomeSelectCourse homeSelectCourse;
    private List<HomeSelectCourse.CourseListBean> courseList;

    private int lastTabType = Integer.MIN_VALUE;
    /**
     * Time in milliseconds of the back press that showed the exit toast; onBackPressed measures
     * the next press against it.
     */
    private long lastBackPressTime = 0;
    // Tab列表
    public List<MainBarList> mainBarList = new ArrayList<>();
    /**
     * Per-user store named "user_" plus the uid; onCreate reads default_course from it.
     */
    private PreferenceStore userPreferences;
    /**
     * Default store, assigned only on the online path of onCreate.
     */
    public PreferenceStore preferenceStore;

    /**
     * Recreated on each setupMainBar call and set to null in onDestroy; parseRedDot checks it for
     * null before updating the red dot.
     */
    public static MainBarAdapter mainBarAdapter;
    //是否显示红点
    private boolean hasRedDot = false;
    /**
     * Counts the fetchHomeCourses retries that loadMainTabs makes when the tab list is null. It is
     * only incremented, so each activity instance retries at most twice and shows an error on the
     * third null result.
     */
    private int retryCount = 0; // 重试计数器
    /**
     * Tab type waiting for course data from SelectSubjectActivity.loadCourses; -1 means none.
     * handleMessage uses it for message 1824 and then resets it.
     */
    private int pendingTabType = -1; // 待加载的Tab类型
    /**
     * Read from the tag extra in onCreate, defaulting to 2.
     */
    public int launchTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the user id with GrowingIO before any view is built.
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        setContentView(R.layout.com_main_layout);
        // Screen size in dp is pixels divided by density, cut to an int. For example, 1080 px at
        // density 3.0 gives 360 dp, and 1080 px at 2.75 gives 392.7, stored as 392.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensityDpi = dm.densityDpi;
        screenDensity = dm.density;
        screenWidthDp = (int) (screenWidth / screenDensity);
        screenHeightDp = (int) (screenHeight / screenDensity);
        // The default course is cached per user as JSON; loadMainTabs later overwrites
        // currentCourse with a bean taken from the course list.
        String userTag = "user_" + App.getUser(context).getUid();
        userPreferences = new PreferenceStore(context, userTag, Context.MODE_PRIVATE);
        //缓存默认科目
        String defaultCourse = userPreferences.getString("default_course", "");
        Gson gson = new Gson();
        currentCourse = gson.fromJson(defaultCourse, HomeSelectCourse.CourseListBean.class);
        Intent intent = getIntent();
        launchTag = intent.getIntExtra("tag", 2);
        // hasCreated lets other classes see that a MainActivity has been created; launchTag above
        // is only recorded.
        hasCreated = true;
        // Stored on App so other screens can tell offline mode from the online one.
        App.isOffline = intent.getBooleanExtra("offlineTag", false);
        int showTag = intent.getIntExtra("showtag", 1);
        // An offline start skips the tab bar. Course data comes from App's cached copy, the
        // offline layout appears, and openFragment(6) highlights the offline "my" item because
        // App.isOffline is true.
        if (App.isOffline) {
            //离线界面进入
            bindViews();
            offlineLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(offlineLayout, View.VISIBLE);
            homeSelectCourse = App.getInstance().homeSelectCourse;
            openFragment(6);
        } else {
            preferenceStore = new PreferenceStore(context, null, Context.MODE_PRIVATE);
            String homeSelectCourseJson = intent.getStringExtra("homeSelectCourse");
            // A missing homeSelectCourse extra gives a null string, which Gson turns into null, so
            // the check below sends the screen to fetchHomeCourses.
            homeSelectCourse = gson.fromJson(homeSelectCourseJson, HomeSelectCourse.class);
            // Views are bound before loadTab because setupMainBar writes to mainBarRecycler.
            bindViews();
            // The tasks started here are stopped and cleared in onDestroy.
            App.getInstance().startMainTasks();
            if (App.extraTaskEnabled) {
                App.getInstance().startExtraTask();
            }
            // Gives App a reference to this activity.
            App.getInstance().setMainActivity(MainActivity.this);
            if (homeSelectCourse == null || ListUtil.isEmpty(homeSelectCourse.getCourseList()) || homeSelectCourse.isEmptyBarList()) {
                // 传入的数据为空或底部tab缺失时才请求
                fetchHomeCourses(showTag);
            } else {
                // The data is already complete, so tabs are built at once with courseId "0": the
                // first course is chosen, or the saved default if it is still in the list.
                loadTab(showTag);
            }
            if (App.getInstance().gioBindEnabled) {
                // Only when App enables it; sends the device binding built in sendGioBinding.
                sendGioBinding();
            }
        }


        // These extras are read after loadTab has already run, so the synchronous path above chose
        // the course without them. The block below can still replace currentCourse.
        pendingCategoryId = intent.getStringExtra("categoryId");
        pendingCourseId = intent.getStringExtra("courseId");

        // Looks up the requested course id in the list when a category id came in. The last match
        // in the list wins, since the loop does not break. While the course data is still loading,
        // handleMessage applies pendingCourseId once it arrives.
        if (!TextUtils.isEmpty(pendingCategoryId) && homeSelectCourse != null && homeSelectCourse.getCourseList() != null) {
            // No lookup is needed when the current course already has the requested id.
            if (currentCourse == null || !TextUtils.equals(currentCourse.getId(), pendingCourseId)) {
                for (HomeSelectCourse.CourseListBean bean : homeSelectCourse.getCourseList()) {
                    if (TextUtils.equals(pendingCourseId, bean.getId())) {
                        currentCourse = bean;
                    }
                }
            }
        }
    }

    /**
     * 单页面多入口跳转
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Analytics hook for the new intent.
        VdsAgent.onNewIntent(this, intent);
        // Stores the new intent so that later getIntent calls, such as the isClass read in
        // openFragment, see its extras.
        setIntent(intent);
        int showTag = intent.getIntExtra("showtag", 1);
        // Brings the bottom menu back in case it was hidden.
        menuLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(menuLayout, View.VISIBLE);
        Gson gson = new Gson();
        // homeSelectCourse is replaced from the new extras; fetchHomeCourses below then sets it
        // again from the cache or the loader.
        homeSelectCourse = gson.fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
        pendingCategoryId = intent.getStringExtra("categoryId");
        pendingCourseId = intent.getStringExtra("courseId");
        // A pending tab of 9528 overrides the requested start tag; openFragment also maps that
        // pending value to tab 5.
        if (App.pendingTab == 9528) {
            showTag = 9528;
        }
        //获取并显示底部
        fetchHomeCourses(showTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isResumed = false;
        // The static views, fragments and bar adapter would otherwise keep this screen alive.
        menuLayout = offlineLayout = null;
        homeFragment = null;
        classFragment = null;
        myClassFragment = null;
        mainBarAdapter = null;
        // Ends the App tasks started in onCreate and drops them.
        App.getInstance().stopMainTasks();
        App.getInstance().clearMainTasks();
        // Unregisters the Beta download listener when the screen goes away.
        Beta.unregisterDownloadListener();
    }

    public void fetchHomeCourses(int showTag) {
        // The literal has no comma, so this first branch runs. Course data comes from the
        // App_category JSON in the default store, or, when none is stored, from
        // SelectSubjectActivity.loadCourses, whose result comes back through handleMessage. The
        // request branch below sends the session id, uid and market and hands the reply to
        // parseHomeCourses.
        if (!"1162".contains(",")) {
            String category = new PreferenceStore(context, null, Context.MODE_PRIVATE).getString("App_category", null);
            if (TextUtils.isEmpty(category)) {
                // Saved so that handleMessage can open the tab the caller asked for once the data
                // arrives.
                pendingTabType = showTag;
                SelectSubjectActivity.loadCourses(context, handler, "1162");
            } else {
                // Cached copy: there is no loading step, and tabs are built at once.
                homeSelectCourse = new Gson().fromJson(category, HomeSelectCourse.class);
                loadTab(showTag);
            }
        } else {
            String url = App.baseUrl + "/exam/findUserInterestCourse";

            HashMap<String, String> param = new HashMap<>();
            param.put("sessionid", App.getUser(context).getSessionid());
            param.put("uid", App.getUser(context).getUid());
            param.put("market", App.market);
            // The loading indicator is hidden again by both parseHomeCourses and onNetworkError.
            showLoading(false);
            VolleyRequester.request(context, requestTag, url,
                    "【首页】第四步_获取首页顶部选择的考试及科目",
                    param, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            parseHomeCourses(showTag, result);
                        }
                    }, error -> onNetworkError(error));
        }

    }

    /**
     * Parses the interest-course reply. It updates App's member flags for the current course and
     * replaces homeSelectCourse with interestExam, plus isShowUnit and any non-empty tab list. It
     * then posts the tab build to the handler.
     */
    private void parseHomeCourses(int showTag, String result) {
        hideLoading();
        try {
            JSONObject json = new JSONObject(result);
            // optInt gives 0 when errcode is missing, so a reply without it counts as success.
            int errCode = json.optInt("errcode");
            switch (errCode) {
                case 0:
                    boolean isSupportedExam = false;//是否是支持的考试
                    // 解析当前登录账号下的考试列表
                    JSONArray userExamLists = json.optJSONArray("courseList");
                    // For the entry whose id equals App's current course id, an isMember of "1"
                    // allows activation and records the id. Any other value clears both, and a
                    // missing isMember leaves them as they were. Entries with other ids change
                    // nothing.
                    if (userExamLists.length() > 0) {
                        for (int i = 0; i < userExamLists.length(); i++) {
                            JSONObject obj = userExamLists.getJSONObject(i);
                            String courseId = obj.optString("id");
                            if (App.getInstance().currentCourse != null && !TextUtils.isEmpty(App.getInstance().currentCourse.getId())) {
                                if (courseId.equals(App.getInstance().currentCourse.getId())) {
                                    if (obj.has("isMember")) {
                                        if (obj.optString("isMember").equals("1")) {
                                            // App可以激活会员
                                            App.canActivateMember = true;
                                            App.memberCourseId = courseId;
                                        } else {
                                            // App不可以激活会员，则把本地参数置空
                                            App.canActivateMember = false;
                                            App.memberCourseId = "";
                                        }
                                    }
                                }
                            }
                        }
                    }
                    JSONObject interestExam = json.optJSONObject("interestExam");
                    homeSelectCourse = new Gson().fromJson(interestExam.toString(), HomeSelectCourse.class);
                    // isShowUnit sits at the top level of the reply, not inside interestExam, so
                    // it is copied in by hand.
                    homeSelectCourse.setIsShowUnit(json.optInt("isShowUnit"));

                    JSONArray appTabbarList = json.optJSONArray("appTabbarList");
                    // The server tab list is replaced only by a non-empty array; a missing or
                    // empty array keeps whatever interestExam already carried.
                    if (appTabbarList != null) {
                        if (appTabbarList.length() > 0) {
                            mainBarList.clear();
                            for (int j = 0; j < appTabbarList.length(); j++) {
                                // Each array element is turned back into a JSON string and parsed
                                // on its own.
                                MainBarList mainBar = new Gson().fromJson(appTabbarList.opt(j).toString(), MainBarList.class);
                                mainBarList.add(mainBar);
                            }
                            homeSelectCourse.setAppTabbarList(mainBarList);
                        }
                    }
                    // 解析当前用户默认显示的考试
                    String interestExamId = String.valueOf(homeSelectCourse.getCategoryId());
                    // Same literal as in fetchHomeCourses: with no comma, isSupportedExam is always
                    // set true here. The split loop only runs for a comma-separated list.
                    if ("1162".contains(",")) {
                        String[] allowedIds = "1162".split(",");
                        for (String allowedId : allowedIds) {
                            if (allowedId.equals(interestExamId)) {
                                isSupportedExam = true;
                                break;
                            }
                        }
                    } else {
                        isSupportedExam = true;
                    }


                    // With an unsupported exam and a comma-separated list, the user is sent to
                    // exam selection and no tabs are built.
                    if (!isSupportedExam) {
                        //当前默认显示的考试不在配置的考试列表中
                        if ("1162".contains(",")) {
                            Intent intent = new Intent(context, SelectExaminActivity.class);
                            if ("com.bkquestionbank".equals("com.cloudquestionbank_registaccountant")) {
                                intent = new Intent(context, SelectExaminTwoActivity.class);
                            }
                            startActivity(intent);
                            return;
                        }
                    }

                    // Posting runs the tab build on a later turn of the handler's message loop,
                    // after this callback returns.
                    handler.post(() -> showCourseTab(showTag));
                    break;
                default:
                    // Any non-zero errcode only shows a toast; no tabs are built.
                    showToast(R.string.unknown_error);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(R.string.unknown_error);
        }
    }

    /**
     * Wrapper called by the runnable that parseHomeCourses posts.
     */
    private void showCourseTab(int showTag) {
        loadTab(showTag);
    }

    /**
     * Shared failure path: hides the loader started by fetchHomeCourses and shows a network toast.
     */
    private void onNetworkError(VolleyError error) {
        hideLoading();
        showToast(R.string.network_error);
    }

    /**
     * Asks whether the exam has class learning. onResume calls this when App.pendingTab is 9527
     * and App.classCategory has a category id; parseClassTabbar handles the reply.
     */
    public void fetchClassTabbar(String categoryId) {
        String url = App.baseUrl + "/exam/findClassTabbar";
        HashMap<String, String> map = new HashMap<>();
        map.put("market", App.market);
        map.put("categoryId", categoryId);
        showLoading(false);
        VolleyRequester.request(context, requestTag,
                url,
                "【首页】获取该考试是否有班级",
                map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        parseClassTabbar(categoryId, s);
                    }
                }, error -> onClassTabbarError(error));
    }

    /**
     * When isShow is "1", this opens SelectSubjectActivity with App.classCourse as the only course
     * and clears that course, or resets App.pendingTab when the course is null. Any other isShow
     * value shows the dialog and resets App.pendingTab. A missing isShow, a non-zero errcode or
     * the SelectSubjectActivity path leaves App.pendingTab at 9527, so the next onResume asks
     * again.
     */
    private void parseClassTabbar(String categoryId, String s) {
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(s);
            switch (jsonObject.optInt("errcode")) {
                case 0:
                    if (jsonObject.has("isShow")) {
                        if (jsonObject.optString("isShow").equals("1")) {
                            // 显示跳转班级学习科目列表
                            List<HomeSelectCourse.CourseListBean> courseListBeans = new ArrayList<>();
                            if (App.classCourse != null) {
                                courseListBeans.add(App.classCourse);
                                SelectSubjectActivity.start(context, courseListBeans, categoryId, 0, -2);
                                App.classCourse = null;
                            } else {
                                App.pendingTab = -1;
                            }
                        } else {
                            showTwoButtonDialog(null,
                                    "暂无班级学习功能模块，如有疑问请联系客服",
                                    "联系客服", new DialogHelper.DialogButtonListener() {
                                        @Override
                                        public void onButtonClick(int button, View view) {
                                            //联系客服
                                            if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
                                                String sdkToken = App.getUser(context).getUid();
                                                Map<String, String> info = new HashMap<>();
                                                info.put("sdk_token", sdkToken);
                                                info.put("nick_name", App.getUser(context).getNickname());// 昵称
                                                info.put("cellphone", App.getUser(context).getUsername()); // 手机号码
                                                info.put("description", "用户");// 描述;
                                                // 配置sdk及启动
                                                UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                                builder.setdefaultUserInfo(info);
                                                // 打开聊天界面
                                                UdeskSDKManager.getInstance().entryChat(context, builder.build(), sdkToken);
                                            } else {
                                                //没有网络
                                                hideLoading();
                                                showToast(R.string.network_error);
                                            }
                                        }
                                    }, "我知道了", new DialogHelper.DialogButtonListener() {
                                        @Override
                                        public void onButtonClick(int button, View view) {
                                            //我知道了
                                            hideLoading();
                                        }
                                    });
                            // Reset as soon as the dialog is shown, whichever button is pressed
                            // later.
                            App.pendingTab = -1;
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Error path for fetchClassTabbar; App.pendingTab stays set, so the next onResume asks again.
     */
    private void onClassTabbarError(VolleyError error) {
        hideLoading();
        showToast(R.string.network_error);
    }

    /**
     * Calls the same endpoint with a type and the user's session. setupMainBar calls it with type
     * "8", and the reply only drives the bar's red dot.
     */
    public void fetchClassTabbarByType(String categoryId, String type) {
        String url = App.baseUrl + "/exam/findClassTabbar";
        HashMap<String, String> map = new HashMap<>();
        map.put("market", App.market);
        map.put("categoryId", categoryId);
        map.put("type", type);
        map.put("uid", App.getUser(context).getUid());
        map.put("sessionid", App.getUser(context).getSessionid());
        showLoading(false);
        VolleyRequester.request(context, requestTag,
                url,
                "【首页】获取该考试是否有班级",
                map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        parseRedDot(s);
                    }
                }, error -> onRedDotError(error));
    }

    private void parseRedDot(String s) {
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(s);
            switch (jsonObject.optInt("errcode")) {
                case 0:
                    // A redDot of "1" turns the dot on; any other value or a missing key turns it
                    // off.
                    if (jsonObject.has("redDot") && "1".equals(jsonObject.optString("redDot"))) {
                        hasRedDot = true;
                    } else {
                        hasRedDot = false;
                    }
                    // The adapter may already be null if the activity was destroyed before the
                    // reply came.
                    if (mainBarAdapter != null) mainBarAdapter.setRedDot(hasRedDot);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onRedDotError(VolleyError error) {
        hideLoading();
        showToast(R.string.network_error);
    }

    /**
     * 初始化底部菜单状态
     *
     * @param showTag    首显模块
     */
    public void setupMainBar(int showTag, boolean hasHD, boolean isSound) {
        // Needs a non-empty mainBarList. There is one grid column per tab, so all tabs sit in one
        // row with equal width; for example, four tabs give a span count of 4.
        if (mainBarList != null && mainBarList.size() > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, mainBarList.size());
            mainBarRecycler.setLayoutManager(layoutManager);
            // 设置RecycledViewPool
            RecyclerView.RecycledViewPool viewPool = mainBarRecycler.getRecycledViewPool();
            // Lets up to 10 views of type 0 be kept for reuse.
            viewPool.setMaxRecycledViews(0, 10);
            mainBarRecycler.setRecycledViewPool(viewPool);
            // A new adapter replaces the old one on every call; showTag is the type shown as
            // selected.
            mainBarAdapter = new MainBarAdapter(showTag, context, mainBarList, getTemplateId(), hasHD, isSound);
            mainBarRecycler.setAdapter(mainBarAdapter);
            // Each bar build also refreshes the red dot for the current exam's category.
            fetchClassTabbarByType(String.valueOf(MainActivity.homeSelectCourse.getCategoryId()), "8");
            mainBarAdapter.setOnMainBarClickListener(new MainBarAdapter.OnMainBarClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tab types are numeric strings that double as openFragment codes; tapping the
                    // tab that is already open does nothing.
                    if (App.currentTab != Integer.valueOf(mainBarList.get(position).getType())) {
                        mainBarAdapter.setSelectedType(Integer.valueOf(mainBarList.get(position).getType()));
                        openFragment(Integer.valueOf(mainBarList.get(position).getType()));
                    }
                }

                @Override
                public void onTopClick(View view) {
                    // Scrolls the current content fragment's home_scrollview to the top; a
                    // fragment without that view gives null and is skipped.
                    MyScrollView scrollView = getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getView().findViewById(R.id.home_scrollview);
                    if(scrollView!= null) scrollView.fullScroll(View.FOCUS_UP);
                }
            });
        } else {
            // Empty list: no bar is built.
            showToast(R.string.unknown_error);
        }
    }

    /**
     * Builds the bar with both adapter flags off.
     */
    public void initMainBar(int showTag) {
        setupMainBar(showTag, false, false);
    }

    /**
     * 获取底部导航适配器
     *
     * @return MainBarAdapter
     */
    public MainBarAdapter getMainBarAdapter() {
        return mainBarAdapter;
    }


    /**
     * Builds the main UI from homeSelectCourse. It chooses the tab list, settles the start tab,
     * builds the bar, picks the current course, opens its fragment and finally runs any pending
     * jump. A courseId of "0", or an empty one, means no course was requested. Without course data
     * it opens exam selection instead.
     */
    private void loadMainTabs(int showTag, String courseId) {
        if (homeSelectCourse != null && !ListUtil.isEmpty(homeSelectCourse.getCourseList())) {
            // Templates 1, 3 and 4 use fixed title-and-type lists; every other template uses the
            // tab list from the server data.
            switch (getTemplateId()) {
                case 1:
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_homebar_selector1, "学习", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_study_selector1, "精选", 4));
                    mainBarList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
                    break;
                case 3:
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_icon_find_selector, "发现", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));
                    break;
                case 4:
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                    mainBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
                    break;
                default:
                    mainBarList = homeSelectCourse.getAppTabbarList();
                    break;
            }

            if (mainBarList == null) {
                // A null list triggers up to two refetches with start tag 1. The method returns
                // before choosing a course, and the next build comes from the refetch.
                if (retryCount < 2) {
                    fetchHomeCourses(1);
                    retryCount++;
                } else {
                    // 已经重试两次仍为空，则显示错误
                    showToast(R.string.unknown_error);
                }
                return;
            }
            //请求底部导航数据
            if (mainBarList.size() > 0) {
                boolean isHandled = false;
                if (showTag == 1) {
                    showTag = Integer.parseInt(mainBarList.get(0).getType());
                    isHandled = true;
                } else {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (showTag != Integer.parseInt(mainBarList.get(i).getType())) {
                            if (i == mainBarList.size() - 1) {
                                isHandled = true;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (isHandled) {
                    showTag = Integer.parseInt(mainBarList.get(0).getType());
                }
                initMainBar(showTag);
            } else {
                // An empty tab list shows an error but still goes on to choose a course and open a
                // fragment.
                showToast(R.string.unknown_error);
            }
            // App keeps the same course data for fragments that read
            // App.getInstance().homeSelectCourse.
            App.getInstance().homeSelectCourse = homeSelectCourse;
            courseList = homeSelectCourse.getCourseList();
            int i = 0;
            // Finds the index of the requested course, else keeps 0. With courses A, B, C and a
            // courseId equal to B's id, i becomes 1; an unknown id leaves the first course.
            if (!"0".equals(courseId) && !TextUtils.isEmpty(courseId)) {
                for (int j = 0; j < courseList.size(); j++) {
                    if (courseId.equals(courseList.get(j).getId())) {
                        i = j;
                        break;
                    }
                }
            }
            currentCourse = courseList.get(i);
            App.getInstance().currentCourse = currentCourse;

            //APP本地缓存该用户的默认科目
            String userTag = "user_" + App.getUser(context).getUid();
            PreferenceStore userStore = new PreferenceStore(context, userTag, Context.MODE_PRIVATE);
            String defaultCourseJson = userStore.getString("default_course", null);
            if (!TextUtils.isEmpty(defaultCourseJson) && showTag != 9528) {
                Gson gson = new Gson();
                HomeSelectCourse.CourseListBean savedCourse = gson.fromJson(defaultCourseJson, HomeSelectCourse.CourseListBean.class);
                for (HomeSelectCourse.CourseListBean bean : homeSelectCourse.getCourseList()) {
                    if (bean.getId().equals(savedCourse.getId())) {
                        App.getInstance().currentCourse = savedCourse;
                        currentCourse = savedCourse;//选中科目更新
                        break;
                    }
                }
            }

            // Each listed tag opens the tab with the same code, and any other tag opens tab 1;
            // openFragment may still substitute App.pendingTab.
            switch (showTag) {
                case 9528:
                    openFragment(5);
                    break;
                case 1:
                    openFragment(1);
                    break;
                case 2:
                    openFragment(2);
                    break;
                case 4:
                    openFragment(4);
                    break;
                case 5:
                    openFragment(5);
                    break;
                case 6:
                    openFragment(6);
                    break;
                case 7:
                    openFragment(7);
                    break;
                case 8:
                    openFragment(8);
                    break;
                case 9:
                    openFragment(9);
                    break;
                case 10:
                    openFragment(10);
                    break;
                case 11://视频课
                    openFragment(11);
                    break;
                case 12://章节课
                    openFragment(12);
                    break;
                case 13://直播
                    openFragment(13);
                    break;
                case 15://学习
                    openFragment(15);
                    break;
                case 19://题库
                    openFragment(19);
                    break;
                default:
                    openFragment(1);
                    break;
            }
            // Runs after the start fragment's transaction has been committed.
            dispatchJumpParam();

        } else {
            // No course data: the screen logs this and sends the user to exam selection.
            FileLogger.logError("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            //跳转到选择考试
            startActivity(new Intent(context, SelectExaminActivity.class)
            );
        }
    }
    /**
     * Carries out a jump stored by UserManager at most once. It runs only when a jump is pending,
     * the default store's login_state is true, the user is not a visitor and a jump parameter
     * exists. The pending flag is cleared before jumping.
     */
    private void dispatchJumpParam() {
        if (UserManager.getInstance().isJumpPending(MainActivity.this)) {
            PreferenceStore preferenceStore = new PreferenceStore(context, null, Context.MODE_PRIVATE);
            if (preferenceStore.getBoolean("login_state", false) && !App.isVisitor) {
                JumpParam jumpParam = UserManager.getInstance().getJumpParam(context);
                if (jumpParam != null) {
                    // 跳转至指定页面
                    UserManager.getInstance().setJumpPending(context, false);
                    JumpManager.getInstance().jump(context, jumpParam);
                }
            }
        }
    }
    /**
     * Start tag with courseId "0", meaning no requested course.
     */
    private void loadTab(int showTag) {
        loadMainTabs(showTag, "0");
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1824 carries the course data loaded by SelectSubjectActivity.loadCourses. It
            // is saved as App_category in the default store before the tabs are built.
            case 1824:
                // A null payload does nothing and leaves pendingTabType as it was.
                if (msg.obj != null) {
                    homeSelectCourse = (HomeSelectCourse) msg.obj;
                    // 序列化后保存
                    Gson gson = new Gson();
                    PreferenceStore.PreferenceEditor edit = new PreferenceStore(context, null, Context.MODE_PRIVATE).edit();
                    edit.putString("App_category", gson.toJson(homeSelectCourse));
                    edit.apply();

                    // Uses the tab and course the caller asked for; pendingCourseId may be null,
                    // which loadMainTabs treats like "0". Without a pending tab, tab 1 is opened.
                    if (pendingTabType != -1) {
                        loadMainTabs(pendingTabType, pendingCourseId);
                        pendingTabType = -1;
                    } else {
                        loadTab(1);
                    }
                }
                break;
            default:
                // Other messages go to BaseActivity.
                super.handleMessage(msg);
                break;
        }
    }
    // Tab Hint handling
    public static boolean consumeTabHint(String title) {
        // Only known titles are tracked; an unknown title returns false and does not apply the
        // pending reset. A known title returns true on its first lookup after a reset and false
        // afterwards: the first call for 首页 gives true, the second gives false.
        if (tabTitleFlags.containsKey(title)) {
            if (App.resetTabHints) {
                for (String key : tabTitleFlags.keySet()) {
                    tabTitleFlags.put(key, true);
                }
                App.resetTabHints = false;
            }
            for (String key : tabTitleFlags.keySet()) {
                if (key.equals(title)) {
                    boolean ret = tabTitleFlags.get(key);
                    tabTitleFlags.put(key, false);
                    return ret;
                }
            }
        }
        return false;
    }

    // 获取首页广告
    public static void requestAdList(String type, String categoryId, String courseId, String version, String pageType, Context context) {
        // The request runs in only two cases. App.adChanged forces it with isChange "1" and clears
        // the flag; otherwise it runs with isChange "0" when consumeTabHint reports the page's
        // first visit. The page title from PageTitleUtil is both the hint key and the request tag.
        String url = App.baseUrl + "/userInfo/getAdList";
        // 页面对应的Tab标题
        String pageTitle = PageTitleUtil.getTitle(pageType);

        HashMap<String, String> map = new HashMap<>(16);
        map.put("type", type);
        map.put("market", App.market);
        map.put("categoryid", categoryId);
        map.put("courseid", courseId);
        map.put("uid", App.getUser(context).getUid());
        map.put("version", version);
        map.put("pageType", pageType);
        if (App.adChanged) {
            map.put("isChange", "1");
            App.adChanged = false;
        } else {
            // 判断是否需要刷新
            if (!consumeTabHint(pageTitle)) {
                return;
            } else {
                map.put("isChange", "0");
            }
        }
        VolleyRequester.request(context, pageTitle, url,
                "【首页】获取广告列表",
                map, result -> handleAdList(context, result), error -> {
                    Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                });
    }

    /**
     * For errcode 0, the whole reply is parsed as ADMData and a dialog shows its list when the
     * list has entries. Other codes and bad JSON show nothing.
     */
    private static void handleAdList(Context context, String result) {
        try {
            JSONObject json = new JSONObject(result);
            switch (json.optInt("errcode")) {
                case 0:
                    ADMData admData = new Gson().fromJson(result, ADMData.class);
                    if (admData != null && admData.getList().size() > 0) showAdDialog(admData.getList(), context);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加广告记录
     */

    public static void addAdRecord(String id, String event, String pageType, Context context, String tag) {
        // Reports an ad event by id, event and page type. The reply is parsed, but nothing is done
        // on success; a network failure shows a toast. tag is the caller's request tag.
        String url = App.baseUrl + "/userInfo/addAdRecord";
        HashMap<String, String> map = new HashMap<>(16);
        map.put("market", App.market);
        map.put("uid", App.getUser(context).getUid());
        map.put("id", id);
        map.put("event", event);
        map.put("pageType", pageType);
        VolleyRequester.request(context, tag, url,
                "添加广告记录",
                map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            switch (json.optInt("errcode")) {
                                case 0:

                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
                    Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles a tab that another screen requested through App.pendingTab. -1 means none. 9527
        // asks the server about class learning and leaves the value for parseClassTabbar to reset.
        // 9528 returns and leaves it set for openFragment. Any other value opens that tab and
        // clears it.
        isResumed = true;
        if (App.pendingTab != -1) {
            if (App.pendingTab == 9527) {
                if (App.classCategory != null && App.classCategory.getCategoryId() != null) {
                    fetchClassTabbar(App.classCategory.getCategoryId());
                }
            } else if (App.pendingTab == 9528) {
                // 考试科目模式，不跳转
                return;
            } else {
                openFragment(App.pendingTab);
                App.pendingTab = -1;
            }
        }
    }

    //当前界面非选中状态时
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Must run before anything touches these views; menuLayout and offlineLayout are static, so
     * other classes reach them through MainActivity.
     */
    private void bindViews() {
        menuLayout = this.findViewById(R.id.main_menu);
        mainBarRecycler = findViewById(R.id.mainbar_rv);
        contentLayout = findViewById(R.id.main_content_fl);
        offlineLayout = findViewById(R.id.offline_ll);
        homeBarLayout = findViewById(R.id.main_homebar_ll);
        myBarLayout = findViewById(R.id.main_mybar_ll);
        homeBarLayout.setOnClickListener(MainActivity.this);
        myBarLayout.setOnClickListener(MainActivity.this);
    }

    /**
     * 首页底部菜单导航选转向
     *
     * @param type 底部导航标记
     */
    public void openFragment(int type) {
        // A pending tab from App overrides the requested type, and 9528 turns into tab 5. For
        // example, openFragment(1) with App.pendingTab at 7 opens the live tab 7.
        if (App.pendingTab != -1) type = App.pendingTab;
        if (App.pendingTab == 9528) {
            // 跳转至班级列表
            type = 5;
        }
        // One transaction per call; tab cases other than 3 replace the content area. Case 3 starts
        // another activity, and types without a case change nothing, yet the transaction is still
        // committed.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (type) {
            case 1://首页
                // Recorded before the fragment is added, so the bar click listener can skip the
                // tab already open.
                App.currentTab = 1;
                Bundle bundle = new Bundle();
                // The current course travels as JSON; only ModuleHomeFragment1 and HomeFragment
                // receive this bundle.
                bundle.putString("courseListBean", new Gson().toJson(currentCourse));
                if (getTemplateId() == 1) {
                    moduleHomeFragment = new ModuleHomeFragment1();
                    moduleHomeFragment.setArguments(bundle);
                    // VdsAgent records the replace for analytics; the ft.replace call in its last
                    // argument does the actual replacement.
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, moduleHomeFragment,
                            ft.replace(R.id.main_content_fl, moduleHomeFragment));
                } else if (getTemplateId() == 3) {
                    FindFragment findFragment = new FindFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, findFragment,
                            ft.replace(R.id.main_content_fl, findFragment));
                } else if (getTemplateId() == 4) {
                    HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeFragmentTwo,
                            ft.replace(R.id.main_content_fl, homeFragmentTwo));
                } else {
                    homeFragment = new HomeFragment();
                    homeFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeFragment,
                            ft.replace(R.id.main_content_fl, homeFragment));
                }
                // Only the offline bar needs manual highlighting.
                if (App.isOffline) {
                    setSelectedTabViews(R.id.main_homebar_ll, R.id.main_homebar_iv, R.id.main_homebar_tv);
                }
                break;
            case 2:
                App.currentTab = 2;
                classFragment = new ClassFragment();
                Bundle bundleTwo = new Bundle();
                // Read from the current intent, defaulting to 0; onNewIntent keeps it current
                // through setIntent.
                int isClass = getIntent().getIntExtra("isClass", 0);
                bundleTwo.putInt("isClass", isClass);
                classFragment.setArguments(bundleTwo);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, classFragment,
                        ft.replace(R.id.main_content_fl, classFragment));
                break;
            case 3: //免费领取
                // App.currentTab is not changed, since the content area keeps its fragment.
                Intent intent = new Intent(this, FreeCollarActivity.class);
                intent.putExtra("categoryId", homeSelectCourse.getCategoryId());
                startActivity(intent);
                break;
            case 4:
                App.currentTab = 4;
                Bundle bundle4 = new Bundle();
                //支持跳转至购买课程功能（分考点）
                if (App.targetCourseId != -1) {
                    bundle4.putInt("courseId", App.targetCourseId);
                    App.targetCourseId = -1;
                }
                //精选名称
                String title4 = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            //是精选
                            title4 = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                bundle4.putString("title", title4);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle4);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseOneFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(bundle4);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseTowFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle4);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            case 5:
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myClassFragment,
                        ft.replace(R.id.main_content_fl, myClassFragment));
                break;
            case 6://我的
                App.currentTab = 6;
                if (getTemplateId() == 1) {
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, mineFragment,
                            ft.replace(R.id.main_content_fl, mineFragment));

                } else if (getTemplateId() == 3) {
                    MTowMineFragment mTowMineFragment = new MTowMineFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, mTowMineFragment,
                            ft.replace(R.id.main_content_fl, mTowMineFragment));

                } else if (getTemplateId() == 4) {
                    MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myBKTKFragment,
                            ft.replace(R.id.main_content_fl, myBKTKFragment));
                } else {
                    // isClassroomApp compares fixed literals, so this choice is fixed for the
                    // build.
                    if (isClassroomApp()) {
                        bkktMyFragment = new BkktMyFragment();
                        VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, bkktMyFragment,
                                ft.replace(R.id.main_content_fl, bkktMyFragment));
                    } else {
                        myFragment = new MyFragment();
                        VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myFragment,
                                ft.replace(R.id.main_content_fl, myFragment));
                    }
                }
                if (App.isOffline) {
                    setSelectedTabViews(R.id.main_mybar_ll, R.id.main_mybar_iv, R.id.main_mybar_tv);
                }
                break;
            case 7://直播
                App.currentTab = 7;
                LiveFragmentNew liveFragmentNew = new LiveFragmentNew();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, liveFragmentNew,
                        ft.replace(R.id.main_content_fl, liveFragmentNew));
                break;
            case 8://我的试题
                App.currentTab = 8;
                MyQuestionsFragment myQuestionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myQuestionsFragment,
                        ft.replace(R.id.main_content_fl, myQuestionsFragment));
                break;
            case 9://公开课
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, publicClassFragment,
                        ft.replace(R.id.main_content_fl, publicClassFragment));
                break;
            case 10://精选
                App.currentTab = 10;
                // Same as tab 4 apart from App.currentTab; the title still comes from the type 4
                // tab.
                Bundle bundle10 = new Bundle();
                //支持跳转至购买课程功能（分考点）
                if (App.targetCourseId != -1) {
                    bundle10.putInt("courseId", App.targetCourseId);
                    App.targetCourseId = -1;
                }
                //精选名称
                String title10 = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            //是精选
                            title10 = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                bundle10.putString("title", title10);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle10);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseOneFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(bundle10);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseTowFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle10);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            case 11://视频课
                App.currentTab = 11;
                Bundle bundle11 = new Bundle();
                // Unlike tabs 4 and 10, App.targetCourseId is passed without being reset, so -1
                // goes through when none is set. The category comes from App's copy of the course
                // data.
                bundle11.putInt("courseId", App.targetCourseId);
                bundle11.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeVideoModuleFragment homeVideoModuleFragment = new HomeVideoModuleFragment();
                homeVideoModuleFragment.setArguments(bundle11);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeVideoModuleFragment,
                        ft.replace(R.id.main_content_fl, homeVideoModuleFragment));
                break;
            case 12://章节课
                App.currentTab = 12;
                Bundle bundle12 = new Bundle();
                bundle12.putInt("courseId", App.targetCourseId);
                bundle12.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                QuestionBankCourseFragment questionBankCourseFragment = new QuestionBankCourseFragment();
                questionBankCourseFragment.setArguments(bundle12);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, questionBankCourseFragment,
                        ft.replace(R.id.main_content_fl, questionBankCourseFragment));
                break;
            case 13://直播
                App.currentTab = 13;
                Bundle bundle13 = new Bundle();
                bundle13.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeLiveModuleFragment homeLiveModuleFragment = new HomeLiveModuleFragment();
                homeLiveModuleFragment.setArguments(bundle13);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeLiveModuleFragment,
                        ft.replace(R.id.main_content_fl, homeLiveModuleFragment));
                break;
            case 15://学习
                App.currentTab = 15;
                StudyFragment studyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, studyFragment,
                        ft.replace(R.id.main_content_fl, studyFragment));
                break;
            case 19://题库
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, questionBankFragment,
                        ft.replace(R.id.main_content_fl, questionBankFragment));
                break;
        }
        ft.commit();
        // After a pending tab has been used, the bar is rebuilt with it selected and the request
        // is cleared, so later calls open what they ask for.
        if (App.pendingTab != -1) {
            initMainBar(App.pendingTab);
            App.pendingTab = -1;
        }

    }

    /**
     * Clears the old highlight, then looks up and highlights the new item. The ids must exist in
     * the current layout, since the lookups are used without null checks.
     */
    public void setSelectedTabViews(int layoutResId, int iconResId, int textResId) {
        if (selectedTabLayout != null) {
            selectedTabLayout.setSelected(false);
        }
        if (selectedTabIcon != null) {
            selectedTabIcon.setSelected(false);
        }
        if (selectedTabText != null) {
            selectedTabText.setSelected(false);
        }
        selectedTabLayout = findViewById(layoutResId);
        selectedTabIcon = findViewById(iconResId);
        selectedTabText = findViewById(textResId);
        selectedTabLayout.setSelected(true);
        selectedTabIcon.setSelected(true);
        selectedTabText.setSelected(true);

    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Only the offline bar items use this listener.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.main_homebar_ll:
                openFragment(1);
                break;
            case R.id.main_mybar_ll:
                openFragment(6);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A first press at 10,000 ms shows the toast and is
        // stored. A second press at 11,500 ms, 1,500 ms later, exits; one at 12,500 ms, 2,500 ms
        // later, shows the toast again and starts a new window.
        int intervalTime = 2000;
        if (System.currentTimeMillis() - lastBackPressTime > intervalTime) {
            Toast toast = CustomToast.create(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Exit order: UserManager is told first, the activity handles back, VodSite is
            // released, App exits and the activity finishes.
            UserManager.getInstance().onAppExit(context);
            super.onBackPressed();
            VodSite.release();
            App.exitApp();
            finish();
        }
    }


    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
    }

    public static void showAdDialog(List<ADMData.ListBean> list, Context context) {
        if (list != null && list.size() > 0 && context != null) {
            AdDialog adDialog = new AdDialog(context, list);
            adDialog.show();
            VdsAgent.showDialog(adDialog);
        }
    }
    /**
     * Set from the categoryId and courseId extras in onCreate and onNewIntent; handleMessage
     * passes pendingCourseId to loadMainTabs.
     */
    private String pendingCategoryId; // 待处理的考试ID
    private String pendingCourseId;   // 待处理的科目ID
    /**
     * Shows a full-width dialog that back and outside touches cannot cancel. The close button
     * dismisses it and tells UserManager; the other button opens the system's notification
     * settings. Before showing, the stored isOpenNoticeAuthority value is reported through
     * homeFragment when it disagrees with the actual permission.
     */
    public void showNotificationDialog() {
        Dialog notificationDialog = new Dialog(context, R.style.dialog_style);
        Window window = notificationDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }
        notificationDialog.setCancelable(false);
        notificationDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg, null);
        view.findViewById(R.id.close_iv).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            notificationDialog.dismiss();
            UserManager.getInstance().onNotificationDialogClosed(context);
        });
        View goOpen = view.findViewById(R.id.btn_go);
        goOpen.setSelected(true);
        goOpen.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            //前往开启
            notificationDialog.dismiss();
            Intent intent = new Intent();
            // Android 8.0 and up opens the app's notification settings by package. Versions 5.0 to
            // 7.1 use the same action string with package and uid extras. Older versions open the
            // app details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0及以上直接跳转
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            // Starts the settings screen in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        PreferenceStore preferenceStore = new PreferenceStore(context, null, Context.MODE_PRIVATE);
        String isOpen = preferenceStore.getString("isOpenNoticeAuthority", "");
        // Permission on with a stored "0" reports "1", and permission off with a stored "1"
        // reports "0"; any other combination reports nothing.
        if (isNotificationEnabled(MainActivity.this) && !TextUtils.isEmpty(isOpen)) {
            if ("0".equals(isOpen)) {
                homeFragment.updateNoticeAuthority("1");
            }
        } else {
            if ("1".equals(isOpen)) {
                homeFragment.updateNoticeAuthority("0");
            }
        }


        notificationDialog.setContentView(view);
        notificationDialog.show();
        VdsAgent.showDialog(notificationDialog);
    }

    /**
     * 判断通知权限是否开启
     *
     */
    public boolean isNotificationEnabled(Context context) {

        // Any exception from the check counts as disabled.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    /**
     * 获取底部模板类型
     */
    public int getTemplateId() {
        // Side effect: a null homeSelectCourse becomes an empty object of template 0, which
        // selects the default fragments and the server tab list.
        if (homeSelectCourse == null) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        }
        return homeSelectCourse.getTemplateId();
    }

    /**
     * 当前应用是否为课程小助手APP
     */
    public static boolean isClassroomApp() {
        // Compares two fixed literals that differ, so this returns false.
        return "com.bkclassroom".equals("com.cloudquestionbank_registaccountant");
    }

    /**
     * 判断当前包名是否为品牌方注册的包名
     */
    public static boolean isKnownBrandPackage() {
        // The switch value is a fixed literal that matches none of these cases, so the result is
        // false.
        boolean known = false;
        switch ("com.cloudquestionbank_registaccountant") {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_account_sub":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_fire_control":
            case "cn.manufacturing_cost":
            case "com.prisavan_health":
                known = true;
                break;
        }
        return known;
    }

    /**
     * 是否为另一系列的品牌包名
     */
    public static boolean isKnownCloudBrand() {
        // The fixed literal is among these cases, so the result is true.
        boolean known = false;
        switch ("com.cloudquestionbank_registaccountant") {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                known = true;
                break;
        }
        return known;
    }

    /**
     * 是否为指定系列的品牌包名
     */
    public static boolean isKnownTfkingBrand() {
        // The fixed literal matches none of these cases, so the result is false.
        boolean known = false;
        switch ("com.cloudquestionbank_registaccountant") {
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_registaccountanttfw":
            case "com.prisavan_abuildingtfw":
            case "com.tfking_junioraccountant":
            case "com.tfking_teacher":
            case "com.tfking_securities":
            case "com.tfking_fund":
            case "com.tfking_erjian":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_bank":
            case "com.tfking_futures":
            case "com.tfking_bankrecruit":
                known = true;
                break;
        }
        return known;
    }

    /**
     * 当前包名下恒为false
     */
    public static boolean isBrandDisabled() {
        switch ("com.cloudquestionbank_registaccountant") {
            case "com.cloudquestionbank_registaccountant":
                return false;
            default:
                return false;
        }
    }

    /**
     * 添加gio绑定信息
     */
    private void sendGioBinding() {
        // Sent only from onCreate's online path when App.gioBindEnabled is set. It carries the
        // device id, uid, the fixed package name, market, a visitor flag of "1" or "0" and
        // platform "2". The reply is ignored; a failure goes to BaseActivity's onRequestFailed.
        HashMap<String, String> map = new HashMap<>(8);
        String androidId = App.getDeviceId(context);
        map.put("phone_uuid", androidId);
        map.put("userid", App.getUser(context).getUid());
        map.put("package_name", "com.cloudquestionbank_registaccountant");
        map.put("market", App.market);
        map.put("is_visitor", App.isVisitor ? "1" : "0");
        map.put("platform", "2");
        String url = App.baseUrl + "/index/addGIOMsg";
        VolleyRequester.request(context, requestTag, url, "添加gio绑定信息", map, response -> onGioBindingResponse(response), error -> onGioBindingError(error));
    }

    private static void onGioBindingResponse(String response) {
    }

    private void onGioBindingError(VolleyError error) {
        onRequestFailed();
    }

}

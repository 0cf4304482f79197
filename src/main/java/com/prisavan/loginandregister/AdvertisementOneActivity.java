/*
 * Shows a launch advertisement screen and then forwards to one target screen. handleIntentExtras
 * picks the target from the "act" extra and parses the ad list from the "banner" extra. initAds
 * then fills a looping pager with indicator dots. A repeating 1001 message counts the skip button
 * down, and a main-thread runnable advances pages on its own. Skipping, the countdown ending, an
 * empty ad list or the launch-ad switch being off all call jumpToMainScreen, and the hasJumped
 * flag lets that run only once; the shouldJump flag, cleared by skip and ad clicks, moves
 * forwarding to onResume.
 */
package com.prisavan.loginandregister;

import ads.RootAdsAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import banners.BannerConverter;

import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.utils.JumpManager;
import com.prisavan.utils.OnViewClickListener;
import com.prisavan.utils.PreferenceStore;
import com.prisavan.view.RootAdsViewPager;
import com.cloudquestionbank_registaccountant.R;
import com.google.gson.Gson;

import java.util.Calendar;

/**
 * app启动时的广告页
 */
public class AdvertisementOneActivity extends BaseActivity {

    /**
     * 跳过
     */
    private TextView skipButton;
    private RootAdsAdapter adapter;
    private RootAdsViewPager adPager;
    private LinearLayout indicatorLayout;
    /**
     * Set by the pager's touch callback; while it is true the auto-scroll runnable neither
     * advances nor reposts itself.
     */
    private boolean touching = false;
    /**
     * Seconds shown on the skip button. Starting at 5, each 1001 message lowers it by one, so the
     * label reads 5, 4, 3, 2, 1 and the forward happens on the fifth message, about five seconds
     * after onCreate.
     */
    private int countdown = 5;//跳过，倒计时
    /**
     * Cleared when the user skips or taps an ad. The countdown then stops forwarding on its own,
     * and onResume forwards instead when the user comes back from an ad's destination.
     */
    private boolean shouldJump = true;
    private boolean hasJumped = false;//是否已经跳转到下一个页面，即MainActivity、ChooseLoginModeActivity、SelectSubjectActivity、SelectExaminActivity几个Activity中的一个
    /**
     * Parsed from the "banner" extra; in the known-brand case its list is cut down to a single ad.
     */
    private ADMData adData = null;
    private Context context;
    private View defaultAdView,firecontrolAdView;
    private TextView titleText, contentText;
    /**
     * Filled by handleIntentExtras from the user's saved default course, or else from the first
     * course of the cached category.
     */
    private String defaultCourseId = "";
    private PreferenceStore prefs;
    private boolean loggedIn = false;
    /**
     * Index of the ad to show for known-brand packages, read from and written back to
     * "CurBootAdPosition" so consecutive launches rotate through the list.
     */
    private int bootAdPosition;
    /**
     * Only the class of this instance is used, to build the forwarding Intent.
     */
    private Activity targetActivity;
    /**
     * Course parsed from the incoming "homeSelectCourse" extra for the main target and passed on
     * in the same extra.
     */
    private HomeSelectCourse selectedCourse;
    private PreferenceStore.PreferenceEditor prefsEditor;

    private OnViewClickListener jumpClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Records an event of type "3" against list index 0 before forwarding, so it reads the
            // first ad of the list.
            if (v.getId() == R.id.id_jump) {
                MainActivity.addAdRecord(adData.getList().get(0).getId(), "3", "", context, getClass().getSimpleName());
                shouldJump = false;
                jumpToMainScreen();
            }
        }
    };
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each 1001 message either forwards, once countdown has reached 1 and no skip or click
            // happened, or decrements and lets updateSkipCountdown post the next message a second
            // later. Nothing is reposted once the count hits 1. Returning false also lets the
            // Handler's own handleMessage run.
            if (msg.what == 1001) {
                if (countdown == 1) {
                    if (shouldJump) {
                        jumpToMainScreen();
                    }
                } else {
                    countdown--;
                    updateSkipCountdown();
                }
            }
            return false;
        }
    };
    /**
     * onDestroy sets this to null, which is what stops updateSkipCountdown from rescheduling.
     */
    private Handler countdownHandler = new Handler(handlerCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        context = appContext;

        initAds();
    }

    private void initAds() {
        // The default-named store holds the login state and the rotating ad position; the editor
        // is kept so handleIntentExtras can write the next position.
        prefs = new PreferenceStore(appContext, null, Context.MODE_PRIVATE);
        loggedIn = prefs.getBoolean("login_state", false);
        bootAdPosition = prefs.getInt("CurBootAdPosition", 0);
        prefsEditor = prefs.edit();

        adapter = new RootAdsAdapter();
        indicatorLayout = findViewById(R.id.root_ad_pager_indicator);
        // The adapter, pager and indicator layout are fetched before handleIntentExtras because it
        // hides the indicator and disables swiping on them.
        adPager = findViewById(R.id.root_ad_pager);
        // 路径处理
        handleIntentExtras();


        // When the switch is off or no ads arrived, the screen forwards at once. The listener
        // setup below still runs, and hasJumped keeps a second forwarding call from starting
        // another screen.
        if (App.showBootAd) {//启动广告页开关打开
            if (adData != null && adData.getList().size() > 0) {//若列表有广告，展示,否则跳转到目标页面
                App.bootAdShown = true;
                adPager.setAdapter(adapter);
                adapter.setData(adData.getList());
                createPageIndicators();
                // Every start position below maps to the first ad, so its dot is marked now.
                updatePageIndicator(0);

                if (adData != null && adData.getList().size() > 1) {
                    // Searches down from Integer.MAX_VALUE / 2 for the first multiple of the ad
                    // count, so the pager starts far from both ends at a position whose remainder
                    // is 0. With 2 ads, 1073741823 is odd and 1073741822 is chosen; with 3 ads,
                    // 1073741823 itself is chosen.
                    for (int i = Integer.MAX_VALUE / 2; i > adData.getList().size(); i--) {
                        if (i % adData.getList().size() == 0) {
                            adPager.setCurrentItem(i);
                            break;
                        }
                    }
                } else {
                    // A single ad stays at position 0 with no looping start.
                    adPager.setCurrentItem(0);
                }
            } else {
                jumpToMainScreen();
            }
        } else {
            jumpToMainScreen();
        }

        // 各种事件的处理
        adPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnRootAdsPagerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The raw pager position is reduced modulo the ad count to pick the ad, which
                // matches the start position chosen above.
                final int pos = position % adData.getList().size();
                shouldJump = false;
                // Users who are not logged in are forwarded to the target screen without opening
                // the ad.
                if (!loggedIn) {
                    jumpToMainScreen();
                } else {
                    if (adData != null && adData.getList().size() > 0) {
                        final ADMData.ListBean ad = adData.getList().get(pos);
                        if (ad != null) {
                            // Records type "2" for the clicked ad, converts it to a banner, and
                            // hands the resulting JumpParam to JumpManager on a new thread.
                            MainActivity.addAdRecord(ad.getId(), "2", "", context, getClass().getSimpleName());
                            ViewPagerBanner banner = BannerConverter.toViewPagerBanner(ad);
                            final JumpParam jumpParam = new JumpParam(banner);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    JumpManager.getInstance().jump(appContext, jumpParam);
                                }
                            }).start();

                            // For page id "16" this screen also forwards right away. For other ids
                            // shouldJump is already false, so onResume forwards when the user
                            // returns.
                            if (TextUtils.equals(jumpParam.getPageId(), "16")) {
                                jumpToMainScreen();
                            }
                        }
                    }
                }
            }
        });

        adPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnRootAdsViewPagerTouchListener() {
            @Override
            public void onTouchChanged(boolean isTouching) {
                // Only stores the state; the auto-scroll runnable reads it.
                touching = isTouching;
            }
        });

        adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the looping position back to an ad index; the size check avoids a division
                // by zero.
                int index = adData.getList().size() != 0 ? position % adData.getList().size() : 0;
                updatePageIndicator(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        defaultAdView = findViewById(R.id.default_ad);
        firecontrolAdView = findViewById(R.id.bkw_firecontrol_ad);
        //跳过按钮
        skipButton = findViewById(R.id.id_jump);
        skipButton.setOnClickListener(jumpClickListener);
        //文案
        titleText = findViewById(R.id.id_tv_title);
        contentText = findViewById(R.id.id_tv_content);
        // Shows the first count and posts the first 1001 message, which starts the countdown loop.
        updateSkipCountdown();

        // Exactly one of the two ad text views stays visible, chosen by whether custom text was
        // applied.
        boolean isUpdateText = applyAppAdText();
        if (isUpdateText) {
            defaultAdView.setVisibility(View.GONE);
            firecontrolAdView.setVisibility(View.VISIBLE);
        } else {
            firecontrolAdView.setVisibility(View.GONE);
            defaultAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置文案
     * @return 是否需要展示使用新的广告文案
     */
    private boolean applyAppAdText() {
        // The package name is a fixed literal that matches a case in the first group, so the
        // method fills in the text and returns true.
        String packageName = "com.cloudquestionbank_registaccountant";
        switch (packageName){
            case "cn.bkw_fire_control":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_Junior_accountant":
            case "cn.yutk_fire":
            case "cn.bkw_fund":
            case "cn.bkw_futures":
            case "cn.bkw_cpa":
            case "cn.bkw_securities":
            case "com.cloudquestionbank_teacher":
            case "cn.bkw_builderstw":
            case "cn.bkw_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_institute":
            case "cn.bkw_account_sub":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_registaccountant":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_futures":
                // The content line is the current year followed by the advertisement_content
                // string; the title comes from advertisement_title.
                int year = Calendar.getInstance().get(Calendar.YEAR);//获取年
                String annual_word = getResources().getString(R.string.advertisement_content);
                String content = year + annual_word;
                titleText.setText(getResources().getString(R.string.advertisement_title));
                contentText.setText(content);
                return true;
            case "com.tfking_teacher":
            case "com.tfking_futures":
            case "com.tfking_securities":
            case "com.tfking_meconomist":
            case "com.tfking_institute":
            case "com.tfking_junioraccountant":
            case "com.tfking_bankrecruit":
            case "com.tfking_erjian":
            case "com.tfking_health":
            case "com.tfking_bank":
            case "com.tfking_fund":
            case "com.tfking_maccounting":
            case "com.prisavan_registaccountanttfw":
            case "com.bkquestionbank_teacher":
            case "com.bkquestionbank_bankrecruit":
            case "com.bkquestionbank_abuilding":
            case "com.bkquestionbank_institute":
                // Builds the same text as the first group from the same resources.
                int year_key = Calendar.getInstance().get(Calendar.YEAR);//获取年
                String annual_word_kingji = getResources().getString(R.string.advertisement_content);
                String content_kingji = year_key + annual_word_kingji;
                titleText.setText(getResources().getString(R.string.advertisement_title));
                contentText.setText(content_kingji);
                return true;
            default:
                break;
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        //已点击广告或跳过，直接跳转到目标页面
        if (!shouldJump) {
            jumpToMainScreen();
        }
    }

    /**
     * 路径处理
     */
    private void handleIntentExtras() {
        // The "act" extra selects the target screen; values outside the four cases leave
        // targetActivity unset.
        Intent intent = getIntent();
        if (intent != null) {
            String act = intent.getStringExtra("act");
            switch (act) {
                case "login":
                    targetActivity = new ChooseLoginModeActivity();
                    break;
                case "selectSubject":
                    targetActivity = new SelectSubjectActivity();
                    break;
                case "selectExamin":
                    targetActivity = new SelectExaminActivity();
                    if ("com.bkquestionbank".equals("com.cloudquestionbank_registaccountant")) {
                        targetActivity = new SelectExaminTwoActivity();
                    }
                    break;
                case "main":
                    targetActivity = new MainActivity();
                    // 判断homeSelectCourse是否为空
                    if (intent.getStringExtra("homeSelectCourse") != null && !intent.getStringExtra("homeSelectCourse").isEmpty()) {
                        selectedCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
                    }
                    break;
            }
        }

        if (intent != null) {
            adData = new Gson().fromJson(intent.getStringExtra("banner"), ADMData.class);
            // An absent or empty ad list forwards immediately.
            if (adData == null || adData.getList().size() == 0) {
                jumpToMainScreen();
            } else if (MainActivity.isKnownBrandPackage() && adData.getList() != null && adData.getList().size() > 0) {
                if (bootAdPosition > (adData.getList().size() - 1)) {
                    bootAdPosition = 0;
                }
                ADMData.ListBean ad = adData.getList().get(bootAdPosition);
                adData.getList().clear();
                adData.getList().add(ad);
                bootAdPosition++;
                prefsEditor.putInt("CurBootAdPosition", bootAdPosition);
                prefsEditor.apply();
                // With one ad left, the dots are hidden and swiping is turned off.
                indicatorLayout.setVisibility(View.GONE);
                if (adData.getList().size() == 1) {
                    adPager.setNoScroll(true);// 禁止滑动
                }
            }
        }

        // 获取课程id
        String defaultCourseJson = new PreferenceStore(appContext, "user_" + App.getUser(appContext).getUid(), Context.MODE_PRIVATE).getString("default_course", "");
        String categoryJson = prefs.getString("App_category", null);
        HomeSelectCourse course = null;
        if (!TextUtils.isEmpty(categoryJson)) {
            course = new Gson().fromJson(categoryJson, HomeSelectCourse.class);
        }
        // A saved default course for the current user wins. Otherwise the first course of the
        // cached "App_category" is used, and defaultCourseId stays empty if neither exists.
        if (!TextUtils.isEmpty(defaultCourseJson)) {
            defaultCourseId = new Gson().fromJson(defaultCourseJson, HomeSelectCourse.CourseListBean.class).getId();
        } else {
            if (course != null && course.getCourseList() != null && course.getCourseList().size() > 0) {
                defaultCourseId = course.getCourseList().get(0).getId();
            }
        }
    }

    /**
     * 跳转到 targetActivity
     */
    private void jumpToMainScreen() {
        // Every call after the first returns here. The countdown, skip, clicks, onResume and the
        // empty-list checks can all reach this method.
        if (hasJumped) {
            return;
        }
        Intent intent = new Intent(AdvertisementOneActivity.this, targetActivity.getClass());
        if (selectedCourse != null) {
            intent.putExtra("homeSelectCourse", new Gson().toJson(selectedCourse));
        }
        // The flag is set before startActivity so any later call is ignored. finish destroys this
        // screen, so back from the target does not return here.
        hasJumped = true;
        startActivity(intent);
        finish();
    }

    private void updateSkipCountdown() {
        skipButton.setText("跳过" + countdown + "s");
        // The null check ends the loop once onDestroy has cleared the handler.
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //广告页不响应返回事件
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面销毁，释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Drops any pending countdown tick so it cannot forward after the screen is gone.
            // Nulling the handler means updateSkipCountdown schedules nothing more.
            countdownHandler.removeMessages(1001);
            countdownHandler = null;
        }
    }

    /**
     * Gives the dot at curPos the selected shape and all others the normal one; with no dots, as
     * with a single ad, the loop does nothing.
     */
    private void updatePageIndicator(int curPos) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View v = indicatorLayout.getChildAt(i);
            if (i == curPos) {
                v.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                v.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }
        }
    }

    /**
     * Adds one 20x20 pixel dot with 10 pixel side margins per ad, and only when there are at least
     * two ads.
     */
    private void createPageIndicators() {
        if (adData != null && adData.getList().size() > 1) {
            View indicator;
            LinearLayout.LayoutParams params;
            for (int i = 0; i < adData.getList().size(); i++) {
                indicator = new View(this);
                indicator.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
                params = new LinearLayout.LayoutParams(20, 20);
                params.setMargins(10, 0, 10, 0);
                indicator.setLayoutParams(params);
                indicatorLayout.addView(indicator);
            }
        }
    }

    /**
     * 在View 被添加到 Window后调用。
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the auto-scroll loop once the window is attached; field initializers have already
        // run by then, so both fields are set.
        if (autoScrollRunnable != null && mainHandler != null) {
            mainHandler.post(autoScrollRunnable);
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Advances one page with animation every 2000 ms while there are several ads. If it finds the
     * pager touched or only one ad, it does not repost, so auto-scroll stays stopped until the
     * window is attached again.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!touching && adData.getList().size() > 1) {
                int curPos = adPager.getCurrentItem();
                adPager.setCurrentItem(curPos + 1, true);
                mainHandler.postDelayed(this, 2000);
            }
        }
    };

    /**
     * 在 View 被从window中移除的时候调用。
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending auto-scroll post so it does not run against a detached window.
        if (autoScrollRunnable != null && mainHandler != null) {
            mainHandler.removeCallbacks(autoScrollRunnable);
        }
    }
}

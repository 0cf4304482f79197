/*
 * Robolectric tests of the boot ad screen, AdvertisementOneActivity, driven by intents built here
 * that carry an "act" target and a JSON banner list. Each test resets app statics and the test
 * server's ad records. It then works the activity through its pager, skip button, back key and the
 * main looper clock, and checks the started intents and the server's records. Login is switched on
 * through login_state in the default shared preferences, which tearDown clears so that later tests
 * start logged out.
 */
package com.prisavan;

import static com.prisavan.TestSupport.awaitStarted;
import static com.prisavan.TestSupport.idleFor;
import static com.prisavan.TestSupport.nextStarted;
import static com.prisavan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloudquestionbank_registaccountant.R;
import com.google.gson.Gson;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.loginandregister.ChooseLoginModeActivity;
import com.prisavan.view.RootAdsViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BootAdTest {
    /**
     * Page id of the n-th built ad. The logged-in tests show that "16" opens the link and the
     * target together, while "3" opens the link first and the target only on return.
     */
    private static final String[] PAGE_IDS = {"16", "3", "3"};
    private AppServer server;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        // commit() writes synchronously, so the next test's setup already sees an empty store.
        prefs().edit().clear().commit();
    }

    private static android.content.SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        // Default shared preferences file name; the activity reads login_state from it.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private static String link(int ad) {
        // Ad n links to a path ending in its own id: ad 0 gives .../ad/11 and ad 1 gives
        // .../ad/12.
        return "http://127.0.0.1/ad/" + (11 + ad);
    }

    private static Intent intent(String act, int ads) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementOneActivity.class);
        intent.putExtra("act", act);
        // With ads 0 no banner extra is set at all, which the act test uses to bypass the ad
        // screen.
        if (ads > 0) {
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < ads; i++) {
                // Each ad gets id 11 + i, an empty image URL, its page id and its link. The ads
                // count must not exceed PAGE_IDS.length.
                list.add(Map.of("id", String.valueOf(11 + i), "img", "", "pageId", PAGE_IDS[i], "link", link(i)));
            }
            intent.putExtra("banner", new Gson().toJson(Map.of("errcode", 0, "list", list)));
        }
        return intent;
    }

    private static ActivityController<AdvertisementOneActivity> show(int ads) {
        // setup() creates, starts and resumes the activity and makes it visible, so the countdown
        // is running when tests begin.
        return Robolectric.buildActivity(AdvertisementOneActivity.class, intent("main", ads)).setup();
    }

    private static RootAdsViewPager pager(AdvertisementOneActivity a) {
        return a.findViewById(R.id.root_ad_pager);
    }

    private static void tap(RootAdsViewPager pager) {
        long t = SystemClock.uptimeMillis();
        // Down and up happen at the same point, 50 ms apart. Zero movement is under any touch
        // slop, so RootAdsViewPager reports a click on the current item.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    private static void assertStarted(Class<?> target, Intent intent) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
    }

    private static String text(AdvertisementOneActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertSelectedDot(AdvertisementOneActivity a) {
        LinearLayout dots = a.findViewById(R.id.root_ad_pager_indicator);
        // Pager positions can exceed the dot count, so the selected dot is the position modulo the
        // count: item 7 with 3 dots selects dot 1.
        int selected = pager(a).getCurrentItem() % dots.getChildCount();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Checks the drawable resource each dot's background was inflated from, read through
            // its Robolectric shadow.
            int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
            assertEquals(i == selected ? R.drawable.shape_rootads_point_selected
                    : R.drawable.shape_rootads_point_normal, res);
        }
    }

    @Test
    public void adsShowDotsAutoAdvanceYearTextAndCountDownToTarget() {
        AdvertisementOneActivity a = show(3).get();
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.root_ad_pager_indicator)).getChildCount());
        String content = text(a, R.id.id_tv_content);
        assertTrue(content.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertTrue(content.endsWith(a.getString(R.string.advertisement_content)));
        assertTrue(a.findViewById(R.id.id_tv_content).isShown());
        // The skip button counts down from 5 s by one for each simulated second.
        assertEquals("跳过5s", text(a, R.id.id_jump));
        idleFor(1000);
        assertEquals("跳过4s", text(a, R.id.id_jump));
        int item = pager(a).getCurrentItem();
        assertSelectedDot(a);
        // Pages advance on their own. By 3 s the pager is one step past the item seen at 1 s, and
        // by 4 s two steps past it, while no screen has started yet.
        idleFor(2000);
        assertEquals(item + 1, pager(a).getCurrentItem());
        assertSelectedDot(a);
        idleFor(1000);
        assertEquals(item + 2, pager(a).getCurrentItem());
        assertSelectedDot(a);
        assertNull(nextStarted());
        // By 5.5 s the countdown has run out: MainActivity, the target for act "main", starts and
        // the ad screen finishes.
        idleFor(1500);
        assertStarted(MainActivity.class, awaitStarted());
        assertTrue(a.isFinishing());
    }

    @Test
    public void skipRecordsFirstAdAndOpensTargetAtOnce() {
        AdvertisementOneActivity a = show(2).get();
        // With two ads the pager opens on a position whose remainder is 1. Skipping still records
        // ad 11, the first ad, not the one on screen.
        assertEquals(1, pager(a).getCurrentItem() % 2);
        a.findViewById(R.id.id_jump).performClick();
        assertStarted(MainActivity.class, nextStarted());
        assertTrue(a.isFinishing());
        waitFor(() -> server.adRecords.size() == 1);
        assertEquals("11", server.adRecords.get(0).get("id"));
        // A skip is recorded with event "3". The record reaches the server asynchronously, hence
        // waitFor.
        assertEquals("3", server.adRecords.get(0).get("event"));
    }

    @Test
    public void adTapWhenLoggedOutOnlyOpensTarget() {
        AdvertisementOneActivity a = show(3).get();
        // With login_state unset, a tap opens only MainActivity. No link intent follows within 500
        // ms and no ad record is sent.
        tap(pager(a));
        assertStarted(MainActivity.class, nextStarted());
        idleFor(500);
        assertNull(nextStarted());
        assertTrue(server.adRecords.isEmpty());
    }

    @Test
    public void adTapWhenLoggedInRecordsOpensLinkAndTargetOnReturn() {
        prefs().edit().putBoolean("login_state", true).commit();
        ActivityController<AdvertisementOneActivity> c = show(3);
        // The ad on screen is the position modulo 3. The assertion pins it to a page "3" ad so
        // that the link-first path is the one tested.
        int ad = pager(c.get()).getCurrentItem() % 3;
        assertEquals("3", PAGE_IDS[ad]);
        tap(pager(c.get()));
        Intent view = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(link(ad)), view.getData());
        waitFor(() -> server.adRecords.size() == 1);
        assertEquals(String.valueOf(11 + ad), server.adRecords.get(0).get("id"));
        assertEquals("2", server.adRecords.get(0).get("event"));
        assertNull(nextStarted());
        assertFalse(c.get().isFinishing());
        // MainActivity starts only when the ad screen comes back through pause and resume.
        c.pause().resume();
        assertStarted(MainActivity.class, nextStarted());
    }

    @Test
    public void adTapOnPage16WhenLoggedInOpensTargetAtOnce() {
        prefs().edit().putBoolean("login_state", true).commit();
        AdvertisementOneActivity a = show(1).get();
        tap(pager(a));
        assertTrue(a.isFinishing());
        List<Intent> started = new ArrayList<>();
        // The link and MainActivity both start, but their order is not fixed, so both intents are
        // collected and checked in either order.
        waitFor(() -> {
            Intent next = nextStarted();
            if (next != null) {
                started.add(next);
            }
            return started.size() == 2;
        });
        boolean viewFirst = Intent.ACTION_VIEW.equals(started.get(0).getAction());
        assertEquals(Uri.parse(link(0)), started.get(viewFirst ? 0 : 1).getData());
        assertStarted(MainActivity.class, started.get(viewFirst ? 1 : 0));
        waitFor(() -> server.adRecords.size() == 1);
        assertEquals("11", server.adRecords.get(0).get("id"));
    }

    @Test
    public void actChoosesTargetAndNoBannerGoesStraightThere() {
        // Each act value maps to one target screen. With no banner, create() alone already
        // finishes the ad screen and starts the target.
        Object[][] cases = {{"login", ChooseLoginModeActivity.class}, {"selectSubject", SelectSubjectActivity.class},
                {"selectExamin", SelectExaminActivity.class}, {"main", MainActivity.class}};
        for (Object[] row : cases) {
            Intent intent = intent((String) row[0], 0);
            intent.putExtra("homeSelectCourse", "{\"categoryId\":\"1162\",\"templateId\":2}");
            AdvertisementOneActivity a = Robolectric.buildActivity(AdvertisementOneActivity.class, intent).create().get();
            assertTrue(a.isFinishing());
            Intent next = nextStarted();
            assertStarted((Class<?>) row[1], next);
            String course = next.getStringExtra("homeSelectCourse");
            // Only MainActivity receives the homeSelectCourse extra, parsed intact; the other
            // targets get none.
            if (row[1] == MainActivity.class) {
                HomeSelectCourse passed = new Gson().fromJson(course, HomeSelectCourse.class);
                assertEquals("1162", passed.getCategoryId());
                assertEquals(2, passed.getTemplateId());
            } else {
                assertNull(course);
            }
        }
    }

    @Test
    public void backKeyIsSwallowed() {
        AdvertisementOneActivity a = show(2).get();
        // Back is consumed: onKeyDown returns true, and the screen neither finishes nor starts
        // anything.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
        assertNull(nextStarted());
    }
}

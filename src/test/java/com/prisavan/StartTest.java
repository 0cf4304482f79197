/*
 * Single Robolectric walk through app start, where each screen is built from the intent the
 * previous one actually started. It launches LaunchActivity and builds the ad screen from the
 * intent it fires. It then advances the clock until the countdown hands off, and builds
 * MainActivity from that intent once its bottom bar is filled. Each screen's visible texts are
 * printed on the way.
 */
package com.prisavan;

import static com.prisavan.TestSupport.awaitStarted;
import static com.prisavan.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.prisavan.activities.MainActivity;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.loginandregister.LaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start: launcher -> boot ad screen -> main screen with its bottom tabs. Run alone it is the
 * README's start command, printing each screen reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.server();
    }

    /**
     * Prints the screen's class name and its shown, non-empty texts in layout order, then returns
     * them for assertions.
     */
    private static List<String> print(Activity activity) {
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
        return texts;
    }

    @Test
    public void launcherReachesMainScreenThroughBootAds() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        print(launch);
        Intent adIntent = awaitStarted();
        assertEquals(AdvertisementOneActivity.class.getName(), adIntent.getComponent().getClassName());
        // The launcher asks the ad screen to continue to the main screen through act "main".
        assertEquals("main", adIntent.getStringExtra("act"));

        Activity ads = Robolectric.buildActivity(AdvertisementOneActivity.class, adIntent).setup().get();
        assertTrue(print(ads).contains("跳过5s"));
        // five one-second ticks; the looper clock also moves a little for the pager's scrolling
        TestSupport.idleFor(5500);
        Intent mainIntent = awaitStarted();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The bar is built from a server reply, so the test waits until the bar list is filled and
        // its adapter exists. It then runs pending main-looper tasks so the bar views exist before
        // their texts are read.
        TestSupport.waitFor(() -> main.mainBarList.size() > 0 && main.getMainBarAdapter() != null);
        TestSupport.idleFor(0);
        List<String> texts = print(main);
        assertTrue(texts.containsAll(List.of("首页", "精选", "我的试题", "我的")));
    }
}

/*
 * Robolectric tests for FileLogger's daily log files and their pruning, for NetworkReceiver's
 * reports on connectivity broadcasts, and for OaidIdListener's mapping of device-id SDK codes and
 * its choice of id. The callbacks under test record into the shared got list, which each test then
 * compares with the expected values. The tests drive the stubbed MdidSdkHelper through its static
 * resultCode and supplier fields. setUp empties the log directory and tearDown restores the static
 * state, so one test's files and settings do not reach the next.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Application app;
    private File logDir;
    /**
     * Collects every value the callbacks under test deliver, in arrival order, so a test can
     * assert both the values and their count.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The tests expect FileLogger to write into the ytklog folder under the app's external
        // files directory.
        logDir = new File(app.getExternalFilesDir(""), "ytklog");
        // listFiles gives null while the directory does not exist yet. Only the files are deleted,
        // not the directory itself.
        File[] old = logDir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
    }

    @After
    public void tearDown() {
        // Puts the statics back to the stub's starting values: debug logging off, the device
        // reported as unsupported, and no id supplier.
        FileLogger.debugEnabled = false;
        MdidSdkHelper.resultCode = MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT;
        MdidSdkHelper.supplier = null;
    }

    @Test
    public void fileLoggerWritesWarnAndErrorLinesEvenWhenDebugDisabled() throws Exception {
        FileLogger.debugEnabled = false;
        FileLogger.logWarn("TagW", "first message");
        FileLogger.logError("TagE", "second message");
        // The tests expect one file per day, named with the date as yyyyMMdd followed by .txt.
        File today = new File(logDir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        List<String> lines = Files.readAllLines(today.toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        // Each line is a yyyy-MM-dd HH:mm:ss timestamp, then the level label, the tag and the
        // message, separated by single spaces.
        assertTrue(lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d warn的日志 TagW first message"));
        assertTrue(lines.get(1).endsWith(" error的日志 TagE second message"));
    }

    @Test
    public void fileLoggerKeepsOnlyFifteenNewestTxtFiles() throws Exception {
        // mkdirs returns true only when the directory does not exist yet.
        assertTrue(logDir.mkdirs());
        // Sixteen old .txt files plus today's file make 17. Keeping the newest 15 should delete
        // only 20000101 and 20000102. That leaves 14 old files, today's file and the .log file,
        // which is never counted, for 16 entries in all.
        for (int i = 1; i <= 16; i++) {
            assertTrue(new File(logDir, String.format("200001%02d.txt", i)).createNewFile());
        }
        File other = new File(logDir, "20000100.log");
        assertTrue(other.createNewFile());
        FileLogger.logWarn("T", "m");
        assertFalse(new File(logDir, "20000101.txt").exists());
        assertFalse(new File(logDir, "20000102.txt").exists());
        assertTrue(new File(logDir, "20000103.txt").exists());
        assertTrue(other.exists());
        assertEquals(16, logDir.list().length);
    }

    /**
     * A null for mobile or wifi leaves that network type without info, and a null activeType
     * leaves no active network. Idling the main looper delivers the broadcast before the method
     * returns.
     */
    private void sendNetwork(Boolean mobile, Boolean wifi, Integer activeType) {
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo m = mobile == null ? null : info(ConnectivityManager.TYPE_MOBILE, mobile);
        NetworkInfo w = wifi == null ? null : info(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setActiveNetworkInfo(activeType == null ? null
                : activeType == ConnectivityManager.TYPE_MOBILE ? m : w);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The detailed and coarse states agree, with subtype 0 and the network marked available.
     */
    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * Matches this exact receiver instance, and only when its filter includes the connectivity
     * action.
     */
    private boolean registered(NetworkReceiver receiver) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver == receiver
                    && w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void networkReceiverReportsTypeOfConnectionOnBroadcast() {
        NetworkReceiver receiver = new NetworkReceiver(app, got::add);
        assertTrue(registered(receiver));
        // Five broadcasts but three expected reports. Active mobile gives 0, active wifi gives 1,
        // and no active network gives -1. The last two broadcasts, each missing one network's
        // info, are expected to add nothing.
        sendNetwork(true, true, ConnectivityManager.TYPE_MOBILE);
        sendNetwork(false, true, ConnectivityManager.TYPE_WIFI);
        sendNetwork(false, false, null);
        sendNetwork(null, true, ConnectivityManager.TYPE_WIFI);
        sendNetwork(true, null, ConnectivityManager.TYPE_MOBILE);
        assertEquals(List.of(0, 1, -1), got);
    }

    @Test
    public void networkReceiverUnregisterStopsReports() {
        NetworkReceiver receiver = new NetworkReceiver(app, got::add);
        receiver.unregister();
        assertFalse(registered(receiver));
        sendNetwork(true, false, ConnectivityManager.TYPE_MOBILE);
        assertTrue(got.isEmpty());
        // Unregistering a receiver built with the no-argument constructor must not throw.
        new NetworkReceiver().unregister();
    }

    @Test
    public void oaidInitResultMapsErrorCodes() {
        // Each row holds an SDK result code and the expected init result. 1008612 is the stub's
        // INIT_ERROR_DEVICE_NOSUPPORT and maps to 1. Codes outside the mapped range, such as
        // 1008610 and 1008616, give 0, like success.
        int[][] table = {{1008612, 1}, {1008613, 2}, {1008614, 4}, {1008615, 5}, {1008611, 3},
                {0, 0}, {1008610, 0}, {1008616, 0}};
        for (int[] row : table) {
            MdidSdkHelper.resultCode = row[0];
            assertEquals("code " + row[0], row[1], new OaidIdListener(got::add).getInitResult(app));
        }
        // supplier is null here, so the stub never calls OnSupport and nothing is reported.
        assertTrue(got.isEmpty());
    }

    private static IdSupplier ids(String oaid, String vaid, String aaid) {
        return new IdSupplier() {
            public String getOAID() { return oaid; }
            public String getVAID() { return vaid; }
            public String getAAID() { return aaid; }
        };
    }

    @Test
    public void oaidOnSupportPicksFirstDashedIdElseRawOaid() {
        OaidIdListener listener = new OaidIdListener(got::add);
        // getInitResult passes this supplier through the stub, so the first report is "o-1".
        MdidSdkHelper.supplier = ids("o-1", "v-1", "a-1");
        listener.getInitResult(app);
        // Then "v-1" when the OAID has no dash, and "a-1" when the VAID also has none. With no
        // dashed id at all, the raw OAID "o1" is used, and "o2" is used when VAID and AAID are
        // null. A null supplier gives "", and so does a null OAID even though the VAID is dashed.
        listener.OnSupport(true, ids("o1", "v-1", "a-1"));
        listener.OnSupport(true, ids("o1", "v1", "a-1"));
        listener.OnSupport(true, ids("o1", "v1", "a1"));
        listener.OnSupport(true, ids("o2", null, null));
        listener.OnSupport(true, null);
        listener.OnSupport(true, ids(null, "v-1", "a-1"));
        assertEquals(List.of("o-1", "v-1", "a-1", "o1", "o2", "", ""), got);
    }
}

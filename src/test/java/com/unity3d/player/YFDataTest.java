/*
 * Checks the data agent plugin by reading what it logs. Each tracked call writes an INFO line
 * under the YFDataAgent tag made of the call, an optional name and then the JSON properties.
 * Errors go out at ERROR, and a flush reports how many events it sent. The plugin is one singleton
 * and the SDK's event count lasts for the whole process, so a test that counts flushes first, and
 * each check reads only the newest matching record.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YFDataTest {
    private final YFDataAgentPlugin plugin = YFDataAgentPlugin.getInstance();

    /**
     * Returns the messages under one tag that were logged at exactly the given Log level, oldest
     * first.
     */
    private static List<String> logs(String tag, int level) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == level) {
                msgs.add(item.msg);
            }
        }
        return msgs;
    }

    /** The properties of the last record that starts with "call name ". */
    private static JSONObject recorded(String callAndName) throws Exception {
        List<String> msgs = logs("YFDataAgent", Log.INFO);
        // The scan runs from the end, so after two calls with the same name the newer properties
        // are returned.
        for (int i = msgs.size() - 1; i >= 0; i--) {
            // The space and brace stop a shorter name from matching a longer one: "trackUserSet {"
            // is not a prefix of a trackUserSetOnce line.
            if (msgs.get(i).startsWith(callAndName + " {")) {
                // This cuts off the name and the space: "trackUserAdd {"coins":7}" has a
                // 12-character name, so substring(13) leaves {"coins":7}.
                return new JSONObject(msgs.get(i).substring(callAndName.length() + 1));
            }
        }
        throw new AssertionError("no record " + callAndName + " in " + msgs);
    }

    @Test
    public void initSendsTheSameFidOnEveryLaunch() {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        plugin.Init(activity);
        plugin.Init(activity);
        List<String> sent = new ArrayList<>();
        for (String msg : logs("Unity", Log.INFO)) {
            if (msg.startsWith("GameLauncher GetYFDataFid")) {
                sent.add(msg);
            }
        }
        assertEquals(2, sent.size());
        // The pattern allows 36 hex digits or dashes, which is the length of a UUID in its usual
        // text form.
        assertTrue(sent.get(0), sent.get(0).matches("GameLauncher GetYFDataFid [0-9a-f-]{36}"));
        // Equal lines mean the second Init reuses the id instead of making a new one.
        assertEquals(sent.get(0), sent.get(1));
    }

    @Test
    public void trackCallsRecordMapAndJsonStringFormsAndDropOtherStrings() throws Exception {
        plugin.FlushData(); // the SDK's count lives as long as the process
        plugin.TrackEvents("level_end", Collections.<String, Object>singletonMap("level", 4));
        assertEquals(4, recorded("trackEvents level_end").getInt("level"));
        plugin.TrackEvents("level_start", "{\"level\":5}");
        assertEquals(5, recorded("trackEvents level_start").getInt("level"));
        plugin.TrackUserSetOnce(Collections.<String, Object>singletonMap("first_day", "mon"));
        assertEquals("mon", recorded("trackUserSetOnce").getString("first_day"));
        plugin.TrackUserSet("{\"vip\":true}");
        assertTrue(recorded("trackUserSet").getBoolean("vip"));
        plugin.TrackUserAdd(Collections.<String, Object>singletonMap("coins", 7));
        assertEquals(7, recorded("trackUserAdd").getInt("coins"));
        plugin.SetLoginAccount("open-1", "google");
        assertEquals("google", recorded("setLoginAccount open-1").getString("sns_type"));

        // This is not JSON, so it logs one error and records nothing. The flush below therefore
        // counts six: the two trackEvents, trackUserSetOnce, trackUserSet, trackUserAdd and
        // setLoginAccount.
        plugin.TrackUserSet("not json");
        assertEquals(1, logs("YFDataAgent", Log.ERROR).size());
        plugin.FlushData();
        List<String> info = logs("YFDataAgent", Log.INFO);
        assertEquals("flushData: 6 events sent", info.get(info.size() - 1));
    }

    @Test
    public void easAdEventCarriesTheReportDataAndAdFields() throws Exception {
        plugin.SetReportData("3-12-500-show");
        plugin.SendEasAdEvent("ad-1", "inter", "max", "ok", "applovin", 0.02, "USD", 1500L, 9);
        JSONObject ad = recorded("trackEvents eas_ad");
        assertEquals(3, ad.getInt("current_lev"));
        assertEquals(12, ad.getInt("level_id"));
        assertEquals(500, ad.getInt("coins"));
        assertEquals("show", ad.getString("eas_ad_event"));
        assertEquals("ad-1", ad.getString("current_ad_id"));
        assertEquals("applovin", ad.getString("current_ad_channel"));
        assertEquals(0.02, ad.getDouble("current_ad_price"), 0);
        assertEquals(1500L, ad.getLong("current_ad_effective_time"));
        assertEquals(9, ad.getInt("current_ad_imp_id"));
        // With only three fields, the fourth, eas_ad_event, is read past the end of the array.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> plugin.SetReportData("3-12-500"));
    }

    @Test
    public void easIapEventCarriesTheAmount() throws Exception {
        // The fourth field, 0.99, becomes the amount checked below.
        plugin.SetIAPReportData("3-12-500-0.99");
        plugin.SendEasIapEvent("coins_pack", 0, "", "", "100", 1);
        JSONObject iap = recorded("trackEvents eas_iap");
        assertEquals(0.99, iap.getDouble("amount"), 0);
        assertEquals("coins_pack", iap.getString("product_id"));
    }

    @Test
    public void interTotalAddsOne() throws Exception {
        plugin.ReportInterTotal();
        assertEquals("1", recorded("trackUserAdd").getString("u_total_insert"));
    }
}

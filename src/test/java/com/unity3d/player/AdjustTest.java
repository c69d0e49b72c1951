/*
 * Tests AdjustPlugin end to end against the Adjust SDK, reading what it queued from the SDK's
 * package-queue file. Each test sets AppConfig's token and environment, launches the activity and
 * calls the plugin. It then waits with queueUpTo until a package of the expected kind is last in
 * the queue and checks its parameters by index. resetTheSdk runs before and after every test so
 * neither SDK state nor AppConfig leaks between tests.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;

import com.adjust.sdk.ActivityKind;
import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustTestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs AdjustPlugin on the real Adjust SDK. Its server cannot be reached here, so the SDK keeps
 * each package in its queue file, which the tests read. The queue starts with the session, which
 * the SDK opens at the first tracked package here.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustTest {
    private final AdjustPlugin plugin = AdjustPlugin.getInstance();

    /**
     * AppConfig's fields are static, so the token and sandbox environment set here stay until
     * resetTheSdk restores the placeholder and production.
     */
    private static Activity launchWithToken(String token) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        AppConfig.AdjustAppToken = token;
        AppConfig.AdjustEnvironment = "sandbox";
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** The SDK's package queue, once its own threads have queued a package of the given kind. */
    @SuppressWarnings("unchecked")
    private static List<ActivityPackage> queueUpTo(Activity activity, ActivityKind kind) throws Exception {
        File file = new File(activity.getFilesDir(), "AdjustIoPackageQueue");
        // Polls every 50 ms for up to 10 s. The for update sleeps after each failed look, and the
        // AssertionError below fires only once the deadline passes.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // Reads the whole queue each time. A package counts only when it is last, so the
                // wait ends once the SDK's thread has appended it.
                List<ActivityPackage> queue = (List<ActivityPackage>) in.readObject();
                if (!queue.isEmpty() && queue.get(queue.size() - 1).getActivityKind() == kind) {
                    return queue;
                }
            } catch (IOException notWrittenYet) {
                // the SDK writes the file on its own thread
            }
        }
        throw new AssertionError("nothing of kind " + kind + " queued");
    }

    @Before
    @After
    public void resetTheSdk() {
        // The SDK is a process-wide singleton: its own test option stops it and deletes its state.
        AdjustTestOptions options = new AdjustTestOptions();
        options.teardown = true;
        options.context = RuntimeEnvironment.getApplication();
        Adjust.setTestOptions(options);
        // AppConfig is reset too, so a token set by one test never reaches the next.
        AppConfig.AdjustAppToken = "YOUR_ADJUST_APP_TOKEN";
        AppConfig.AdjustEnvironment = "production";
    }

    @Test
    public void initStartsTheSdkWithAppConfigAndTheDeviceIdButNotWithThePlaceholderToken() throws Exception {
        Activity activity = launchWithToken("YOUR_ADJUST_APP_TOKEN");
        plugin.InitAdjustSdk(activity);
        plugin.SendEvent(plugin.GetLogEventToken("adjust_first_open"));
        List<String> refused = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
            refused.add(item.msg);
        }
        // The placeholder token is refused at init, so the event sent after it is refused as well.
        assertTrue(refused.toString(), refused.contains("Malformed App Token 'YOUR_ADJUST_APP_TOKEN'"));
        assertTrue(refused.toString(), refused.contains("Adjust not initialized, can't perform trackEvent"));

        // With the same plugin instance, a second InitAdjustSdk with a well-formed token and a
        // known device id starts the SDK this time.
        AppConfig.AdjustAppToken = "abcdef123456";
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        plugin.InitAdjustSdk(activity);
        plugin.SendEvent(plugin.GetLogEventToken("adjust_first_open"));
        // Index 1, since the session is queued at index 0 ahead of the first event.
        Map<String, String> event = queueUpTo(activity, ActivityKind.EVENT).get(1).getParameters();
        // Pins the token that GetLogEventToken gives for the name adjust_first_open.
        assertEquals("y588d1", event.get("event_token"));
        assertEquals("abcdef123456", event.get("app_token"));
        assertEquals("sandbox", event.get("environment"));
        // OtherPluginManager's ANDROID_ID reaches the SDK as external_device_id.
        assertEquals("a1b2c3d4e5f6", event.get("external_device_id"));
    }

    @Test
    public void revenueAndOneTimeEventsAreQueuedAndTokenNamesAreExact() throws Exception {
        Activity activity = launchWithToken("abcdef123456");
        plugin.InitAdjustSdk(activity);
        plugin.SendOneTimeEvent("first_win");
        plugin.InitAdjustSdk(activity); // a new launch reads the plugin's preferences again
        // first_win was already sent once, so this call must queue nothing; the events check below
        // expects first_win only once.
        plugin.SendOneTimeEvent("first_win");
        // Token lookup is case-sensitive, so the capitalised name finds nothing.
        assertNull(plugin.GetLogEventToken("Adjust_First_Open"));
        plugin.SendPurchaseRevenue("gold", 0.99, "USD");
        plugin.SendAdRevenue("applovin_max_sdk", 0.01, "USD", 1, "AppLovin", "banner");

        // Expected queue: 0 the session, 1 first_win, 2 the gold purchase, 3 the ad revenue.
        List<ActivityPackage> queue = queueUpTo(activity, ActivityKind.AD_REVENUE);
        List<String> events = new ArrayList<>();
        for (ActivityPackage pkg : queue) {
            if (pkg.getActivityKind() == ActivityKind.EVENT) {
                events.add(pkg.getParameters().get("event_token"));
            }
        }
        // The purchase event's token is "Purchase_" followed by the product id.
        assertEquals(List.of("first_win", "Purchase_gold"), events);
        // The SDK writes revenue with five decimals, so 0.99 becomes "0.99000".
        assertEquals("0.99000", queue.get(2).getParameters().get("revenue"));
        Map<String, String> adRevenue = queue.get(3).getParameters();
        assertEquals("applovin_max_sdk", adRevenue.get("source"));
        assertEquals("AppLovin", adRevenue.get("ad_revenue_network"));
    }
}

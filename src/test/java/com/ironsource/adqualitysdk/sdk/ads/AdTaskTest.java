/*
 * Builds an AdController$3$5 task on a controller that was given true through access$37400. Checks
 * that the first run turns access$36400 false and that two runs log under the AdController tag
 * only once.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdTaskTest {

    @Test
    public void activeControllerHandsMessageOnceAndDeactivates() throws Exception {
        ShadowLog.clear();
        AdController controller = new AdController();
        AdController.access$37400(controller, true);
        AdController$3$5 task = new AdController$3$5(new AdController$3(controller));

        task.execute();
        assertFalse(AdController.access$36400(controller));
        // The second run must add no AdController log line; the clear at the start keeps other
        // tests' lines out of the count.
        task.execute();
        assertEquals(1, ShadowLog.getLogsForTag("AdController").size());
    }
}

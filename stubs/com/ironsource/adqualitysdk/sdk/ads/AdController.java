// Stand-in for the ad-quality SDK's AdController (an ad service's internals, not served): an
// active flag and a handler that logs each message it is handed.
package com.ironsource.adqualitysdk.sdk.ads;

import android.util.Log;

public class AdController {
    private boolean active;
    private final MessageHandler handler = new MessageHandler();

    static boolean access$36400(AdController adController) {
        return adController.active;
    }

    static MessageHandler access$35200(AdController adController) {
        return adController.handler;
    }

    static void access$37400(AdController adController, boolean active) {
        adController.active = active;
    }

    static final class MessageHandler {
        void handle(String message) {
            Log.d("AdController", "handle " + message);
        }
    }
}

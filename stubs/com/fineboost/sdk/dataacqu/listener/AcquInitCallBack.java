// Replaces the fineboost YFData SDK's init callback (the SDK is not served).
package com.fineboost.sdk.dataacqu.listener;

public interface AcquInitCallBack {
    void onInitSuccess();

    void onInitFailed(String reason);
}

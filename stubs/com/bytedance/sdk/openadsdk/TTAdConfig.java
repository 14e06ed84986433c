// Stand-in for the Pangle (CSJ) ad SDK, which Maven Central does not serve: only what the app calls. It loads no ads.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    /**
     * Options are dropped here; the SDK's builder keeps them in the config.
     */
    public static class Builder {
        public Builder appId(String appId) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder appName(String name) { return this; }
        public Builder useMediation(boolean use) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}

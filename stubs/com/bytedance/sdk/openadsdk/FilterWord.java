// Stand-in for the Pangle (CSJ) ad SDK, which Maven Central does not serve: only what the app calls. It loads no ads.
package com.bytedance.sdk.openadsdk;

public interface FilterWord {
    String getName();
}

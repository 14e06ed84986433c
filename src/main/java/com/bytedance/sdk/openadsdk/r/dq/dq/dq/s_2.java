/*
 * Adapts a TTAdNative.NativeExpressAdListener to the Bridge call protocol. call dispatches on an
 * integer type code: one code sends the error code at index 0 and the message at index 1 to
 * onError. The other wraps each Bridge of the list at index 0 as a TTNativeExpressAd through jy
 * and passes the result to onNativeExpressAdLoad. Unknown codes are ignored, and call returns null
 * on every path.
 */
package com.bytedance.sdk.openadsdk.r.dq.dq.dq;

import c.a_2;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.f.dq.dq.jy;

import java.util.ArrayList;
import java.util.List;

public class s_2 implements Bridge {
    private final TTAdNative.NativeExpressAdListener d;
    private ValueSet dq;

    public s_2(TTAdNative.NativeExpressAdListener listener) {
        this.d = listener;
        this.dq = a_2.c_4;
    }

    @Override
    public ValueSet values() {
        return this.dq;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> ret) {
        List ads;
        if (this.d == null) {
            return null;
        }
        switch (type) {
            case 153101:
                int ERR_ID = args.intValue(0);
                String ERR_MSG = args.objectValue(1, String.class);
                this.d.onError(ERR_ID, ERR_MSG);
                break;
            case 153102:
                List<Bridge> adsBride = args.objectValue(0, List.class);
                // A null list is replaced by an empty one, so the listener hears of a load with
                // zero ads instead of receiving null.
                if (adsBride == null) {
                    ads = new ArrayList(0);
                } else {
                    ads = adsBride;
                }
                List<TTNativeExpressAd> adsNew = new ArrayList();
                for (Bridge adBride : (List<Bridge>) ads) {
                    adsNew.add(new jy(adBride));
                }
                this.d.onNativeExpressAdLoad(adsNew);
                break;
        }
        return null;
    }
}

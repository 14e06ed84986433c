/*
 * Adapts a TTAdNative.FeedAdListener to the Bridge call protocol. call dispatches on an integer
 * type code: one code sends the error code at index 0 and the message at index 1 to onError. The
 * other wraps each Bridge of the list at index 0 as a TTFeedAd through no and hands the new list
 * to onFeedAdLoad. Every path of call returns null.
 */
package com.bytedance.sdk.openadsdk.r.dq.dq.dq;

import c.a_2;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.f.dq.dq.no;

import java.util.ArrayList;
import java.util.List;

public class d_2 implements Bridge {
    private final TTAdNative.FeedAdListener d;
    private ValueSet dq;

    public d_2(TTAdNative.FeedAdListener listener) {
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
        // The constructor accepts a null listener; with none, every call is ignored.
        if (this.d == null) {
            return null;
        }
        switch (type) {
            case 164101:
                int ERR_ID = args.intValue(0);
                String ERR_MSG = args.objectValue(1, String.class);
                this.d.onError(ERR_ID, ERR_MSG);
                break;
            case 164102:
                List<Bridge> adsBride = args.objectValue(0, List.class);
                // A missing list becomes an empty one, so onFeedAdLoad still runs, with zero ads
                // rather than null.
                if (adsBride == null) {
                    ads = new ArrayList(0);
                } else {
                    ads = adsBride;
                }
                List<TTFeedAd> adsNew = new ArrayList();
                for (Bridge adBride : (List<Bridge>) ads) {
                    adsNew.add(new no(adBride));
                }
                this.d.onFeedAdLoad(adsNew);
                break;
        }
        return null;
    }
}

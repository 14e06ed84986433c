/*
 * Adapts a TTNativeAd.EasyPlayWidgetListener to the Bridge protocol. Codes 144101 to 144105 go to
 * onInfo, getEstimatedInteractionArea, onCanRenderSuccess, onCanRenderFail and onClose, the same
 * codes the JSONObject-sending Bridge wrapper issues. Only 144102 returns something, the
 * listener's interaction-area value cast to the caller's type. Other codes, unknown ones and a
 * null listener yield null.
 */
package com.bytedance.sdk.openadsdk.wp.dq.dq.dq;

import c.a_2;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import org.json.JSONObject;

public class d_2 implements Bridge {
    private final TTNativeAd.EasyPlayWidgetListener d;
    private ValueSet dq;

    public d_2(TTNativeAd.EasyPlayWidgetListener easyPlayWidgetListener) {
        this.d = easyPlayWidgetListener;
        this.dq = a_2.c_4;
    }

    @Override
    public ValueSet values() {
        return this.dq;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> returnType) {
        TTNativeAd.EasyPlayWidgetListener easyPlayWidgetListener = this.d;
        if (easyPlayWidgetListener == null) {
            return null;
        }
        switch (i) {
            case 144101:
                // The JSONObject is read from index 0, where the sending side packs it.
                this.d.onInfo(valueSet.objectValue(0, JSONObject.class));
                break;
            case 144102:
                return (T) easyPlayWidgetListener.getEstimatedInteractionArea();
            case 144103:
                this.d.onCanRenderSuccess(valueSet.objectValue(0, JSONObject.class));
                break;
            case 144104:
                this.d.onCanRenderFail(valueSet.objectValue(0, JSONObject.class));
                break;
            case 144105:
                easyPlayWidgetListener.onClose();
                break;
        }
        return null;
    }
}

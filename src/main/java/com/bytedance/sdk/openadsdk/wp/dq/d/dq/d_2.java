/*
 * Wraps a Bridge so that each method becomes one call with its own type code, from 144101 to
 * 144105, with any JSONObject argument packed at index 0. Only dq() returns a value, the
 * JSONObject the bridge answers with. The constructor replaces a null bridge with a_2.d.
 */
package com.bytedance.sdk.openadsdk.wp.dq.d.dq;

import c.a_2;

import com.bykv.vk.openvk.api.proto.Bridge;

import org.json.JSONObject;

public class d_2 {
    private final Bridge dq;

    public d_2(Bridge bridge) {
        this.dq = bridge == null ? a_2.d : bridge;
    }

    public void dq(JSONObject jSONObject) {
        a_2 c = a_2.c(1);
        c.i(0, jSONObject);
        this.dq.call(144101, c.a(), Void.class);
    }

    public JSONObject dq() {
        return this.dq.call(144102, a_2.c(0).a(), JSONObject.class);
    }

    public void d(JSONObject jSONObject) {
        a_2 c = a_2.c(1);
        c.i(0, jSONObject);
        this.dq.call(144103, c.a(), Void.class);
    }

    public void ox(JSONObject jSONObject) {
        a_2 c = a_2.c(1);
        c.i(0, jSONObject);
        this.dq.call(144104, c.a(), Void.class);
    }

    public void d() {
        this.dq.call(144105, a_2.c(0).a(), Void.class);
    }
}

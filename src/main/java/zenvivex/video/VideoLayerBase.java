/*
 * An abstract UGFrameLayout-based layer whose dq runs the parent's handling first. It then passes
 * five video event names (progress, finish, play, resume and pause) with their second argument to
 * d.
 */
package zenvivex.video;

import android.content.Context;

import com.bytedance.adsdk.ugeno.ox.b_2;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;

public abstract class VideoLayerBase extends b_2<UGFrameLayout> {


    public VideoLayerBase(Context context) {
        super(context);
    }

    @Override
    public void dq(String str, String str2) {
        super.dq(str, str2);
        switch (str) {
            case "onVideoProgress":
            case "onVideoFinish":
            case "onVideoPlay":
            case "onVideoResume":
            case "onVideoPause":
                d(str, str2);
                break;
        }

    }

    @Override
    public void p() {
        super.p();

    }

}

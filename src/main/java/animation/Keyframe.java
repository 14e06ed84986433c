/*
 * Describes one animation segment: a start and end value, the frames they span, and optional
 * interpolators and control points. Frame numbers are turned into 0–1 progress through the
 * composition. Each cached field starts at a marker value, so its getter computes the result once
 * and then returns the stored number. Keyframes built without a composition span the whole 0–1
 * range, and a keyframe with no interpolators counts as a hold.
 */
package animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.bytedance.adsdk.lottie.f_2;
import com.bytedance.component.sdk.annotation.FloatRange;

/**
 * 关键帧的数据实体类
 */
public class Keyframe<T> {
    /**
     * The odd constants below only flag a cache as not yet filled, and a getter replaces the
     * constant on first use. Despite their names, cachedStartProgress and cachedEndProgress hold
     * the start and end float values.
     */
    private float cachedStartProgress = -3987645.8f;
    private float cachedEndProgress = cachedStartProgress;
    private int cachedStartInt = 784923401;
    private int cachedEndInt = 784923401;
    /**
     * These are the start and end progress caches, and Float.MIN_VALUE marks them as not yet
     * computed.
     */
    private float cachedStartFloat = Float.MIN_VALUE;
    private float cachedEndFloat = Float.MIN_VALUE;
    private final f_2 composition;
    public final T startValue;
    public T endValue;
    public final Interpolator startInterpolator;
    public final Interpolator endInterpolator;
    public final Interpolator yInterpolator;
    public final float startFrame;
    public Float endFrame;
    public PointF startControlPoint = null;
    public PointF endControlPoint = null;

    /**
     * Sets only startInterpolator and leaves the end and y interpolators null.
     */
    public Keyframe(f_2 composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startInterpolator = interpolator;
        this.endInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(f_2 composition, T startValue, T endValue, Interpolator endInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startInterpolator = null;
        this.endInterpolator = endInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    protected Keyframe(f_2 composition, T startValue, T endValue, Interpolator in, Interpolator out, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startInterpolator = in;
        this.endInterpolator = out;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * A constant keyframe with no composition, so its progress range is always 0 to 1 and isHold
     * returns true.
     */
    public Keyframe(T value) {
        this.composition = null;
        startValue = value;
        endValue = value;
        this.startInterpolator = null;
        this.endInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    private Keyframe(T startValue, T endValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startInterpolator = null;
        this.endInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * The copy has no composition, frames or interpolators, so it always spans progress 0 to 1 and
     * counts as a hold.
     */
    public Keyframe<T> withValues(T startValue, T endValue) {
        return new Keyframe<>(startValue, endValue);
    }

    public boolean containsFrame(@FloatRange(from = 0.0, to = 1.0) float progress) {
        // The range is half-open, so progress equal to the end is outside it. With no composition,
        // 1.0 is never contained.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public int getStartIntValue() {
        if (cachedStartInt == 784923401) {
            // The cast requires startValue to be an Integer and throws ClassCastException
            // otherwise. A value equal to the marker is read again on each call.
            cachedStartInt = (Integer) startValue;
        }
        return cachedStartInt;
    }

    public float getStartFloatValue() {
        if (cachedStartProgress == -3987645.8f) {
            cachedStartProgress = (Float) startValue;
        }
        return cachedStartProgress;
    }

    public int getEndIntValue() {
        if (cachedEndInt == 784923401) {
            cachedEndInt = (Integer) endValue;
        }
        return cachedEndInt;
    }

    public float getEndFloatValue() {
        if (cachedEndProgress == -3987645.8f) {
            cachedEndProgress = (Float) endValue;
        }
        return cachedEndProgress;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (cachedStartFloat == Float.MIN_VALUE) {
            // For example, startFrame 30 with o() returning 0 and l() returning 60 gives 0.5.
            cachedStartFloat = (startFrame - composition.o()) / composition.l();
        }
        return cachedStartFloat;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (cachedEndFloat == Float.MIN_VALUE) {
            // A null endFrame means the keyframe runs to progress 1. Otherwise, continuing the
            // example, endFrame 45 adds (45 - 30) / 60 = 0.25 to give 0.75.
            if (endFrame == null) {
                cachedEndFloat = 1f;
            } else {
                cachedEndFloat = getStartProgress() + (endFrame - startFrame) / composition.l();
            }
        }
        return cachedEndFloat;
    }

    public boolean isHold() {
        return startInterpolator == null && endInterpolator == null && yInterpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame=" + startFrame + ", endFrame=" + endFrame + ", interpolator=" + startInterpolator + '}';
    }
}

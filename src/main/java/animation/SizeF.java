/*
 * A mutable pair of float width and height, defaulting to 1 by 1, that can be reset in place,
 * compared against raw values and printed as width x height.
 */
package animation;

public class SizeF {

    private float width;
    private float height;

    /**
     * 创建宽和高均为 1 的尺寸
     */
    public SizeF() {
        this(1f, 1f);
    }

    /**
     * 构造具有给定宽度和高度的新尺寸。
     *
     * @param width  宽度
     * @param height 高度
     */
    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 获取尺寸的宽度值。
     */
    public float getWidth() {
        return width;
    }

    /**
     * 获取尺寸的高度值。
     */
    public float getHeight() {
        return height;
    }

    /**
     * 用指定的值设置此尺寸。
     */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 判断此尺寸是否与给定的宽和高相等。
     */
    public boolean matches(float width, float height) {
        // The comparison is exact, so NaN never matches and 0f matches -0f.
        return (this.width == width) && (this.height == height);
    }

    /**
     * 以 "宽x高" 的形式返回此尺寸的字符串表示。
     */
    @Override
    public String toString() {
        return getWidth() + "x" + getHeight();
    }

}

/*
 * Maps pixels through a lookup table stored as a flattened colour cube. The cube side comes from
 * the table's area, and each channel is quantized to a level. The alignment then turns the three
 * levels into x and y, and the table entry at that position becomes the new opaque colour.
 */
package com.iqiyi.wow;

public class LutImage {

    private static final String TAG = "dui";
    protected final int sideSize;
    protected final int lutWidth;
    protected final int lutHeight;
    protected final int colorSteps;
    protected final int widthSteps;
    protected final int heightSteps;

    private final int[] lutData;

    protected final LutAlignment lutAlignment = new LutAlignment.DefaultLutAlignment();

    private LutImage(int lutWidth, int lutHeight, int[] lutData) {
        this.lutWidth = lutWidth;
        this.lutHeight = lutHeight;
        this.lutData = lutData;

        // sideSize must be set first, because the step counts below divide by it. For example,
        // 512×512 gives the cube root of 262144 = 64, which means 8 tiles across, 8 down and
        // colorSteps 4.
        sideSize = computeSideSize();

        heightSteps = lutHeight / sideSize;
        widthSteps = lutWidth / sideSize;

        colorSteps = 256 / sideSize;
    }

    private int computeSideSize() {
        int minSide;
        int maxSide;
        if (lutWidth == lutHeight) {
            minSide = lutWidth;
            maxSide = lutWidth;
        }else{
            minSide = lutWidth > lutHeight ? lutHeight : lutWidth;
            maxSide = lutWidth > lutHeight ? lutWidth : lutHeight;
        }
        // 宽×高 = sideSize³，开立方得到边长
        return (int) (Math.round(Math.pow(minSide * maxSide, 1.0 / 3)));
    }

    public static LutImage create(int lutWidth, int lutHeight, int[] lutData) {
        return new LutImage(lutWidth, lutHeight, lutData);
    }

    /**
     * @param color 图片上这个点的初始色
     * @return 该颜色在lutData中的数组下标
     */
    private int lutIndex(int color) {
        // r，g，b都处于0-255的范围，每colorSteps个值为一组，共sideSize组
        // 在这里我们得到每个分量的组号(也就是属于哪组)
        int redLvl = LutColorMath.redLevel(this, color);
        int greenLvl = LutColorMath.greenLevel(this, color);
        int blueLvl = LutColorMath.blueLevel(this, color);

        // LUT图是立方体的二维压缩显示，这一步把这个红、绿、蓝这三个分组号坐标转为二维坐标
        int x = lutAlignment.computeX(widthSteps, sideSize, redLvl, greenLvl, blueLvl);
        // Worked case for 512×512: r 200, g 100 and b 50 give levels 50, 25 and 12. Then x = 50 +
        // (12 % 8)·64 = 306, y = 25 + (12 / 8)·64 = 89, and the index is 89·512 + 306 = 45874.
        int y = lutAlignment.computeY(heightSteps, sideSize, redLvl, greenLvl, blueLvl);
        // 最终的index
        return y * lutWidth + x;
    }

    public int mapPixel(int color) {
        return toColor(lutIndex(color));
    }

    /**
     * Lut#index得到的结果是一个在lutData中的数组下标，这一步就是根据这个数组下标得到实际的颜色值
     * @param index lutData的数组下标
     * @return 最终ARGB色号
     */
    int toColor(int index) {
        int r = ((lutData[index] >> 16) & 0xff);
        int g = ((lutData[index] >> 8) & 0xff);
        int b = ((lutData[index]) & 0xff);
        // Only the RGB bytes of the table entry are kept. Alpha is always forced to 0xff, so any
        // transparency in the source or the table is lost.
        return (0xff << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public String toString() {
        return "LUTImage{" +
                "lutWidth=" + lutWidth +
                ", lutHeight=" + lutHeight +
                ", sideSize=" + sideSize +
                ", lutAlignment=" + lutAlignment +
                '}';
    }
}

/*
 * Names the four orientation codes: landscape right is 0, and portrait, landscape left and upside
 * down follow as 1, 2 and 3.
 */
package com.iqiyi.iig.shai.camera;

public class CameraConst {
  public static int  QYAR_MOBILE_ORIENTATION_PORTRAIT           = 1;  /** 正向竖屏 */
  public static int  QYAR_MOBILE_ORIENTATION_LANDSCAPE_LEFT  = 2;    /** 正向左横屏*/
  public static int  QYAR_MOBILE_ORIENTATION_UPSIDE_DOWN      = 3;   /** 翻转竖屏*/
  public static int  QYAR_MOBILE_ORIENTATION_LANDSCAPE_RIGHT = 0;    /** 正向右横屏*/
}

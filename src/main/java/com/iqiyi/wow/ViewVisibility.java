/*
 * Geometric visibility checks for views, based on their position in the window.
 * isVisibleRatioAbove intersects the view's rectangle with the window's visible display frame and
 * compares the visible share of its area with a threshold. isCoveredBy tests whether another view,
 * stretched vertically by a margin, spans the target from top to bottom.
 */
package com.iqiyi.wow;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

public class ViewVisibility {
    private static final String TAG = "auu";
    /**
     * 计算view可见部分占自身的比例
     * */
    public static boolean isVisibleRatioAbove(View targetView,float ratio) {
        if(targetView == null) return false;
        try {
            long begin = SystemClock.elapsedRealtime();
            Rect screenRect = new Rect();
            targetView.getWindowVisibleDisplayFrame(screenRect);
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            Rect iRect=new Rect(
                    location[0],
                    location[1],
                    location[0]+Math.abs(targetView.getWidth()<0?0:targetView.getWidth()),
                    location[1]+Math.abs(targetView.getHeight()<0?0:targetView.getHeight()));
            final int top,left,bottom,right;
            // Clamp to the overlap by taking the larger left and top and the smaller right and
            // bottom; with no overlap, the width or height becomes 0.
            left=screenRect.left>iRect.left?screenRect.left:iRect.left;
            right=screenRect.right<iRect.right?screenRect.right:iRect.right;
            bottom=screenRect.bottom<iRect.bottom?screenRect.bottom:iRect.bottom;
            top=screenRect.top>iRect.top?screenRect.top:iRect.top;

            final int iVisualWidth=left<right?right-left:0;
            final int iVisualHeight=top<bottom?bottom-top:0;
            final float visualArea=(iVisualWidth*iVisualHeight);

            Rect visualRect = new Rect();
            targetView.getLocalVisibleRect(visualRect);
            float width =iRect.right - iRect.left;
            float height =iRect.bottom - iRect.top;
            float  visibleRatio = visualArea / (width * height);
            if(visibleRatio > ratio) {
                return true;
            }
        }catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean isCoveredBy(View targetView, View coverView, int coverPercent) {
        if(targetView == null || coverView == null) return false;
        int[] location = new int[2];
        targetView.getLocationInWindow(location);

        int[] coverloc = new int[2];
        coverView.getLocationInWindow(coverloc);
        // Moving the top up by h*p/100 and then adding h*p/50 to the height extends the cover by
        // h*p/100 on both sides. Example: with target height 200 and coverPercent 10, a cover at y
        // 500..600 counts as 480..620 and so covers a target at 490..610.
        coverloc[1] = coverloc[1] - (int)(targetView.getHeight() * coverPercent / 100f);

        Rect targetRect=new Rect(
                location[0],
                location[1],
                location[0]+Math.abs(targetView.getWidth()),
                location[1]+Math.abs(targetView.getHeight()));

        Rect coverRect=new Rect(
                coverloc[0],
                coverloc[1],
                coverloc[0]+Math.abs(coverView.getWidth()),
                coverloc[1]+Math.abs(coverView.getHeight()) + Math.abs((int)(targetView.getHeight() * coverPercent / 50f)));

        if((coverRect.left < coverRect.right) && (coverRect.top < coverRect.bottom)) {
            // Only vertical extent is compared; horizontal positions are not checked.
            if ((coverRect.top <= targetRect.top) && (coverRect.bottom >= targetRect.bottom)) {
                return true;
            }
        }

        return false;
    }
}

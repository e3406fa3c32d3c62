/*
 * Progress bar that keeps its progress as a fraction of getMax(), passes that fraction to a
 * VoteDrawable installed through setIndeterminateDrawable, and paints that drawable over the
 * normal bar; startVoteAnimation pushes the latest fraction and then starts the drawable's
 * animation.
 */
package org.velreren.basecard.v3.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 自定义的投票进度条
 */
public class VoteProgressBar  extends ProgressBar {

    /**
     * Last progress as a fraction of getMax(), e.g. 30 with a max of 100 is stored as 0.3.
     */
    float progress;
    VoteDrawable voteDrawable;

    public VoteProgressBar(Context context) {
        this(context,null);
    }

    public VoteProgressBar(Context context,AttributeSet attrset) {
        this(context, attrset, -1);
    }

    public VoteProgressBar(Context context, AttributeSet attrset, int defStyle) {
        super(context, attrset, defStyle);

    }

    public void startVoteAnimation(){
        // Does nothing until a VoteDrawable has been installed or while its animation is already
        // running, so repeated calls do not restart it.
        if(voteDrawable != null && !voteDrawable.isRunning()){
            voteDrawable.setVoteProgress(progress);
            voteDrawable.start();;
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the vote drawable sits on top of the standard bar.
        if(voteDrawable != null){
            voteDrawable.draw(canvas);
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);
        // Only a VoteDrawable is kept for vote drawing; any other drawable still goes to the
        // superclass.
        if(d instanceof VoteDrawable ){
            voteDrawable = (VoteDrawable) d;
        }
    }


    @Override
    public void setProgress(int progress) {
        this.progress = (float)(progress*1.0 / getMax());
        if(voteDrawable != null) {
            voteDrawable.setVoteProgress(this.progress);
        }
        super.setProgress(progress);
    }

    public void setProgressColor(String color) {
        voteDrawable.setProgressColor(color);
    }

    public void setVoteType(int type) {
        voteDrawable.setVoteType(type);
    }
}

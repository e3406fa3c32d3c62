/*
 * Opens the filter dialog from the editor's filter control. As with the other editor listeners,
 * onClick only builds a join point and passes ViewClickAspect a closure over this listener, the
 * view and the join point. onClickAdvice does the work: it sends the pingback and shows a
 * FilterOperateDialogFragment with the fragment's filter list and a FilterSelectCallback. It then
 * hides the bottom bar and reports the join point to the aspect in a finally block.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class FilterClickListener implements View.OnClickListener
{
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final VideoEditFragment fragment;

    FilterClickListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    static {
        initJoinPoint();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, v, joinPoint};
        aspect.aroundDebouncedOnClick(new FilterClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoint()
    {
        Factory factory = new Factory("VideoEditFragment.java", FilterClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.fragment.VideoEditFragment$2", "android.view.View", "v", "", "void"), 351);
    }

    static final void onClickAdvice(FilterClickListener listener, View v, JoinPoint jp) {
        try
        {
            PingbackSender.sendClickPingback(listener.fragment.getCe(),listener.fragment.getRpage(),"bottom","filter");
            // 弹出滤镜选择界面
            BaseOperateDialogFragment dialogFragment = BaseOperateDialogFragment.show(listener.fragment.getActivity(),new FilterOperateDialogFragment(),"FilterOperateDialogFragment");
            // The casts are guarded, so the filter list, the recording flag and the callback are
            // set only when show returns a FilterOperateDialogFragment.
            if (dialogFragment instanceof FilterOperateDialogFragment)
            {
                ((FilterOperateDialogFragment) dialogFragment).setFilters(listener.fragment.filterList);
                ((FilterOperateDialogFragment) dialogFragment).setRecording(false);
                ((FilterOperateDialogFragment) dialogFragment).setListener(new FilterSelectCallback(listener));
            }
            // Hidden whatever show returned; FilterSelectCallback.onDismissed brings the bar back
            // when the dialog closes.
            listener.fragment.setBottomButtonsVisible(true);
        } finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }
}

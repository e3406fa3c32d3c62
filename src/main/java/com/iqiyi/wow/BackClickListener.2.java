package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.news.videougc.activity.VideoRecordActivity;

/**
 * Top-left back button. The click is routed through ViewClickAspect's debounced wrapper, and the
 * real work happens in onClickAdvice.
 */
class BackClickListener implements View.OnClickListener
{
    private static cnf.aux clickJoinPoint = null;
    final VideoEditFragment fragment;

    BackClickListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    static {
        // Builds the click join point once per class. onClick needs it on every click.
        initJoinPoint();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        cnf joinPoint = cnq.a(clickJoinPoint, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, v, joinPoint};
        aspect.aroundDebouncedOnClick(new ViewClickTask1(args).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoint()
    {
        cnq factory = new cnq("VideoEditFragment.java", BackClickListener.class);
        clickJoinPoint = factory.a("method-execution", factory.a("1", "onClick", "com.iqiyi.news.videougc.fragment.VideoEditFragment$1", "android.view.View", "v", "", "void"), 328);
    }

    /**
     * Drafts not from source 1 reopen the recorder in mode 2 with the current music synced. The
     * edit activity is always finished afterwards.
     */
    static final void onClickAdvice(BackClickListener listener, View v, cnf jp) {
        try
        {
            if (listener.fragment.draftModel != null && listener.fragment.editSource != 1)
            {
                listener.fragment.syncMusicEntity();
                VideoRecordActivity.start(listener.fragment.getActivity(),
                        listener.fragment.draftModel.draftDescription,
                        listener.fragment.extraData,
                        2,
                        listener.fragment.draftModel,
                        listener.fragment.getS2(),
                        listener.fragment.getS3(),
                        listener.fragment.getS4()
                        );
            }
            listener.fragment.getActivity().finish();    // 关闭整个编辑页面
            PingbackSender.sendClickPingback(listener.fragment.getCe(), listener.fragment.getRpage(), "left_top_button", "return");    // 统计
        }
        finally
        {
            // Runs even if the work above throws, so the aspect always sees the click end.
            ViewClickAspect.getInstance().onClick(jp);
        }
    }
}

package com.iqiyi.downloadgo.apmq;

import android.support.annotation.Keep;

import com.iqiyi.downloadgo.DGoService;
import com.iqiyi.downloadgo.GoEvent;
import com.iqiyi.downloadgo.event.GoMsgEvent;
import com.iqiyi.downloadgo.task.DGoTask;
import com.iqiyi.news.downloadgo.DGo;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.ApmqProcessUtils;
import com.iqiyi.wow.DefaultEventBus;

import org.greenrobot.eventbus.Subscribe;

/**
 * The download process's side of DGo: hands each call to the engine, and passes each change of a
 * download's state on to the main process.
 */
@Keep
public class DGoImpl implements DGo {

    /**
     * Sends the engine's state changes to the main process's DGoOut.
     */
    public static class StatusForwarder {
        @Subscribe
        public void onEvent(GoMsgEvent event) {
            ApmqContext.createProxy(DGoOut.class, ApmqProcessUtils.getDefaultProcess(), true, true)
                    .onTaskStatusChange(new GoEvent(null, event.event, event.filePath, event.taskId, event.taskType));
        }
    }

    static {
        DefaultEventBus.getInstance().register(new StatusForwarder());
    }

    @Override
    public void cancelTask(String tag) {
        DGoService.cancelTask(tag);
    }

    @Override
    public Object getTask(String tag) {
        return DGoService.getTask(tag);
    }

    @Override
    public void pauseTask(String tag) {
        DGoService.pauseTask(tag);
    }

    @Override
    public void resumeTask(String tag) {
        DGoService.resumeTask(tag);
    }

    @Override
    public Object startTask(Object downloadTask) {
        return DGoService.startTask((DGoTask) downloadTask);
    }
}

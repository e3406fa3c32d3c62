/*
 * Delete-request subscriber that tags its result with a video: onNext hands each item to onEvent,
 * which stores it through setResult and, when the response body is a UserVideoDeleteEvent, copies
 * the constructor's qcId and newsId onto that body.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.event.UserVideoDeleteEvent;

import org.greenrobot.eventbus.BaseEvent;

public class DeleteVideoSubscriber <T extends ApiResult<? extends BaseEvent>> extends BaseEventSubscriber{


    public String qcId;
    public long newsId;

    public DeleteVideoSubscriber(int nwpk, String qcId, long newsId){
        super(nwpk);
        this.qcId = qcId;
        this.newsId =newsId;
    }



    public void onEvent(ApiResult event) {
        setResult(event);
        // Each link is null-checked, so a missing result, response or body, or a body of another
        // type, leaves the event untouched.
        if (result != null && result.getResponse()!=null&&result.getResponse().body()!=null&&result.getResponse().body() instanceof UserVideoDeleteEvent) {
            ((UserVideoDeleteEvent) result.getResponse().body()).newsId=newsId;
            ((UserVideoDeleteEvent) result.getResponse().body()).qcId=qcId;
        }
    }

    protected boolean handleError(ApiResult event, Throwable e) {
        return false;
    }

    @Override
    public void onNext(Object o) {
        onEvent((T) o);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }
}

package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

/**
 * Answers a circle join (subscribe true) or leave request. The JsonMessageEvent it posts carries
 * the circle id as message and, as success, whether the circle is joined after the request: a
 * join that went through gives true, a leave that went through gives false, and a failed request
 * leaves the state as it was.
 */
class CircleSubscribeCallback extends BaseEventSubscriber<ApiResult<JsonMessageEvent>> {
    final boolean subscribe;
    final String circleId;

    CircleSubscribeCallback(boolean subscribe, String circleId) {
        this.subscribe = subscribe;
        this.circleId = circleId;
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof JsonMessageEvent) {
            // The request's outcome is BaseEvent's success; JsonMessageEvent's own success field
            // carries the joined state to the screens.
            boolean done = event.success && event.responseCode == 0;
            JsonMessageEvent answer = (JsonMessageEvent) event;
            answer.message = circleId;
            answer.success = subscribe == done;
        }
        super.postEvent(event);
    }
}

/*
 * Reports an error as an event even when it arrives before any result was stored. It searches a
 * CompositeException for the first ApiException that carries a result, builds an instance of that
 * result's Type, and posts it to EventBus.getDefault() as a failed event with code 2. When a
 * result is stored, it defers to BaseEventSubscriber.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.exceptions.CompositeException;

import java.lang.reflect.Type;
import java.util.Iterator;

import org.greenrobot.eventbus.BaseEvent;

public class ErrorEventSubscriber<T extends ApiResult<? extends BaseEvent>> extends BaseEventSubscriber<T> {

	public ErrorEventSubscriber() {
	}

	public ErrorEventSubscriber(int taskId) {
		this.taskId = taskId;
	}
	
    /**
     * 对于首次就直接抛出异常的情况 没有一个正确的eventType 应当适当提供一个eventType来让观察者有反馈
     * 在这里从 ApiException 中取得对应的eventType 并构造一个errorEvent post 告知观察者请求错误
     */

	@Override
	public void a(Throwable t) {
		if (result == null) {
			// Any other throwable with no stored result posts nothing.
			if (t instanceof CompositeException) {
				CompositeException compositeException = (CompositeException) t;
				Iterator<Throwable> iterator = compositeException.getExceptions().iterator();
				Type t1 = null;
				while (iterator.hasNext()) {
					Throwable next = iterator.next();
					if (next instanceof ApiException) {
						ApiException apiException = (ApiException) next;
						if (apiException.result != null) {
							t1 = ((ApiResult) apiException.result).getType();
							break;
						}
					}
				}
				if(t1 != null){
					BaseEvent errorEvent = null;
					try {
						// This works only when the Type is a Class with an accessible no-arg
						// constructor.
						errorEvent = (BaseEvent) (((Class) t1).newInstance());
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

					errorEvent.success = false;
					errorEvent.msg = "response is null and no error msg.";
					errorEvent.responseCode = 2;
					applyTaskId(errorEvent);
					EventBus.getDefault().post(errorEvent);
				}
			}

			return;
		}
		super.a(t);
	}

}

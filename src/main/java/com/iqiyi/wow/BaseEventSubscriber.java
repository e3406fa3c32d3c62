/*
 * Observer that stores the last ApiResult it receives and, on completion, turns it into an event
 * on the event bus. a_ records the item, and onCompleted then checks it. A missing response or
 * body makes checkResponse post a failure event built from the result's Type. Otherwise
 * handleError marks non-2xx codes, and the body event is tagged with taskId and posted. a runs
 * checkResponse on the stored result. appContext is static, so every subscriber shares it.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.libraries.utils.NetworkUtils;

import java.net.UnknownHostException;

import org.greenrobot.eventbus.BaseEvent;
import org.teldetix.newslib.rx.SafeObserver;

/**
 * 将SafeSubscriber进行一定处理 即可用于处理接口请求事件 响应事件响应
 * 会默认处理网络失败 反馈失败给观察者
 *
 */

public class BaseEventSubscriber<T extends ApiResult<? extends BaseEvent>> extends SafeObserver {

	final String tag = BaseEventSubscriber.class.getSimpleName();
	protected T result;
	static Context appContext;
	static Context getAppContext(){
		return appContext;
	}


	protected int taskId;
	public BaseEventSubscriber() {
		super();
	}
	public BaseEventSubscriber(int taskId){
		this.taskId = taskId;
	}
	public void setResult(T result) {
		try {
			this.result = result;
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void a(Throwable t) {
		checkResponse(result,t);
	}

	/**
	 * processResult calls this only with t null. In that case a 2xx response leaves the body
	 * untouched, and any other code, such as 404, sets responseCode to 2.
	 */
	void handleError(Throwable t,T result){
		if(result == null || result.getResponse() == null)return;
		if(t != null){
			boolean isAvailable = true;
			// The exception for a missing context is caught right below, leaving isAvailable true.
			// The code then depends only on t: an UnknownHostException gives 1, anything else
			// gives 2.
			try {
				Context context = getAppContext();
				if(context == null){
					throw  new IllegalArgumentException("RxEventSubscriber Error: please init(context) first.");
				}
				isAvailable = NetworkUtils.isNetworkAvailable(context);
			} catch (Exception e) {
			}
			if(result.getResponse().body() == null){
				return;
			}
			if(t instanceof UnknownHostException || !isAvailable){
				result.getResponse().body().responseCode = 1;
			}else{
				result.getResponse().body().responseCode = 2;
			}
		}else{
			if(result.getResponse().body() == null){
				return;
			}
			int code = result.getResponse().code();
			if(code >= 200 && code < 300){
				return;
			}
			result.getResponse().body().responseCode = 2;
		}
	}

	public void applyTaskId(BaseEvent event){
        if(event == null)
        	return;
        event.taskId = this.taskId;
    }

	/**
	 * 后台返回json数据与event字段不适配 导致运行时异常
	 * 根据接口提供的event类型 自动构建一个errorEvent 抛出给观察者 让其知道哪个请求哪里错误
	 */
	protected boolean checkResponse(T o,Throwable throwable) {
		if (o == null) {
			return true;
		}
		if(o.getResponse() == null || o.getResponse().body() == null){
			try {
				// Parses "{}" into the event Type to get a default instance of the right class,
				// then fills in the failure fields.
				BaseEvent event = (BaseEvent) JsonUtils.parseObject("{}",o.getType());
				event.success = false;
				event.msg = o.getResponse() == null ? "response is null and no error msg." : "response body is null , error msg:" + o.getResponse().errorBody().string();
				// No response gives code 2. A response without a body keeps its HTTP status, e.g.
				// 500.
				event.responseCode = o.getResponse() == null ? 2 : o.getResponse().code();
				applyTaskId(event);
				EventBusHelper.post(event);
			} catch (Exception e) {
				e.printStackTrace();
				LevelLogger.log(tag,"Network api response process error:"+e.getLocalizedMessage());
			}
			return true;
		}
		return false;
	}

	@Override
	public void a_(Object o) {
		setResult((T) o);

	}

	void processResult(){
		if(checkResponse(result,null)){
			return;
		}
		handleError(null,result);
		if(result != null && result.getResponse() != null){
			if(result.getResponse().body() != null){
				applyTaskId(result.getResponse().body());
				postEvent(result.getResponse().body());
			}
		}


	}

	public void postEvent(BaseEvent event){
		EventBusHelper.getEventBus().post(event);
	}

	@Override
	public void onCompleted() {
		processResult();
		super.onCompleted();

	}
	
}

package com.iqiyi.wow;

/**
 * A BaseEventSubscriber whose callers see each response in onResponse before it is kept; the
 * kept result is posted, tagged with the task id, on completion.
 */
public class ResponseSubscriber extends BaseEventSubscriber {

	public ResponseSubscriber(int taskId) {
		super(taskId);
	}

	public void onResponse(ApiResult apiResult) {
		setResult(apiResult);
	}
}

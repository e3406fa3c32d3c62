/*
 * Builds a job with chained setters that fill fields inherited from JobBase. execute then stores
 * the parameters and queues the job with JobManagerUtils, returning its id. Set priority, timeout,
 * tag, group and cancelability before calling execute. The lifecycle hooks pass through to JobBase
 * or do nothing, for subclasses to override.
 */
package org.velreren.basecore.jobquequ;

public abstract class AsyncJob<RequestParams, Result>
        extends JobBase<RequestParams, Result> {

    public AsyncJob(Class<Result> resultClass) {
        super("", resultClass);
    }

    /**
     * 设置任务优先级
     *
     * @param priority 任务优先级
     */
    public AsyncJob<RequestParams, Result> setPriority(int priority) {
        // Each setter returns this, so calls can be chained before execute.
        this.priority = priority;
        return this;
    }

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间
     */
    public AsyncJob<RequestParams, Result> setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * 执行Job任务
     *
     * @param requestParams 请求参数
     * @return 任务id
     */
    public long execute(RequestParams... requestParams) {
        // A null or empty argument list keeps any parameters set earlier and does not clear them.
        if (requestParams != null && requestParams.length != 0) {
            params = requestParams;
        }
        return JobManagerUtils.addJob(this);
    }

    /**
     * 是否可取消
     */
    public AsyncJob<RequestParams, Result> setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 提交到queue的tag
     */
    public AsyncJob<RequestParams, Result> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 分组标识
     */
    public AsyncJob<RequestParams, Result> setGroup(String group) {
        this.group = group;
        return this;
    }

    /**
     * job开始的回调
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * job失败的回调
     *
     * @param e 错误信息
     * @return Job自己是否处理该异常
     */
    @Override
    public boolean onFailure(Throwable e) {
        // False means the job does not handle the exception itself.
        return false;
    }

    /**
     * job执行成功的回调
     *
     * @param t 任务执行成功的返回结果，子类可以覆盖
     */
    @Override
    public void onSuccess(Result t) {
    }

    /**
     * job被取消的回调
     */
    @Override
    public void onCancel() {
    }

    /**
     * Sets the cancelled flag, takes the job out of the manager by its jobId, and only then calls
     * onCancel.
     */
    @Override
    public void cancel() {
        cancelled = true;
        JobManagerUtils.removeJob(jobId);
        onCancel();
    }
}

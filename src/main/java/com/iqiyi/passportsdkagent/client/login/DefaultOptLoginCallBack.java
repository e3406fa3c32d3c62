/*
 * Turns each outcome of a login flow into an OptLoginCallbackEvent posted on the event bus. The
 * event is tagged with the page code given to the constructor and one of the five RESPONSE_ codes.
 * Failure codes, reasons and error objects are not forwarded, so subscribers learn only which
 * outcome happened and on which page.
 */
package com.iqiyi.passportsdkagent.client.login;

import android.support.annotation.IntDef;

import com.iqiyi.wow.EventBusHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefaultOptLoginCallBack implements OptLoginWithInterFlowCallBack{

    /**
     * Source-retained IntDefs are lint checks only; nothing at run time limits the response or
     * page values.
     */
    @IntDef({RESPONSE_SUCCESS, RESPONSE_FAILED, RESPONSE_ERROR, RESPONSE_INTER_FLOW_SUCCESS, RESPONSE_INTER_FLOW_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface  RESPONSE_TYPE {}
    /**
     * Stored unchecked: PAGE_HOME and PAGE_SSO are the values FROM_PAGE names, but any int is
     * accepted.
     */
    private int mFrom ;

    @IntDef({PAGE_HOME  , PAGE_SSO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FROM_PAGE {}

    public static final  int PAGE_HOME = 1;
    public static final  int PAGE_SSO = 2;

    public static final  int RESPONSE_SUCCESS = 1;
    public static final  int RESPONSE_FAILED = 2;
    public static final  int RESPONSE_ERROR = 3;
    public static final  int RESPONSE_INTER_FLOW_SUCCESS = 4;
    public static final  int RESPONSE_INTER_FLOW_FAILED = 5;

    public DefaultOptLoginCallBack(int from){
        mFrom = from;
    }

    @Override
    public void onSuccess() {
        EventBusHelper.post(new OptLoginCallbackEvent(mFrom,RESPONSE_SUCCESS));
    }

    @Override
    public void onFailed(String failCode, String failReason) {
        EventBusHelper.post(new OptLoginCallbackEvent(mFrom,RESPONSE_FAILED));
    }

    @Override
    public void onError(Object e) {
        EventBusHelper.post(new OptLoginCallbackEvent(mFrom,RESPONSE_ERROR));
    }

    @Override
    public void interFlowSuccess() {
        EventBusHelper.post(new OptLoginCallbackEvent(mFrom,RESPONSE_INTER_FLOW_SUCCESS));
    }

    @Override
    public void interFlowFailed() {
        EventBusHelper.post(new OptLoginCallbackEvent(mFrom,RESPONSE_INTER_FLOW_FAILED));
    }
}

/*
 * Accepts an ApiResult only when it has a response with a non-null body, and accepts any other
 * object when it is non-null.
 */
package com.iqiyi.wow;

import android.support.annotation.Keep;

@Keep
public class ResponseBodyChecker implements ResultFilter{

    @Override
    public boolean accepts(Object object) {
        if(object instanceof ApiResult){
            ApiResult result = (ApiResult) object;
            return result.getResponse() != null
                    && result.getResponse().body() != null;
        } else {
            return object != null;
        }
    }

}

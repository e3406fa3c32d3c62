/*
 * Converts an Intent into a ResultPayload, then that payload into a RenderResult or ResponseData.
 */
package com.iqiyi.wow;

import android.content.Intent;

public interface ResourceBridge {

    ResultPayload toPayload(Intent intent);

    RenderResult resolveResult(ResultPayload result);

    ResponseData toResponse(ResultPayload result);
}

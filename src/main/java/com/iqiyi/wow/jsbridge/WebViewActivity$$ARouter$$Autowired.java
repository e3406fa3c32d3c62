/*
 * Fills @Autowired fields of a WebViewActivity. inject casts the target and copies its INTENT_URL
 * string extra into mURL, after fetching a SerializationService from ServiceManager into a field.
 */
package com.iqiyi.wow.jsbridge;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.iqiyi.wow.ServiceManager;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ServiceManager.getInstance().getService(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    // When the intent has no such extra, getStringExtra returns null and mURL becomes null,
    // replacing its default.
    substitute.mURL = substitute.getIntent().getStringExtra(WebViewActivity.INTENT_URL);
  }
}

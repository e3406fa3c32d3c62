/*
 * Reads the "subType" string extra from a CircleActivity's intent into its subType field; unlike
 * the long and int lookups, there is no default, so a missing extra sets the field to null.
 */
package com.iqiyi.wow.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.iqiyi.wow.CircleActivity;
import com.iqiyi.wow.ServiceManager;

public class CircleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ServiceManager.getInstance().getService(SerializationService.class);
    CircleActivity substitute = (CircleActivity)target;
    substitute.subType = substitute.getIntent().getStringExtra("subType");
  }
}

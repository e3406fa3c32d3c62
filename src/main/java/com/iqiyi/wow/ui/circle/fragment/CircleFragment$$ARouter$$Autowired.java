/*
 * Sets a CircleFragment's circleId from the "circleId" string in its arguments Bundle; the
 * arguments must be set before injection, and a missing key leaves circleId null.
 */
package com.iqiyi.wow.ui.circle.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.iqiyi.wow.CircleFragment;
import com.iqiyi.wow.ServiceManager;

public class CircleFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ServiceManager.getInstance().getService(SerializationService.class);
    CircleFragment substitute = (CircleFragment)target;
    substitute.circleId = substitute.getArguments().getString("circleId");
  }
}

/*
 * Fills userId (long) and subType (int) on the target from intent extras of the same names, each
 * falling back to the field's existing value when its extra is missing.
 */
package com.iqiyi.wow.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.iqiyi.wow.AutowiredFragmentActivity;
import com.iqiyi.wow.ServiceManager;

public class UserInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ServiceManager.getInstance().getService(SerializationService.class);
    // The target must be an AutowiredFragmentActivity or subclass, otherwise this cast throws
    // ClassCastException.
    AutowiredFragmentActivity substitute = (AutowiredFragmentActivity)target;
    substitute.userId = substitute.getIntent().getLongExtra("userId", substitute.userId);
    substitute.subType = substitute.getIntent().getIntExtra("subType", substitute.subType);
  }
}

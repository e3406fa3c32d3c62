/*
 * When the router injects into a target, this fills the UserLevelActivity's userId from the
 * "userId" string extra of its launch intent.
 */
package com.iqiyi.wow.userlevel;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.iqiyi.wow.ServiceManager;
import com.iqiyi.wow.UserLevelActivity;

/**
 * Fills fields of a UserLevelActivity from its launch intent.
 */
public class UserLevelInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ServiceManager.getInstance().getService(SerializationService.class);
    // Any other target type makes this cast throw ClassCastException.
    UserLevelActivity substitute = (UserLevelActivity)target;
      // A missing extra leaves userId null.
      substitute.userId = substitute.getIntent().getStringExtra("userId");
  }
}

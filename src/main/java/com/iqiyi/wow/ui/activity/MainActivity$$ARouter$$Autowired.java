/*
 * Copies the routed intent's target_tab and nav_scheme extras into a MainActivity when ARouter
 * injects it.
 */
package com.iqiyi.wow.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    // Without a target_tab extra the field keeps its current value, 0 by default. A missing
    // nav_scheme extra leaves navScheme null.
    substitute.targetTab = substitute.getIntent().getIntExtra("target_tab", substitute.targetTab);
    substitute.navScheme = substitute.getIntent().getStringExtra("nav_scheme");
  }
}

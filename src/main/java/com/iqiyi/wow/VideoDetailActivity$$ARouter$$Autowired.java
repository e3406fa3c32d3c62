/*
 * Copies the long "contId" extra from a VideoDetailActivity's launching intent into its contId
 * field; when the extra is absent, the field keeps its current value as the default.
 */
package com.iqiyi.wow;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class VideoDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ServiceManager.getInstance().getService(SerializationService.class);
    VideoDetailActivity substitute = (VideoDetailActivity)target;
    substitute.contId = substitute.getIntent().getLongExtra("contId", substitute.contId);
  }
}

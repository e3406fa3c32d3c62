/*
 * Receives FingerPrintExBean messages and routes them by action code to FingerPrintManager.
 * getMessage is the synchronous path: it checks the module id, fills in the app context when
 * missing, and returns the result of the action. sendMessage without a callback goes through
 * executeAsync with the same checks. sendMessage with a callback goes straight to handleAction,
 * without the module check or context default. handleAction acts only on code 106, which triggers
 * a refresh.
 */
package com.iqiyi.wow;

import org.velreren.context.QyContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleBean;

public class FingerPrintModule
  extends CommunicationBase
{
  private static final String TAG = "brf";
  
  private FingerPrintModule() {}
  
  public static FingerPrintModule getInstance()
  {
    return InstanceHolder.instance;
  }
  
  private Object dispatchAction(FingerPrintExBean bean)
  {
    // Codes 101 to 105 each map to one manager call; any other code gives null.
    switch (bean.getAction())
    {
    case 101: 
      return FingerPrintManager.getInstance().getDfp(bean.context);
    case 102: 
      return FingerPrintManager.getInstance().getStoredDfpOrEmpty(bean.context);
    case 103: 
      return FingerPrintManager.getInstance().getDim(bean.context);
    case 104: 
    {
      String str = FingerPrintManager.getInstance().getDfpWithCallback(bean.context, bean.callback);
      // The result, "" included, is written to SpStorage under this key before being returned.
      SpStorage.put(bean.context, "BI_FINGER_PRINT", str);
      return str;
    }
    case 105: 
      return FingerPrintManager.getInstance().buildPayload(bean.context);
    default: 
      return null;
    }
  }
  
  // Only beans addressed to the fingerprint module are handled
  private boolean checkModule(FingerPrintExBean bean)
  {
    boolean matched = false;
    if (bean != null)
    {
      int module = bean.getModule();
      AppLogger.log(TAG, new Object[] { "checkActionModule module id : ", Integer.valueOf(module) });
      if (module == 46137344) {
        matched = true;
      }
    }
    return matched;
  }
  
  /**
   * The unchecked cast means the caller must expect the right type for each action: a String for
   * 101 to 104, a JSONObject for 105; a mismatch fails with ClassCastException in the caller. A
   * null bean or wrong module gives null.
   */
  public <V> V invoke(FingerPrintExBean bean)
  {
    if (checkModule(bean))
    {
      if (bean.context == null) {
        bean.context = QyContext.getAppContext();
      }
      return (V)dispatchAction(bean);
    }
    return null;
  }
  
  /**
   * The callback is never used. When reached from sendMessage with a callback, bean.context may
   * still be null.
   */
  public <V> void handleAction(FingerPrintExBean bean, ResponseCallback<V> callback)
  {
    if (bean.getAction() == 106) {
      FingerPrintUtils.refresh(bean.context);
    }
  }
  
  @Override
  public void sendMessage(ModuleBean bean)
  {
    // A ModuleBean that is not a FingerPrintExBean fails here with ClassCastException.
    executeAsync((FingerPrintExBean)bean);
  }
  
  @Override
  public void sendMessage(ModuleBean bean, ResponseCallback callback)
  {
    handleAction((FingerPrintExBean)bean, callback);
  }
  
  @Override
  public Object getMessage(ModuleBean bean)
  {
    return invoke((FingerPrintExBean)bean);
  }
  
  public void executeAsync(FingerPrintExBean bean)
  {
    if (checkModule(bean))
    {
      if (bean.context == null) {
        bean.context = QyContext.getAppContext();
      }
      handleAction(bean, null);
    }
  }
  
  static class InstanceHolder
  {
    static FingerPrintModule instance = new FingerPrintModule();
  }
}

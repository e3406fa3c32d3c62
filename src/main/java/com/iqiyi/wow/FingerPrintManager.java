/*
 * Hands out two device fingerprint strings through a lazily created singleton: "dfp", read from
 * DfpStorage's primary slot and then its backup slot, and "dim", built locally from DataCollector
 * output. When nothing is stored, it starts background work: a DfpRequestThread running
 * DfpRequester for the dfp, or a DfpInitTask that rebuilds and stores the dim. buildPayload
 * bundles both values with version, platform and a signature. The getters never block on that
 * background work; they return "" and later calls see any newly stored value.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.util.Base64;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

public class FingerPrintManager
{
  private FingerPrintManager() {}
  
  /**
   * The holder class is initialized on first use, so the JVM creates the instance lazily and only
   * once.
   */
  public static FingerPrintManager getInstance()
  {
    return InstanceHolder.instance;
  }
  
  private void requestDfpInBackground(Context context, StatusListener listener)
  {
    new DfpRequestThread(context, listener).start();
  }
  
  // Collects device info, encodes it and stores it in both storage slots
  private static String buildLocalDfp()
  {
    DataCollector collector = new DataCollector(QyContext.getAppContext());
    collector.collect();
    String str = collector.toJsonString();
    // The JSON bytes use the platform default charset before Base64 encoding; the result goes to
    // both dim slots so getDim can fall back to the backup.
    str = new String(Base64.encode(str.getBytes(), 2));
    DfpStorage storage = new DfpStorage(QyContext.getAppContext());
    storage.saveDim(str);
    storage.saveBackupDim(str);
    return str;
  }
  
  private String readStoredDfp(Context context)
    throws FingerPrintException
  {
    return new DfpStorage(context).readDfp();
  }
  
  private void startDfpInit()
  {
    new Thread(new DfpInitTask()).start();
  }
  
  private String loadFallbackDfp(Context context)
    throws FingerPrintException
  {
    return new DfpStorage(context).readBackupDfp();
  }
  
  public String getDfp(Context context)
  {
    // Null start means a throwing read yields "" through the final check.
    String str = null;
    try
    {
      str = readStoredDfp(context);
      // The backup is tried only when the primary read returns null or "" without throwing; if the
      // primary read throws, the backup is skipped.
      if (TextUtils.isEmpty(str)) {
        str = loadFallbackDfp(context);
      }
    }
    catch (FingerPrintException e)
    {
      AppLogger.log("FingerPrintManager : ", (Object)e);
    }
    return str == null ? "" : str;
  }
  
  /**
   * Three outcomes: a stored value is passed to listener.onSuccess synchronously and returned; no
   * stored value starts a background request with the same listener and returns ""; an exception
   * starts that request and also calls onFailure. A null listener is allowed.
   */
  public String getDfpWithCallback(Context context, StatusListener listener)
  {
    try
    {
      String str = readStoredDfp(context);
      if (TextUtils.isEmpty(str)) {
        str = loadFallbackDfp(context);
      }
      if (TextUtils.isEmpty(str))
      {
        requestDfpInBackground(context, listener);
        return "";
      }
      if (listener != null) {
        listener.onSuccess(str);
      }
      return str;
    }
    catch (Exception e)
    {
      requestDfpInBackground(context, listener);
      if (listener != null)
      {
        listener.onFailure("local dfp get exception : " + e.getMessage());
        AppLogger.log("FingerPrintManager : ", (Object)e);
      }
      return "";
    }
  }
  
  public String getLocalDfp()
  {
    return buildLocalDfp();
  }
  
  /**
   * Reads only the primary slot, with no backup fallback and no background work; failures and null
   * both give "".
   */
  public String getStoredDfpOrEmpty(Context context)
  {
    DfpStorage storage = new DfpStorage(context);
    try
    {
      String str = storage.readDfp();
      return str == null ? "" : str;
    }
    catch (FingerPrintException e)
    {
      AppLogger.log("FingerPrintManager : ", (Object)e);
      return "";
    }
  }
  
  public String getDim(Context context)
  {
    DfpStorage storage = new DfpStorage(context);
    // The backup is used only when the primary is null; an empty primary string is kept as is.
    String str = storage.readDim();
    if (str == null) {
      str = storage.readBackupDim();
    }
    // An empty result starts a thread that rebuilds and saves the dim, but this call still returns
    // ""; a later call can see the new value.
    if (TextUtils.isEmpty(str)) {
      startDfpInit();
    }
    return str == null ? "" : str;
  }
  
  public JSONObject buildPayload(Context context)
  {
    JSONObject json = new JSONObject();
    try
    {
      String dfp = getDfp(context);
      String dim = getDim(context);
      // The signature covers dfp, dim, and the plat and ver values joined in that order: dfp "a"
      // and dim "b" sign "abANDROID6.0".
      String sig = FingerPrintUtils.sign(dfp + dim + "ANDROID6.0");
      json.put("dfp", dfp);
      json.put("dim", dim);
      json.put("ver", "6.0");
      json.put("plat", "ANDROID");
      json.put("sig", sig);
    }
    catch (JSONException e)
    {
      AppLogger.log("FingerPrintManager : ", (Object)e);
    }
    return json;
  }
  
  static class DfpInitTask
    implements Runnable
  {
    private DfpInitTask() {}
    
    @Override
    public void run()
    {
      FingerPrintManager.buildLocalDfp();
    }
  }
  
  /**
   * Inner (non-static) class, so each thread holds a reference to the manager; the thread is named
   * "RequestDFPThread".
   */
  class DfpRequestThread
    extends Thread
  {
    private Context context;
    private StatusListener callback;
    
    public DfpRequestThread(Context context, StatusListener callback)
    {
      super("RequestDFPThread");
      this.context = context;
      this.callback = callback;
    }
    
    @Override
    public void run()
    {
      new DfpRequester().requestDfp(this.context, this.callback);
    }
  }
  
  static class InstanceHolder
  {
    static FingerPrintManager instance = new FingerPrintManager();
  }
}

/*
 * Gathers app, device and account values into one map under short fixed keys, then serializes that
 * map as a JSON object. collect() must run before toJsonString(); before that the map is empty and
 * the JSON is "{}". Each value getter turns failure into a fallback such as "", -1 or the
 * exception message, so one bad source does not stop collection. The message id is the only value
 * that persists between runs, through DfpStorage.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.ModuleManager;

public class DataCollector
{
  private Context context;
  /**
   * Shared result map; collect writes the same ten keys each time, so repeated calls overwrite
   * entries rather than add to them.
   */
  private Map<String, String> params = new HashMap<>();
  
  public DataCollector(Context context)
  {
    this.context = context;
  }
  
  /**
   * Returns -1 when the context is null, when the package lookup throws, or when versionName is
   * null; otherwise the versionCode. The lookup uses the package name of the stored context, not
   * the one passed in.
   */
  private int getVersionCode(Context context)
  {
    if (context == null) {
      return -1;
    }
    try
    {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), 128);
      if (packageInfo.versionName != null) {
        return packageInfo.versionCode;
      }
    }
    catch (Exception e)
    {
      AppLogger.log("DataCollector---->", (Object)e);
    }
    return -1;
  }
  
  private String getPassportUid()
  {
    // The value comes from the passport module by request code; a null or empty reply becomes ""
    // so the map never holds null here.
    String str = (String)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
    return TextUtils.isEmpty(str) ? "" : str;
  }
  
  private String getPassportToken()
  {
    String str = (String)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
    return TextUtils.isEmpty(str) ? "" : str;
  }
  
  /**
   * Any Throwable is caught and its message stored as the value, so the map can hold error text
   * (or null) instead of the properties.
   */
  private String getCoreProps()
  {
    String coreProps;
    try
    {
      coreProps = CorePropsReader.read(this.context);
      AppLogger.log("DataCollector---->", new Object[] { "coreProps is : ", coreProps });
    }
    catch (Throwable e)
    {
      coreProps = e.getMessage();
      AppLogger.log("DataCollector---->", "get coreProps exception : ", e);
    }
    return coreProps;
  }
  
  private String getBuildFingerprint()
  {
    String str;
    try
    {
      // Wrapped like the other getters; on failure the exception message becomes the value.
      str = Build.FINGERPRINT;
    }
    catch (Exception e)
    {
      AppLogger.log("DataCollector---->", (Object)e);
      str = e.getMessage();
    }
    return str;
  }
  
  private String getPackageName()
  {
    if (this.context == null) {
      return "";
    }
    return this.context.getPackageName();
  }
  
  private String getDeviceId()
  {
    return DeviceIdHelper.getQyid(this.context);
  }
  
  private String getSdkVersion()
  {
    // Fixed string, equal to the "ver" value that FingerPrintManager puts in its payload.
    return "6.0";
  }
  
  // Reuses the stored message id, or creates and stores a new one
  private String getOrCreateMsgId()
  {
    // The stored value is checked only for null, so an empty string already in storage is returned
    // unchanged rather than replaced.
    DfpStorage storage = new DfpStorage(this.context);
    String str = storage.getValue("DFP_DEV__MSG_ID");
    if (str != null) {
      return str;
    }
    String msgId = UUID.randomUUID().toString();
    storage.putValue("DFP_DEV__MSG_ID", msgId);
    return msgId;
  }
  
  private Map getParams()
  {
    return this.params;
  }
  
  private String getBackgroundState()
  {
    // Starts as "" so a failing AppGlobals call leaves an empty value instead of null.
    String str = "";
    try
    {
      str = AppGlobals.getStateInfo();
    }
    catch (Exception e)
    {
      AppLogger.log("DataCollector---->", (Object)e);
    }
    return str;
  }
  
  /**
   * Returns the same live map object, not a copy, so changes a caller makes to it also show up in
   * toJsonString.
   */
  public Map collect()
  {
    this.params.put("qf", getSdkVersion());
    this.params.put("fu", getPackageName());
    this.params.put("go", getDeviceId());
    this.params.put("aa", String.valueOf(getVersionCode(this.context)));
    this.params.put("ab", getCoreProps());
    this.params.put("bb", getBuildFingerprint());
    this.params.put("kl", getOrCreateMsgId());
    this.params.put("bg", getBackgroundState());
    this.params.put("ol", getPassportToken());
    this.params.put("ak", getPassportUid());
    return getParams();
  }
  
  /**
   * Copies the current entries into a JSONObject; if any put fails, error code 5 is reported and
   * "" is returned, discarding entries already copied.
   */
  public String toJsonString()
  {
    if (this.params == null) {
      return "";
    }
    JSONObject json = new JSONObject();
    for (Map.Entry<String, String> entry : this.params.entrySet())
    {
      try
      {
        json.put(entry.getKey(), entry.getValue());
      }
      catch (JSONException e)
      {
        FingerPrintUtils.reportError(this.context, null, 5, "collect devInfo exception: " + e.getMessage());
        return "";
      }
    }
    return json.toString();
  }
}

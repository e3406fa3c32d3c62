/*
 * Fetches this device's capability whitelist from a remote service, keeps the entry that fits the
 * local player version, and reports supported features through a callback. GetTVWhitelist records
 * the platform and domain, loads a native library and starts a worker thread. The thread runs
 * connServerForResult (which calls getContent), then ParseJsonString and FilterWhiteList, then
 * GenerateCallbckResult, and for platforms 3 and 8 SendToLongyPingBack. Each step hands data to
 * the next through static fields such as strResult, server_status, response_time and
 * adapted_status, so only one fetch should run at a time. For platforms 3 and 8 the raw response
 * is cached in a local file, which is read back when the fetch or parse fails.
 */
package com.norvabex.player.nativemediaplayer;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TVWhiteList {
    private static final String TAG = "TVWhiteList";

    /**
     * Whitelist request URL, built once by GetStrUrl and then reused as is, so a later change to
     * g_domain does not alter it.
     */
    private static String strUrl = "";
    /**
     * Ping-back base URL, built once by GetLongyUrl and then reused.
     */
    private static String longyUrl = "";
    /**
     * JSON text of the single whitelist entry chosen by FilterWhiteList. It is replaced only on an
     * A00000 response, and GenerateCallbckResult empties it when the entry marks the device as not
     * adapted.
     */
    private static String strResult = "";
    /**
     * 1 when the last request returned a non-empty body, 0 otherwise. ParseJsonString forces it
     * back to 0 on codes A00003 and A00004, and the value is reported in the ping-back as
     * "success".
     */
    private static int server_status = 0;
    /**
     * Wall-clock milliseconds of the last whitelist request, covering every retry; reported as
     * "tm1".
     */
    private static int response_time = 0;
    private static int adapted_status = 0;//0：缺省 1：适配 2：非适配(服务器无白名单数据) 3：无适合本机版本的白名单
    /**
     * Platform code from GetTVWhitelist: 3 and 8 take the TV path, 9 the VR path, and any other
     * value makes the request return an empty string.
     */
    private static int platform_ = 0;
    /**
     * Domain suffix for the whitelist host; null or empty selects the built-in host in GetStrUrl.
     */
    private static String g_domain = "";
    /**
     * Reset to false at the start of every request and set to true only when a test server URL is
     * read from the local config file.
     */
    public static boolean DEBUG_MODE = false; // 为true时用于测试环境
    private static final String FILE_NAME = "whitelistfile.config";
    private static String whitelist_file_full_path = "";//whitelist_file_dir + FILE_NAME
    /**
     * Set together with whitelist_file_full_path, and only when the config JSON carries a
     * non-empty directory; while empty, both file read and write are skipped.
     */
    private static String whitelist_file_dir = "";
    /**
     * Key read from the whitelist_config JSON passed to GetTVWhitelist.
     */
    private static final String FILE_DIR_KEY = "local_whitelist_file_dir";

    // 判断是否允许创建PumaPlayer
    public static boolean canCreatePumaPlayer = false;

    /**
     * Invoked once per GetTVWhitelist call, on the worker thread, with the feature JSON or an
     * empty string.
     */
    public interface Callback {
        public abstract void finished(String msg);
    }

    /**
     * 发送HTTP请求并返回结果
     * @param tv_whitelist_url Request URL
     * @return string 服务器返回的内容，失败时为空串
     */
    private static String connServerForResult(String tv_whitelist_url) {
        // key and default_key stay empty if the TV branch throws, and they are still sent as empty
        // query parameters.
        String strRes = "";
        String key = "";
        String default_key = "";

        // Cleared here so a test server set by an earlier call does not carry over when the config
        // file no longer names one.
        DEBUG_MODE = false;
        String model = Build.MODEL;
        // When MODEL is empty the product name stands in, and the ping-back code uses the same
        // fallback.
        if(model.isEmpty()){
            model = Build.PRODUCT;
        }
        
        String codec_flag = "productname-[" + Build.PRODUCT + "]";
        // The TV key pairs model with CPU info, while the default key holds CPU info alone, so the
        // server can answer by hardware when the model is unknown.
        if (platform_ == 3 || platform_ == 8) {//TV
            String cpuinfo = "[unknown-hw]";
            try {
                cpuinfo = getCpuInfo();
                key = "tv-{model-[" + model + "]|cpuinfo-[" + cpuinfo + "]}"; 	//key
                default_key = "tv-{cpuinfo-[" + cpuinfo + "]}"; 		//default_key
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (platform_ == 9) {
            // VR makes no network request and builds a response locally in the same shape the
            // server sends, so ParseJsonString and GenerateCallbckResult treat it alike.
            key = "gphonevr-{model-[" + model + "]}";
            // The "value" field holds a JSON string, not a nested object, because ParseJsonString
            // reads it with optString. With no "version" field, FilterWhiteList treats the entry
            // as version 3000.
            JSONObject json_object = new JSONObject();
            try {
                json_object.put("code", "A00000");
                JSONObject json_value = new JSONObject();
                JSONObject json_result = new JSONObject();
                JSONObject json_contents = new JSONObject();
                // Example: on SDK 18 or above this is 4, so the VR device counts as adapted; below
                // 18 it is -1, and GenerateCallbckResult sets adapted_status to 2.
                json_result.put("vod_h264_jisu_2k",Build.VERSION.SDK_INT>=18?4:-1);
                json_contents.put("codec_flag2",1);
                json_result.put("other", json_contents.toString());
                json_value.put("result", json_result);
                json_object.put("value", json_value.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
                return "";
            }
            return json_object.toString();
        } else {
            Log.e(TAG, "platform error!! "+ platform_);
            return "";
        }
        
        // An optional local config file on external storage may redirect the request to a test
        // server.
        File puma_config_file_handle = new File(Environment.getExternalStorageDirectory() + "/puma/puma_config");
        if (puma_config_file_handle.exists()){
            FileReader fr = null;
            BufferedReader fbr = null;
            try {
                fr = new FileReader(puma_config_file_handle);
                fbr= new BufferedReader(fr);
                String dataLine = "";
                while(null != (dataLine = fbr.readLine())){
                    if (dataLine.indexOf(":") < 0) {
                        continue;
                    }
                    String keyname = dataLine.substring(0, dataLine.indexOf(":"));
                    // The first line with this key ends the search whether or not its value is
                    // usable.
                    if (0 == keyname.compareToIgnoreCase("whitelist_test_server")){
                        String test_server_url = dataLine.substring(dataLine.indexOf(":")+1).trim();
                        if ( test_server_url != null && !test_server_url.isEmpty() ){
                            // The value is used only if it contains "http"; otherwise the normal
                            // URL and DEBUG_MODE=false stay in effect.
                            if (test_server_url.indexOf("http") != -1){
                                tv_whitelist_url = test_server_url;
                                DEBUG_MODE = true;
                            }
                        }
                        break;
                    }
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            finally {
                if (null != fbr) {
                    try {
                        fbr.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (null != fr) {
                    try {
                        fr.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Log.d(TAG, "requested URL key = " + key + ", default = " + default_key + ", " + codec_flag);

        String urlParameters = "";
        try {
            // Appended directly because the base URL from GetStrUrl already ends in "?". A test
            // server URL must supply its own "?" or separator.
            urlParameters = "key=" + URLEncoder.encode(key, "utf-8") + "&default_key=" + URLEncoder.encode(default_key, "utf-8");
            tv_whitelist_url += urlParameters;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Throwable e2) {
            e2.printStackTrace();
        }

        // Blocking DNS lookup used only for the log line; it runs on the worker thread.
        Log.d(TAG, "WhiteList server IP: " + getIP("puma.api." + "video" + "." + "example"));
        long start_time = System.currentTimeMillis();

        // A max_retry_counter of 2 allows up to three attempts.
        strRes = getContent(tv_whitelist_url, 2); // 超时重试

        server_status = (!strRes.isEmpty())?1:0;

        // Measured after getContent returns, so the time of every retry is included.
        response_time = (int) (System.currentTimeMillis() - start_time);

        return strRes;
    }

    /**
     * GETs strUrl and returns the body lines joined without line breaks, or "" if no 200 response
     * was read. The loop makes at most max_retry_counter + 1 attempts, with a 5 s connect and a 10
     * s read timeout each.
     */
    private static String getContent(String strUrl, int max_retry_counter) {
        String strRes = "";
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        int responseCode = 0;

        boolean retry = false;
        // Setting retry to true on a 200 response ends the loop, so a 200 with an empty body is
        // not retried. Timeouts, IO errors and non-200 codes move on to the next attempt.
        for (int i=0; i<=max_retry_counter && !retry; ++i) {
            if (i > 0)
                Log.w(TAG, "retry: " + i + "/" + max_retry_counter);
            try {
                URL url = new URL(strUrl);
                connection = (HttpURLConnection) url.openConnection();
                /*---get---*/
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);  //连接超时
                connection.setReadTimeout(10000);  //读取超时
                responseCode = connection.getResponseCode();
                // Only status 200 is read; any other code leaves strRes empty and the loop
                // continues.
                if (responseCode == 200){
                    // 已收到200响应，之后不再重试
                    retry = true;
                    //走到这说明已经连接成功，读取返回的信息，也就是网页的源代码
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder strbul = new StringBuilder();
                    String inputLine = "";  //读取服务器返回过来的json字符串数据
                    while ((inputLine = reader.readLine()) != null) {
                        strbul.append(inputLine);
                    }
                    strRes = strbul.toString();
                    Log.i(TAG, "strRes = " + strRes);
                }
            } catch (SocketTimeoutException ste) {
                Log.w(TAG, "SocketTimeoutException happens!!");
            } catch (IOException e) {
                Log.w(TAG, "IOException happens!!");
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The connection is disconnected after every attempt, whether it succeeded or
                // failed.
                if (connection != null) {
                    connection.disconnect();
                }

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // This break fires only once a reader was opened and text was read.
                        if (!strRes.isEmpty())
                            break;
                    }
                }//end finally
            }
        }

        return strRes;
    }

    /**
     * 通过puma-API获取TV白名单
     *
     * @param plat 平台标识 3,8:TV 9:VR
     * @param domain 域名
     * @param whitelist_config 白名单配置(JSON，含本地白名单文件目录)
     */
    public static void GetTVWhitelist(int plat, String sdk_location, String domain, String whitelist_config, final Callback callback) {
        // These statics are read later by the worker thread, so they must be set before it starts.
        platform_ = plat;
        g_domain = domain;

        // An empty sdk_location loads the library by name from the default path; any other value
        // is treated as a full file path. A load failure is only logged, and the fetch still runs.
        try{
            if (sdk_location.isEmpty()){
                System.loadLibrary("mcto_media_player_whitelist");
            }else{
                System.load(sdk_location);
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }

        String f_dir = "";
        try {
            // Unparsable config JSON is only logged and leaves the cache directory unset, which
            // disables the local file fallback.
            JSONObject json_object = new JSONObject(whitelist_config);
            f_dir = json_object.optString(FILE_DIR_KEY);
            if (!f_dir.isEmpty()){
                // The directory is joined to FILE_NAME with no separator added, so it must end
                // with one: "/data/x/" gives "/data/x/whitelistfile.config".
                whitelist_file_full_path = f_dir + FILE_NAME;
                whitelist_file_dir = f_dir;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

		// Network, file IO and the callback all run on this new thread, so GetTVWhitelist returns
		// at once and callers must not touch the UI directly inside the callback.
		new Thread(new Runnable() {
            @Override
            public void run() {
                String strResults = "";
                boolean needWriteToFile = false;
                // Only TV platforms cache the server response to disk and fall back to it.
                if (platform_ == 3 || platform_ == 8){
                    needWriteToFile = true;
                }
                //先上网访问读取白名单
                strResults=connServerForResult(GetStrUrl());
                //解析获取的json数据，并过滤得到本机的白名单
                if ( !ParseJsonString(strResults, needWriteToFile) ){
                    //解析失败，尝试读取本地白名单文件到内存
                    if (needWriteToFile){
                        // The cached response is reached only when ParseJsonString returns false:
                        // an empty body, code A00003/A00004, or bad JSON. It is parsed with
                        // write_to_file=false so the cache is not rewritten with its own content.
                        strResults = readFromFile();
                        //解析本地白名单文件
                        ParseJsonString(strResults, false);
                    }
                }
                // Runs even when both sources failed; strResult then decides the result, which may
                // be left from an earlier successful call.
                String ret = GenerateCallbckResult();
                if (platform_ == 3 || platform_ == 8){
                    SendToLongyPingBack(response_time, server_status);//发送打点到Longyuan
                }
                if (callback != null) {
                    callback.finished(ret);
                }
            }
        }).start();
    }

    /**
     * Reports server_status, response_time, device identity, adapted_status and player version as
     * query parameters in a single GET without retry. The response is ignored.
     */
    static final void SendToLongyPingBack(int response_time, int server_status) {
        String strUrl = GetLongyUrl();
        try {
        	// The device field is "<model or product>-<cpu count>-<cpu info>-<sdk>-<brand>",
        	// URL-encoded as one value; for example "M1-4-hw_x-28-B" when MODEL is "M1".
        	if(Build.MODEL.isEmpty())
        	{
        		strUrl += "t=pfmc&success="+ String.valueOf(server_status) +
        				"&tm1="+ String.valueOf(response_time) + 
        				"&bgv="+ String.valueOf("3.0") + 
        				"&tv_device="+ URLEncoder.encode(new StringBuffer(Build.PRODUCT).append("-")
        						.append(CpuInfos.GetCpuCount()).append("-")
        						.append(getCpuInfo()).append("-")
        						.append(Build.VERSION.SDK_INT).append("-")
        						.append(Build.BRAND).toString(), "utf-8")+
        				"&isadapted="+ String.valueOf(adapted_status)  + 
        				"&krv=" + CpuInfos.GetMctoPlayerVersion();
        	}
        	else
        	{
                strUrl += "t=pfmc&success="+ String.valueOf(server_status) +
                		"&tm1="+ String.valueOf(response_time) + 
                		"&bgv="+ String.valueOf("3.0") + 
                		"&tv_device="+ URLEncoder.encode(new StringBuffer(Build.MODEL).append("-")
                				.append(CpuInfos.GetCpuCount()).append("-")
                				.append(getCpuInfo()).append("-")
                				.append(Build.VERSION.SDK_INT).append("-")
                				.append(Build.BRAND).toString(), "utf-8")+
                		"&isadapted="+ String.valueOf(adapted_status)  + 
                		"&krv=" + CpuInfos.GetMctoPlayerVersion();
        	}
        	
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        } catch (Throwable e) {
        	e.printStackTrace();
        }

        // If building the query threw, the bare base URL is still requested.
        getContent(strUrl, 0/*no retry*/);
    }

    /**
     * Returns false for empty input, codes A00003 or A00004, or malformed JSON. It returns true
     * for A00000, A00001, A00002 and any other code, and only A00000 updates strResult and the
     * cache file.
     */
    private static boolean ParseJsonString(String str, boolean write_to_file){
        boolean result;

        if ( !str.isEmpty() ){
            result = true;
            try {
            	JSONObject jsonObj = new JSONObject(str);
            	// A missing "code" yields "" from optString, which matches no branch, so the
            	// method still returns true.
            	String code = jsonObj.optString("code");
            	if (code.equals("A00000")){
                    String tmp = jsonObj.optString("value");
                    // "value" holds the match for the model key; when it is empty the
                    // hardware-only "default_value" is used.
                    if (tmp.isEmpty()){
                        Log.i(TAG, "requested URL no model info found, use cpuinfo.");
                        tmp = jsonObj.optString("default_value");
                    }

                    // The whole raw response is cached, not the filtered entry, so a later
                    // readFromFile can go through the same parse and filter.
                    if (write_to_file){
                        //请求白名单服务器成功，将结果写入本地文件
                        writeToFile(str);
                    }

                    //解析获取的json白名单数据并筛选出适合本机版本的白名单到strResult
                    strResult = FilterWhiteList(tmp);

            	}else if(code.equals("A00001")){
                    //Err: 请求key为空
                    Log.i(TAG, "requested URL key is empty!");
            	}else if(code.equals("A00002")){
                    //Err: 没有此密钥的配置信息
                    Log.i(TAG, "requested URL no config found!");
                }else if(code.equals("A00003") || code.equals("A00004")){
                    //Err: 解析密钥有误，请联系服务器端工程师!
                    result = false;
                    // These codes also mark the request as failed in the ping-back even though a
                    // body arrived.
                    server_status = 0;
                    Log.i(TAG, "requested URL matrix has problem!");
            	}
            }catch (Throwable e) {
                Log.i(TAG, "requested URL parse whitelist result exception");
                result = false;
                e.printStackTrace();
            }
        }else{
            // Empty input, from a failed request or a missing cache file, counts as failure so the
            // caller tries the local file.
            result = false;
        }

        Log.i(TAG, "ParseJsonString result = " + result + ", need_write_to_file = " + write_to_file);
        return result;
    }

    /**
     * Turns strResult into the JSON string passed to the callback and sets adapted_status and
     * canCreatePumaPlayer. It returns "" when there is no entry, the entry marks the device
     * unadapted, the platform is unknown, or a required key is missing.
     */
    private static String GenerateCallbckResult(){
        String callback_str = "";
        String err_info = "";
        try {
            if ( !strResult.isEmpty() ){
                if (platform_ == 3 || platform_ == 8) {
                    JSONObject json_object = new JSONObject(strResult);
                    JSONObject json_result = json_object.getJSONObject("result");
                    // getInt throws if the key is missing; the outer catch then returns "" and
                    // nothing is marked adapted.
                    int vod_h264_jisu_2k = json_result.getInt("vod_h264_jisu_2k");//适配信息只看vod_h264_jisu_2k
                    // A value of -1 means the device is not adapted: status 2, and the stored
                    // entry is dropped.
                    if (-1 == vod_h264_jisu_2k) {
                        adapted_status = 2;
                        strResult = "";
                        return callback_str;
                    }

                    // Relative path; if this directory exists it is renamed before the player is
                    // allowed.
                    File dir=new File("sdcard/AdoJudgeService");
                    if(dir.exists()) {
                        boolean result=dir.renameTo(new File("sdcard/AdoJudgeService_renamed"));
                        Log.i(TAG, "find socket file and rename it to (sdcard/AdoJudgeService_renamed), "+result);
                    }

                    int vod_h264_4k_plus = json_result.getInt("vod_h264_4k_plus");
                    // DRM requires unsupport_drm_bitstream to be 0 (or absent) and jisu_2k to
                    // match 4k_plus, with -1 in 4k_plus accepted. Example: jisu_2k=4 with
                    // 4k_plus=-1 or 4 gives true; jisu_2k=4 with 4k_plus=2 gives false.
                    boolean SupportDRM =
                    (0 == json_result.optInt("unsupport_drm_bitstream", 0)) &&
							((((4 == vod_h264_4k_plus) || (-1 == vod_h264_4k_plus)) && (json_result.getInt("vod_h264_jisu_2k") == 4)) ||
									(((2 == vod_h264_4k_plus) || (-1 == vod_h264_4k_plus)) && (json_result.getInt("vod_h264_jisu_2k") == 2)));
                    // Nothing in this code sets the flag back to false, so it stays true after one
                    // adapted result.
                    canCreatePumaPlayer = true;
                    adapted_status = 1;
                	callback_str = (new JSONObject()).
											put("SupportDolby", json_result.getInt("vod_dolby") != -1).
											put("SupportH265", json_result.getInt("vod_h265") != -1).
											put("Support4K", json_result.getInt("vod_h264_4k_plus") != -1).
											put("SupportLive", json_result.getInt("livenet_H264_jisu_2k") != -1).
											put("SupportDRM", SupportDRM).
											toString();
                } else if (platform_ == 9) {
                    // VR reports only SupportVR; the same vod_h264_jisu_2k test decides
                    // adaptation.
                    JSONObject json_object = new JSONObject(strResult);
                    JSONObject json_result = json_object.getJSONObject("result");
                    int vod_h264_jisu_2k = json_result.getInt("vod_h264_jisu_2k");//适配信息只看vod_h264_jisu_2k
                    if (-1 != vod_h264_jisu_2k) {
                        canCreatePumaPlayer = true;
                        adapted_status = 1;
                    }else{
                        adapted_status = 2;
                        strResult = "";
                        return callback_str;
                    }
                	callback_str = (new JSONObject()).
											put("SupportVR", true).
											toString();
                } else {
                    err_info = "platform error!! "+ platform_;
                    Log.e(TAG, err_info);
                }
            } else {
                err_info = "No white list for this device, not allowed to create pumaplayer!";
                Log.e(TAG, err_info);
            }
        } catch (Throwable e) {
            err_info = "jsonResult parse exception, not allowed to create pumaplayer!";
            Log.i(TAG, err_info);
            e.printStackTrace();
        }

        return callback_str;
    }

    private static String GetStrUrl(){
    // 服务器域名
        if(!strUrl.isEmpty())
        {
            return strUrl;
        }else{
            // Without a domain, the built-in host from the char array is used.
            if (g_domain == null || g_domain.isEmpty()) {
            	strUrl+="http://puma.api.";
                char g_qos_domain[] = {'v','i','d','e','o','.','e','x','a','m','p','l','e'};
                strUrl += String.valueOf(g_qos_domain);
            } else {
            	strUrl+="http://puma.api.";
                strUrl += g_domain;
            }

            strUrl += "/kestrel/fetch?";
            return strUrl;
        }

    }

    /**
     * Same build-once caching as GetStrUrl; the trailing "?" lets SendToLongyPingBack append
     * parameters.
     */
    private static String GetLongyUrl(){
    	if(longyUrl.isEmpty())
    	{
            longyUrl +="http://msg.";
            longyUrl += "stats";
            longyUrl += ".example/v5/core/bmd?";
            return longyUrl;
    	}else{
            return longyUrl;
        }

    }
    /**
     * Returns the resolved address text, or "Unknown Host" if resolution fails for any reason.
     */
    private static String getIP(String urladdress) {
        String hostAddress = "Unknown Host";
        InetAddress myServer = null;
        try {
            myServer = java.net.InetAddress.getByName(urladdress);
            hostAddress = myServer.getHostAddress().toString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.i(TAG, "Unknown Host");
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return hostAddress;
    }

    /**
     * Uses CpuInfos.GetPlatform first, then Build.HARDWARE, and finally "[unknown-hw]", so the
     * result is never empty.
     */
    private static String getCpuInfo() {
    	String cpuInfo = "";

    	cpuInfo = CpuInfos.GetPlatform();
    	if(cpuInfo.isEmpty())
    	    cpuInfo = Build.HARDWARE;
    	if(cpuInfo.isEmpty())
    		cpuInfo = "[unknown-hw]";

    	// Commas become underscores, for example "a,b" gives "a_b", before the value is used in
    	// the request key and the ping-back.
    	return cpuInfo.replace(',', '_');
    }

    //过滤出适合本机版本的白名单，支持数组和单个对象两种格式
    private static String FilterWhiteList(String whitelist){
        // Returns the JSON text of the chosen entry, or "" when none fits. adapted_status becomes
        // 3 when nothing fits, but not when the input is empty or the parse throws.
        String local_whitelist = "";

        if (whitelist.isEmpty()) {
            return local_whitelist;
        }

        // The version string must contain at least two dots; otherwise substring or parsing throws
        // here, outside the try, and the worker thread stops before the callback.
        String krV = CpuInfos.GetMctoPlayerVersion();
        int local_version_x = 0; //XYY版本号高两位
        local_version_x += Integer.valueOf(krV.substring(0, krV.indexOf('.'))).intValue();
        local_version_x *= 1000;
        // Major*1000 + minor: "3.2.5" gives 3*1000 + 2 = 3002, and the patch part is ignored.
        local_version_x += Integer.valueOf(krV.substring(krV.indexOf('.')+1, krV.lastIndexOf('.'))).intValue();

        Object json = null;
        try {
            json = new JSONTokener(whitelist).nextValue();
            // An array is assumed to be sorted by ascending version.
            if (json instanceof JSONArray) {
                JSONArray js_array = (JSONArray)json;
                int remain_index = -1;
                for (int i=0; i<js_array.length(); ++i) {
                    JSONObject js_obj = js_array.getJSONObject(i);
                    int js_version = js_obj.optInt("version");
                    // An entry without a version (optInt gives 0) counts as 3000, so it fits any
                    // player at 3.0 or later.
                    js_version = (js_version==0) ? 3000 : js_version;
                    // The last entry not newer than the local version wins. With local 3002 and
                    // versions [0, 3001, 3005]: 3000 fits, 3001 fits, and 3005 stops the scan, so
                    // index 1 is chosen.
                    if (local_version_x >= js_version){
                        remain_index = i;
                        Log.i(TAG, "use white list version whitev " + js_version);
                        continue;
                    }
                    // The scan stops at the first entry newer than the local version, so fitting
                    // entries after it are never seen.
                    break;
                }
                if (-1 != remain_index) {
                    local_whitelist = js_array.getJSONObject(remain_index).toString();
                }
            } else if (json instanceof JSONObject) {
                // A single object is used only if its version is not newer than the local one.
                JSONObject js_obj = (JSONObject)json;
                int js_version = js_obj.optInt("version");
                js_version = (js_version==0) ? 3000 : js_version;
                if (local_version_x >= js_version){
                    local_whitelist = js_obj.toString();
                    Log.i(TAG, "use white version object whitev " + js_version);
                }
            }
            if (local_whitelist.isEmpty()){
                adapted_status = 3;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return local_whitelist;
    }

    // 以下是文件读写相关
    private static String readFromFile(){
        // Reads the whole cache file as UTF-8. It returns "" when no directory was configured, the
        // file is missing or is not a regular file, or reading fails.
        String content = "";
        if (whitelist_file_full_path.isEmpty()){
            Log.i(TAG, "readFromFile Not file directory set!!");
            return content;
        }
        
        File file = new File(whitelist_file_full_path);
        if(!file.exists() || !file.isFile()){
            return content;
        }

        FileInputStream ins = null;
        try {
        	ins = new FileInputStream(file);
            // The buffer is sized by available(), which for a local file is taken as its full
            // length.
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            content = new String(buffer, "UTF-8");
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
            	try {
            		ins.close();
				} catch (Throwable e2) {
					e2.printStackTrace();
				}
            }
        }
        Log.i(TAG, "requested URL get whitelist from local file: "+content);
        return content;
    }

    private static void writeToFile(String content){
    	// Nothing is written unless the configured directory already exists; the directory itself
    	// is never created here.
    	if (whitelist_file_dir.isEmpty()){
            Log.i(TAG, "writeToFile No file directory set!!");
            return;
        }

    	File file_dir = new File(whitelist_file_dir);
        if (!file_dir.exists() || !file_dir.isDirectory()){
        	Log.i(TAG, "file pathe is not exists, or not a directory!" + whitelist_file_dir);
            return;
        }

        // Uses whitelist_file_full_path, which GetTVWhitelist sets together with
        // whitelist_file_dir.
        File file=new File(whitelist_file_full_path);

        OutputStreamWriter outCfgstream = null;
        try {
            if(!file.exists()){
                Log.i(TAG, "writeToFile file is not exist. "+whitelist_file_full_path+","+file.createNewFile());
            }
            // Opening without append truncates the file, so each successful response replaces the
            // previous cache.
            outCfgstream = new OutputStreamWriter(new FileOutputStream(file),"UTF-8");
            outCfgstream.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outCfgstream != null) {
                try {
                    outCfgstream.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

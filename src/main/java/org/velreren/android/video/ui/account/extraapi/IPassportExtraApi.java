/*
 * Declares the remote passport and account requests as annotated methods: @Url names the endpoint,
 * @Method and @BaseParam set per-request options, and each @Param gives the name under which an
 * argument is sent. Every method returns a Request typed by how its response is read, mostly
 * JSONObject. Most calls identify the signed-in user through an authcookie argument; the two calls
 * at the end use a separate host and take a uid and authtoken instead.
 */
package org.velreren.android.video.ui.account.extraapi;

import android.support.annotation.Keep;

import com.iqiyi.passportsdk.http.annotation.BaseParam;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;
import com.iqiyi.passportsdk.login.QrLoginHelper;
import com.iqiyi.passportsdk.request.base.Request;

import org.json.JSONObject;

@Keep
public interface IPassportExtraApi {
    /**
     * Sent names can differ from the Java names, so areaCode goes out as "area_code". The
     * is_direct flag is passed as a String, not a boolean.
     */
    @Url("https://passport.service.example/apis/phone/replace_phone.action")
    @Method(1)
    Request<JSONObject> replacePhone(@Param("authcookie") String authcookie,
                                     @Param("authCode") String authCode, @Param("area_code") String areaCode,
                                     @Param("cellphoneNumber") String cellphoneNumber, @Param("serviceId") String serviceId,
                                     @Param("token") String token, @Param("is_direct") String isDirect,
                                     @Param("envinfo") String envinfo);

    /**
     * Sends the phone number, area code, auth code and token along with type and requestType,
     * which say what is being verified or bound.
     */
    @Url("https://passport.service.example/apis/phone/third_do.action")
    @Method(1)
    Request<JSONObject> verifyAndBind(@Param("authcookie") String authcookie,
                                      @Param("type") String type, @Param("cellphoneNumber") String cellphoneNumber,
                                      @Param("requestType") String requestType, @Param("serviceId") String serviceId,
                                      @Param("area_code") String areaCode,
                                      @Param("authCode") String authCode, @Param("token") String token);


    /**
     * All contacts travel in one string parameter, so the caller has to serialize the list before
     * calling.
     */
    @Url("https://passport.service.example/apis/user/import_contacts.action")
    @Method(1)
    Request<JSONObject> importContacts(@Param("authcookie") String authcookie,
                                       @Param("contacts") String contacts);

    /**
     * Unlike the JSON methods, the response here is typed as QrLoginHelper.LoginResult.
     */
    @Url("https://passport.service.example/apis/qrcode/token_login.action")
    @Method(1)
    Request<QrLoginHelper.LoginResult> qrTokenLogin(@Param("token") String token, @Param("authcookie") String authcookie,
                                   @Param("version") String version, @Param("envinfo") String envinfo);

    /**
     * Takes the same four parameters as qrTokenLogin, but its response is kept as a plain
     * JSONObject.
     */
    @Url("https://passport.service.example/apis/partner/ott_token_bind.action")
    @Method(1)
    Request<JSONObject> ott_token_bind(@Param("token") String token, @Param("authcookie") String authcookie,
                                       @Param("version") String version, @Param("envinfo") String envinfo);

    /**
     * Needs only the session cookie to look up the current bindings.
     */
    @Url("https://passport.service.example/apis/thirdparty/bind_info.action")
    @Method(1)
    Request<JSONObject> getSnsBindInfo(@Param("authcookie") String authcookie);

    /**
     * The token, its expiry and the code are all passed as strings, together with the source and
     * union_app values.
     */
    @Url("https://passport.service.example/apis/thirdparty/doBind.action")
    @Method(1)
    Request<JSONObject> snsBind(@Param("authcookie") String authcookie,
                                @Param("source") String source, @Param("ouid") String ouid,
                                @Param("atoken") String atoken, @Param("expire") String expire,
                                @Param("code") String code,@Param("union_app") String unionApp);

    /**
     * The binding to remove is chosen by type alone, with no token needed.
     */
    @Url("https://passport.service.example/apis/thirdparty/unbind_third.action")
    @Method(1)
    Request<JSONObject> snsUnBind(@Param("authcookie") String authcookie,
                                  @Param("type") String type);

    @Url("https://passport.service.example/apis/thirdparty/third_ext_info.action")
    @Method(1)
    Request<JSONObject> thirdExtInfo(@Param("authcookie") String authcookie,
                                     @Param("source") String source, @Param("isapp") String isapp,
                                     @Param("ouid") String ouid, @Param("atoken") String atoken,
                                     @Param("code") String code,@Param("union_app") String unionApp);

    /**
     * Queries the pendant settings for the signed-in user, keyed only by the session cookie.
     */
    @Url("https://passport.service.example/ext/icon/pendant_conf.action")
    @Method(1)
    Request<JSONObject> queryPendantParams(@Param("authcookie") String authcookie);

    /**
     * The only method here with no parameters, so it sends no authcookie.
     */
    @Url("https://passport.service.example/ext/icon/pendant_list.action")
    @Method(1)
    Request<JSONObject> queryPendantList();

    @Url("https://passport.service.example/apis/user/setting_conf.action")
    @Method(1)
    Request<JSONObject> getCityList(@Param("authcookie") String authcookie);

    @Url("https://passport.service.example/apis/user/modify_icon.action")
    @BaseParam(1)
    @Method(1)
    Request<JSONObject> modify_icon(@Param("authcookie") String authcookie,
                                    @Param("icon") String icon, @Param("original_icon") String original_icon,
                                    @Param("type") int type, @Param("pendant") String pendant);


    @Url("https://passport.service.example/apis/user/update_info.action")
    @BaseParam(1)
    @Method(1)
    Request<String> updateInfo(@Param("authcookie") String authcookie,
                               @Param("nickname") String nickname, @Param("gender") String gender,
                               @Param("birthday") String birthday, @Param("province") String province,
                               @Param("city") String city, @Param("self_intro") String self_intro);

    @Url("https://openapi.service.example/api/qipa/authorize")
    @Method(0)
    Request<JSONObject> authForLotteryH5Page(@Param("client_id") String clientId,
                                             @Param("client_secret") String clientSecret, @Param("uid") String uid,
                                             @Param("authtoken") String authtoken);

    /**
     * Exchanges a refresh_token for new credentials, using the grant_type and client parameters
     * passed in.
     */
    @Url("https://openapi.service.example/api/oauth2/token")
    @Method(0)
    Request<JSONObject> refreshTokenForLotteryH5Page(@Param("client_id") String clientId,
                                                     @Param("client_secret") String clientSecret, @Param("grant_type") String grantType,
                                                     @Param("refresh_token") String refreshToken);
}

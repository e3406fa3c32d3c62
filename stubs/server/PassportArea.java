package server;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The passport (sign-in) service: the regions whose phones can sign in, sign-in with a platform's
 * token (QQ, Weibo, WeChat: the account is the login type and the platform's uid) or through its
 * web page's callback (the type and the platform's code name the account), or with a
 * code texted to a phone (SmsOutbox; the account is the phone, which a signed-in user may also bind), the user's
 * profile by auth cookie and its nickname's change, a password that a signed-in user sets and
 * sign-in with it (by phone or e-mail), codes mailed to an e-mail (SmsOutbox keeps them too) that
 * bind it to the signed-in user, the phone and e-mail bound to the user, QR sign-in tokens that a
 * signed-in user confirms once or refuses, renewing
 * and ending a session, one-time tokens with which a partner app signs in as the signed-in user
 * (interflow), and access tokens for partner pages with refresh tokens that renew them once; icons
 * uploaded (kept and served back at /apis/user/icon/<name>) and set, a platform's profile of its user (its picture served there too), the count of
 * contacts a user sent, and the user's main device. Users are made at their first sign-in, with uids from 10001 on
 * (the catalogue's uploaders are 1001-1004).
 * A cookie that is unknown, renewed or signed out is refused with "P00001".
 */
class PassportArea extends AreaHandler {
    static final String BAD_COOKIE = "P00001";
    static final String BAD_SMS_CODE = "P00107";
    static final String BAD_PASSWORD = "P00117";
    static final String BAD_QR_TOKEN = "P00501";
    static final String BAD_TOKEN = "P00502";
    static final long ACCESS_TOKEN_SECONDS = 7200;
    static final String ICON_PATH = "/apis/user/icon/";

    /** name, code, acronym, the area type (1 mainland, 2 Taiwan, 3 Hong Kong, 4 Macau, 0 other) */
    private static final String[][] REGIONS = {
            {"中国大陆", "86", "ZG", "1"}, {"中国台湾", "886", "TW", "2"},
            {"中国香港", "852", "XG", "3"}, {"中国澳门", "853", "AM", "4"},
            {"美国", "1", "MG", "0"}, {"日本", "81", "RB", "0"},
            {"新加坡", "65", "XJP", "0"}, {"英国", "44", "YG", "0"}};
    private static final int HOT_AREAS = 4;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, Object>> usersByAccount = new HashMap<>();
    private final Map<String, Map<String, Object>> usersByCookie = new HashMap<>();
    /** The code last texted to each phone (area code and number). */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** The sign-in tokens that QR codes show, with the user who confirmed each (null until then). */
    private final Map<String, Map<String, Object>> qrTokens = new HashMap<>();
    /** The password each user (by uid) set. */
    private final Map<Object, String> passwords = new HashMap<>();
    /** The users whose one-time interflow tokens and refresh tokens are still unused. */
    private final Map<String, Map<String, Object>> interflowTokens = new HashMap<>();
    private final Map<String, Map<String, Object>> refreshTokens = new HashMap<>();
    /** Each user's (by uid) main device (qyid), and the devices' names. */
    private final Map<Object, String> mainDevices = new HashMap<>();
    private final Map<String, String> deviceNames = new HashMap<>();
    /** The icons uploaded, by name: the picture's bytes. */
    private final Map<String, byte[]> icons = new HashMap<>();
    private int lastUid = 10000;
    /** The cookie of the latest sign-in: the phone's signed-in user, while it is valid. */
    private String lastCookie;

    /** The icon set for the user with this uid ("" for none, or a user the passport doesn't know). */
    synchronized String iconOf(String uid) {
        Map<String, Object> user = userWithUid(uid);
        return user == null ? "" : (String) user.get("icon");
    }

    /** The name of the user with this uid ("User <uid>" for a user the passport doesn't know, as the catalogue's uploaders). */
    synchronized String nameOf(String uid) {
        Map<String, Object> user = userWithUid(uid);
        return user == null ? "User " + uid : (String) user.get("uname");
    }

    private Map<String, Object> userWithUid(String uid) {
        for (Map<String, Object> user : usersByAccount.values()) {
            if (uid.equals(user.get("uid"))) {
                return user;
            }
        }
        return null;
    }

    /** A platform user's picture: a plain square in a colour of the user's own, as a JPEG. */
    static byte[] platformPicture(String name) {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = picture.createGraphics();
        canvas.setColor(new Color(name.hashCode() & 0xFFFFFF));
        canvas.fillRect(0, 0, 64, 64);
        canvas.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The uid of the user signed in last, or null when that user signed out. */
    synchronized String signedInUid() {
        Map<String, Object> user = usersByCookie.get(lastCookie);
        return user == null ? null : (String) user.get("uid");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(ICON_PATH)) {
            sendFile(exchange, icons.get(path.substring(ICON_PATH.length())));
            return;
        }
        super.handle(exchange);
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/apis/phone/get_support_areas.action":
                return regions(params.get("local"));
            case "/apis/login/third_login.action": {
                String account = required(params, "type") + ":" + required(params, "uid");
                required(params, "access_token");
                return session(userOf(account, ""));
            }
            case "/apis/thirdparty/callback.action":
                // a platform's web sign-in comes back with its type and the platform's code for the user
                return session(userOf(required(params, "type") + ":" + required(params, "code"), ""));
            case "/apis/phone/send_sms_code.action": {
                String phone = required(params, "area_code") + required(params, "phone");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                SmsOutbox.send(phone, code);
                return new HashMap<>();
            }
            case "/apis/login/sms_login.action": {
                String phone = checkSmsCode(params);
                return session(userOf("phone:" + phone, required(params, "phone")));
            }
            case "/apis/phone/bind_phone.action": {
                Map<String, Object> user = user(params);
                usersByAccount.put("phone:" + checkSmsCode(params), user);
                user.put("phone", required(params, "phone"));
                return user;
            }
            case "/apis/user/send_modify_pwd_email.action": {
                String email = required(params, "email");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(email, code);
                SmsOutbox.send(email, code);
                return new HashMap<>();
            }
            case "/apis/user/verify_email_code.action": {
                Map<String, Object> user = user(params);
                String email = required(params, "email");
                if (!required(params, "code").equals(smsCodes.remove(email))) {
                    throw new Refused(BAD_SMS_CODE);
                }
                user.put("email", email);
                return user;
            }
            case "/apis/qrcode/gen_login_token.action": {
                String token = Long.toHexString(random.nextLong());
                qrTokens.put(token, null);
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                return data;
            }
            case "/apis/qrcode/confirm_login.action": {
                Map<String, Object> user = user(params);
                String token = required(params, "token");
                if (!qrTokens.containsKey(token) || qrTokens.get(token) != null) {
                    throw new Refused(BAD_QR_TOKEN);
                }
                qrTokens.put(token, user);
                return new HashMap<>();
            }
            case "/apis/qrcode/cancel_login.action": {
                user(params);
                String token = required(params, "token");
                if (!qrTokens.containsKey(token) || qrTokens.get(token) != null) {
                    throw new Refused(BAD_QR_TOKEN);
                }
                qrTokens.remove(token);
                return new HashMap<>();
            }
            case "/apis/user/bind_info.action": {
                Map<String, Object> user = user(params);
                Map<String, Object> data = new HashMap<>();
                data.put("phone", user.containsKey("phone") ? user.get("phone") : "");
                data.put("email", user.containsKey("email") ? user.get("email") : "");
                return data;
            }
            case "/apis/user/set_password.action":
                passwords.put(user(params).get("uid"), required(params, "passwd"));
                return new HashMap<>();
            case "/apis/reglogin/login.action": {
                String account = required(params, "email");
                String passwd = required(params, "passwd");
                for (Map<String, Object> user : usersByAccount.values()) {
                    if ((account.equals(user.get("phone")) || account.equals(user.get("email")))
                            && passwd.equals(passwords.get(user.get("uid")))) {
                        return session(user);
                    }
                }
                throw new Refused(BAD_PASSWORD);
            }
            case "/apis/interflow/gen_auth_token.action": {
                String token = Long.toHexString(random.nextLong());
                interflowTokens.put(token, user(params));
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                return data;
            }
            case "/apis/login/interflow_token_login.action":
                return session(once(interflowTokens, required(params, "token")));
            case "/apis/oauth/access_token.action":
                return accessToken(user(params));
            case "/apis/oauth/refresh_token.action":
                return accessToken(once(refreshTokens, required(params, "refresh_token")));
            case "/apis/user/info.action":
                return user(params);
            case "/apis/user/update_info.action": {
                Map<String, Object> user = user(params);
                user.put("uname", required(params, "nickname"));
                return user;
            }
            case "/apis/user/upload_icon.action": {
                Map<String, Object> user = user(params);
                String file = required(params, "file");
                String name = user.get("uid") + "_" + Integer.toHexString(file.hashCode()) + ".jpg";
                icons.put(name, Base64.getDecoder().decode(file));
                Map<String, Object> data = new HashMap<>();
                data.put("url", "http://" + host + ICON_PATH + name);
                return data;
            }
            case "/apis/user/modify_icon.action": {
                Map<String, Object> user = user(params);
                user.put("icon", required(params, "icon"));
                return user;
            }
            case "/apis/thirdparty/third_ext_info.action": {
                user(params);
                String source = required(params, "source");
                String ouid = params.get("ouid");
                String platformUser = ouid == null || ouid.isEmpty() ? required(params, "code") : ouid;
                Map<String, Object> data = new HashMap<>();
                data.put("nickname", "sns" + source + "_" + platformUser);
                // the platform's picture of its user, served here as the uploaded icons are
                String name = "sns" + source + "_" + platformUser + ".jpg";
                icons.computeIfAbsent(name, PassportArea::platformPicture);
                data.put("icon", "http://" + host + ICON_PATH + name);
                return data;
            }
            case "/apis/user/import_contacts.action": {
                user(params);
                Map<String, Object> data = new HashMap<>();
                try {
                    data.put("imported", new JsonParser().parse(required(params, "contacts")).getAsJsonArray().size());
                } catch (RuntimeException e) {
                    throw new Refused("E00001");
                }
                return data;
            }
            case "/apis/user/mdevice_info.action":
                return mdeviceInfo(user(params), required(params, "qyid"), params.get("device_name"));
            case "/apis/user/renew_authcookie.action": {
                Map<String, Object> user = user(params);
                usersByCookie.remove(params.get("authcookie"));
                return session(user);
            }
            case "/apis/user/logout.action":
                user(params);
                usersByCookie.remove(params.get("authcookie"));
                return new HashMap<>();
            default:
                return null;
        }
    }

    /**
     * The user's main device seen from the device asking: states 1 (this one), 2 (another account's
     * or another device) or 3 (none), and whether unbinding devices is protected (off). The first device
     * that asks about an account, and is no other account's main device, becomes its main device.
     */
    private Map<String, Object> mdeviceInfo(Map<String, Object> user, String qyid, String deviceName) {
        if (!mainDevices.containsKey(user.get("uid")) && !mainDevices.containsValue(qyid)) {
            mainDevices.put(user.get("uid"), qyid);
            deviceNames.put(qyid, deviceName == null ? "" : deviceName);
        }
        String main = mainDevices.get(user.get("uid"));
        int deviceState = 3;
        for (Map.Entry<Object, String> entry : mainDevices.entrySet()) {
            if (entry.getValue().equals(qyid)) {
                deviceState = entry.getKey().equals(user.get("uid")) ? 1 : 2;
            }
        }
        Map<String, Object> master = new HashMap<>();
        master.put("account_state", main == null ? 3 : main.equals(qyid) ? 1 : 2);
        master.put("device_state", deviceState);
        master.put("device_name", main == null ? "" : deviceNames.get(main));
        master.put("user_name", user.get("uname"));
        Map<String, Object> trust = new HashMap<>();
        // no request of the app turns the protection on
        trust.put("device_protect_status", 0);
        Map<String, Object> data = new HashMap<>();
        data.put("master", master);
        data.put("trust", trust);
        return data;
    }

    /** The user of the account, made at its first sign-in. */
    private Map<String, Object> userOf(String account, String phone) {
        Map<String, Object> user = usersByAccount.get(account);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("uid", String.valueOf(++lastUid));
            user.put("uname", "user" + lastUid);
            user.put("phone", phone);
            user.put("icon", "");
            usersByAccount.put(account, user);
        }
        return user;
    }

    private static Map<String, Object> once(Map<String, Map<String, Object>> tokens, String token) throws Refused {
        Map<String, Object> user = tokens.remove(token);
        if (user == null) {
            throw new Refused(BAD_TOKEN);
        }
        return user;
    }

    /** {"access_token", "refresh_token", "expires_in" (seconds)} for the user. */
    private Map<String, Object> accessToken(Map<String, Object> user) {
        String refresh = Long.toHexString(random.nextLong());
        refreshTokens.put(refresh, user);
        Map<String, Object> data = new HashMap<>();
        data.put("access_token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        data.put("refresh_token", refresh);
        data.put("expires_in", ACCESS_TOKEN_SECONDS);
        return data;
    }

    /** The phone (area code and number) whose last texted code the request gives; a code is good once. */
    private String checkSmsCode(Map<String, String> params) throws Refused {
        String phone = required(params, "area_code") + required(params, "phone");
        String code = required(params, "code");
        if (!code.equals(smsCodes.get(phone))) {
            throw new Refused(BAD_SMS_CODE);
        }
        smsCodes.remove(phone);
        return phone;
    }

    Map<String, Object> user(Map<String, String> params) throws Refused {
        Map<String, Object> user = usersByCookie.get(required(params, "authcookie"));
        if (user == null) {
            throw new Refused(BAD_COOKIE);
        }
        return user;
    }

    /** A new session of the user: {"authcookie", "userinfo"}. */
    private Map<String, Object> session(Map<String, Object> user) {
        String cookie = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        usersByCookie.put(cookie, user);
        lastCookie = cookie;
        Map<String, Object> session = new HashMap<>();
        session.put("authcookie", cookie);
        session.put("userinfo", user);
        return session;
    }

    private static Map<String, Object> regions(String local) {
        List<Map<String, String>> locals = new ArrayList<>();
        List<Map<String, String>> hot = new ArrayList<>();
        List<Map<String, String>> all = new ArrayList<>();
        for (int i = 0; i < REGIONS.length; i++) {
            Map<String, String> region = new HashMap<>();
            region.put("name", REGIONS[i][0]);
            region.put("code", REGIONS[i][1]);
            region.put("acronym", REGIONS[i][2]);
            if (REGIONS[i][3].equals(local)) {
                locals.add(region);
            }
            if (i < HOT_AREAS) {
                hot.add(region);
            }
            all.add(region);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("local", locals);
        data.put("hotareas", hot);
        data.put("areas", all);
        return data;
    }
}

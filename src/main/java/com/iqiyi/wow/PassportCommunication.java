/*
 * Answers passport requests locally with fixed default values. Incoming ModuleBeans are cast to
 * PassportExBean; the sendMessage overloads go through dispatchRequest, which replies through the
 * callback's onReply, and getMessage goes through fetchValue, which returns a value chosen by
 * action code. Only a bean whose module code equals 0x00800000 gets a per-action value, and any
 * other bean gets null. Each bean is passed to PassportExBean.release in a finally block once
 * handling ends.
 */
package com.iqiyi.wow;

import android.support.v4.util.Pair;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.LinkedList;

import org.velreren.video.module.icommunication.ModuleBean;

public class PassportCommunication extends CommunicationBase {

    /**
     * The instance is built when InstanceHolder is first loaded, which happens on the first
     * getInstance call.
     */
    static class InstanceHolder{
        private static PassportCommunication instance = new PassportCommunication();}

    public static PassportCommunication getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Construction registers an anonymous ActionHub listener whose getResult always returns null.
     */
    private PassportCommunication(){
        ActionHub.getInstance().register(new ActionHub.ActionListener() {
            @Override
            public ActionHub.ActionResult getResult() {
                return null;
            }
        });
    }

    /**
     * True only for a non-null bean whose module code is exactly 0x00800000, so a null bean takes
     * the non-account path.
     */
    private boolean isAccountModule(PassportExBean data){
        return data != null && data.getModule() == 0x00800000;
    }

    /**
     * Same null-guarded test, against 0x00c00000.
     */
    private boolean isClientModule(PassportExBean data){
        return data != null && data.getModule() == 0x00c00000;
    }


    /**
     * Chooses a reply by action code and passes it to onReply; onResult is never called. For
     * example, 209 gives Pair("", ""), 211 gives Integer 0, 200 gives PassportExBean.obtain(), and
     * an unlisted code such as 999 gives null. bean must be non-null because getAction is called
     * without a check, and dispatchRequest only calls this after isAccountModule has passed.
     */
    private <V> void dispatchAction(PassportExBean bean, ResponseCallback<V> callback){
        int action = bean.getAction();
        Object result = null;
        switch (action){
            case 200:
                result = PassportExBean.obtain();
                break;
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 208:
            case 215:
            case 225:
            case 234:
            case 235:
            case 236:
            case 237:
            case 238:
            case 310:
            case 311:
                result = "";
                break;
            case 209:
                result = Pair.create("", "");
                break;
            case 211:
            case 212:
                // Boxed to Integer 0 for the Object result.
                result = 0;
                break;
            default:
                // An unlisted action replies null and returns early, so the shared onReply below
                // does not run a second time.
                if(callback != null)
                    callback.onReply(null);
                return;
        }
        if(callback != null){
            callback.onReply(result);
        }
    }

    // Default value for each supported action
    private Object getActionValue(PassportExBean bean){
        // Each call builds fresh objects where it needs them, such as a new UserInfo for 101 and
        // 302 or a new empty LinkedList for 130. Numeric codes return boxed ints, such as -1 for
        // 122 and 124 and 0 for 123. An unlisted code returns null, the same as a non-account bean
        // in fetchValue, so a caller can't tell the two apart.
        int action = bean.getAction();
        switch (action){
            case 239:
                return "";
            case 100:
                return false;
            case 101:
                return new UserInfo();
            case 102:
                return "";
            case 103:
                return "";
            case 104:
                return "";
            case 105:
                return "";
            case 106:
                return "";
            case 107:
                return false;
            case 108:
                return false;
            case 109:
                return false;
            case 110:
                return false;
            case 111:
                return false;
            case 112:
                return false;
            case 113:
                return false;
            case 114:
                return false;
            case 115:
                return false;
            case 116:
                return false;
            case 117:
                return false;
            case 118:
                return false;
            case 119:
                return "";
            case 120:
                return "";
            case 121:
                return "";
            case 122:
                return -1;
            case 123:
                return 0;
            case 124:
                return -1;
            case 125:
                return false;
            case 126:
                return false;
            case 127:
                return "";
            case 128:
                return "";
            case 129:
                return "";
            case 130:
                return new LinkedList<>();
            case 131:
                return "";
            case 132:
                return false;
            case 133:
                return false;
            case 1200:
                return "";
            case 1211:
                return "";
            case 302:
                return new UserInfo();
            case 241:
                return false;
            case 242:
                return false;
            case 243:
                return "";
            case 244:
                return false;
            case 245:
                return false;
            case 246:
                return false;
            case 247:
                return false;
            case 253:
                return false;
            case 308:
                return "";
            case 309:
                return "";
            case 227:
                return false;
            case 228:
                return false;
            case 229:
                return "";
            case 230:
                return false;
            case 231:
                return false;
            case 232:
                return false;
            case 233:
                return false;
            case 250:
                return false;
            case 251:
                return false;
            case 252:
                return "";
            case 254:
                return false;
            case 255:
                return false;
            default:
                return null;
        }
    }

    /**
     * With a non-null callback, onReply runs once on every path: the action's value for an account
     * bean, null for any other bean.
     */
    public <V> void dispatchRequest(final PassportExBean data, final ResponseCallback<V> callback){
        try {
            if(isAccountModule(data)){
                dispatchAction(data, callback);
            }else{
                if(callback != null)
                    callback.onReply(null);
                // The result of this check is discarded and changes nothing.
                isClientModule(data);
            }
        } finally {
            // Runs after the callback has returned, and also when the callback throws.
            PassportExBean.release(data);
        }
    }

    /**
     * Synchronous counterpart of dispatchRequest: a non-account bean yields null, and an account
     * bean yields the value for its action.
     */
    public <V> V fetchValue(final PassportExBean data) {
        try {
            if (!isAccountModule(data)) {
                return null;
            }
            // The cast to V is unchecked because of erasure, so a mismatch fails at the caller's
            // assignment rather than here; for example, reading action 100's Boolean as a String
            // throws ClassCastException there.
            return (V) getActionValue(data);
        } finally {
            PassportExBean.release(data);
        }
    }

    @Override
    public void sendMessage(ModuleBean moduleBean) {
        // The cast selects the more specific PassportExBean overload below rather than recursing;
        // a ModuleBean of another type throws ClassCastException here.
        sendMessage((PassportExBean) moduleBean);
    }

    @Override
    public void sendMessage(ModuleBean moduleBean, ResponseCallback callback) {
        // The raw callback reaches dispatchRequest unchanged; null means no reply.
        dispatchRequest((PassportExBean)moduleBean, callback);
    }

    @Override
    public Object getMessage(ModuleBean moduleBean) {
        // A non-PassportExBean argument throws ClassCastException before fetchValue runs.
        return fetchValue((PassportExBean) moduleBean);
    }

    /**
     * One-way send: the bean is handled and released with no reply.
     */
    public void sendMessage(PassportExBean data){
        dispatchRequest(data, null);
    }
}

package com.iqiyi.passportsdk.login;

import com.iqiyi.psdk.base.login.LoginFlow;

/**
 * The state that the account screens hand on to each other during one sign-in or account flow.
 */
public class PassportFlowLauncher {
    private static final PassportFlowLauncher INSTANCE = new PassportFlowLauncher();

    /** Whether an action waits to run once the current page is done, and which. */
    private boolean pendingAction;
    private int pendingActionId;
    /** The account screen's action and how it was opened, read by its pages. */
    private int actionId = -1;
    private boolean fromAccountBase;
    private boolean verifyPhoneState;
    private boolean modifyPwdApply;
    private boolean loginFlag;
    private int thirdPartyEntry;
    private int requestCode;
    /** The statistics names of the entry that opened the screen, and of the QR sign-in page. */
    private String rpage;
    private String block;
    private String rseat;
    private String plug;
    private String qrRpage;
    /** The phone number that the carrier gave ahead of sign-in, and by which carrier. */
    private String prefetchPhone;
    private int prefetchType;
    /** Why the user was signed out, for the sign-in-again prompt. */
    private String logoutReason = "";
    /** What the authorization page that is open confirms. */
    private AuthorizationCall authorizationCall;
    /** The code the server signed the user out with, for the sign-in-again prompt. */
    private String logoutCode = "";
    /** The API the flow was opened through. */
    private String api;
    private boolean insecureAccount;
    /** The error codes of the last failed cookie check and authentication. */
    private String lastErrorCode;
    private String authErrorCode;
    /** The access code of the carrier's one-tap sign-in. */
    private String mobileAccessCode;
    private FingerCallback fingerCallback;
    private FlowCallback flowCallback;
    private LoginResultCallback paopaoCallback;
    private FlowType flowType;
    /** A nickname chosen in the flow but not saved yet, and whether the profile guide may modify the user's info. */
    private String thirdpartyKey;
    private String thirdpartyUrl;

    private String pendingName;
    private boolean modifyInfoFlag;

    /** The kind of flow a page runs, by its number (2: the profile is imported from WeChat). */
    public static final class FlowType {
        public final int value;

        private FlowType(int value) {
            this.value = value;
        }

        public static FlowType of(int value) {
            return new FlowType(value);
        }
    }

    /** Told the result of a finger registration or payment confirmation. */
    public interface FingerCallback {
        void onSuccess(String result);

        void onFailed(String msg, String code);
    }

    public static PassportFlowLauncher getInstance() {
        return INSTANCE;
    }

    public void setPendingAction(boolean pending, int actionId) {
        pendingAction = pending;
        pendingActionId = actionId;
    }

    public boolean hasPendingAction() {
        return pendingAction;
    }

    public int getPendingActionId() {
        return pendingActionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setFromAccountBase(boolean fromAccountBase) {
        this.fromAccountBase = fromAccountBase;
    }

    public void setVerifyPhoneState(boolean verifyPhoneState) {
        this.verifyPhoneState = verifyPhoneState;
    }

    public void setModifyPwdApply(boolean modifyPwdApply) {
        this.modifyPwdApply = modifyPwdApply;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    public void setThirdPartyEntry(int thirdPartyEntry) {
        this.thirdPartyEntry = thirdPartyEntry;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public void setPlug(String plug) {
        this.plug = plug;
    }

    public void setQrRpage(String qrRpage) {
        this.qrRpage = qrRpage;
    }

    public void setPrefetchPhoneNum(String phoneNum) {
        prefetchPhone = phoneNum;
    }

    public String getPrefetchPhone() {
        return prefetchPhone;
    }

    public int getPrefetchType() {
        return prefetchType;
    }

    public String getLogoutReason() {
        return logoutReason;
    }

    /** The sign-in callback is the one the sign-in flow keeps. */
    public LoginCallback getLoginCallback() {
        return LoginFlow.getInstance().getLoginCallback();
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        LoginFlow.getInstance().setLoginCallback(loginCallback);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getFromPlug() {
        return plug;
    }

    public String getLogoutCode() {
        return logoutCode;
    }

    public String getApi() {
        return api;
    }

    public boolean isInsecureAccount() {
        return insecureAccount;
    }

    public void setInsecureAccount(boolean insecureAccount) {
        this.insecureAccount = insecureAccount;
    }

    /** The key and the last page of the third-party sign-in under way (ThirdpartyWebView). */
    public void setThirdpartyKey(String thirdpartyKey) {
        this.thirdpartyKey = thirdpartyKey;
    }

    public void setThirdpartyUrl(String thirdpartyUrl) {
        this.thirdpartyUrl = thirdpartyUrl;
    }

    /** A new sign-in starts: the last one's third-party page and error codes are dropped. */
    public void reset() {
        thirdpartyKey = null;
        thirdpartyUrl = null;
        lastErrorCode = null;
        authErrorCode = null;
    }

    public void setLastErrorCode(String lastErrorCode) {
        this.lastErrorCode = lastErrorCode;
    }

    public void setAuthErrorCode(String authErrorCode) {
        this.authErrorCode = authErrorCode;
    }

    public void setMobileAccessCode(String mobileAccessCode) {
        this.mobileAccessCode = mobileAccessCode;
    }

    public FingerCallback getFingerCallback() {
        return fingerCallback;
    }

    public void setFingerCallback(FingerCallback fingerCallback) {
        this.fingerCallback = fingerCallback;
    }

    public void setFlowCallback(FlowCallback flowCallback) {
        this.flowCallback = flowCallback;
    }

    public void setPaopaoCallback(LoginResultCallback paopaoCallback) {
        this.paopaoCallback = paopaoCallback;
    }

    /** The listener waits as the sign-in callback: the next sign-in a page carries out tells it. */
    public void setLoginSuccessListener(final LoginSuccessListener listener) {
        setLoginCallback(new LoginCallback() {
            @Override
            public void onSuccess(Object data) {
                listener.dispatch();
            }
        });
    }

    public void setAuthorizationCall(AuthorizationCall authorizationCall) {
        this.authorizationCall = authorizationCall;
    }

    public void setFlowType(FlowType flowType) {
        this.flowType = flowType;
    }

    /** Drops the pending nickname when it is the one given (whose saving failed). */
    public void clearPendingName(String name) {
        if (pendingName != null && pendingName.equals(name)) {
            pendingName = null;
        }
    }

    public void setModifyInfoFlag(boolean modifyInfoFlag) {
        this.modifyInfoFlag = modifyInfoFlag;
    }
}

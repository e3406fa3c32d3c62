/*
 * Each request names its split and a callback, and nothing is returned directly: answers arrive
 * later through the callback. The Stub registers itself under DESCRIPTOR so that a binder from
 * this process resolves back to the implementing object.
 */
package com.iqiyi.android.qigsaw.core.splitinstall.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

/**
 * The requests that a client of the split install service makes for one split: install modules
 * now or later, remove them, and ask after its install sessions.
 */
public interface ISplitInstallService extends IInterface {

    void handleCallbackRequest(String splitName, ISplitInstallServiceCallback callback);

    void handleModulesRequest(String splitName, List<Bundle> modules, Bundle resumeState, ISplitInstallServiceCallback callback);

    void handleDeferredModulesRequest(String splitName, List<Bundle> modules, Bundle sessionState, ISplitInstallServiceCallback callback);

    void handleModulesRemovalRequest(String splitName, List<Bundle> modules, Bundle sessionState, ISplitInstallServiceCallback callback);

    void handleSessionStatusRequest(String splitName, int sessionId, ISplitInstallServiceCallback callback);

    void handleSessionRequest(String splitName, int sessionId, Bundle splits, ISplitInstallServiceCallback callback);

    abstract class Stub extends Binder implements ISplitInstallService {
        static final String DESCRIPTOR = "com.iqiyi.android.qigsaw.core.splitinstall.protocol.ISplitInstallService";

        public Stub() {
            // Without this, queryLocalInterface on this binder would find nothing and asInterface
            // could not hand back the object.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISplitInstallService asInterface(IBinder binder) {
            // Returns the implementation only when the binder lives in this process and answers
            // DESCRIPTOR with this interface; a null binder or any other case yields null.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISplitInstallService ? (ISplitInstallService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Plugs five vendor push channels (MI, HW, FLYME, OP, VIVO) into PushTypeUtils. A static table
 * describes each channel, isSupportedPushType accepts those five types, and startWork and stopWork
 * hand off to the matching vendor manager. The table is filled once when the class loads, and
 * getSupportEntities hands out that same map instance, so every caller shares it. startWork acts
 * on the one type it is given. stopWork stops every type that KPush currently reports, so KPush's
 * type list has to be available before stopping.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 应用层处理多厂商推送
 */
public class ChannelPushImpl implements PushTypeUtils.PushTypeImplement {

    /**
     * Keyed by PushType.value(), so each channel can be looked up from the integer carried by its
     * PushType.
     */
    private static HashMap<Integer, PushChannelEntity> entities = new HashMap<>();

    static {
        // One DefaultPushReceiver instance is shared by all five entries. Only the HW_PUSH entry
        // gets HwPushReceiver as its last receiver argument. The two integers in each entry are
        // passed to PushChannelEntity as given.
        DefaultPushReceiver miReceiverImpl = new DefaultPushReceiver();
        HwPushReceiver xiaomiReceiverImpl = new HwPushReceiver();
        entities.put(PushType.MI_PUSH.value(), new PushChannelEntity(PushType.MI_PUSH, 4, 1, miReceiverImpl, miReceiverImpl));
        entities.put(PushType.HW_PUSH.value(), new PushChannelEntity(PushType.HW_PUSH, 5, 2, miReceiverImpl, xiaomiReceiverImpl));
        entities.put(PushType.FLYME_PUSH.value(), new PushChannelEntity(PushType.FLYME_PUSH, 7, 7, miReceiverImpl, miReceiverImpl));
        entities.put(PushType.OP_PUSH.value(), new PushChannelEntity(PushType.OP_PUSH, 8, 9, miReceiverImpl, miReceiverImpl));
        entities.put(PushType.VIVO_PUSH.value(), new PushChannelEntity(PushType.VIVO_PUSH, 9, 11, miReceiverImpl, miReceiverImpl));
    }

    @Override
    public HashMap<Integer, PushChannelEntity> getSupportEntities() {
        return entities;
    }

    @Override
    public boolean isSupportedPushType(PushType type) {
        // Must stay in step with the keys in the static table and with the cases in startWork and
        // stopWork. A type added to one but not the others would be reported as supported yet
        // never be started or stopped.
        switch (type) {
            case MI_PUSH:
            case HW_PUSH:
            case FLYME_PUSH:
            case OP_PUSH:
            case VIVO_PUSH:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void startWork(Context context, PushType type) {
        // Only one vendor is started per call; an unknown type is logged and ignored instead of
        // throwing.
        switch (type) {
            case MI_PUSH:
                MiPushManager.startWork(context);
                break;
            case FLYME_PUSH:
                PushServiceManager.startWork(context);
                break;
            case VIVO_PUSH:
                VivoPushServiceManager.start(context);
                break;
            case OP_PUSH:
                OppoPushManager.startWork(context);
                break;
            case HW_PUSH:
                HwPushManager.startWork(context);
                break;
            default:
                PushDebugLog.log("ChannelPushManager", "gStartWork error type = " + type);
                break;
        }
    }

    @Override
    public void stopWork(Context context) {
        // Stops whatever channels KPush lists, either its cached list or the saved settings, not
        // the entries of this class's table. OppoPushManager.stopWork is the only stop call that
        // takes no context.
        List<PushType> pushTypes = KPush.INSTANCE.getPushType();
        for (PushType type : pushTypes) {
            switch (type) {
                case MI_PUSH:
                    MiPushManager.stopWork(context);
                    break;
                case HW_PUSH:
                    HwPushManager.stopWork(context);
                    break;
                case FLYME_PUSH:
                    PushServiceManager.stopWork(context);
                    break;
                case OP_PUSH:
                    OppoPushManager.stopWork();
                    break;
                case VIVO_PUSH:
                    VivoPushServiceManager.stop(context);
                    break;
                default:
                    PushDebugLog.log("ChannelPushManager", "gStop error type = " + type);
            }
        }

    }
}

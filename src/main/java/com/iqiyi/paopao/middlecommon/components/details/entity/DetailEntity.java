package com.iqiyi.paopao.middlecommon.components.details.entity;

import java.util.ArrayList;
import java.util.List;

/** What every detail entry of a circle has: its id, circle, circle type, master, status and admins. */
public class DetailEntity {

    protected long mId;
    protected long mCircleId;
    protected int mCircleType;
    protected long mMasterId;
    protected long mStatus;
    protected List<Long> mAdminList = new ArrayList<>();

    public long getId() {
        return mId;
    }
}

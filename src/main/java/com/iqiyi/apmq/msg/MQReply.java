package com.iqiyi.apmq.msg;

import android.os.Parcel;

import com.iqiyi.wow.IMQContext;

/**
 * The answer to an MQMessage: a code (positive on success) with its text, and the payload that
 * comes back.
 */
public class MQReply extends MQContent {

    public int code;
    public String msg;
    /** the context that answered, for talking to it directly (carried beside the parcel) */
    public IMQContext context;

    MQReply() {}

    public MQReply(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code > 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        code = in.readInt();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(code);
        out.writeString(msg);
    }

    @Override
    public String toString() {
        return "MQReply{" + code + ", " + msg + "}";
    }

    public static final Creator<MQReply> CREATOR = new Creator<MQReply>() {
        @Override
        public MQReply createFromParcel(Parcel in) {
            MQReply reply = new MQReply();
            reply.readFromParcel(in);
            return reply;
        }

        @Override
        public MQReply[] newArray(int size) {
            return new MQReply[size];
        }
    };
}

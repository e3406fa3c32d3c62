/*
 * Message sent between processes. To MQContent it adds routing data (target process,
 * ProcessFilter, local flag, tag, target id, one-way flag) and a sender context, and a new message
 * records the current process as its sender. Parcelling writes the base fields first, then local,
 * then targetProcess and filter each behind a presence int, then tag, targetId and oneWay;
 * readFromParcel reads them in that order.
 */
package com.iqiyi.apmq.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.wow.IMQContext;
import com.iqiyi.wow.ApmqProcessUtils;

public class MQMessage extends MQContent {

    public ProcessInfo targetProcess;
    public ProcessFilter filter;
    public boolean local;
    /** the sender's context (carried beside the parcel: BundleMessageCodec), its tag, the tag of the target context, and no reply wanted */
    public IMQContext context;
    public String tag;
    public String targetId;
    public boolean oneWay;

    MQMessage() {}

    public MQMessage(Object content) {
        super(content);
        // The sender process is taken when the message is constructed, not when it is sent.
        this.process = ApmqProcessUtils.getCurrentProcess();
        this.local = false;
        this.payload = content;
    }

    public MQMessage(String tag, Object content) {
        this(content);
        this.tag = tag;
    }

    /**
     * context is not in the parcel, so a message rebuilt here has it null until it is set from
     * outside.
     */
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        ClassLoader classLoader = MQContent.class.getClassLoader();
        local = in.readByte() != 0;
        boolean tpNotNull = in.readInt() == 1;
        if (tpNotNull) targetProcess = (ProcessInfo) in.readParcelable(classLoader);
        boolean fNotNull = in.readInt() == 1;
        if (fNotNull) filter = (ProcessFilter) in.readParcelable(classLoader);
        tag = in.readString();
        targetId = in.readString();
        oneWay = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByte((byte) (local ? 1 : 0));
        if (targetProcess != null) {
            out.writeInt(1);
            out.writeParcelable(targetProcess, 0);
        } else {
            out.writeInt(0);
        }
        if (filter != null) {
            out.writeInt(1);
            out.writeParcelable(filter, 0);
        } else {
            out.writeInt(0);
        }
        out.writeString(tag);
        out.writeString(targetId);
        out.writeByte((byte) (oneWay ? 1 : 0));
    }

    public static final Creator<MQMessage> CREATOR = new Creator<MQMessage>() {
        public MQMessage createMessage(Parcel in) {
            // Starts from the empty package-private constructor, so decoding does not look up the
            // current process.
            MQMessage holder = new MQMessage();
            holder.readFromParcel(in);
            return holder;
        }

        public MQMessage[] newMessageArray(int size) {
            return new MQMessage[size];
        }

        @Override
        public MQMessage createFromParcel(Parcel in) {
            return createMessage(in);
        }

        @Override
        public MQMessage[] newArray(int size) {
            return newMessageArray(size);
        }
    };
}

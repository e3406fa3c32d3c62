/*
 * An event carrying a Serializable payload and the ProcessInfo of a process, with a nested adapter
 * bound by the PayloadAdapter annotation to write it to and read it from a Parcel. The adapter
 * writes the base content through its parent, then taskId, success, msg and the data, and
 * readEvent reads them back in exactly that order, so both sides must change together.
 */
package com.iqiyi.wow;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.anno.PayloadAdapter;
import com.iqiyi.apmq.msg.ProcessInfo;

import java.io.Serializable;

import org.greenrobot.eventbus.BaseEvent;

@PayloadAdapter(ProcessEvent.ProcessEventAdapter.class)
public class ProcessEvent<T extends Serializable> extends BaseEvent<T> implements EventMessage, Serializable{
    private ProcessInfo process;


    public ProcessInfo getProcess() {
        return process;
    }

    public void setProcess(ProcessInfo process) {
        this.process = process;
    }


    public static class ProcessEventAdapter extends SimpleContentAdapter {

        @Override
        public Object readContent(@NonNull Parcel in) {
            return readEvent(in);
        }

        public void writeEvent(@NonNull Parcel out, @NonNull ProcessEvent<Serializable> event) {
            super.writeContent(out, event);
            out.writeInt(event.taskId);
            out.writeInt((event.success ? 1 : 0));
            out.writeString(event.msg);
            // A 1 or 0 flag comes before the data so a null payload writes nothing more; readEvent
            // reads the flag first and leaves data as the base content left it when the flag is 0.
            if(event.data != null){
                out.writeInt(1);
                out.writeSerializable(event.data);

            }else {
                out.writeInt(0);
            }

        }

        @Override
        public void writeContent(@NonNull Parcel out, @NonNull Object event) {
            writeEvent(out, (ProcessEvent) event);
        }

        public ProcessEvent<Serializable> readEvent(@NonNull Parcel in) {
            ProcessEvent event = (ProcessEvent) super.readContent(in);
            event.taskId = in.readInt();
            event.success = in.readInt() != 0;
            event.msg = in.readString();

            if(in.readInt() !=0){
                event.data = in.readSerializable();
            }

            return event;
        }
    }
}

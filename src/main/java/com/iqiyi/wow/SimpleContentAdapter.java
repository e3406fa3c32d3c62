/*
 * Transfers objects whose class alone is enough to rebuild them across processes.
 */
package com.iqiyi.wow;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.codec.MQContentAdapter;

/**
 * 只写入类名，读取时创建该类的新实例
 */
public class SimpleContentAdapter<T> implements MQContentAdapter<T> {
    @Override
    public T readContent(@NonNull Parcel source) {
        String className = source.readString();
        // Any state of the written object is lost. The class must be loadable and constructible
        // through Reflect in the reading process, otherwise this throws.
        T instance = (T) Reflect.forName(className).newInstance();
        if (instance == null) {
            throw new IllegalStateException("SimpleContentAdapter ERROR!");
        }
        return instance;
    }

    @Override
    public void writeContent(@NonNull Parcel dest, @NonNull T content) {
        dest.writeString(content.getClass().getName());
    }
}

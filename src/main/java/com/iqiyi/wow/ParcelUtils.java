/*
 * Writes objects, argument arrays and Method references into a Parcel and reads them back in the
 * same order. A non-null object is written as a presence flag, then its adapter's class name, then
 * the adapter's own payload, so the reader can rebuild that adapter by name. The adapter comes
 * from a PayloadAdapter annotation on the class or parameter, falling back to the shared
 * ObjectContentAdapter. A Method travels as its declaring class, name and parameter type names,
 * and Reflect resolves it.
 */
package com.iqiyi.wow;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.anno.PayloadAdapter;
import com.iqiyi.apmq.codec.MQContentAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;

/**
 * 序列化相关的处理工具类
 *
 */
public final class ParcelUtils {
    public static Object readObject(Parcel in) {
        // Mirrors writeObjectWithAdapter: flag 0 means null, and any other value means an adapter
        // name and content follow.
        if (in.readInt() == 0) {
            return null;
        }
        return readAdapter(in).readContent(in);
    }

    public static void writeObject(Parcel out, Object content) {
        // The annotation is read from the object's runtime class. A null object writes only the 0
        // flag.
        writeObjectAnnotated(out, content, content != null ? content.getClass() : null);
    }

    public static void writeObjectWithAdapter(Parcel out, Object content, PayloadAdapter adapter) {
        if (content == null) {
            out.writeInt(0);
            return;
        }
        out.writeInt(1);
        MQContentAdapter contentAdapter = resolveAdapter(adapter);
        // Only the class name is written, so the reading side must be able to load that class and
        // build it with a no-argument constructor.
        out.writeString(contentAdapter.getClass().getName());
        contentAdapter.writeContent(out, content);
    }

    public static void writeObjectAnnotated(Parcel out, Object content, AnnotatedElement annotated) {
        writeObjectWithAdapter(out, content, annotated != null ? annotated.getAnnotation(PayloadAdapter.class) : null);
    }

    public static Object[] readObjects(Parcel in) {
        int len = in.readInt();
        // writeObjects marks a null array with -1, which keeps it distinct from a zero-length
        // array.
        if (len < 0) {
            return null;
        }
        Object[] result = new Object[len];
        for (int i = 0; i < len; i++) {
            result[i] = readObject(in);
        }
        return result;
    }

    public static PayloadAdapter[] getParameterAdapters(Method m) {
        // There is one slot per parameter, and unannotated parameters stay null so they later use
        // the default adapter. Example: foo(@PayloadAdapter(X.class) A a, B b) gives [X
        // annotation, null].
        PayloadAdapter[] result = new PayloadAdapter[m.getParameterTypes().length];
        Annotation[][] parameterAnnotations = m.getParameterAnnotations();
        for (int i = 0; i < result.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation.annotationType() == PayloadAdapter.class) {
                    result[i] = (PayloadAdapter) annotation;
                    break;
                }
            }
        }
        return result;
    }

    public static void writeObjects(Parcel out, Object[] args, PayloadAdapter[] adapter) {
        if (args == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(args.length);
        for (int i = 0; i < args.length; i++) {
            // adapter needs at least args.length entries, which getParameterAdapters supplies for
            // the same method.
            writeObjectWithAdapter(out, args[i], adapter[i]);
        }
    }

    public static void writeMethod(Parcel out, Method method) {
        out.writeString(method.getDeclaringClass().getName());
        out.writeString(method.getName());
        Class<?>[] pt = method.getParameterTypes();
        int length = pt.length;
        // The layout is class name, method name, parameter count, then each type name, and
        // readMethod reads them in the same order.
        out.writeInt(length);
        for (Class<?> type : pt) {
            out.writeString(type.getName());
        }
    }

    public static Method readMethod(Parcel in) {
        String clazzName = in.readString();
        String methodName = in.readString();
        int length = in.readInt();
        Class<?>[] pt = new Class<?>[length];
        for (int i = 0; i < pt.length; i++) {
            String type = in.readString();
            // Primitive names such as "int" fail Class.forName and resolve through Reflect's
            // primitive fallback.
            Reflect r = Reflect.forName(type);
            pt[i] = (Class<?>) r.getType();
        }
        Reflect.ReflectMethod m = Reflect.forName(clazzName).method(methodName, pt);
        Method result = m.getMember();
        if (result == null) {
            // Reached when no class up the hierarchy declares a matching method, because Reflect
            // logs the lookup error and leaves the member null.
            throw new IllegalStateException("transform method error");
        }
        return result;
    }

    @NonNull
    private static MQContentAdapter resolveAdapter(PayloadAdapter adapter) {
        MQContentAdapter contentAdapter = null;
        if (adapter != null) {
            Reflect adapterAnno = Reflect.of(adapter.value());
            contentAdapter = (MQContentAdapter) adapterAnno.newInstance();
            if (contentAdapter == null) {
                throw new IllegalStateException("new MQContentAdapter instance ERROR!");
            }
        }
        if (contentAdapter == null) {
            // Unannotated targets share the single ObjectContentAdapter instance without any
            // reflection.
            contentAdapter = ObjectContentAdapter.INSTANCE;
        }
        return contentAdapter;
    }

    @NonNull
    private static MQContentAdapter readAdapter(Parcel in) {
        String adapterName = in.readString();
        Class<?> adapterClass;
        try {
            // Passing false loads the class without running its static initializer before the type
            // check.
            adapterClass = Class.forName(adapterName, false, ParcelUtils.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("MQContentAdapter class not found: " + adapterName);
        }
        if (!MQContentAdapter.class.isAssignableFrom(adapterClass)) {
            throw new IllegalStateException("not a MQContentAdapter: " + adapterName);
        }
        MQContentAdapter adapter = (MQContentAdapter) Reflect.of(adapterClass).newInstance();
        if (adapter == null) {
            // If instantiation fails, Reflect returns null and the default adapter decodes
            // instead.
            return ObjectContentAdapter.INSTANCE;
        } else {
            return adapter;
        }
    }
}

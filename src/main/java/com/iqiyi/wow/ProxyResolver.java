/*
 * Finds and builds the object that serves a proxied call, and picks the value to return when a
 * call fails. createInstance runs on the receiving side using the classes in the payload, and
 * defaultReturnValue runs in the invoker when no result came back. Instances and adapters are
 * built through Reflect, and a null from Reflect is turned into an exception.
 */
package com.iqiyi.wow;

import com.iqiyi.apmq.adapter.ClassLoaderFactory;
import com.iqiyi.apmq.msg.InvocationPayload;

import java.lang.reflect.Method;

public class ProxyResolver {

    /**
     * Reads ProxyTarget from the interface, and no annotation gives null. A targetClass other than
     * Object is returned as is. Otherwise a className other than java.lang.Object is loaded with
     * the loaderFactory's class loader, so className "demo.Impl" gives the class demo.Impl, and if
     * that load gives null, Object is returned.
     */
    public static Class<?> resolveImplClass(Class<?> cls) {
        ProxyTarget targetClass = cls.getAnnotation(ProxyTarget.class);
        if (targetClass != null) {
            Class<?> returnType = targetClass.targetClass();
            if (Object.class == returnType && !Object.class.getName().equals(targetClass.className())) {
                Class<?> loaderFactoryClass = targetClass.loaderFactory();
                ClassLoaderFactory factory = (ClassLoaderFactory) Reflect.of(loaderFactoryClass).newInstance();
                if (factory == null) {
                    throw new IllegalStateException("ClassLoaderFactory instance error");
                }
                ClassLoader classLoader = factory.getClassLoader();
                Reflect newReflect = Reflect.forNameWithLoader(targetClass.className(), classLoader);
                if (newReflect != null) returnType = newReflect.getType();
            }
            return returnType;
        }
        return null;
    }

    public static Object createInstance(InvocationPayload payload) {
        // 优先使用调用方指定的实现类，否则从注解解析
        Class<?> implType;
        // An implementation class set by the caller takes priority over the annotation.
        if (payload.returnClass != null) {
            implType = payload.returnClass;
        } else {
            implType = resolveImplClass(payload.ownerClass);
            // With no class found this returns null, and the caller then invokes the method with a
            // null target.
            if (implType == null) return null;
        }

        // 创建实现类的对象
        InstanceFactoryClass factoryAnnotation = implType.getAnnotation(InstanceFactoryClass.class);
        Object instance;
        // A factory named on the implementation class builds the instance in place of direct
        // construction.
        if (factoryAnnotation != null) {
            InstanceFactory factory = (InstanceFactory) Reflect.of(factoryAnnotation.factoryClass()).newInstance();
            if (factory == null)
                throw new IllegalStateException("create InstanceFactory error");
            instance = factory.create();
        } else {
            instance = Reflect.of(implType).newInstance();
        }
        if (instance == null) {
            throw new IllegalStateException("new implType instance error");
        }

        return instance;
    }

    public static Object defaultReturnValue(Method target) {
        InvokeErrorAdapter adapter = findErrorAdapter(target);
        if (adapter != null)
            return adapter.get();

        // Without an adapter, primitive return types get zero or false and everything else gets
        // null. void counts as primitive but matches no branch, so it also gets null.
        Class<?> returnType = target.getReturnType();
        if (returnType.isPrimitive()) {
            if (returnType == Character.TYPE) {
                return (char) 0;
            } else if (returnType == Byte.TYPE) {
                return (byte) 0;
            } else if (returnType == Short.TYPE) {
                return (short) 0;
            } else if (returnType == Integer.TYPE) {
                return 0;
            } else if (returnType == Long.TYPE) {
                return 0L;
            } else if (returnType == Float.TYPE) {
                return 0f;
            } else if (returnType == Double.TYPE) {
                return 0d;
            } else if (returnType == Boolean.TYPE) {
                return false;
            }
        }

        return null;
    }

    private static InvokeErrorAdapter findErrorAdapter(Method target) {
        // 调用失败，给一个默认值
        InvokeError error = target.getAnnotation(InvokeError.class);
        if (error != null) {
            // A new adapter is created on every failed call.
            InvokeErrorAdapter adapter = (InvokeErrorAdapter) Reflect.of(error.adapterClass()).newInstance();
            if (adapter == null)
                throw new IllegalArgumentException("instance InvokeErrorAdapter error");
            return adapter;
        }
        return null;
    }
}

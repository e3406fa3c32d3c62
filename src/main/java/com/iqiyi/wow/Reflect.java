/*
 * Wraps a Class for reflective work: resolving classes by name with a fallback for primitive
 * names, creating instances, and finding methods declared anywhere up the superclass chain. Lookup
 * and creation failures are logged and come back as null values rather than exceptions. Callers
 * therefore check the results of forName, newInstance and getMember.
 */
package com.iqiyi.wow;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 反射的工具类
 */
public final class Reflect {
    Class<?> clazz;
    Object instance;

    Reflect(Class<?> clazz, Object instance) {
        this.clazz = clazz;
        this.instance = instance;
    }

    public static Reflect of(Class<?> clazz) {
        return new Reflect(clazz, null);
    }

    public static Reflect forName(String name) {
        return forNameWithLoader(name, null);
    }

    public static Reflect forNameWithLoader(String name, ClassLoader loader) {
        try {
            Class<?> clazz;
            if (loader != null) {
                // With an explicit loader the class is initialized. Without one, Class.forName
                // uses the loader of this class.
                clazz = Class.forName(name, true, loader);
            } else {
                clazz = Class.forName(name);
            }
            return of(clazz);
        } catch (ClassNotFoundException e) {
            // Class.forName rejects primitive names such as "int", which writeMethod records for
            // primitive parameters. Any other unknown name gives null.
            return primitiveFor(name);
        }
    }

    private static Reflect primitiveFor(String name) {
        for (Class<?> primitive : new Class<?>[]{
                Boolean.TYPE,
                Byte.TYPE,
                Character.TYPE,
                Short.TYPE,
                Integer.TYPE,
                Long.TYPE,
                Float.TYPE,
                Double.TYPE}) {
            if (primitive.getName().equals(name)) {
                return of(primitive);
            }
        }
        return null;
    }

    public Class<?> getType() {
        return clazz;
    }

    public Object newInstance() {
        try {
            // Needs an accessible no-argument constructor. Any failure, including an exception
            // thrown by the constructor, returns null.
            return clazz.newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public ReflectMethod method(String name, Class<?>... pt) {
        return new ReflectMethod(name, pt);
    }

    abstract class ReflectMember<T extends Member> {
        T member;

        ReflectMember(String name, Class<?>... pt) {
            try {
                // setAccessible lets private and protected methods be invoked. If the lookup
                // throws, member stays null and the error is only logged.
                this.member = findMember(name, pt);
                if (this.member != null) {
                    AccessibleObject ao = ((AccessibleObject) this.member);
                    if (!ao.isAccessible()) {
                        ao.setAccessible(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public T getMember() {
            return this.member;
        }

        abstract T findMember(String str, Class<?>... clsArr) throws Exception;
    }

    public final class ReflectMethod extends ReflectMember<Method> {
        ReflectMethod(String name, Class<?>... pt) {
            super(name, pt);
        }

        @Override
        Method findMember(String name, Class<?>[] pt) throws Exception {
            return findDeclaredMethod(name, pt);
        }

        Method findDeclaredMethod(String name, Class<?>... params) throws Exception {
            // Walks from the wrapped class up through its superclasses, so inherited private
            // methods are found, while interfaces are not searched.
            for (Class clazz = Reflect.this.clazz; clazz != null; clazz = clazz.getSuperclass()) {
                try {
                    return clazz.getDeclaredMethod(name, params);
                } catch (NoSuchMethodException e) {
                    // not declared here, try the superclass
                }
            }
            // Reached once the walk passes the top of the hierarchy. The ReflectMember constructor
            // catches it.
            throw new NoSuchMethodException("Method " + name + " with parameters " + Arrays.asList(params) + " not found in " + Reflect.this.clazz);
        }
    }
}

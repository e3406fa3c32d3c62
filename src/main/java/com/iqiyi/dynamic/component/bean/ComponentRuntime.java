package com.iqiyi.dynamic.component.bean;

/**
 * A loaded component with the class loader of its code.
 */
public class ComponentRuntime {

    private final Component component;
    private final ClassLoader classLoader;

    public ComponentRuntime(Component component, ClassLoader classLoader) {
        this.component = component;
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}

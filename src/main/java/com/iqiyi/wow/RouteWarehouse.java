/*
 * Static caches shared across the package for ARouter route groups, route metadata, provider
 * instances and interceptors, filled and read by code elsewhere.
 */
package com.iqiyi.wow;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RouteWarehouse {
    // Cache route and metas
    static Map<String, Class<? extends IRouteGroup>> routeGroups = new HashMap<>();
    static Map<String, RouteMeta> routeMetas = new HashMap<>();
    /**
     * Keyed by provider class, so each class maps to one provider instance.
     */
    static Map<Class, IProvider> providers = new HashMap<>();

    static Map<String, RouteMeta> routeMetaIndex = new HashMap<>();
    /**
     * Keyed by interceptor priority; the format string passed to PriorityClassMap names a priority
     * that more than one interceptor uses.
     */
    static Map<Integer, Class<? extends IInterceptor>> interceptorsByPriority = new PriorityClassMap< >("More than one interceptors use same priority [%s]");
    static List<IInterceptor> interceptors = new ArrayList<>();
}

package com.iqiyi.routeapi.routerapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * View types: the numbers that name the app's pages in routes (the viewType parameter), e.g.
 * 1001 for the page at "/app/1001".
 */
public class ViewType {

    /** Marks an int that holds a view type. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Def {
    }
}

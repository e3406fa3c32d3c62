package com.iqiyi.lite.page;

/** Work a page runs once it has done its own (e.g. what follows a finger sign-in). */
public interface AspectClosure {
    void proceed();
}

package com.iqiyi.mp.works.clips;

/**
 * Holds the args of a clips list for the fragment that shows it.
 */
public class ClipsPresenter {

    ClipsArgs args;

    public void setArgs(ClipsArgs args) {
        this.args = args;
    }

    public ClipsArgs getArgs() {
        return args;
    }
}

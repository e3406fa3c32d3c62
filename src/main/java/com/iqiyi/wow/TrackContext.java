/*
 * Holds the tracking parameters gathered for one view and turns them into flat string maps.
 * trackParams collects values from the view tree and from element entities, while extraParams
 * collects pingback values. The rseat, block and rpage fields hold values resolved by TrackUtils,
 * which also sets each matching FromPage flag: true when the value came from trackParams, false
 * when it came from extraParams.
 */
package com.iqiyi.wow;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

import java.util.HashMap;
import java.util.Map;

public class TrackContext {
    public ParamBuilder trackParams = ParamBuilder.newOne();//自带数据
    public ParamBuilder extraParams = ParamBuilder.newOne();//外加数据

    /**
     * All three flags are final and true, so every enabled check below always passes.
     */
    public final boolean seatEnabled = true;
    public final boolean blockEnabled = true;
    public final boolean pageEnabled = true;

    public String rseat, block, rpage;
    public boolean rseatFromPage, blockFromPage, rpageFromPage;

    public TrackContext() {
    }

    //全部数据
    public Map<String, String> toFullMap() {
        // Later putAll calls replace earlier keys. Extra seat and block values therefore override
        // tracked ones, and the resolved rpage, block and rseat fields win last.
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(trackParams.getCommonParam());

        if (pageEnabled) {
            map.putAll(trackParams.getPage());
        }
        if (blockEnabled) {
            map.putAll(trackParams.getBlock());
        }
        if (seatEnabled) {
            map.putAll(trackParams.getSeat());
        }

        if (blockEnabled) {
            map.putAll(extraParams.getBlock());
        }
        if (seatEnabled) {
            map.putAll(extraParams.getSeat());
        }

        if (rpage != null) {
            map.put("rpage", rpage);
        }
        if (block != null) {
            map.put("block", block);
        }
        if (rseat != null) {
            map.put("rseat", rseat);
        }
        return map;
    }

    //只有block相关数据
    public Map<String, String> toBlockMap() {
        // Uses the same layering as toFullMap, but leaves out every seat map and the rseat field.
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(trackParams.getCommonParam());

        if (pageEnabled) {
            map.putAll(trackParams.getPage());
        }
        if (blockEnabled) {
            map.putAll(trackParams.getBlock());
        }

        if (blockEnabled) {
            map.putAll(extraParams.getBlock());
        }

        if (rpage != null) {
            map.put("rpage", rpage);
        }
        if (block != null) {
            map.put("block", block);
        }
        return map;
    }
}

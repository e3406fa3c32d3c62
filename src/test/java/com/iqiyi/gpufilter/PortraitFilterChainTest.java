/*
 * Checks how PortraitFilterChain.renderFrame handles its fifth argument as a beauty level. A
 * positive level replaces beautyFilter with a MeanBeautyEffect node whose params are set from the
 * level. Later positive or negative levels reuse that same node, and a level of 0 puts back a node
 * named after the portrait effect. A second test checks that a style change puts the new filter as
 * the beauty node's first target and runs the adjuster on it.
 */
package com.iqiyi.gpufilter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class PortraitFilterChainTest {

    @Test
    public void beautyLevelSwapsTheBeautyNodeOnlyWhenBeautyTurnsOnOrOff() {
        PortraitFilterChain chain = new PortraitFilterChain("", 720, 1280, 5, 3);
        // Node held before any frame; compared by identity below.
        GpuFilter plain = chain.beautyFilter;

        chain.renderFrame("ImagePortraitNormalEffect", null, 0f, 0, 0, null);
        assertSame(plain, chain.beautyFilter);

        // Level 3 makes the node MeanBeautyEffect with soften_level and whiten_level both 3.
        chain.renderFrame("ImagePortraitNormalEffect", null, 0f, 0, 3, null);
        GpuFilter beauty = chain.beautyFilter;
        assertEquals("MeanBeautyEffect", beauty.getName());
        assertEquals(3, beauty.getIntParam("soften_level"));
        assertEquals(3, beauty.getIntParam("whiten_level"));

        // Level 5 changes params on the same object; the test checks only saturate_level.
        chain.renderFrame("ImagePortraitNormalEffect", null, 0f, 0, 5, null);
        assertSame(beauty, chain.beautyFilter);
        assertEquals(5, beauty.getIntParam("saturate_level"));

        // -1 is not treated as off, so the node stays.
        chain.renderFrame("ImagePortraitNormalEffect", null, 0f, 0, -1, null);
        assertSame(beauty, chain.beautyFilter);

        chain.renderFrame("ImagePortraitNormalEffect", null, 0f, 0, 0, null);
        assertNotSame(beauty, chain.beautyFilter);
        assertEquals("ImagePortraitNormalEffect", chain.beautyFilter.getName());
    }

    @Test
    public void styleSwapIsAdjustedAfterItReplacesThePortraitNode() {
        PortraitFilterChain chain = new PortraitFilterChain("", 720, 1280, 5, 3);
        // The adjuster tags every filter it is given with adjusted set to 1; the second adjuster
        // is null.
        chain.setAdjusters(new FilterAdjuster.Adjuster() {
            @Override
            public void adjust(GpuFilter filter) {
                filter.setParam("adjusted", 1);
            }
        }, null);
        String style = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_PS_CAMERARAW);
        chain.renderFrame(style, null, 0f, 0, 0, null);

        // The portrait node is the beauty node's first target, so the new style sits behind the
        // beauty node.
        GpuFilter portrait = chain.beautyFilter.getTargets().get(0);
        assertEquals(style, portrait.getName());
        assertEquals(1, portrait.getIntParam("adjusted"));
    }
}

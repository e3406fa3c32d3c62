package com.iqiyi.gpufilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native entry points of the GPU filter engine (chain building and frame
 * rendering). A chain is a list of GpuFilter nodes; rendering passes the input texture through
 * unchanged, so getframe hands back the input node's "tex0" (0 for pixel input).
 */
public class GpuFilterManager {
    private static long nextChain = 1;
    private static final Map<Long, List<Long>> chains = new HashMap<>();

    public static synchronized long newfilterchain(String config) {
        long handle = nextChain++;
        chains.put(handle, new ArrayList<Long>());
        return handle;
    }

    public static synchronized void addfilter(long chain, long filter) {
        List<Long> list = chains.get(chain);
        if (list != null && !list.contains(filter)) {
            list.add(filter);
        }
    }

    public static synchronized void removefilter(long chain, long filter) {
        List<Long> list = chains.get(chain);
        if (list != null) {
            list.remove(filter);
        }
    }

    /** The new node takes the old one's place; the nodes around it keep their links by handle. */
    public static synchronized void replacefilter(long chain, long oldFilter, long newFilter) {
        List<Long> list = chains.get(chain);
        if (list == null) {
            return;
        }
        int i = list.indexOf(oldFilter);
        if (i >= 0) {
            list.set(i, newFilter);
        }
        GpuFilter oldNode = GpuFilter.find(oldFilter);
        GpuFilter newNode = GpuFilter.find(newFilter);
        if (oldNode == null || newNode == null) {
            return;
        }
        for (GpuFilter target : oldNode.getTargets()) {
            newNode.connect(target);
        }
        for (long h : list) {
            GpuFilter node = GpuFilter.find(h);
            if (node != null) {
                int t = node.getTargets().indexOf(oldNode);
                if (t >= 0) {
                    node.getTargets().set(t, newNode);
                }
            }
        }
    }

    /** Puts filter between target and connect: target feeds filter, filter feeds connect. */
    public static synchronized void insertfilter(long chain, long filter, long target, long connect) {
        addfilter(chain, filter);
        GpuFilter node = GpuFilter.find(filter);
        GpuFilter from = GpuFilter.find(target);
        GpuFilter to = GpuFilter.find(connect);
        if (node == null) {
            return;
        }
        if (from != null) {
            from.getTargets().remove(to);
            from.connect(node);
        }
        if (to != null) {
            node.connect(to);
        }
    }

    public static synchronized int getframe(long chain, int orientation, int width, int height) {
        List<Long> list = chains.get(chain);
        if (list == null || list.isEmpty()) {
            return 0;
        }
        GpuFilter input = GpuFilter.find(list.get(0));
        int tex = input == null ? 0 : input.getIntParam("tex0");
        return tex < 0 ? 0 : tex;
    }

    public static synchronized void close(long chain, boolean releaseGl) {
        chains.remove(chain);
    }

    /** No face detector runs in this stand-in, so there is nothing to tune. */
    public static void setFaceDetectThreshold(float threshold, float mouth, float eye) {
    }

    // The other engine version's form, one object per output: made for an output size and an
    // input texture, it renders that texture through up to two named filters (mixed at a ratio,
    // each with its adjuster) into a frame buffer. Nothing is drawn here: the frame buffer keeps
    // what it held, which is the input pass-through of the chains above.
    final int inputTexture;
    final int outputWidth;
    final int outputHeight;
    FilterAdjuster.Adjuster adjusterA;
    FilterAdjuster.Adjuster adjusterB;
    boolean released;

    public GpuFilterManager(String appFilesPath, int outputWidth, int outputHeight, int inputTexture, int orientation) {
        this.inputTexture = inputTexture;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    public void setFilterAdjuster(FilterAdjuster.Adjuster adjusterA, FilterAdjuster.Adjuster adjusterB) {
        this.adjusterA = adjusterA;
        this.adjusterB = adjusterB;
    }

    public void getFrame(String filterA, String filterB, float mixA, int frameBuffer, int beautyLevel, String logoPath) {
    }

    public void release(boolean releaseGl) {
        released = true;
    }

    /** The keys of the other version's string and number settings (none is named by the app). */
    public enum GPUFilterKeyType {
    }
}

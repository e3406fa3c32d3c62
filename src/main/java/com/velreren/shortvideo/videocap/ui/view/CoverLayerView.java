package com.velreren.shortvideo.videocap.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.velreren.shortvideo.videocap.entity.CoverLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Paints the effect stretches over the thumbnail strip, each in its colour; in rewind the strip
 * runs backwards, so each stretch is drawn mirrored.
 */
public class CoverLayerView extends View {
    final List<CoverLayer> layers = new ArrayList<>();
    final Paint paint = new Paint();
    boolean rewind;

    public CoverLayerView(Context context) {
        super(context);
    }

    public void setIsRewind(boolean rewind) {
        this.rewind = rewind;
    }

    public void setLayers(List<CoverLayer> layers) {
        this.layers.clear();
        this.layers.addAll(layers);
        invalidate();
    }

    public void addLayer(CoverLayer layer) {
        layers.add(layer);
        invalidate();
    }

    public void updateLayer(CoverLayer layer) {
        invalidate();
    }

    public void commitLayer(CoverLayer layer) {
        if (!layers.contains(layer)) {
            layers.add(layer);
        }
        invalidate();
    }

    public void removeLayer(CoverLayer layer) {
        layers.remove(layer);
        invalidate();
    }

    /** Drops the newest stretch (an undone effect). */
    public void removeLastLayer() {
        if (!layers.isEmpty()) {
            layers.remove(layers.size() - 1);
        }
        invalidate();
    }

    /** A growing stretch stays as it is until it is committed or removed. */
    public void pause() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        for (CoverLayer layer : layers) {
            float start = rewind ? 1 - layer.startPoint - layer.duration : layer.startPoint;
            paint.setColor(layer.color);
            canvas.drawRect(start * width, 0, (start + layer.duration) * width, getHeight(), paint);
        }
    }
}

package com.velreren.kaizen.kzview.base;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A parsed view description: the view's type, its attributes and its child views, in order. */
public class KaizenView {
    public final String type;
    public final Map<String, String> attrs = new LinkedHashMap<>();
    public final List<KaizenView> children = new ArrayList<>();

    public KaizenView(String type) {
        this.type = type;
    }
}

/*
 * Parses layout XML with a pull parser into a KaizenView tree. Each start tag becomes a view
 * carrying its attributes and is attached to the view whose tag is still open; its end tag closes
 * it again. A stack of open views carries the nesting, so the parse is one pass with no recursion.
 */
package com.velreren.kaizen.kzview.parser.xml;

import android.util.Xml;

import com.velreren.kaizen.kzview.base.KaizenView;
import com.velreren.kaizen.kzview.base.ViewParser;
import com.velreren.kaizen.kzview.exception.KaizenException;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/** A view as layout XML: each element a view of its tag's type, its attributes, its child elements. */
public class XmlViewParser implements ViewParser {
    static final XmlViewParser INSTANCE = new XmlViewParser();

    public static XmlViewParser getInstance() {
        return INSTANCE;
    }

    @Override
    public ViewParserResult parse(byte[] data) throws KaizenException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(data), "UTF-8");
            Deque<KaizenView> open = new ArrayDeque<>();
            KaizenView root = null;
            // Text and all other events are ignored, and only start and end tags shape the tree.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    KaizenView view = new KaizenView(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        view.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (open.isEmpty()) {
                        root = view;
                    } else {
                        open.peek().children.add(view);
                    }
                    open.push(view);
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
            // With no element at all, root stays null and the result holds a null view.
            return new ViewParserResult(root);
        } catch (Exception e) {
            // Any exception, parse errors included, is wrapped as a KaizenException.
            throw new KaizenException("bad xml view", e);
        }
    }
}

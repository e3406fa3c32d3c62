package com.velreren.kaizen.kzview.parser.bin;

import com.velreren.kaizen.kzview.base.KaizenView;
import com.velreren.kaizen.kzview.base.ViewParser;
import com.velreren.kaizen.kzview.exception.KaizenException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A view in the compact binary form: the type (modified UTF-8), the attribute count (short) and
 * each name and value, the child count (short) and each child the same way.
 */
public class BinViewParser implements ViewParser {

    @Override
    public ViewParserResult parse(byte[] data) throws KaizenException {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            KaizenView view = view(in);
            if (in.available() > 0) {
                throw new KaizenException("trailing bytes after the view");
            }
            return new ViewParserResult(view);
        } catch (IOException e) {
            throw new KaizenException("bad binary view", e);
        }
    }

    KaizenView view(DataInputStream in) throws IOException {
        KaizenView view = new KaizenView(in.readUTF());
        for (int n = in.readShort(); n > 0; n--) {
            view.attrs.put(in.readUTF(), in.readUTF());
        }
        for (int n = in.readShort(); n > 0; n--) {
            view.children.add(view(in));
        }
        return view;
    }
}

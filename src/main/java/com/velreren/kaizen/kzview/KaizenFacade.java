/*
 * Turns raw bytes into a KaizenView by choosing a ViewParser from a source-type code.
 * parseAndStore runs the binary parser and hands the view to the shared ViewCache under a card id.
 * parse throws KaizenException when the type is unknown or the result has no view, so a caller of
 * parseAndStore gets either a cached view or an exception. The facade itself is a lazily created
 * singleton reached through getInstance.
 */
package com.velreren.kaizen.kzview;

import android.support.annotation.NonNull;

import com.velreren.kaizen.kzview.base.KaizenView;
import com.velreren.kaizen.kzview.base.ViewParser;
import com.velreren.kaizen.kzview.cache.ViewCache;
import com.velreren.kaizen.kzview.exception.KaizenException;
import com.velreren.kaizen.kzview.parser.bin.BinViewParser;
import com.velreren.kaizen.kzview.parser.json.JsonViewParser;
import com.velreren.kaizen.kzview.parser.xml.XmlViewParser;

public class KaizenFacade {

    static KaizenCore instance;
    static KaizenFacade sharedAux;

    private KaizenFacade() {

    }

    public static KaizenCore getSharedAux() {
        return instance;
    }

    public static KaizenFacade getInstance() {
        if (sharedAux == null) {
            sharedAux = InstanceHolder.instance;
        }
        return sharedAux;
    }

    /**
     * Each BIN request gets a new BinViewParser, while JSON and XML reuse their parsers' shared
     * instances; any other code gives null, which parse turns into an exception.
     */
    ViewParser createParser(@SrcType int type) {
        switch (type) {
            case SrcType.BIN: {
                return new BinViewParser();
            }
            case SrcType.JSON: {
                return JsonViewParser.getInstance();
            }
            case SrcType.XML: {
                return XmlViewParser.getInstance();
            }
            default: {
                return null;
            }
        }
    }

    @NonNull
    KaizenView parse(@SrcType int type, @NonNull byte[] s) throws KaizenException {
        ViewParser parser = createParser(type);
        if (parser == null) {
            throw new KaizenException("parser is null");
        }
        ViewParser.ViewParserResult result = parser.parse(s);
        KaizenView v = result.getView();
        if (v == null) {
            throw new KaizenException("IKaizenView is null");
        }
        return v;
    }

    /**
     * Always parses as SrcType.BIN; the return value is whatever ViewCache.put returns for this
     * id.
     */
    public KaizenView parseAndStore(@NonNull String cardId,@NonNull byte[] s) throws KaizenException {
        KaizenView v = parse(SrcType.BIN, s);
        return ViewCache.getInstance().put(cardId, v);
    }

    private static class InstanceHolder {
        static KaizenFacade instance = new KaizenFacade();
    }
    /**
     * Integer codes accepted by createParser; for example, 2 selects the JSON parser.
     */
    public @interface SrcType {
        int BIN = 1;
        int JSON = 2;
        int XML = 3;
    }
}

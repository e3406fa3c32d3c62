package org.velreren.basecard.v3.loader;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.Serializable;

import org.velreren.basecard.v3.data.CardData;
import org.velreren.net.convert.IResponseConvert;

/**
 * Loads one kind of card data (from memory, a file or its URL), checks its version and keeps it.
 * input is what the kind needs beside the id (a version, a sub path).
 */
public abstract class CardLoader {

    /** Above 0 when data is newer than input says, 0 when the same, below 0 when older. */
    public abstract int checkStyleData(@NonNull CardData data, Serializable input);

    public abstract CardData loadStyleData(@NonNull Context ctxt, @NonNull String id);

    public abstract String getDataUrl(String id);

    public abstract CardData readStyleData(@NonNull Context ctxt, @NonNull String path, Serializable input);

    public abstract boolean saveStyleData(@NonNull Context ctxt, String id, Serializable input,
                                          String url, @NonNull CardData data);

    public abstract boolean updateStyleData(@NonNull Context ctxt, String id, Serializable input,
                                            String url, @NonNull CardData data);

    /** Turns the data's file or answer into the data. */
    public abstract IResponseConvert<? extends CardData> getParser();
}

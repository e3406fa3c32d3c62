package datasource;

import android.support.annotation.Keep;

/** What every stored IM message carries: its row id, its time (ts) and whether it was read. */
@Keep
public class TTBaseIMMessage {
    public long id;
    public long ts;
    public boolean hasRead;
}

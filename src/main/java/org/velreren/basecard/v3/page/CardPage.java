package org.velreren.basecard.v3.page;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import org.velreren.basecard.v3.data.Page;

/** A card page that its builder makes. */
public abstract class CardPage extends Fragment {

    public abstract void setPageBuilder(CardPageBuilder<Page> pageBuilder);

    /** Whether the page took the key; one it doesn't take goes on to its activity. */
    public abstract boolean handleKeyDown(int keyCode, KeyEvent event);
}

// Stand-in for ObjectBox's AndroidObjectBrowser (objectbox-android-objectbrowser, not served): the
// debug web view of the database. It never starts here.
package io.objectbox.android;

import android.content.Context;

import io.objectbox.BoxStore;

public class AndroidObjectBrowser {
    public AndroidObjectBrowser(BoxStore store) {
    }

    /** false: no browser runs. */
    public boolean start(Context context) {
        return false;
    }
}

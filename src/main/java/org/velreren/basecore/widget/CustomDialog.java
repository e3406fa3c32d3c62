/*
 * Extends the alert dialog builder with setters that take string resource ids. Each setter
 * resolves the id through the builder's context and passes the text to the matching string setter.
 * show creates the dialog and shows it in one step.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.DialogInterface;

/** The app's dialog with a message and two buttons, given by string resources. */
public class CustomDialog {

    public static class Builder extends CustomAlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Returns this subclass type so a chain can still end with show.
         */
        public Builder setMessage(int message) {
            setMessage(context.getString(message));
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            setPositiveButton(context.getString(text), listener);
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            setNegativeButton(context.getString(text), listener);
            return this;
        }

        /**
         * Returns the dialog that was shown, so the caller can dismiss it later.
         */
        public CustomAlertDialog show() {
            CustomAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}

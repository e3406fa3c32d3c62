package psdk.v;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The passport pages' image view: an image loaded from its url (Fresco).
 */
public class PDV extends SimpleDraweeView {

    public PDV(Context context) {
        super(context);
    }

    public PDV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Adds three holder slots to ButtonView: a public data object and two views, each view with a
 * getter and a setter. The class only stores them; whatever reads and links them decides their
 * meaning.
 */
package org.velreren.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecard.v3.widget.ButtonView;

public class LinkageButtonView extends ButtonView {

    public Object linkData;
    View linkView;
    View linkView2;

    public LinkageButtonView(Context context) {
        super(context);
    }

    public LinkageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkageButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getLinkView() {
        return this.linkView;
    }

    public View getLinkView2() {
        return this.linkView2;
    }

    public void setLinkView(View view) {
        this.linkView = view;
    }

    public void setLinkView2(View view) {
        this.linkView2 = view;
    }

}

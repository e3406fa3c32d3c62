/*
 * Click listener that the drawer installs on its header and content views; onClick ignores every
 * click.
 */
package com.iqiyi.commlib.ui.view.pullrefresh;

import android.view.View;

class QZDrawerViewClickWrapper implements View.OnClickListener{

    QZDrawerView drawer;

    QZDrawerViewClickWrapper(QZDrawerView drawer){
        this.drawer = drawer;
    }



    @Override
    public void onClick(View view) {

    }
}

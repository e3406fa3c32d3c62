/*
 * Block view holder that ignores its layoutId argument and passes one fixed layout resource to
 * BaseBlockViewHolder.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.ViewGroup;

public class SimpleBlockViewHolder extends BaseBlockViewHolder {

   public SimpleBlockViewHolder(Context context, ViewGroup parent, int layoutId) {
      super(context, parent, 2130968695);
   }
}

/*
 * Builds a holder whose item view, cast to ViewGroup, hosts child holders' views. The constructor
 * runs initChildren and then attaches the first child's itemView. bind passes the data to the
 * superclass and then to that same first child.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeViewHolder extends FeedViewHolder {
   private List<FeedViewHolder> children = new ArrayList<>();

   /**
    * A positive layoutId is swapped for one fixed layout resource; zero or negative ids are passed
    * through unchanged.
    */
   public CompositeViewHolder(Context context, ViewGroup parent, int layoutId, int viewType) {
      super(context, parent, layoutId > 0 ? 2130968777 : layoutId, viewType);
      this.initChildren();
      Iterator<FeedViewHolder> iterator = this.children.iterator();

      if(iterator.hasNext()) {
         FeedViewHolder child = iterator.next();
         ((ViewGroup)this.itemView).addView(child.itemView);
      }

   }

   public void addChild(int index, FeedViewHolder child) {
   }

   @Override
   public void bind(Object data) {
      super.bind(data);
      Iterator<FeedViewHolder> iterator = this.children.iterator();

      if(iterator.hasNext()) {
         iterator.next().bind(data);
      }

   }

   protected void initChildren() {
   }
}

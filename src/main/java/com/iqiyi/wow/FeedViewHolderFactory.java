/*
 * Builds feed list row holders by reflection. A static table maps each view type to a holder
 * class, and createViewHolder calls that class's (Context, ViewGroup, int, int) constructor.
 * getItemViewType reads the type from the feed itself, so every feed's view type must be
 * registered here before its row is created.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import venus.FeedsInfo;

/**
 * Makes the row holders of FeedsAdapter: the holder class registered for the view type. Card lists
 * add flex cards (FeedListAdapter).
 */
public class FeedViewHolderFactory {
   /**
    * Static, so one registration serves every factory and every adapter.
    */
   public static HashMap<Integer, Class<? extends FeedViewHolder>> viewClasses = new HashMap<>();

   public int getItemViewType(FeedsInfo info, int position) {
      return info.getViewType();
   }

   public FeedViewHolder createViewHolder(ViewGroup parent, int viewType) {
      Class<? extends FeedViewHolder> holderClass = viewClasses.get(viewType);

      try {
         Constructor<? extends FeedViewHolder> constructor = holderClass.getDeclaredConstructor(Context.class, ViewGroup.class, int.class, int.class);
         // Lets a constructor that is not public be called.
         constructor.setAccessible(true);
         // Passes 0 as the layout id and the requested view type as the last argument.
         return constructor.newInstance(parent.getContext(), parent, 0, viewType);
      } catch (NoSuchMethodException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e) {
         e.printStackTrace();
      } catch (InstantiationException e) {
         e.printStackTrace();
      } catch (InvocationTargetException e) {
         e.printStackTrace();
      }

      // Any reflection failure is printed and yields null instead of a holder.
      return null;
   }
}

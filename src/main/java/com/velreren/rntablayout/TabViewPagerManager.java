/*
 * Extends the standard view pager manager so a pager can hold decor views next to its pages. A
 * decor view is a child whose class carries the ViewPager.DecorView annotation, such as the tab
 * layout. Decor children are added straight to the pager with top or bottom gravity, while all
 * other children go to the page adapter. For each pager, a set records the React indexes at which
 * decor views were added. Add and remove use this set to turn React indexes into adapter indexes,
 * and getChildCount adds its size to the page count. Once a tab layout has been added, setPage
 * commands also update that layout's current position.
 */
package com.velreren.rntablayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.views.viewpager.ReactViewPager;
import com.facebook.react.views.viewpager.ReactViewPagerManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TabViewPagerManager extends ReactViewPagerManager{
    public static String REACT_CLASS = "TabViewPager";
    /**
     * The map is keyed by pager view id. Each set holds the React child indexes that were decor
     * views when they were added.
     */
    Map<Integer,Set<Integer>> lastDecorViewIndexesMap=new HashMap<>();
    boolean hasTabLayout=false;

    public static boolean isDecorView(@NonNull View view) {
        // Checks reflectively whether the child's runtime class carries the DecorView annotation.
        return view.getClass().getAnnotation(ViewPager.DecorView.class) != null;
    }

    @Override
    public void addView(ReactViewPager parent, View child, int index) {
        Set<Integer> lastDecorViewIndexes=getLastDecorViewIndexes(parent);

        if (isDecorView(child)) {
            lastDecorViewIndexes.add(index);
            ViewGroup.LayoutParams params=child.getLayoutParams();
            ReactViewPager.LayoutParams layoutParams=new ReactViewPager.LayoutParams();
            // The child keeps its own height if that height is positive, and otherwise wraps its
            // content.
            layoutParams.height=(params!=null && params.height>0)?params.height:ReactViewPager.LayoutParams.WRAP_CONTENT;
            // A decor view at React index 0 is placed at the top; one at any other index goes to
            // the bottom.
            layoutParams.gravity=index==0?Gravity.TOP:Gravity.BOTTOM;
            parent.addView(child,index,layoutParams);
            if(child instanceof TabLayoutView){
                ((TabLayoutView) child).setViewPager(parent);
                hasTabLayout=true;
            }
        } else {
            // skip decor views placed before this index
            int adjustedIndex=index;
            // Each decor index below this one shifts the page down by one. For example, with a
            // decor view recorded at 0, a page added at React index 3 goes to adapter index 2.
            for(int indx:lastDecorViewIndexes){
                if(indx < index ){
                    adjustedIndex--;
                }
            }
            super.addView(parent,child,adjustedIndex);
        }
    }

    int getAdapterViewCount(ReactViewPager parent){
      return super.getChildCount(parent);
    }

    View getDecorViewAt(ReactViewPager parent, int decorRank){
        for(int i=0;i<parent.getChildCount();i++){
            View view=parent.getChildAt(i);
            // decorRank counts down once per decor view, so the call returns the decor child at
            // that zero-based rank in Android child order. It returns null if there are fewer
            // decor children.
            if(isDecorView(view) && decorRank--==0){
                return view;
            }
        }
        return null;
    }

    @Override
    public View getChildAt(@NonNull ReactViewPager parent, int index) {
        // Indexes below the page count map to adapter pages, and higher ones read the pager's
        // Android children directly.
        if(index<getAdapterViewCount(parent)){
            return super.getChildAt(parent,index);
        }else{
            return parent.getChildAt(index);
        }
    }

    @Override
    public int getChildCount(ReactViewPager parent) {
        return getAdapterViewCount(parent)+getLastDecorViewIndexes(parent).size();
    }

    Set<Integer> getLastDecorViewIndexes(ReactViewPager parent){
        int parentId=parent.getId();
        Set<Integer> set=lastDecorViewIndexesMap.get(parentId);
        if(set==null ){
            set=new HashSet<>();
            lastDecorViewIndexesMap.put(parentId,set);
        }
        return set;
    }

    @Override
    public String getName() {
        return "TabViewPager";
    }

    @Override
    public void receiveCommand(ReactViewPager root, int commandId, @Nullable ReadableArray args) {
        // The base manager handles the command first; the code below only keeps the tab layout in
        // step with it.
        super.receiveCommand(root, commandId, args);
        if(!hasTabLayout){
            return ;
        }


        if(commandId==1 || commandId==2){
            //setPage
            //setPageWithoutAnimation
            int childCount=root.getChildCount();
            for(int i=0;i<childCount;i++){
                View childAt=root.getChildAt(i);
                if(childAt instanceof TabLayoutView){
                    TabLayoutView tabLayoutView=(TabLayoutView) childAt;
                    // The first tab layout found takes the page index from the first argument and
                    // is laid out again.
                    tabLayoutView.setCurrentPosition(args.getInt(0));
                    childAt.requestLayout();
                    break;
                }
            }
            return ;
        }
    }

    @Override
    public void removeViewAt(@NonNull ReactViewPager parent, int index) {
        Set<Integer> lastDecorViewIndexes=getLastDecorViewIndexes(parent);
        int adjustedIndex=index;
        for(int indx:lastDecorViewIndexes){
            if(indx < index ){
                adjustedIndex--;
            }
        }

        // For example, with decor indexes {0}, removing index 0 gives rank 0 and so the first
        // decor view. Removing index 2 gives adjusted index 1, which is the page at adapter index
        // 1.
        View child =lastDecorViewIndexes.contains(index)?getDecorViewAt(parent,index-adjustedIndex):getChildAt(parent,adjustedIndex);
        if(isDecorView(child)){
            parent.removeView(child);
            // Only the removed decor index is dropped from the set, and the indexes recorded for
            // other decor views are left unchanged.
            lastDecorViewIndexes.remove(index);
        }else{
            super.removeViewAt(parent, adjustedIndex);
        }
    }
}

/*
 * Builds pingback parameters for a view by walking from it up through its ViewGroup ancestors and
 * asking a ViewInfoProvider for each level's seat, block and page maps. buildTrackParam and
 * buildTrackParamMerged differ only in how they combine ancestor data; the second uses
 * putAllAbsent, so the nearest level wins for each key. forEachView is a separate preorder walk
 * over a view tree.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.libraries.utils.CollectionUtils;
import com.iqiyi.qiyipingback.track.param.ParamBuilder;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class ViewTrackUtils {
    /**
     * 从点击的View开始逐级向上遍历父View：
     * seat取点击的View的seat；
     * 点击的View及每个父View的非空block都追加到pingback的block字段；
     * page取父View中最先遇到的非空page，之后的page不再覆盖。
     * */
    public static ParamBuilder buildTrackParam(View target,ViewInfoProvider provider){
        View view = target;
        ParamBuilder result = null;
        // A null target returns null; otherwise a builder is returned even when the walk fails
        // part way.
        if(view == null) return result;
        try {
            result = ParamBuilder.newOne();
            result.setSeat(provider.getSeat(view));
            result.appendBlock(provider.getBlock(view));
            // The walk stops at the first parent that is null or not a ViewGroup, such as the root
            // of the window.
            while (view.getParent()!=null && view.getParent() instanceof ViewGroup) {
                view = (ViewGroup) view.getParent();
                Map<String, String> block = provider.getBlock(view);
                Map<String, String> page = provider.getPage(view);
                if (block!=null)
                    result.appendBlock(block);
                if ((page!= null ) && (result.getPage() == null || result.getPage().isEmpty())) {
                    result.appendPage(page);
                }
            }
        }catch (Exception e) {
            // Any exception from the provider ends the walk but keeps what was collected so far.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A ViewGroup is visited before its children, and children go from the last index to the
     * first: a group with children A and B is visited as group, B, A. With a null visitor the tree
     * is still walked.
     */
    public static void  forEachView(View view, ViewVisitor<View> visitor) {
        if(view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            if(visitor!=null) {
                visitor.visit(viewGroup);
            }
            for(int i=viewGroup.getChildCount()-1;i>=0;i--) {
                forEachView(viewGroup.getChildAt(i), visitor);
            }
        }
        else if(visitor!=null) {
            visitor.visit(view);
        }
    }

    /**
     * Keys already in target keep their value: source {a:1, b:2} merged into target {a:0} gives
     * {a:0, b:2}. fromIterable and forEach run synchronously here, so target is complete when the
     * method returns.
     */
    public static void putAllAbsent(Map<String,String> source, @NonNull Map<String,String> target) {
        if(CollectionUtils.isNullOrEmpty(source)) {
            return;
        }
        Observable.fromIterable(source.entrySet())
                .filter(new Predicate<Map.Entry<String, String>>() {
                    @Override
                    public boolean test(Map.Entry<String, String> entry) throws Exception {
                        return !target.containsKey(entry.getKey());
                    }
                })
                .forEach(new Consumer<Map.Entry<String, String>>() {
                    @Override
                    public void accept(Map.Entry<String, String> entry) throws Exception {
                        target.put(entry.getKey(),entry.getValue());
                    }
                });
    }

    /**
     * 从点击的View开始逐级向上遍历父View：
     * 先取点击的View的seat和block，
     * 再把每个父View的seat、block、page中结果里尚不存在的key补充进去，已有的key不覆盖。
     * */
    public static ParamBuilder buildTrackParamMerged(View target,ViewInfoProvider provider){
        View view = target;
        ParamBuilder result = null;
        if(view == null) return result;
        try {
            result = ParamBuilder.newOne();
            result.setSeat(provider.getSeat(view));
            result.appendBlock(provider.getBlock(view));
            while (view.getParent()!=null && view.getParent() instanceof ViewGroup) {
                view = (ViewGroup) view.getParent();
                Map<String, String> block = provider.getBlock(view);
                Map<String, String> page = provider.getPage(view);
                // Unlike buildTrackParam, ancestors also contribute seat keys, and every
                // ancestor's page is merged rather than only the first non-empty one.
                putAllAbsent(provider.getSeat(view),result.getSeat());
                putAllAbsent(block,result.getBlock());
                putAllAbsent(page,result.getPage());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

/*
 * Turns a page's cards into card view models, either on the calling thread or on a worker thread.
 * In the worker case the result is posted back to the main looper, so the callback always runs on
 * the main thread.
 */
package org.velreren.basecard.v3.builder.page;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.viewmodel.CardModelHolder;

/** One view model for each card of the page that has blocks to show, in the page's order. */
public class PageBuilder implements IPageBuilder {

    @Override
    public void build(final Page page, boolean async, final Callback callback) {
        if (!async) {
            // Without async, the callback runs on the caller's thread before build returns.
            callback.onBuildResult(build(page));
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<CardModelHolder> data = build(page);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBuildResult(data);
                    }
                });
            }
        });
    }

    static List<CardModelHolder> build(Page page) {
        List<CardModelHolder> data = new ArrayList<>();
        if (page != null && page.getCards() != null) {
            for (Card card : page.getCards()) {
                // Null cards and cards with a null or empty block list are skipped. A null page,
                // or one with no card list, gives an empty list, never null.
                if (card != null && card.blockList != null && !card.blockList.isEmpty()) {
                    data.add(new CardModelHolder(card));
                }
            }
        }
        return data;
    }
}

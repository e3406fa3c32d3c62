/*
 * ViewModel that loads the page for a PageRequest and publishes the filled request to observers
 * through LiveData. requestPage first tries the cache. If there is no data and no request is in
 * flight, it starts a network request. On success it loads the layout, then builds card view
 * models, then publishes; on failure it publishes at once. publish saves results not sourced from
 * memory to the cache, records the next-page URL on the config, then notifies observers. setConfig
 * must be called before any error-free result is published, because fillNextUrl writes to config.
 */
package org.velreren.card.page.v3.presenter;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import java.util.List;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecard.common.http.PageRequestCallback;
import org.velreren.basecard.v3.builder.page.IPageBuilder;
import org.velreren.basecard.v3.builder.page.PageBuilder;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.layout.LayoutInfo;
import org.velreren.basecard.v3.layout.LayoutLoader;
import org.velreren.basecard.v3.viewmodel.CardModelHolder;
import org.velreren.card.page.v3.config.BaseConfig;
import org.velreren.card.page.v3.data.IPageRequestHelper;
import org.velreren.card.page.v3.data.PageRequestHelper;
import org.velreren.card.page.v3.model.PageRequest;
import org.velreren.card.page.v3.tools.PageUrlTool;

/**
 * ViewModel that loads a page for a PageRequest and hands the result to observers through
 * pageLiveData.
 */
public class CommonCardPresenter extends AndroidViewModel implements ICardPresenter {

    /**
     * Supplied by setConfig; its next URL is overwritten after each error-free publish.
     */
    BaseConfig config;
    IPageBuilder repository = new PageBuilder();
    IPageRequestHelper requestHelper = new PageRequestHelper();

    //view 层监听数据变化
    MutableLiveData<PageRequest> pageLiveData = new MutableLiveData<>();

    public CommonCardPresenter(@NonNull Application application) {
        super(application);
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<PageRequest> listener) {
        pageLiveData.observe(owner, listener);
    }

    @Override
    public void setConfig(BaseConfig config) {
        this.config = config;
    }

    @Override
    public void requestPage(PageRequest item) {
        // A cache hit publishes and returns without touching the network or the requesting flag.
        if (item.canReadCache()) {
            //检查是否有当前结果的缓存
            requestHelper.readCache(item);
            if (item.hasPageData()) {
                publish(item);
                return;
            }
        }

        //多次请求，等待上次请求得到响应
        if (item.isRequesting()) {
            // The repeated call is dropped; its observers still receive the in-flight request's
            // result through pageLiveData.
            if (CoreLog.isDebug()) {
                CoreLog.log("CommonCardPresenter", new Object[]{"request not finish waiting... ", item});
            }
            return;
        }

        // Marks the item as in flight before the asynchronous call, so repeat calls in the
        // meantime hit the isRequesting guard.
        item.startRequest();

        //开始请求数据
        requestHelper.request(item, new PageRequestCallback<Page>() {
            @Override
            public void onResult(Exception exception, Page page) {
                // The result is stored first because both loadLayout and publish read item.result.
                item.setResult(page, exception);
                if (page != null) {
                    //请求成功，重新加载布局
                    loadLayout(item);
                } else {
                    //请求失败，直接发送结果
                    publish(item);
                }
            }
        });
    }

    /**
     * 加载layout、view数据
     *
     * @param item
     */
    void loadLayout(PageRequest item) {
        //加载layout
        LayoutLoader.loadLayout(item.result.page, new PageRequestCallback<LayoutInfo>() {
            // loadData runs whatever the layout outcome, including an exception or a null layout;
            // the layout load only has to finish first.
            @Override
            public void onResult(Exception exception, LayoutInfo layout) {
                //请求布局数据，忽略结果
                loadData(item);
            }
        });
    }

    /**
     * 加载view数据
     *
     * @param item
     */
    void loadData(PageRequest item) {
        //开始加载数据
        repository.build(item.result.page, false, new IPageBuilder.Callback() {
            @Override
            public void onBuildResult(List<CardModelHolder> data) {
                //set result to pageState object
                item.setViewModels(data);
                // View models are set on the item before observers see it.
                publish(item);
            }
        });
    }

    void publish(PageRequest item) {
        // Caching and the next-URL update happen before notification, so observers already see the
        // new next URL on config.
        saveCache(item);
        fillNextUrl(item);
        //通知观察者
        if (item.result.fromType == 1) {
            // setValue delivers synchronously and must be called on the main thread, so this
            // branch relies on memory results arriving there. postValue hands off to the main
            // thread, and if it is posted again before delivery, only the last value is
            // dispatched.
            pageLiveData.setValue(item);
        } else {
            pageLiveData.postValue(item);
        }
    }

    void fillNextUrl(PageRequest item) {
        // On error the previous next URL is kept.
        if (item.result.error == null) {
            config.setNextUrl(PageUrlTool.getNextUrl(item.result.page));
        }
    }

    void saveCache(PageRequest item) {
        // Results that came from memory are not written back; anything else also needs
        // canSaveCache().
        if (item.canSaveCache() && item.result.fromType != 1) {
            requestHelper.saveCache(item);
        }
    }

}

package org.velreren.android.video.ui.account.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.io.Serializable;

/**
 * The account screen's page framework: the pages are fragments registered under their ids and
 * shown in the main container. showPage and replacePage put a page in place of the current one;
 * openPage puts it on top, so back returns to the page below.
 */
public abstract class PassportBaseActivity extends BaseAccountFragmentActivity {
    private final SparseArray<Class<? extends Fragment>> pages = new SparseArray<>();
    private int containerId;
    private int currentPageId = -1;

    /** Registers the pages; runs before any page is shown. */
    public abstract void onStartLogin();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onStartLogin();
    }

    public void registerPage(int id, Class<? extends Fragment> pageClass) {
        pages.put(id, pageClass);
    }

    public void setMainContainer(ViewGroup container) {
        containerId = container.getId();
    }

    public int getCurrentPageId() {
        return currentPageId;
    }

    /** 1 for the half-screen pages, 2 for the full account screen. */
    public int getPageMode() {
        return 1;
    }

    /** A page is selected once it stands in the container. */
    public void onPageSelected(int id) {
        currentPageId = id;
    }

    public void showPage(int id) {
        putPage(id, null, true, false);
    }

    public void openPage(int id, Object data) {
        putPage(id, toBundle(data), false, true);
    }

    public void replacePage(int id, Object data) {
        boolean popped = getSupportFragmentManager().popBackStackImmediate();
        putPage(id, toBundle(data), false, popped);
    }

    /** Puts the page on top; unless dontClearPage, the pages below it are closed first. */
    public void openPageWithStack(int id, boolean dontClearPage, Bundle bundle) {
        putPage(id, bundle, !dontClearPage, true);
    }

    void putPage(int id, Bundle bundle, boolean clear, boolean stack) {
        Class<? extends Fragment> pageClass = pages.get(id);
        if (pageClass == null || containerId == 0) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (clear) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Fragment page = Fragment.instantiate(this, pageClass.getName(), bundle);
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, page, String.valueOf(id));
        // The first page is the bottom one: back from it closes the screen.
        if (stack && manager.findFragmentById(containerId) != null) {
            transaction.addToBackStack(String.valueOf(id));
        }
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
        onPageSelected(id);
    }

    static Bundle toBundle(Object data) {
        if (data == null || data instanceof Bundle) {
            return (Bundle) data;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("transformData", (Serializable) data);
        return bundle;
    }

    /** Back from the title bar or the key: the page below comes back, or the screen closes. */
    public void onTitleBackClick() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() == 0) {
            finish();
            return;
        }
        manager.popBackStackImmediate();
        Fragment page = manager.findFragmentById(containerId);
        if (page != null) {
            onPageSelected(Integer.parseInt(page.getTag()));
        }
    }

    @Override
    public void onBackPressed() {
        onTitleBackClick();
    }

    @Override
    public void jumpToPageId(int pageId, boolean showAlone, boolean followOtherPage, Bundle bundle) {
        if (showAlone) {
            replacePage(pageId, bundle);
        } else {
            openPage(pageId, bundle);
        }
    }

    public abstract void jumpToNewDevicePage(int source, boolean followOtherPage, boolean dontClearPage, Bundle bundle);

    public abstract void jumpToSaftyInspectPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle);

    public abstract void jumpToPrimaryDevicePage(boolean followOtherPage, boolean dontClearPage, Bundle bundle);

    public abstract void jumpToSetPwdPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle);
}

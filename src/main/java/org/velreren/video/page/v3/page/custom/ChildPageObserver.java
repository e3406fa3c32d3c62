/*
 * Adds child-mode behaviour to a card page. After the first page result it can show a one-time
 * toast. When the page becomes visible or resumes, or when a ChildModeEvent arrives, it checks
 * child mode. If the page is visible and the passport module reports child mode, it may open the
 * setting dialog once a day and show a reminder popup once for each status. Each visibility change
 * also starts or stops notice events. childModeOn and childMode come only from handleChildEvent
 * and are cleared in onPause.
 */
package org.velreren.video.page.v3.page.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.android.card.v3.actions.ChildSettingAction;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.android.corejar.deliver.PingbackSimplified;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.eventbus.CardNoticeEvent;
import org.velreren.basecard.v3.eventbus.ChildModeEvent;
import org.velreren.basecore.eventbus.EventBusDispatcher;
import org.velreren.basecard.v3.widget.CardPopupWindow;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.card.page.v3.view.LoginResultHolder;
import org.velreren.card.page.v3.model.PageRequest;
import org.velreren.card.page.v3.observable.BaseWrapperPageObserver;
import org.velreren.video.card.R;
import org.velreren.video.module.icommunication.ModuleManager;

public class ChildPageObserver extends BaseWrapperPageObserver {
    String childMode;
    boolean childModeOn = false;

    public ChildPageObserver(LoginResultHolder holder) {
        super(holder);
    }

    @Override
    public void onPageResult(PageRequest view) {
        super.onPageResult(view);
        Context context = cardPage.getContext();
        Page page = view.getPage();
        // All of these must hold: the toast was never shown, the page is visible, this is the
        // first page, page.other marks pass_people_data as "1", and it carries a non-empty
        // data_tips. The flag is then saved, so the toast appears at most once.
        if (!SharedPreferencesFactory.get(context, "child_switch_people_tips", false)
                && cardPage.isVisibleToUser()
                && view.isFirstPage() && page != null && page.other != null
                && TextUtils.equals(page.other.get("pass_people_data"), "1")
                && !TextUtils.isEmpty(page.other.get("data_tips"))) {
            ToastUtils.defaultToast(context, page.other.get("data_tips"));
            SharedPreferencesFactory.set(context, "child_switch_people_tips", true);
        }
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        // The child-mode check runs whether visibility is gained or lost, but it acts only while
        // the page is visible.
        checkChildMode();
        sendChildNotice(visible);
    }

    void checkChildMode() {
        if (cardPage.isVisibleToUser()) {
            if (isChildModeOn()) {
                checkSettingDialog();
                showChildReminder();
            }
        }
    }

    void sendChildNotice(boolean visible) {
        if (visible) {
            EventBusDispatcher.getInstance().post(new CardNoticeEvent().setAction("noticeLoopStart"));
        } else {
            EventBusDispatcher.getInstance().post(new CardNoticeEvent().setAction("noticesCRStop"));
        }
    }

    void checkSettingDialog() {
        // childModeOn is true only when the last unconsumed ChildModeEvent had popFlag "1"; it is
        // reset on pause.
        if (!childModeOn) {
            return;
        }
        final Activity hostActivity = cardPage.getActivity();
        String oldDay = SharedPreferencesFactory.get(hostActivity, "key_auto_pop_date", "");
        String currentDayInMonth = getTodayKey();
        CoreLog.d("ChildPageObserver", "checkSettingDialog oldDay = ", oldDay, ", today = ", currentDayInMonth);
        // The dialog opens only when the saved day key differs from today's. Saving today's key
        // afterwards keeps it from opening again the same day.
        if (!currentDayInMonth.equals(oldDay)) {
            new ChildSettingAction().showSettingDialog(hostActivity, null, null);
            PingbackSimplified.obtain().setT("21").setBlock("kid_pop:autoopen ").send();
            SharedPreferencesFactory.set(hostActivity, "key_auto_pop_date", currentDayInMonth);
        }
    }

    /**
     * Joins the year and the day of the year, giving a different key for each day of a year. For
     * example, day 45 gives the year followed by "45".
     */
    String getTodayKey() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        return String.valueOf(year) + String.valueOf(day);
    }

    void showChildReminder() {
        Context context = cardPage.getContext();
        final ViewGroup container = cardPage.getContainerView();
        // There is one saved flag per status value, defaulting to true, so each status shows its
        // reminder only once. The flag is cleared before the popup is built.
        if (!SharedPreferencesFactory.get(context, "key_block_215" + childMode, true)) {
            return;
        }


        String tip = "";
        // Only the four known status codes map to a reminder string; any other value, including
        // null, leaves tip empty and the method returns.
        if ("-1".equals(childMode)) {
            tip = context.getString(R.string.card_child_remind_login);
        } else if ("0".equals(childMode)) {
            tip = context.getString(R.string.card_child_remind_setting);
        } else if ("1".equals(childMode)) {
            tip = context.getString(R.string.card_child_remind_too_old);
        } else if ("2".equals(childMode)) {
            tip = context.getString(R.string.card_child_remind_normal);
        }

        if (TextUtils.isEmpty(tip)) {
            return;
        }
        SharedPreferencesFactory.set(context, "key_block_215" + childMode, false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popView = inflater.inflate(R.layout.child_pop_view, null);
        TextView textView = (TextView) popView.findViewById(R.id.child_setting_reminder);
        textView.setText(tip);

        // A one-element array lets both posted runnables and the click listener share the popup
        // created later on the main thread.
        final CardPopupWindow popups[] = new CardPopupWindow[1];
        // Posting waits until the container has been laid out. The popup is shown only if the
        // container then has a width. Tapping anywhere on the full-screen popup dismisses it.
        container.post(new Runnable() {
            @Override
            public void run() {
                popups[0] = new CardPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popups[0].setOutsideTouchable(true);
                if (container.getWidth() > 0) {
                    popups[0].showAtLocation(container, Gravity.CENTER, 0, 0);
                }
                popView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popups[0] != null) {
                            popups[0].dismiss();
                        }
                    }
                });
            }
        });
        // Closes the popup automatically 5000 ms later if it is still showing.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!CardUtils.isNullOrEmpty(popups)) {
                    if (popups[0].isShowing()) {
                        popups[0].dismiss();
                    }
                }
            }
        }, 5000);

    }

    boolean isChildModeOn() {
        // The passport module's answer is cast to Boolean and unboxed.
        return (Boolean) ModuleManager.getInstance().getPassportModule().
                getDataFromModule(PassportExBean.obtain(100));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChildEvent(ChildModeEvent event) {
        CoreLog.log("ChildPageObserver", "handleChildEvent" + event);
        if (event.consumed) {
            return;
        }
        // Stores the pop flag and status from the event, then checks again at once.
        childModeOn = "1".equals(event.popFlag);
        childMode = event.childStatus;
        checkChildMode();
    }

    @Override
    public boolean onCreate() {
        register();
        return false;
    }

    @Override
    public void onDestroy() {
        unregister();
    }

    @Override
    public void onPause() {
        // Clearing the state means that after a resume neither the daily dialog nor a reminder
        // appears until a new ChildModeEvent arrives.
        childMode = null;
        childModeOn = false;
        sendChildNotice(false);
    }

    @Override
    public void onResume() {
        checkChildMode();
        // The notice loop restarts only if the page is visible to the user.
        sendChildNotice(cardPage.isVisibleToUser());
    }
}

/*
 * Bottom-anchored dialog base for operation panels, plus the adapter, holder and listener types
 * its lists use. show() adds the fragment and marks it attached. Fragments not added that way
 * dismiss themselves in onResume and skip the dismiss callback. The adapter binds each row, asks
 * the subclass whether the row is shown, and sends clicks to an ItemClickListener that reads the
 * holder's current position.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iqiyi.libraries.utils.SizeUtils;

public class BaseOperateDialogFragment extends DialogFragment {

    /**
     * Returns the added fragment, or null when there is no activity or fragment manager;
     * commitAllowingStateLoss still adds it after state is saved.
     */
    public static BaseOperateDialogFragment show(FragmentActivity parent, BaseOperateDialogFragment fragment, String tag) {
        if (parent == null) {
            return null;
        }
        FragmentManager fm = parent.getSupportFragmentManager();
        if (fm != null) {
            fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            // Only this path sets attached, and onResume and onDismiss depend on it.
            fragment.attached = true;
            return fragment;
        }
        return null;
    }

    protected boolean attached = false;

    /**
     * Any failure is swallowed, for example when the dialog or its window does not exist yet.
     */
    protected void setDialogAlpha(float alpha) {
        try {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        } catch (Throwable e) {
        }
    }

    public interface DismissCallback {
        void onDismissed();
    }

    protected DismissCallback dismissCallback;

    public void setDismissCallback(DismissCallback listener) {
        dismissCallback = listener;
    }

    public abstract static class BaseOperateAdapter extends RecyclerView.Adapter {

        protected Context context;

        public BaseOperateAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the position, passes shouldShowItem's answer to the holder, and attaches one
         * click listener per item view. hasOnClickListeners keeps rebinds from stacking listeners.
         * The listener is only attached while itemClickListener is set.
         */
        public void bindItem(@NonNull OperateViewHolder holder, final int position) {
            holder.setPosition(position);
            holder.bindState(shouldShowItem(position), position);
            if (itemClickListener != null && holder.itemView != null && !holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads holder.position at click time, not the captured argument, so a
                        // rebound or recycled holder reports its latest position.
                        dispatchItemClick(holder, v, holder.position);
                    }
                });
            }
        }

        protected void dispatchItemClick(@NonNull  OperateViewHolder holder, View v, int position) {
            itemClickListener.onItemClick(holder, v, position);
        }

        /**
         * Subclasses decide the shown state per row, for example the selected row.
         */
        protected abstract boolean shouldShowItem(int position);

        protected ItemClickListener itemClickListener;

        public void setItemClickListener(ItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((OperateViewHolder) holder, position);
        }
    }

    public interface ItemClickListener {

        public void onItemClick(@NonNull  OperateViewHolder holder, View view, int position);
    }

    public static class OperateViewHolder extends RecyclerView.ViewHolder {

        public int position;

        public OperateViewHolder(View itemView) {
            super(itemView);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void bindState(boolean shouldShow, int position) {

        }
    }

    /**
     * -100 is a sentinel meaning "use the default 160dp height"; subclasses return a pixel height
     * to override it.
     */
    public int getFixedHeight() {
        return -100;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setStyle(DialogFragment.STYLE_NO_TITLE, com.iqiyi.news.videougc.R.style.record_dialog_fragment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unattached fragments dismiss themselves in onResume, and this check keeps that
        // self-dismissal from firing the callback.
        if (!attached) {
            return;
        }
        if (dismissCallback!=null) {
            dismissCallback.onDismissed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against instances restored or added without show(), which would otherwise appear
        // with no setup.
        if (!attached) {
            dismiss();
            return;
        }
        // Tapping outside closes the panel. The window is then pinned to the bottom at full width,
        // with the window animation taken from the same style.
        getDialog().setCanceledOnTouchOutside(true);
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.windowAnimations = com.iqiyi.news.videougc.R.style.record_dialog_fragment;

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int navHeight = ViewUtils.getNavBarHeight(getActivity());
        // With a navigation bar the default height grows by the bar. For example, at density 3,
        // 160dp is 480px; adding a 144px bar gives 624px.
        if (navHeight > 0 && getFixedHeight() == -100) {
            layoutParams.height = SizeUtils.dp2px(160) + navHeight;
        } else {
            // A fixed height is used as is and does not get the navigation bar added to it.
            layoutParams.height = getFixedHeight() == -100 ? SizeUtils.dp2px(160) : getFixedHeight();
        }
        dialogWindow.setAttributes(layoutParams);
    }
}

/*
 * Shows a full-screen popup with a folder list over a clickable mask. Item clicks go to an
 * optional listener. A mask click is routed through ClickAspect's around advice using a join point
 * description built once in the static initializer, and ClickClosure later calls
 * dismissAndRelease, which dismisses the window and then notifies the aspect.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

public class FolderPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Shared by all instances and set when the class initializes, before any constructor runs.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    ListView listView;
    View maskView;
    FolderPopupWindow.OnFolderItemClickListener itemClickListener;

    static {
        initStaticParts();
    }

    public FolderPopupWindow(Context context, BaseAdapter adapter) {
        super(context);
        View view = View.inflate(context, R.layout.p_pub_pop_folder, null);
        listView = (ListView) view.findViewById(R.id.p_pub_listView);
        listView.setAdapter(adapter);
        maskView = view.findViewById(R.id.p_pub_folder_mask);
        maskView.setOnClickListener(this);
        setContentView(view);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background keeps the full-screen content behind the list visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(0);
        // Item clicks do nothing until setItemClickListener supplies a listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    // Describes the onClick execution for the join point handed to ClickAspect
    private static void initStaticParts() {
        Factory factory;
        clickStaticPart = (factory = new Factory("FolderPopUpWindow.java", FolderPopupWindow.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.imagepicker.imagepicker.view.FolderPopUpWindow", "android.view.View",
                "v", "", "void"), 74);
    }

    /**
     * The finally block reports the click to ClickAspect even when dismiss throws.
     */
    static final void dismissAndRelease(FolderPopupWindow window, View view, JoinPoint joinPoint) {
        try {
            window.dismiss();
        } finally {
            ClickAspect.getInstance().afterClick(joinPoint);
        }
    }

    public void setSelectedIndex(int index) {
        listView.setSelection(index);
    }

    public void setItemClickListener(FolderPopupWindow.OnFolderItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a join point from the shared static part, with this window as both
        // this and target and the view as the argument.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] args = {this, v, joinPoint};
        // the click is routed through ClickAspect, which runs dismissAndRelease via ClickClosure
        aspect.aroundClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    public interface OnFolderItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }
}

/*
 * Shows a dialog with re-record, quit and cancel actions. onViewCreated attaches ReRecordListener,
 * QuitListener and CancelListener, and each of them holds this fragment. Re-record and quit
 * dismiss the dialog and call the matching QuitDialogListener method only when setListener has
 * supplied a listener, while cancel only dismisses.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.news.videougc.R;

public class QuitDialogFragment extends BaseOperateDialogFragment {
    public static final String TAG = "agx";

    public interface QuitDialogListener {
        void onQuit();

        void onReRecord();
    }

    View reRecordView;
    View quitView;
    View cancelView;
    /**
     * Package-private so the click listeners can read it; while it is null, re-record and quit do
     * nothing.
     */
    QuitDialogListener listener;

    public void setListener(QuitDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Returns WRAP_CONTENT rather than a pixel height, so the dialog takes its layout's height.
     */
    @Override
    public int getFixedHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vc_dialog_quit, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reRecordView = view.findViewById(R.id.vc_dialog_quit_re_record);
        reRecordView.setOnClickListener(new ReRecordListener(this));

        quitView = view.findViewById(R.id.vc_dialog_quit_quit);
        quitView.setOnClickListener(new QuitListener(this));

        cancelView = view.findViewById(R.id.vc_dialog_quit_cancel);
        cancelView.setOnClickListener(new CancelListener(this));
    }

}

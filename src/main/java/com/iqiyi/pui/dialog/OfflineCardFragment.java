/*
 * A non-cancelable dialog fragment that builds its card from its arguments. The highlighted part
 * of msg is coloured, the link opens link_url in any app that can view it, and the close button
 * dismisses the card before telling the listener set by setOnCloseClickListener.
 */
package com.iqiyi.pui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.psdk.baseui.R;

/**
 * The card telling that the account went offline: its message with the highlighted part, a
 * second line, a link to read more and a close button. Arguments: msg, msg_highlight, sub_msg,
 * link_url.
 */
public class OfflineCardFragment extends DialogFragment {
    private View.OnClickListener onCloseClickListener;

    public void setOnCloseClickListener(View.OnClickListener listener) {
        onCloseClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_offline_card, container, false);
        // With no arguments, an empty bundle is used: msg becomes empty, and there is no
        // highlight, second line or link.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String msg = args.getString("msg", "");
        String highlight = args.getString("msg_highlight");
        SpannableString text = new SpannableString(msg);
        // Only the first match is coloured. For example, msg "Your account is offline" with
        // highlight "offline" gives start 16 and a span from 16 to 23.
        int start = TextUtils.isEmpty(highlight) ? -1 : msg.indexOf(highlight);
        // A missing, empty or absent highlight gives -1, so the message shows uncoloured.
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6A00")), start,
                    start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) view.findViewById(R.id.psdk_offline_msg)).setText(text);
        ((TextView) view.findViewById(R.id.psdk_offline_sub_msg)).setText(args.getString("sub_msg"));
        final String linkUrl = args.getString("link_url");
        View link = view.findViewById(R.id.psdk_offline_link);
        // With no link_url the link is hidden, so its click handler is never reached with an empty
        // URL.
        link.setVisibility(TextUtils.isEmpty(linkUrl) ? View.GONE : View.VISIBLE);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app can view the URL, startActivity throws
                // ActivityNotFoundException, and the tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
                } catch (ActivityNotFoundException e) {
                    // no browser to open it in
                }
            }
        });
        view.findViewById(R.id.psdk_offline_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss() lets the card close even after the host's state was
                // saved, where dismiss() would throw. The listener runs after the dismiss.
                dismissAllowingStateLoss();
                if (onCloseClickListener != null) {
                    onCloseClickListener.onClick(v);
                }
            }
        });
        // Back and outside taps do not close the card, so closing always goes through the close
        // button and its listener.
        setCancelable(false);
        return view;
    }
}

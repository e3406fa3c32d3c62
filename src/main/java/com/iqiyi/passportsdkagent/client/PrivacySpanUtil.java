/*
 * Renders HTML text with links into a TextView so that each link is bold, drawn in the given
 * color, not underlined, and opens an in-app web page when tapped. buildLinkText parses the HTML
 * and replaces every URLSpan with a UrlSpan, plus a color span and a bold span over the same
 * range. It then enables link clicks on the view.
 */
package com.iqiyi.passportsdkagent.client;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.wow.PageRouter;

public class PrivacySpanUtil {
    public static final  String LOGINPROTOCOL = "https://www.videoportal.example/common/loginProtocol.html";
    public static final  String PRIVATEH5 = "https://www.videoportal.example/common/privateh5.html";
    public static void buildLinkText(TextView textView, String text, @ColorInt int spanColor) {
        // A null view returns before any parsing is done.
        if (textView==null)return ;
        Log.d("PrivacySpan","buildLinkTextbefore");
        Spanned spanned = Html.fromHtml(text);
        SpannableString spannableString = new SpannableString(spanned);
        URLSpan[] links = spannableString.getSpans(0,spannableString.length(),URLSpan.class);
        if(links != null){
            for(@SuppressLint("ParcelCreator") URLSpan span : links){
                // 收集样式原始信息
                int start = spannableString.getSpanStart(span);
                int end = spannableString.getSpanEnd(span);
                String url = span.getURL();
                // 移除原始样式
                spannableString.removeSpan(span);
                // 自定义样式优化
                spannableString.setSpan(new UrlSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(spanColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableString);
        // A transparent highlight hides the background drawn while a link is pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
        // ClickableSpan.onClick fires only when LinkMovementMethod is set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Log.d("PrivacySpan","buildLinkText end");
    }



    static class UrlSpan extends ClickableSpan {
        private String url;

        public UrlSpan(String url) {
            this.url = url;
            Log.d("PrivacySpan","UrlSpan url"+url);
        }

        @Override
        public void onClick(@NonNull View widget) {
            Log.d("PrivacySpan","onClick=widget");
            PageRouter.webPage(url, null).navigation();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super is not called, so the default link color and underline are not applied, and
            // the color comes from the ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    }
}

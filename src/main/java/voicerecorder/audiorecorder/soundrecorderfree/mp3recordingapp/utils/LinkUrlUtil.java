/*
 * Turns an HTML string into TextView text whose links open inside the app. setLinkText parses the
 * HTML, and setLinkClickable swaps each URL span for one that starts WebActivity with the same URL
 * and draws it in the link color without an underline.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.WebActivity;

public class LinkUrlUtil {
    /**
     * 设置可点击文字
     */
    public void setLinkText(TextView textView, String html) {
        // Without this movement method, the TextView does not pass taps on to the link spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spanned);
        int end = spanned.length();
        // The span array is collected before any replacement, so swapping spans inside the loop
        // does not change which spans are visited.
        URLSpan[] urlSpans = clickableHtmlBuilder.getSpans(0, end, URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            setLinkClickable(textView.getContext(), clickableHtmlBuilder, urlSpan);
        }
        textView.setText(clickableHtmlBuilder);
    }

    //设置部分文字可点击
    private void setLinkClickable(final Context context,
                                  final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        URLSpan clickableSpan = new URLSpan(urlSpan.getURL()) {
            @Override
            public void onClick(View view) {
                WebActivity.start(context, null, getURL());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        // The new span is set over the old span's start, end and flags, so each link keeps its
        // exact range.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
}

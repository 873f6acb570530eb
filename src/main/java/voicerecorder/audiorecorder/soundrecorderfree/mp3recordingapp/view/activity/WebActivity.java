/*
 * Loads the URL from the intent extras in a WebView with JavaScript and DOM storage turned on. A
 * WebViewClient inflates the stub's view when the main page fails, and a WebChromeClient fills in
 * the page title when no title was given. onBackPressed, which the toolbar's navigation also uses,
 * steps back through the WebView history before leaving. The WebView is destroyed together with
 * the activity.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityWebBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;

/**
 * Shows one web page (FAQ, privacy, help). The title is the one given, else the page's own; back
 * walks the page history before closing. A page that fails to load shows the stub's
 * empty view.
 */
public class WebActivity extends BaseActivity<ActivityWebBinding, BaseViewModel> {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void bindViewModel() {
    }

    @Override
    protected void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar arrow uses the same back logic, so it also steps back through the page
        // history first.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        String title = getIntent().getStringExtra("title");
        // A null or empty title leaves the label alone so that onReceivedTitle can set it later.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = mDataBinding.wbv;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors count, so a failed image or script inside a loaded page
                // does not cover it; the isInflated check is needed because a ViewStub can be
                // inflated only once.
                if (request.isForMainFrame() && !mDataBinding.vsb.isInflated()) {
                    mDataBinding.vsb.getViewStub().inflate();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Compares against the title from the intent, so a given title is never replaced
                // by the page's.
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mDataBinding.wbv.canGoBack()) {
            mDataBinding.wbv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released after the activity's own teardown.
        mDataBinding.wbv.destroy();
    }
}

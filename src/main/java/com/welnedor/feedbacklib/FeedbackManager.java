package com.welnedor.feedbacklib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welnedor.feedbacklib.activity.FeedbackActivity;

import java.io.File;
import java.util.Locale;

/**
 * Holds what the feedback pages send with each request (server, app id, user, locale, channel and
 * version, given by setup) and opens the feedback page.
 */
public class FeedbackManager {
  private static FeedbackManager sInstance;

  private Context mContext;
  private String mBaseUrl;
  private String mAppId;
  private String mUserId;
  private Locale mLocale;
  private String mChannel;
  private int mVersionCode;
  private String mVersionName;
  private File mErrLogFile;

  private FeedbackManager() {
  }

  public static synchronized FeedbackManager getInstance() {
    if (sInstance == null) {
      sInstance = new FeedbackManager();
    }
    return sInstance;
  }

  public void setup(Context context, String baseUrl, String appId, String userId, Locale locale,
      String channel, int versionCode, String versionName) {
    mContext = context.getApplicationContext();
    mBaseUrl = baseUrl;
    mAppId = appId;
    mUserId = userId;
    mLocale = locale;
    mChannel = channel;
    mVersionCode = versionCode;
    mVersionName = versionName;
  }

  public void openFeedbackPage(Activity activity) {
    activity.startActivity(new Intent(activity, FeedbackActivity.class));
  }

  /** Called when the feedback page is destroyed; nothing is held for it. */
  public void exitFeedbackPage() {
  }

  /** Called after a feedback was created; the history page loads it from the server. */
  public void postFeedback() {
  }

  public int getMinContentLength() {
    return 10;
  }

  public int getMaxPictureCount() {
    return 4;
  }

  public void setErrLogFile(File errLogFile) {
    mErrLogFile = errLogFile;
  }

  public File getErrLogFile() {
    return mErrLogFile;
  }

  public Context getContext() {
    return mContext;
  }

  public String getBaseUrl() {
    return mBaseUrl;
  }

  public String getAppId() {
    return mAppId;
  }

  public String getUserId() {
    return mUserId;
  }

  public String getLanguage() {
    return mLocale == null ? "" : mLocale.getLanguage();
  }

  public String getChannel() {
    return mChannel;
  }

  public int getVersionCode() {
    return mVersionCode;
  }

  public String getVersionName() {
    return mVersionName;
  }
}

package com.mibezo.ratelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibezo.ratelib.utils.Key;
import com.mibezo.ratelib.utils.SPUtil;

import java.util.ArrayList;

/**
 * Process-wide singleton that holds the last dialog settings. State that must outlive the process
 * is stored under Key names.
 */
public class RateHelper {

    public static final String FIRST_CUT_SAVE = "First_Cut_SaVe";

    private static volatile RateHelper instance;

    private Runnable mFeedbackAction;

    private int mVersionCode;
    private boolean mIsGP;

    private final ArrayList<OnRatingChangedListener> onRatingChangedListeners = new ArrayList<>();

    private RateHelper() {
    }

    /**
     * Double-checked locking. volatile stops another thread from seeing a partly built instance.
     */
    public static RateHelper getInstance() {
        if (null == instance) {
            synchronized (RateHelper.class) {
                if (null == instance) {
                    instance = new RateHelper();
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param activity Context
     * @param isGp if true rate Dialog will be go Google Play
     * @param feedbackAction if rate < rateMin, then run this action
     * @param versionCode the current version code
     * @param rateCount Rate more than show count times will not
     * @param hour Rate show interval time
     */
    private void firstCutSaveShow(Activity activity, boolean isGp, Runnable feedbackAction,
                                  int versionCode, int rateCount, int hour) {
        boolean firstCutSave = (boolean) SPUtil.get(activity, FIRST_CUT_SAVE, true);
        if (false && firstCutSave) {
            SPUtil.put(activity, FIRST_CUT_SAVE, false);
            showRateDialog(activity, true, feedbackAction, versionCode, rateCount, hour);
        }
    }


    /**
     *
     * @param context Context
     * @return boolean type has rated
     */
    public boolean isRated(Context context) {
        // Rated means RATE_SHOW was stored as false, which only onRateBack does. An unset key
        // counts as not rated.
        return !(boolean) SPUtil.get(context.getApplicationContext(), Key.RATE_SHOW, true);
    }

    /**
     * Every call increments the stored show count, including calls that return false.
     */
    private boolean needShowRate(Context context, int maxCount, int intervalHour) {

        if (isRated(context)) {
            return false;
        }

        Integer count = (Integer) SPUtil.get(context.getApplicationContext(), Key.RESULT_DIALOG_SHOW_COUNT, 0);
        if (count == 0) {
            SPUtil.put(context, Key.FIRST_START_TIME, System.currentTimeMillis());
        } else if (count == Integer.MAX_VALUE) {
            count = 0;
        }
        SPUtil.put(context.getApplicationContext(), Key.RESULT_DIALOG_SHOW_COUNT, ++count);

        // Once feedback is given for this version code, the dialog stays hidden until the version
        // changes.
        int rateFeedbackVersion = (int) SPUtil.get(context, Key.RATE_FEEDBACK_VERSION, 0);
        if (mVersionCode == rateFeedbackVersion) {
            return false;
        }

        // Calls 2 through maxCount+1 always show. With maxCount 3 that is calls 2, 3 and 4; the
        // first call never shows here.
        if (count > 1 && count <= maxCount + 1) {
            return true;
        }

        // Later calls need intervalHour to have passed since the last show: 24 gives 86,400,000
        // ms.
        if (System.currentTimeMillis() - (long) SPUtil.get(context, Key.RATE_VIEW_TIME_LAST, 0L)
                < 1000 * 60 * 60 * intervalHour) {
            return false;
        }

        boolean clicked = (boolean) SPUtil.get(context, Key.RATE_CLICKED, false);
        // After a market click the wait doubles, to 48 hours for intervalHour 24, counted from
        // that click.
        if (clicked) {
            if (System.currentTimeMillis() - (long) SPUtil.get(context, Key.RATE_TIME_LAST, 0L)
                    < 1000 * 60 * 60 * intervalHour * 2) {
                return false;
            }
        }
        // Clearing the flag means only one doubled wait applies per click.
        SPUtil.put(context, Key.RATE_CLICKED, false);

        // More than a day since the first call shows the dialog. Otherwise count above 1 does too.
        if (System.currentTimeMillis() - (long) SPUtil.get(context, Key.FIRST_START_TIME, 0L)
                > 86400000) {
            return true;
        }

        return count > 1;
    }

    public void addOnRatingChangedListener(OnRatingChangedListener listener) {
        onRatingChangedListeners.add(listener);
    }

    public void removeOnRatingChangedListener(OnRatingChangedListener listener) {
        onRatingChangedListeners.remove(listener);
    }

    public void removeAllOnRatingChangedListeners() {
        onRatingChangedListeners.clear();
    }

    /**
     *
     * @param activity Context
     * @param isGp if true rate Dialog will be go Google Play
     * @param feedbackAction if rate < rateMin, then run this action
     * @param versionCode the current version code
     * @param rateCount Rate more than show count times will not
     * @param hour Rate show interval time
     * @return whether the dialog was shown.
     */
    public boolean showRateDialog(Activity activity, boolean isGp, Runnable feedbackAction,
                                  int versionCode, int rateCount, int hour) {
        mIsGP = isGp;
        mVersionCode = versionCode;
        mFeedbackAction = feedbackAction;

        // This is cleared on every attempt, so onRateBack ignores a rating timestamp left by an
        // earlier dialog.
        SPUtil.put(
                activity.getApplicationContext(),
                Key.RATE_TIMESTAMP,
                0L
        );

        if (needShowRate(activity.getApplicationContext(), rateCount, hour)) {

            // Starts the interval window checked by the next needShowRate.
            SPUtil.put(
                    activity.getApplicationContext(),
                    Key.RATE_VIEW_TIME_LAST,
                    System.currentTimeMillis()
            );
            Intent intent = new Intent(activity, RateDialogActivity.class);
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dont Care Rate Count and Interval Time
     *
     * @param activity Context
     * @param isGp if true rate Dialog will be go Google Play
     * @param feedbackAction feedbackAction
     * @param versionCode the current version code
     */
    public void showRateDialogNow(Activity activity, boolean isGp, Runnable feedbackAction, int versionCode) {
        mIsGP = isGp;
        mVersionCode = versionCode;
        mFeedbackAction = feedbackAction;

        // Bypasses needShowRate, so no count, interval or timestamp is updated.
        Intent intent = new Intent(activity, RateDialogActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Call this on returning from the market. It marks the app rated only when more than 10
     * seconds have passed since a high rating and the click flag is still set.
     */
    public void onRateBack(Context context) {
        if (context == null) {
            return;
        }

        long rateTimestamp = (long) SPUtil.get(
                context.getApplicationContext(),
                Key.RATE_TIMESTAMP,
                0L
        );

        if (rateTimestamp == 0L) {
            return;
        }

        if (System.currentTimeMillis() - rateTimestamp > 10 * 1000) {
            // More than 10 seconds spent in the market after a rating click counts as rated

            boolean clicked = (boolean) SPUtil.get(
                    context.getApplicationContext(),
                    Key.RATE_CLICKED,
                    false
            );
            if (clicked) {
                SPUtil.put(
                        context.getApplicationContext(),
                        Key.RATE_SHOW,
                        false
                );
            }
        }
    }

    /**
     * Storing the version makes needShowRate return false for the rest of this version.
     */
    void feedback(Context context) {
        SPUtil.put(
                context.getApplicationContext(),
                Key.RATE_FEEDBACK_VERSION,
                mVersionCode
        );
        if (null != mFeedbackAction) {
            mFeedbackAction.run();
        }
    }

    void onRatingChanged(float rating) {
        // Iterates over a copy so a listener may add or remove listeners during the callback.
        ArrayList<OnRatingChangedListener> listeners = new ArrayList<>(onRatingChangedListeners.size());
        listeners.addAll(onRatingChangedListeners);
        for (OnRatingChangedListener listener : listeners) {
            if (null != listener) {
                listener.onRatingChanged(mVersionCode, mIsGP, rating);
            }
        }
    }

    String getMarketPackageName() {
        // Null lets Rom pick the ROM's built-in market or any handler.
        return mIsGP ? "com.android.vending" : null;
    }

    int getToRateMin() {
        return mIsGP ? 4 : 3;
    }

    public interface OnRatingChangedListener {
        void onRatingChanged(int versionCode, boolean isGp, float rating);
    }
}

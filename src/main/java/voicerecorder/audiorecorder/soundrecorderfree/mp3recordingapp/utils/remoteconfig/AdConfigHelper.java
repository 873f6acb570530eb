/*
 * Gates ad display and the remove-ads dialog. It combines remote config rules of the form
 * "max,interval" with counters and timestamps kept in the private "fcg" preferences. isAdShowAble
 * and isDayEventShowAble read a daily show cap and a view interval, and viewAdPlacement and
 * markAdShown feed the per-placement counters those checks read, so a placement must be marked
 * when shown for its cap to count. ignoreAd short-circuits ad display for review mode, purchasers
 * and early users. The single eager instance shares one preferences file and one lock among all
 * callers.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.mibezo.ratelib.RateHelper;
import com.welnedor.billing.Purchasing;
import com.welnedor.common.ThreadPoolUtil;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;

public class AdConfigHelper {

    /**
     * Built when the class loads, so App.getContext() must already return a context by the first
     * getInstance call.
     */
    private static final AdConfigHelper instance = new AdConfigHelper();
    private final SharedPreferences mSharedPreferences;

    /**
     * Set through setReview; while true, ignoreAd returns true before any other check.
     */
    private boolean review;

    private AdConfigHelper() {
        mSharedPreferences = App.getContext().getSharedPreferences("fcg", Context.MODE_PRIVATE);
    }

    public boolean isSelfAdShownAble() {
        return !"q360".equals(App.instance.getChannel());
    }

    /**
     * Stamps when the dialog was shown and adds one to its lifetime count, the two values
     * isRemoveAdDialogShowAble compares against "dig_remove_ad".
     */
    public void removeAdDialogShown() {
        long times = mSharedPreferences.getLong("dig_remove_ad_times", 0);
        mSharedPreferences.edit().putLong("dig_remove_ad_time", System.currentTimeMillis()).putLong("dig_remove_ad_times", times + 1).apply();
    }

    /**
     * Config "max,days" allows the dialog only while the stored count is under max (-1 means no
     * limit) and more than that many days have passed since the last show; an empty config or one
     * without exactly two parts gives false. Example "2,7" with one earlier show eight days ago: 1
     * < 2 and the gap exceeds 7 days, so true.
     */
    public boolean isRemoveAdDialogShowAble() {
        String config = RemoteConfigHelper.getInstance().getString("dig_remove_ad");
        boolean flag = false;
        if (!TextUtils.isEmpty(config)) {
            String[] strings = config.split(",");
            if (strings.length == 2) {
                int maxTimes = Integer.parseInt(strings[0]);
                long timed = mSharedPreferences.getLong("dig_remove_ad_times", 0);
                if (maxTimes == -1 || timed < maxTimes) {
                    int lessDays = Integer.parseInt(strings[1]);
                    long time = mSharedPreferences.getLong("dig_remove_ad_time", 0);
                    // A dialog never shown has time 0, so on first use any non-negative day count
                    // passes.
                    flag = time + lessDays * 86400 * 1000L < System.currentTimeMillis();
                }
            }
        }
        return flag;
    }

    // Synchronized with markAdShown's pool thread, which adds to the same view count
    public synchronized void viewAdPlacement(String placement) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        int viewTimes = mSharedPreferences.getInt("day_" + placement + "_v_times", 0);
        editor.putInt("day_" + placement + "_v_times", viewTimes + 1);
        editor.apply();
    }

    /**
     * Runs on a pool thread under the instance lock, so it cannot interleave with viewAdPlacement;
     * it stamps the show time, adds one to today's show count and also counts one view.
     */
    public void markAdShown(String placement) {
        ThreadPoolUtil.getInstance().execute(() -> {
            synchronized (this) {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                int times = mSharedPreferences.getInt("day_" + placement + "_p_times", 0);
                int viewTimes = mSharedPreferences.getInt("day_" + placement + "_v_times", 0);
                editor.putLong("last_" + placement + "_show_time", System.currentTimeMillis())
                        .putInt("day_" + placement + "_p_times", times + 1)
                        .putInt("day_" + placement + "_v_times", viewTimes + 1);
                editor.apply();
            }
        });
    }

    /**
     * Checks run in this order: review flag, purchase, within 3 hours of first open, within 24
     * hours of first open while the app is unrated, then three or fewer app opens; the first that
     * holds suppresses ads.
     */
    public boolean ignoreAd() {
        if (review) {
            return true;
        }
        if (Purchasing.isPurchased()) {
            return true;
        }
        long firstOpenPoint = SPUtil.getInstance().getFirstOpenPoint();
        if (firstOpenPoint + 3 * 60 * 60 * 1000 > System.currentTimeMillis()) {
            return true;
        }
        if ((firstOpenPoint + 24 * 60 * 60 * 1000 > System.currentTimeMillis()) && !RateHelper.getInstance().isRated(App.getContext())) {
            return true;
        }
        return SPUtil.getInstance().getOpenAppCount() <= 3;
    }

    /**
     * Config "ad_<placement>" = "max,every" allows the ad when today's show count is below max (-1
     * means unlimited) and the view count is a multiple of every. An absent or empty config allows
     * the ad, and a config without exactly two parts blocks it. Example "3,2" with one show today
     * and 4 views: 1 < 3 and 4 % 2 == 0, so true.
     */
    public boolean isAdShowAble(String placement) {
        if (ignoreAd()) {
            return false;
        }
        String config = RemoteConfigHelper.getInstance().getString("ad_" + placement);
        if (TextUtils.isEmpty(config)) {
            return true;
        }
        String[] strings = config.split(",");
        if (strings.length != 2) {
            return false;
        }
        try {
            int maxTimes = Integer.parseInt(strings[0]);
            if (maxTimes == -1) {
                maxTimes = Integer.MAX_VALUE;
            }
            int viewTimes = Integer.parseInt(strings[1]);
            long lastTime = mSharedPreferences.getLong("last_" + placement + "_show_time", 0);
            int times = 0;
            // If the last show was not today, the daily count is zeroed here, which is how the cap
            // restarts each calendar day; times stays 0 for this call.
            if (DateUtils.isToday(lastTime)) {
                // The default of 1 applies only when a show time exists for today without a stored
                // count.
                times = mSharedPreferences.getInt("day_" + placement + "_p_times", 1);
            } else {
                mSharedPreferences.edit().putInt("day_" + placement + "_p_times", 0).apply();
            }
            // An interval of 0 makes the modulo throw ArithmeticException, and the catch below
            // turns that into false.
            return times < maxTimes && (mSharedPreferences.getInt("day_" + placement + "_v_times", 0) % viewTimes == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same daily cap and view-interval rule as isAdShowAble, keyed directly by key, but it skips
     * ignoreAd, and an absent or empty config gives false instead of true.
     */
    public boolean isDayEventShowAble(String key) {
        String config = RemoteConfigHelper.getInstance().getString(key);
        if (!TextUtils.isEmpty(config)) {
            String[] strings = config.split(",");
            if (strings.length == 2) {
                try {
                    int maxTimes = Integer.parseInt(strings[0]);
                    if (maxTimes == -1) {
                        maxTimes = Integer.MAX_VALUE;
                    }
                    int viewTimes = Integer.parseInt(strings[1]);
                    long lastTime = mSharedPreferences.getLong("last_" + key + "_show_time", 0);
                    int times = 0;
                    if (DateUtils.isToday(lastTime)) {
                        times = mSharedPreferences.getInt("day_" + key + "_p_times", 1);
                    } else {
                        mSharedPreferences.edit().putInt("day_" + key + "_p_times", 0).apply();
                    }
                    return times < maxTimes && (mSharedPreferences.getInt("day_" + key + "_v_times", 0) % viewTimes == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    public static AdConfigHelper getInstance() {
        return instance;
    }

    public void setReview(boolean review) {
        this.review = review;
    }
}

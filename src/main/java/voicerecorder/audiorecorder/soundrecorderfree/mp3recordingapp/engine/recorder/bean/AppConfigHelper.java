package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welnedor.billing.Purchasing;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.remoteconfig.RemoteConfigHelper;

public class AppConfigHelper {

    /**
     * Eager singleton; the constructor needs App.getContext() to be ready when the class first
     * loads.
     */
    private static AppConfigHelper instance = new AppConfigHelper();

    private SharedPreferences mSharedPreferences;

    public static AppConfigHelper getInstance() {
        return instance;
    }

    private AppConfigHelper() {
        mSharedPreferences = App.getContext().getSharedPreferences("fcg", Context.MODE_PRIVATE);
    }

    /**
     * Reads remote "rate_us" as "times,days", e.g. "5,-1" gives {5, 0}. A times of -1 becomes
     * Integer.MAX_VALUE and a days of -1 becomes 0. An empty string or one without exactly two
     * fields gives {0, 0}. A field that fails to parse gives {3, 24}.
     */
    public int[] getRateUsConfig() {
        int[] config = new int[2];
        String configStr = RemoteConfigHelper.getInstance().getString("rate_us");
        if (!TextUtils.isEmpty(configStr)) {
            String[] splits = configStr.split(",");
            if (splits.length == 2){
                try {
                    int times = Integer.parseInt(splits[0]);
                    if (times == -1) {
                        times = Integer.MAX_VALUE;
                    }

                    int days = Integer.parseInt(splits[1]);
                    if (days == -1) {
                        days = 0;
                    }

                    config[0] = times;
                    config[1] = days;
                } catch (Exception e) {
                    config[0] = 3;
                    config[1] = 24;
                }
            }
        }
        return config;
    }

    public void proPopShown() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        int times = mSharedPreferences.getInt("pro_pop_times", 0);
        // Stores when the popup was last shown and how often; proPopAble reads both keys.
        editor.putLong("pro_pop_time", System.currentTimeMillis()).putInt("pro_pop_times", times + 1);
        editor.apply();
    }

    public boolean proPopAble() {
        // Purchased users never get the popup.
        if (Purchasing.isPurchased()) {
            return false;
        }
        String configStr = "";
        if (!TextUtils.isEmpty(configStr)) {
            String[] splits = configStr.split(",");
            if (splits.length == 2){
                try {
                    int times = Integer.parseInt(splits[0]);
                    if (times == -1) {
                        times = Integer.MAX_VALUE;
                    }

                    int shownTimes = mSharedPreferences.getInt("pro_pop_times", 0);
                    if (shownTimes < times) {
                        int days = Integer.parseInt(splits[1]);

                        long lastShownTime = mSharedPreferences.getLong("pro_pop_time", 0);
                        if (System.currentTimeMillis() - lastShownTime > days * 24 * 3600 * 1000) {
                            return true;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public boolean proLogoShowAble(int pageLevel) {
        return true;
    }
}

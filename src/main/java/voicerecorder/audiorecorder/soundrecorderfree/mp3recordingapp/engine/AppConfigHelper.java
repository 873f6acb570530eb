/*
 * Singleton that reads promotion and feature settings from a remote config string and from a
 * private preference file named "fcg", and gates the user-agreement consent dialog. The single
 * instance is built eagerly when the class loads, so App.getContext() must already be usable by
 * then. proPopShown records each pro-popup showing as a count and a time, which proPopAble reads
 * back. The voice-change flag is written by setVoiceChangeShowAble and read by
 * isVoiceChangeShowAble, while checkGuestAndShow reads, and on acceptance writes, the agreement
 * flag held by SPUtil.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.welnedor.billing.Purchasing;
import com.welnedor.recorder.Constants;

import kotlin.Unit;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.LinkUrlUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.remoteconfig.RemoteConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.DialogKt;

public class AppConfigHelper {

    private static AppConfigHelper instance = new AppConfigHelper();

    private SharedPreferences mSharedPreferences;

    public static AppConfigHelper getInstance() {
        return instance;
    }

    private AppConfigHelper() {
        mSharedPreferences = App.getContext().getSharedPreferences("fcg", Context.MODE_PRIVATE);
    }

    /**
     * Returns {times, days} parsed from the "rate_us" remote value, given as two comma-separated
     * integers.
     */
    public int[] getRateUsConfig() {
        // Stays {0, 0} when the remote value is empty or does not split into exactly two parts.
        int[] config = new int[2];
        String configStr = RemoteConfigHelper.getInstance().getString("rate_us");
        if (!TextUtils.isEmpty(configStr)) {
            String[] splits = configStr.split(",");
            if (splits.length == 2){
                try {
                    int times = Integer.parseInt(splits[0]);
                    // -1 means no limit on times, e.g. "-1,7" gives {Integer.MAX_VALUE, 7}.
                    if (times == -1) {
                        times = Integer.MAX_VALUE;
                    }

                    int days = Integer.parseInt(splits[1]);
                    // -1 days becomes 0, e.g. "5,-1" gives {5, 0}.
                    if (days == -1) {
                        days = 0;
                    }

                    // Both values are stored only after both parse, so a bad second part never
                    // leaves a half-filled array before the fallback.
                    config[0] = times;
                    config[1] = days;
                } catch (Exception e) {
                    // Any non-numeric part, such as "x,7", falls back to {3, 24}.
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
        // Stores the current time and bumps the count in one editor, so both are applied together
        // under the keys that proPopAble reads.
        editor.putLong("pro_pop_time", System.currentTimeMillis()).putInt("pro_pop_times", times + 1);
        editor.apply();
    }

    public boolean proPopAble() {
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

                    // Counts showings recorded by proPopShown; the popup is allowed only while
                    // fewer than the configured times have been shown and more than the configured
                    // days have passed since the last one.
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

    /**
     * The online config's "is_vc_available"; true until the server says otherwise.
     */
    public boolean isVoiceChangeShowAble() {
        return mSharedPreferences.getBoolean("vc_show_able", true);
    }

    /**
     * Persisted asynchronously with apply() under the key that isVoiceChangeShowAble reads, which
     * defaults to true.
     */
    public void setVoiceChangeShowAble(boolean showAble) {
        mSharedPreferences.edit().putBoolean("vc_show_able", showAble).apply();
    }

    /**
     * The consent dialog offers guest mode: the app may be used without accepting the agreement.
     */
    public boolean isSupportGuestMode() {
        return true;
    }

    /**
     * True for a guest (agreement not accepted): the consent dialog is shown again and the caller
     * stops there; accepting it ends guest mode.
     */
    public boolean checkGuestAndShow(Activity activity) {
        // Users who already accepted pass straight through with false, so the caller carries on.
        if (SPUtil.getInstance().isAgreementAccepted()) {
            return false;
        }
        String channel = App.instance.getChannel();
        // The TextView only serves to turn the consent text, filled with this channel's agreement
        // and privacy URLs, into linked text, which the dialog receives through getText().
        TextView message = new TextView(activity);
        new LinkUrlUtil().setLinkText(message, activity.getString(R.string.agreement_consent_message,
                Constants.getAgreementUrl(channel), Constants.getPrivacyUrl(channel)));
        DialogKt.showUserAgreementConsentDialog(activity, activity.getString(R.string.agreement_consent_title),
                message.getText(), () -> Unit.INSTANCE, () -> {
                    SPUtil.getInstance().setAgreementAccepted(true);
                    return Unit.INSTANCE;
                });
        // Returns true as soon as the dialog is shown, without waiting for the user's choice.
        return true;
    }

    public String getAppChannel() {
        return App.instance.getChannel();
    }
}

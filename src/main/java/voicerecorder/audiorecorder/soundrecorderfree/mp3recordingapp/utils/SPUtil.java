/*
 * Stores the app's settings and one-off flags in a single private SharedPreferences file, reached
 * through one lazily created instance per process. Each setter opens an editor and writes with
 * apply(), so the value shows up in later getters at once while the disk write finishes in the
 * background; setAppLanguageID uses commit() instead. The getters' default values decide behaviour
 * until something is stored. Several keys are built from a fixed prefix plus a string or numbers
 * from the caller. A few methods read a value and then write one back: the open counter, the
 * migration flag and the first-gallery flag.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;

public class SPUtil {

    /**
     * Marked volatile so that double-checked locking never hands another thread an instance whose
     * preferences field is not yet set.
     */
    private static volatile SPUtil instance;

    private final SharedPreferences mPreferences;

    private SPUtil() {
        // App.getContext() must already return a usable context the first time getInstance runs.
        // Because the file name is fixed, every method here reads and writes the same store.
        mPreferences = App.getContext().getSharedPreferences("superrecorder", Context.MODE_PRIVATE);
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static SPUtil getInstance() {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil();
                }
            }
        }
        return instance;
    }

    public boolean isAgreementAccepted() {
        return mPreferences.getBoolean("is_agreement_accepted", false);
    }

    public void setAgreementAccepted(boolean accepted) {
        mPreferences.edit().putBoolean("is_agreement_accepted", accepted).apply();
    }

    /**
     * The type picks the key, so type "audio" is stored under "share_local_apps_audio".
     * getShareString returns an empty string for a type that was never stored.
     */
    void putShareString(String type, String text) {
        mPreferences.edit().putString("share_local_apps_" + type, text).apply();
    }

    String getShareString(String type) {
        return mPreferences.getString("share_local_apps_" + type, "");
    }

    public void setNeedScanLocalFile(boolean value) {
        mPreferences.edit().putBoolean("need_scan_local_file", value).apply();
    }

    /**
     * Defaults to true, so a scan is requested until something stores false.
     */
    public boolean getNeedScanLocalFile() {
        return mPreferences.getBoolean("need_scan_local_file", true);
    }

    public void setPauseOnCall(boolean b) {
        mPreferences.edit().putBoolean("pause_on_call", b).apply();
    }

    public boolean getPauseOnCall() {
        return mPreferences.getBoolean("pause_on_call", false);
    }

    public void setLockScreen(boolean b) {
        mPreferences.edit().putBoolean("lock_screen", b).apply();
    }

    public boolean getLockScreen() {
        return mPreferences.getBoolean("lock_screen", true);
    }

    public void setPopRename(boolean b) {
        mPreferences.edit().putBoolean("pop_rename", b).apply();
    }

    public boolean getPopRename() {
        return mPreferences.getBoolean("pop_rename", true);
    }

    public void setPauseOnPowerLow(boolean b) {
        mPreferences.edit().putBoolean("pause_on_power_low", b).apply();
    }

    public boolean getPauseOnPowerLow() {
        return mPreferences.getBoolean("pause_on_power_low", false);
    }

    public void setNoiseSuppressor(boolean b) {
        mPreferences.edit().putBoolean("noise_suppressor", b).apply();
    }

    public boolean getNoiseSuppressor() {
        return mPreferences.getBoolean("noise_suppressor", true);
    }

    public void setAutomaticGain(boolean b) {
        mPreferences.edit().putBoolean("automatic_gain", b).apply();
    }

    public boolean getAutomaticGain() {
        return mPreferences.getBoolean("automatic_gain", true);
    }

    public void setPowerLowIndex(int index) {
        mPreferences.edit().putInt("power_low_index", index).apply();
    }

    public int getPowerLowIndex() {
        return mPreferences.getInt("power_low_index", 1);
    }

    public void setOutFormatIndex(int index) {
        mPreferences.edit().putInt("out_format_index", index).apply();
    }

    public int getOutFormatIndex() {
        return mPreferences.getInt("out_format_index", 0);
    }

    public void setMicSourceIndex(int value) {
        mPreferences.edit().putInt("mic_source_index", value).apply();
    }

    /**
     * No default is fixed here, so each caller decides what an unset source index means.
     */
    public int getMicSourceIndex(int defaultValue) {
        return mPreferences.getInt("mic_source_index", defaultValue);
    }

    /**
     * The key combines mode and source index, so mode 1 with source 2 reads "record_sv1_2". The
     * underscore keeps pairs such as 1/12 and 11/2 on separate keys.
     */
    public float getRecordSourceVolume(int recordMode, int sourceIndex, float defaultValue) {
        return mPreferences.getFloat("record_sv" + recordMode + "_" + sourceIndex, defaultValue);
    }

    public void setRecordSourceVolume(int recordMode, int sourceIndex, float value) {
        mPreferences.edit().putFloat("record_sv" + recordMode + "_" + sourceIndex, value).apply();
    }

    public void setRecorderQualityIndex(int index) {
        mPreferences.edit().putInt("recorder_quality_index", index).apply();
    }

    public int getRecorderQualityIndex() {
        return mPreferences.getInt("recorder_quality_index", 0);
    }

    /**
     * Both values go through one editor, so they are applied together.
     */
    public void setRecorderParams(int rate, int kbps) {
        mPreferences.edit()
                .putInt("recorder_params_sampling", rate)
                .putInt("recorder_params_bit", kbps)
                .apply();
    }

    /**
     * Returns a three-element array. When nothing is stored it holds 44100 and 256, and the last
     * slot is always 0.
     */
    public int[] getRecorderParams() {
        // 第三项未存储，保持为 0
        return new int[]{
                mPreferences.getInt("recorder_params_sampling", 44100),
                mPreferences.getInt("recorder_params_bit", 256),
                0,
        };
    }

    /**
     * Returns false whenever the "reviewing" flag is unset or false. Otherwise a stored version of
     * -1 matches any verCode, and any other stored value must equal verCode: with 42 stored, only
     * verCode 42 gives true. An unset version reads as 0.
     */
    public boolean isReviewing(long verCode) {
        if (!mPreferences.getBoolean("reviewing", false)) return false;
        int ver = mPreferences.getInt("reviewing_version", 0);
        return ver == -1 || ver == verCode;
    }

    public void setReviewing(boolean b) {
        mPreferences.edit().putBoolean("reviewing", b).apply();
    }

    public void setReviewingVersion(int version) {
        mPreferences.edit().putInt("reviewing_version", version).apply();
    }

    public void setPrivacyPolicyShowAble(boolean b) {
        mPreferences.edit().putBoolean("ask_privacy_policy", b).apply();
    }

    /**
     * Reads the key written by setPrivacyPolicyShowAble and is false until that has stored true.
     */
    public boolean askAgreePrivacyPolicy() {
        return mPreferences.getBoolean("ask_privacy_policy", false);
    }

    public void setAppOnline(boolean b) {
        mPreferences.edit().putBoolean("app_is_online", b).apply();
    }

    public int getAppLanguageID() {
        // Returns -1 when no language id has ever been stored.
        return mPreferences.getInt("app_language_id", -1);
    }

    /**
     * commit() writes to disk synchronously before returning, unlike the apply() used by the other
     * setters.
     */
    public void setAppLanguageID(int id) {
        mPreferences.edit().putInt("app_language_id", id).commit();
    }

    public void setThemeIndex(int index) {
        mPreferences.edit().putInt("theme_index", index).apply();
    }

    public int getThemeIndex() {
        return mPreferences.getInt("theme_index", 0);
    }

    public void setSelectedModeId(int id) {
        mPreferences.edit().putInt("selected_recognizer_mode_id", id).apply();
    }

    public int getSelectedModeId() {
        return mPreferences.getInt("selected_recognizer_mode_id", -1);
    }

    public void setSelectedModeVersionCode(int vc) {
        mPreferences.edit().putInt("selected_recognizer_mode_vc", vc).apply();
    }

    public int getSelectedModeVersionCode() {
        return mPreferences.getInt("selected_recognizer_mode_vc", -1);
    }

    public void setRecognizerOpen(boolean b) {
        mPreferences.edit().putBoolean("recognizer_open", b).apply();
    }

    public boolean isRecognizerOpen() {
        return mPreferences.getBoolean("recognizer_open", false);
    }

    public void setLastRecognizerId(int id) {
        mPreferences.edit().putInt("last_recognizer_id", id).apply();
    }

    public int getLastRecognizerId() {
        return mPreferences.getInt("last_recognizer_id", 1);
    }

    /**
     * Id and token are written in one editor. Each getter returns an empty string when its key is
     * absent.
     */
    public void setOrderInformation(String oId, String oToken) {
        mPreferences.edit()
                .putString("o_id", oId)
                .putString("o_tk", oToken)
                .apply();
    }

    public String getOrderId() {
        return mPreferences.getString("o_id", "");
    }

    public String getOrderToken() {
        return mPreferences.getString("o_tk", "");
    }

    public boolean isPrivacyShown() {
        return mPreferences.getBoolean("k_privacy_shown", false);
    }

    public void privacyShown() {
        mPreferences.edit().putBoolean("k_privacy_shown", true).apply();
    }

    public void setOnlineSTTFirstPause(boolean b) {
        mPreferences.edit().putBoolean("online_stt_first_pause", b).apply();
    }

    public boolean isOnlineSTTFirstPause() {
        return mPreferences.getBoolean("online_stt_first_pause", true);
    }

    /**
     * Index and pitch are written together. setSoundTouchIndex and resetSoundTouch change only the
     * index and leave the stored pitch as it was.
     */
    public void setSoundTouchOption(int index, float value) {
        mPreferences.edit()
                .putInt("sound_touch_index", index)
                .putFloat("sound_touch_pitch", value)
                .apply();
    }

    public void setSoundTouchIndex(int index) {
        mPreferences.edit().putInt("sound_touch_index", index).apply();
    }

    public float getSoundTouchPitch() {
        return mPreferences.getFloat("sound_touch_pitch", 1.0f);
    }

    public int getSoundTouchIndex() {
        return mPreferences.getInt("sound_touch_index", 0);
    }

    public void resetSoundTouch() {
        mPreferences.edit().putInt("sound_touch_index", 0).apply();
    }

    /**
     * Ignored unless the array has exactly three elements. A null element given to putString
     * removes that key, so getInAppOrderInfo then returns null.
     */
    public void saveInAppOrderInfo(String[] orderInfo) {
        if (orderInfo == null || orderInfo.length != 3) return;
        mPreferences.edit()
                .putString("in_app_o_info_0", orderInfo[0])
                .putString("in_app_o_info_1", orderInfo[1])
                .putString("in_app_o_info_2", orderInfo[2])
                .apply();
    }

    /**
     * Gives back all three stored strings or null. It stops at the first missing key, so a partial
     * set is never returned.
     */
    public String[] getInAppOrderInfo() {
        String o0 = mPreferences.getString("in_app_o_info_0", null);
        if (o0 == null) return null;
        String o1 = mPreferences.getString("in_app_o_info_1", null);
        if (o1 == null) return null;
        String o2 = mPreferences.getString("in_app_o_info_2", null);
        if (o2 == null) return null;
        return new String[]{o0, o1, o2};
    }

    public void setFirstSign(boolean b) {
        mPreferences.edit().putBoolean("first_sign", b).apply();
    }

    public boolean isFirstSign() {
        return mPreferences.getBoolean("first_sign", true);
    }

    /**
     * Stores false under the prefixed key, so key "x" writes "rs_tip_s_x". The matching reader
     * defaults to true, so a tip shows until this has been called for its key.
     */
    public void recordScreenTipShown(String key) {
        mPreferences.edit().putBoolean("rs_tip_s_" + key, false).apply();
    }

    public boolean recordScreenTipShowAble(String key) {
        return mPreferences.getBoolean("rs_tip_s_" + key, true);
    }

    public boolean isMigrationCompleted() {
        return mPreferences.getBoolean("migration_completed", false);
    }

    /**
     * The first call decides the answer and stores it: true if the open count is already above 0
     * at that moment. Whether openApp has run before this first call therefore changes the result.
     * Later calls return the stored value until migrationCompleted sets it to false.
     */
    public boolean isNeedMigration() {
        boolean defaultValue = getOpenAppCount() > 0;// 已经打开过
        if (mPreferences.contains("need_migration")) {
            return mPreferences.getBoolean("need_migration", defaultValue);
        }
        mPreferences.edit().putBoolean("need_migration", defaultValue).apply();
        return defaultValue;
    }

    public void migrationCompleted() {
        mPreferences.edit()
                .putBoolean("need_migration", false)
                .putBoolean("migration_completed", true)
                .apply();
    }

    /**
     * On the first call (count 0) it stamps the current time. On later calls it stamps the time
     * only if the stored timestamp is still 0. The count and any timestamp are applied in one
     * editor, so a stored count of 3 becomes 4.
     */
    public void openApp() {
        int times = getOpenAppCount();
        SharedPreferences.Editor editor = mPreferences.edit();
        if (times == 0) {
            editor.putLong("first_open_app_p", System.currentTimeMillis());
        } else {
            if (getFirstOpenPoint() == 0) {
                // 如果初始化的时间为0
                editor.putLong("first_open_app_p", System.currentTimeMillis());
            }
        }
        editor.putInt("open_app_times", ++times).apply();
    }

    public int getOpenAppCount() {
        return mPreferences.getInt("open_app_times", 0);
    }

    public long getFirstOpenPoint() {
        // 第一次使用时的时间戳
        return mPreferences.getLong("first_open_app_p", 0);
    }

    /**
     * Returns whatever long was last passed to setFirstOpenERT, or 0 if none was.
     */
    public long getFirstOpenERT() {
        return mPreferences.getLong("fr_openapp_ert", 0);
    }

    public void setFirstOpenERT(long ert) {
        mPreferences.edit().putLong("fr_openapp_ert", ert).apply();
    }

    /**
     * Stores false; showTipWhenRecordNotificationUnable defaults to true, so the tip keeps showing
     * until this runs.
     */
    public void closeTipWhenRecordNotificationUnable() {
        mPreferences.edit().putBoolean("rd_no_notify_tip", false).apply();
    }

    public boolean showTipWhenRecordNotificationUnable() {
        return mPreferences.getBoolean("rd_no_notify_tip", true);
    }

    /**
     * Same pattern as the record-screen tips. Key "x" stores false under "unread_x", and
     * unreadItemShowAble stays true until then.
     */
    public void unreadItemShown(String key) {
        mPreferences.edit().putBoolean("unread_" + key, false).apply();
    }

    public boolean unreadItemShowAble(String key) {
        return mPreferences.getBoolean("unread_" + key, true);
    }

    public void setGalleryVisible(boolean b) {
        mPreferences.edit().putBoolean("gallery_visible", b).apply();
    }

    public boolean getGalleryVisible() {
        return mPreferences.getBoolean("gallery_visible", false);
    }

    /**
     * Returns true only on the first call ever and stores false at the same time, so every later
     * call returns false.
     */
    public boolean isFirstGalleryVisible() {
        boolean first = mPreferences.getBoolean("first_gallery_visible", true);
        if (first) {
            mPreferences.edit().putBoolean("first_gallery_visible", false).apply();
        }
        return first;
    }

    /**
     * These generic accessors use the same file as the named keys above. For example,
     * getBoolean("lock_screen", false) reads the same value as getLockScreen, but with a different
     * default.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean b) {
        mPreferences.edit().putBoolean(key, b).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int i) {
        mPreferences.edit().putInt(key, i).apply();
    }
}

/*
 * Builds the app's requests to its backend and the links to its help pages. Two flows read the
 * init endpoint. onLineConfig stores server-set flags (online state, review state, payment
 * platforms, voice-change availability), and upgrade offers an update dialog. Both flows require
 * "status" 0 and decrypt the "data" field before parsing it. The payment and account calls each
 * fill a TreeMap with their fields, a millisecond "ts" and a "nonce", let sign add a digest over
 * the sorted entries, and then pass the map to the shared HttpClient with the caller's callback.
 * Results arrive only through those callbacks, and the two init flows log failures and swallow
 * parse errors.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.welnedor.billing.Purchasing;
import com.welnedor.common.DevUtil;
import com.welnedor.common.EncryptUtil;
import com.welnedor.common.HttpClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import kotlin.random.Random;

import org.json.JSONObject;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.KLog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.UpgradeDialog;

public class UriHelper {
    // api.base.url points the API at another server (the stand-in server of the start command and tests)
    private static final String URI_TEST = System.getProperty("api.base.url", "https://api.example");

    /**
     * Every endpoint is built once, when the class loads. INITIALIZE reads the package name
     * through App.getContext(), so that context must already exist when UriHelper is first
     * touched.
     */
    private static final String REGISTER =  URI_TEST + "/v1.0/payment/order/place/vr_lite_domestic";
    private static final String VERIFICATION = URI_TEST + "/v1.0/payment/user/verify_pro/vr_lite_domestic";
    private static final String INITIALIZE = URI_TEST + "/v1.0/init/android/" + App.getContext().getPackageName();

    private static final String VERIFICATION_CODE = URI_TEST + "/v1.0/payment/user/verify_code/vr_lite_domestic";
    private static final String RETRIEVE = URI_TEST + "/v1.0/payment/user/retrieve/vr_lite_domestic";
    private static final String SKU_DETAILS = URI_TEST + "/v1.0/payment/wares/list/vr_lite_domestic";


    /**
     * Any language code starting with "zh" ("zh", "zh-TW") gets the Chinese page, and every other
     * code gets English. The language must not be null, because startsWith is called on it
     * directly.
     */
    public static String getFAQUrl(String language) {
        String url = "https://static.example/audiorecorder/help/index.html";
        if (language.startsWith("zh")) {
            url += "?lang=zh";
        } else {
            url += "?lang=en";
        }

        return url;
    }

    /**
     * Null or empty language falls back to "en", but other codes pass through unchanged.
     * Locale.ENGLISH keeps the number in ASCII digits, so qNumber 3 yields "q=q3".
     */
    public static String getFAQDetailUrl(String language, int qNumber) {
        if(TextUtils.isEmpty(language)){
            language = "en";
        }
        return String.format(Locale.ENGLISH,
                "https://static.example/audiorecorder/help/detail.html?lang=%s&q=q%d", language, qNumber);
    }


    /**
     * Fire-and-forget fetch of remote config; the caller gets no result, only the stored
     * preferences change. with_privacy is "1" only while the privacy notice has not yet been
     * shown, and with_oauth is "1" for oversea builds.
     */
    public static void onLineConfig() {

        Locale locale = Util.getLocale();
        String language = locale.getLanguage();
        String channel = App.instance.getChannel();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("channel", channel);
        paramMap.put("lang", language);
        paramMap.put("version_code", App.instance.getVersionCode() + "");
        paramMap.put("with_privacy", SPUtil.getInstance().isPrivacyShown() ? "0" : "1");
        paramMap.put("with_oauth", App.instance.isOversea() ? "1" : "0");

        HttpClient.getInstance().get(INITIALIZE, paramMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(int requestId, String result) {
                // An empty body is routed to onFail, which only logs.
                if (TextUtils.isEmpty(result)) {
                    onFail(requestId, "result body is null");
                    return;
                }
                try {
                    Log.i("SRR", "onLineConfig onSuccess:" + result);
                    JSONObject resultJson = new JSONObject(result);
                    // A missing "status" throws and is caught below; a non-zero status leaves
                    // every stored flag as it was.
                    if (resultJson.getInt("status") != 0) {
                        return;
                    }
                    JSONObject dataJson = new JSONObject(UriHelper.decrypt(resultJson.getString("data")));

                    JSONObject configJson = dataJson.getJSONObject("config");
                    // optBoolean defaults decide what happens when a key is absent: the app stays
                    // online, is treated as not in review, and voice change stays available.
                    SPUtil.getInstance().setAppOnline(configJson.optBoolean("is_online", true));
                    if (configJson.optBoolean("is_in_review", false)) {
                        SPUtil.getInstance().setReviewing(true);
                        // The review version is only written while in review, so an older value
                        // can remain stored after review ends.
                        SPUtil.getInstance().setReviewingVersion(configJson.optInt("review_version"));
                    } else {
                        SPUtil.getInstance().setReviewing(false);
                    }
                    // Reached only if the decrypt and JSON steps above did not throw, so any parse
                    // failure leaves this flag and everything after it unchanged.
                    SPUtil.getInstance().setPrivacyPolicyShowAble(true);
                    Purchasing.put("k_payment_platforms", configJson.optString("payment_platforms"));
                    AppConfigHelper.getInstance().setVoiceChangeShowAble(configJson.optBoolean("is_vc_available", true));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int requestId, String msg) {
                Log.e("SRR", "onLineConfig onFail:" + msg);
            }
        });


    }

    /**
     * Instance method, unlike the other requests. It asks the same init endpoint but reads its
     * "version" block. The toast flag controls whether "already latest" is announced; when it is
     * false, an up-to-date app stays silent.
     */
    public void upgrade(final Activity activity, final boolean toast) {

        Locale locale = Util.getLocale();
        String language = locale.getLanguage();
        String channel = App.instance.getChannel();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("channel", channel);
        paramMap.put("lang", language);
        paramMap.put("version_code", App.instance.getVersionCode() + "");

        HttpClient.getInstance().get(INITIALIZE, paramMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(int requestId, String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    if (resultJson.getInt("status") != 0) {
                        return;
                    }
                    JSONObject dataJson = new JSONObject(UriHelper.decrypt(resultJson.getString("data")));
                    JSONObject versionJson = dataJson.getJSONObject("version");
                    int newVersionCode = versionJson.optInt("version_code");
                    int oldVersionCode = App.instance.getVersionCode();
                    // Only a strictly higher server version_code continues; an equal one counts as
                    // up to date.
                    if (newVersionCode > oldVersionCode) {
                        final String downloadUrl = versionJson.optString("download_url");
                        // Without a download URL no dialog is shown and no toast either.
                        if (downloadUrl.length() == 0) {
                            return;
                        }

                        final int minVersionCode = versionJson.optInt("min_version_code");
                        String versionName = versionJson.getString("version_name");
                        String memo;
                        // Chinese locales use "memo". Other locales prefer memo_i18n.en, and
                        // optString with a null default lets a missing "en" fall back to "memo".
                        if (Util.getLocale().getLanguage().toLowerCase().contains("zh")) {
                            memo = versionJson.optString("memo");
                        } else {
                            JSONObject memoJson = versionJson.optJSONObject("memo_i18n");
                            String memoI18n;
                            if (memoJson != null) {
                                memoI18n = memoJson.optString("en", null);
                            } else {
                                memoI18n = null;
                            }
                            if (memoI18n != null) {
                                memo = memoI18n;
                            } else {
                                memo = versionJson.optString("memo");
                            }
                        }


                        // The response arrives asynchronously, so the activity may already be
                        // closing. Showing a dialog on it then would fail.
                        if (activity.isFinishing()) {
                            return;
                        }

                        // The last argument is true when the installed version still meets the
                        // server minimum. For example, with installed 10 and new 12, a
                        // min_version_code of 8 gives true, while 11 gives false.
                        UpgradeDialog dialog = new UpgradeDialog(activity, versionName,
                                memo, minVersionCode <= oldVersionCode);
                        dialog.setOnActionListener(new OnActionListener<Void>() {

                            @Override
                            public void onPositiveAction(Void result) {
                                // Oversea builds first try the store app by its package. If
                                // starting that intent throws (for example, when no such app is
                                // installed), they fall back to the store's web page. They never
                                // use downloadUrl.
                                if (App.instance.isOversea()) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("market://details?id=" + App.instance.getPackageName()));
                                        activity.startActivity(intent);
                                    } catch (Exception e) {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + App.instance.getPackageName()));
                                            activity.startActivity(intent);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                    }
                                    return;
                                }

                                // Other builds open the server's download URL in whatever app
                                // handles ACTION_VIEW.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(downloadUrl));
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNegativeAction() {

                            }
                        });
                        dialog.show();
                    } else {
                        if (toast) {
                            Util.toast(R.string.is_latest_version);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int requestId, String msg) {
                KLog.e("SRR", "upgrade onFail:" + msg);
            }
        });


    }

    /**
     * Used on the "data" field of init responses before it is parsed as JSON.
     */
    public static String decrypt(String ciphertext) {
        return EncryptUtil.decrypt(ciphertext);
    }

    /**
     * Sent by GET while the others POST. The nonce is a random double in string form, and the sign
     * entry is added after ts and nonce so it covers both.
     */
    public static void getSkuDetails(HttpClient.HttpCallBack callback) {
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("ts", String.valueOf(System.currentTimeMillis()));
        paramMap.put("nonce", String.valueOf(Random.Default.nextDouble()));
        sign(paramMap);
        HttpClient.getInstance().get(SKU_DETAILS, paramMap, callback);
    }

    /**
     * The email or phone is sent under "phone_number" and is also prefixed to the nonce.
     */
    public static void getVerificationCode(String emailOrPhone, HttpClient.HttpCallBack callback) {
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("phone_number", emailOrPhone);
        paramMap.put("ts", String.valueOf(System.currentTimeMillis()));
        paramMap.put("nonce", emailOrPhone + Random.Default.nextDouble());
        sign(paramMap);
        HttpClient.getInstance().post(VERIFICATION_CODE, paramMap, callback);
    }

    /**
     * A missing channel in the manifest metadata is sent as "default". payment_chn is left out
     * entirely when empty, so it is then absent from the signature too. sign must run last, after
     * every field is in the map.
     */
    public static void register(Context context, String sku, String emailOrPhone, String code, String paymentChannel, HttpClient.HttpCallBack callback) {
        String channel = Util.getMetadata(context, "channel");
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("phone_number", emailOrPhone);
        paramMap.put("device_id", DevUtil.getDeviceId(context));
        paramMap.put("channel", TextUtils.isEmpty(channel) ? "default" : channel);
        paramMap.put("version_code", String.valueOf(Util.getVersionCode(context)));
        paramMap.put("verify_code", code);
        paramMap.put("ts", String.valueOf(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(paymentChannel)) {
            paramMap.put("payment_chn", paymentChannel);
        }

        paramMap.put("wares_id", sku);

        paramMap.put("nonce", code + Random.Default.nextDouble());
        sign(paramMap);
        HttpClient.getInstance().post(REGISTER, paramMap, callback);
    }

    /**
     * Same fields as register without wares_id or payment_chn, posted to the retrieve endpoint.
     */
    public static void retrieve(Context context, String emailOrPhone, String code, HttpClient.HttpCallBack callback) {
        String channel = Util.getMetadata(context, "channel");
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("phone_number", emailOrPhone);
        paramMap.put("device_id", DevUtil.getDeviceId(context));
        paramMap.put("channel", TextUtils.isEmpty(channel) ? "default" : channel);
        paramMap.put("version_code", String.valueOf(Util.getVersionCode(context)));
        paramMap.put("verify_code", code);
        paramMap.put("ts", String.valueOf(System.currentTimeMillis()));
        paramMap.put("nonce", code + Random.Default.nextDouble());
        sign(paramMap);
        HttpClient.getInstance().post(RETRIEVE, paramMap, callback);
    }

    /**
     * Identifies the user by uid and the stored pro token, alongside the device id. The nonce is
     * the uid followed by a random double.
     */
    public static void verification(Context context, String uid, String proToken, HttpClient.HttpCallBack callback) {
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("user_id", uid);
        paramMap.put("device_id", DevUtil.getDeviceId(context));
        paramMap.put("token", proToken);
        paramMap.put("version_code", String.valueOf(Util.getVersionCode(context)));
        paramMap.put("ts", String.valueOf(System.currentTimeMillis()));
        paramMap.put("nonce", uid + Random.Default.nextDouble());
        sign(paramMap);
        HttpClient.getInstance().post(VERIFICATION, paramMap, callback);
    }

    // 按键顺序拼接参数并附加密钥，取 md5 作为签名
    private static void sign(Map<String, String> map) {
        // The iteration order must be stable for the server to rebuild the same string. Callers
        // pass a TreeMap, so keys come out in sorted order. For example, {ts: "5", nonce: "n"}
        // gives "nonce=n&ts=5&" before the secret entry is appended.
        StringBuilder builder = new StringBuilder();
        for (String key : map.keySet()) {
            builder.append(key).append("=").append(map.get(key)).append("&");
        }
        String secret = "YOUR_SIGN_SECRET";
        builder.append("secret=").append(secret);
        String sign = EncryptUtil.md5(builder.toString()).toLowerCase();
        // The digest is stored under "sign" after the string was built, so it never signs itself.
        map.put("sign", sign);
    }
}

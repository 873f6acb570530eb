/*
 * Holds the app code, base API and static-page hosts, help and privacy URL templates, and string
 * keys for preferences and intents. The two functions fill the privacy template with the current
 * locale's language and a document selector.
 */
package com.welnedor.recorder

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util

object Constants {
    const val APP_CODE = "vr_lite_domestic"
    const val BASIC_API_URL = "https://api-v2.soundapp.example"
    const val BASIC_STATIC_URL = "https://static-v2.soundapp.example"

    /**
     * Takes two string arguments in order: the language code, then the page selector passed as q.
     */
    const val PRIVACY_URL = "${BASIC_STATIC_URL}/audiorecorder/privacy/detail.html?lang=%s&q=%s"
    const val FAQ_URL = "${BASIC_STATIC_URL}/audiorecorder/help/index.html"
    /**
     * The second placeholder is an integer prefixed by "q", so 3 gives q=q3.
     */
    const val FAQ_DETAIL_URL = "${BASIC_STATIC_URL}/audiorecorder/help/detail.html?lang=%s&q=q%d"
    const val KEY_AUTO_RECORDER = "auto_recorde"
    const val ACTION_RECORDER = "android.intent.action.RECORDER"
    const val KEY_PAYMENT_PLATFORMS = "k_payment_platforms"
    const val KEY_PURCHASED = "k_purchased"
    const val KEY_PHONE_NUMBER = "k_phone_number"
    const val KEY_MARK_PHONE_NUMBER = "k_mark_phone_number"
    const val KEY_PURCHASING_UID = "k_purchasing_uid"
    const val KEY_PURCHASING_TOKEN = "k_purchasing_token"
    const val KEY_PURCHASING_EXPIRED_TIME = "k_purchasing_expired_time"

    @JvmStatic
    fun getPrivacyUrl(channel: String): String {
        // With an English locale this yields ...detail.html?lang=en&q=policy.
        return String.format(PRIVACY_URL, Util.getLocale().language, "policy")
    }
    @JvmStatic
    fun getAgreementUrl(channel: String): String {
        // Same template as the privacy link; only the selector differs.
        return String.format(PRIVACY_URL, Util.getLocale().language, "user-terms")
    }
}

/*
 * Runs the membership purchase screen. It shows a feature grid, loads plans from the server into
 * selectable views, and drives payment. Paying goes through a dialog for phone number,
 * verification code and platform, then server registration, then WeChat Pay or Alipay, then a
 * server verification that stores the membership. The plans list, each plan's selected flag, and
 * the plan views tagged with their SkuDetails form the shared state. updatePurchaseView re-renders
 * the buy button and the restore link from that state and from Purchasing. Restoring a membership
 * and the leave-without-buying dialog reuse the same verification-code request and purchase path.
 */
package com.welnedor.android.purchase

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.welnedor.android.common.widget.SpaceItemDecoration
import com.welnedor.android.purchase.adapter.FeatureAdapter
import com.welnedor.billing.Purchasing
import com.welnedor.common.HttpClient
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import voice.recorder.sound.recording.call.audio.editor.voicememosapp.wxapi.WXPayEntryActivity

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.network.UriHelper
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.WebActivity

/**
 * Asks the server to send a code to phoneNumber. It toasts success only when the response JSON has
 * status 0; any other status, or a body that fails to parse, gives the failure toast.
 */
fun getVerificationCode(activity: Activity, phoneNumber: String) {
    UriHelper.getVerificationCode(phoneNumber, object: HttpClient.HttpCallBack {
        override fun onSuccess(requestId: Int, result: String) {
            Log.i("purchasing", "send verification code success.\n$result")
            val message = runCatching {
                val json = JSONObject(result)
                val status = json.getInt("status")
                when (status) {
                    0 -> "验证码发送成功"
                    else -> null
                }
            }.getOrNull() ?: "验证码发送失败"

            // Toasts use the application context, so they do not hold on to the activity.
            Toast.makeText(activity.application, message, Toast.LENGTH_SHORT).show()
        }

        override fun onFail(requestId: Int, msg: String?) {
            Log.e("purchasing", "send verification code failure.\n$msg")
            Toast.makeText(activity.application, "验证码发送失败, 请检查网络状态", Toast.LENGTH_SHORT).show()
        }
    })
}

class PurchasingActivity : AppCompatActivity() {

    /**
     * This is shown while a completed payment is being verified with the server and hidden once
     * verification ends.
     */
    var loadingView: View? = null
    private var plansView: LinearLayout? = null
    private var retrieveView: View? = null
    private var purchaseView: Button? = null

    /**
     * The list of seven features shown in the three-column grid.
     */
    private val features by lazy {
        listOf(
            Feature("去除广告", R.drawable.ic_feature_remove_advertising),
            Feature("变音", R.drawable.ic_feature_change_voice),
            Feature("高保真音质", R.drawable.ic_feature_high_quality),
            Feature("锁定", R.drawable.ic_feature_locking),
            Feature("播放时跳过静音", R.drawable.ic_feature_cross_silence),
            Feature("高级客服支持", R.drawable.ic_feature_services),
            Feature("体验新功能", R.drawable.ic_feature_prioritize)
        )
    }

    /**
     * These are the plans fetched from the server. Their selected flags are the selection that the
     * buy button, the plan views and back() all read.
     */
    private val plans = mutableListOf<com.welnedor.android.purchase.SkuDetails>()
    /**
     * The scope is backed by a plain Job with no dispatcher; payWithAlipay chooses Main and IO
     * explicitly.
     */
    private val coroutine = CoroutineScope(Job())

    /**
     * This formats the membership expiry time as year, month and day.
     */
    private val formatter = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchasing)

        loadingView = findViewById(R.id.loading)

        findViewById<View>(R.id.back).setOnClickListener {
            back()
        }
        retrieveView = findViewById<View>(R.id.retrieve)
            ?.apply {
                setOnClickListener {
                    retrieve()
                }
            }

        val featuresView: RecyclerView = findViewById(R.id.features)

        // Three columns, with 16 dp spacing both ways; first and last keep their defaults, so the
        // outer edges are spaced too.
        featuresView.layoutManager =
            GridLayoutManager(
                featuresView.context,
                3
            )
        featuresView.addItemDecoration(
            SpaceItemDecoration(
                featuresView.context,
                16,
                16
            )
        )

        val adapter = FeatureAdapter()
        adapter.submit(features)
        featuresView.adapter = adapter

        plansView = findViewById(R.id.plans)

        purchaseView = findViewById<Button>(R.id.positive)
            ?.apply {
                // The button starts disabled and is enabled by updatePurchaseView only once a plan
                // is selected and nothing is purchased yet.
                isEnabled = false
                setOnClickListener {
                    // With no plan selected, a tap does nothing.
                    val sku = plans.find { it.selected } ?: return@setOnClickListener
                    purchase(sku)
                }
            }

        val description: TextView = findViewById(R.id.description)
        val why = getString(R.string.why_purchase)
        // The whole text is one clickable span that opens the help page for the current language.
        description.text = SpannableStringBuilder(why, 0, why.length)
            .apply {
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val lang = Util.getLocale().language
                        val url = String.format(
                            "https://static.vendor.example/audiorecorder/help/detail.html?lang=%s&q=q%d",
                            lang, 5
                        )
                        WebActivity.start(this@PurchasingActivity, null, url)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // 0xffeecc85 is an ARGB Long literal; toInt keeps its 32 bits as a colour
                        // int.
                        ds.color = 0xffeecc85.toInt()
                        ds.isUnderlineText = false
                    }
                }, 0, why.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        // ClickableSpan only receives taps with LinkMovementMethod set; the transparent highlight
        // hides the press colour.
        description.movementMethod = LinkMovementMethod.getInstance()
        description.highlightColor = Color.TRANSPARENT

        // The upgrade tip and its terms link appear only when the app channel is "oppo".
        if (AppConfigHelper.getInstance().appChannel == "oppo") {
            val upgrade = findViewById<TextView>(R.id.upgrade_vip_tip)
            upgrade.visibility = View.VISIBLE
            val upgradeVip = getString(R.string.upgrade_vip_tip)
            upgrade.text = SpannableStringBuilder(upgradeVip, 0, upgradeVip.length)
                .apply {
                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val lang = Util.getLocale().language
                            val url = String.format(
                                "https://static.vendor.example/audiorecorder/privacy/detail.html?lang=%s&q=%s",
                                lang, "vip-terms"
                            )
                            WebActivity.start(this@PurchasingActivity, null, url)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = 0xffeecc85.toInt()
                            ds.isUnderlineText = false
                        }
                    }, 0, upgradeVip.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            upgrade.movementMethod = LinkMovementMethod.getInstance()
            upgrade.highlightColor = Color.TRANSPARENT
        }

        // Expects JSON with a status, a msg and a data object whose values are plan objects. Only
        // status 0 yields plans; a missing field or any parse error gives null and a toast.
        UriHelper.getSkuDetails(object : HttpClient.HttpCallBack {
            override fun onSuccess(requestId: Int, result: String?) {
                val skuDetails: List<com.welnedor.android.purchase.SkuDetails>? = try {
                    val json = JSONObject(result)
                    val data = json.getJSONObject("data")
                    val msg = json.getString("msg")
                    val status = json.getInt("status")
                    Log.i("purchasing", "request sku details result. $status $msg")
                    if (status == 0) {
                        // Key order here is whatever JSONObject iteration yields; display order
                        // comes from the months sort in onSkuDetailsAvailable.
                        data.keys().asSequence()
                            .map {
                                val item = data.getJSONObject(it)
                                val waresId = item.getString("wares_id")
                                // wares id "1" is the lifetime plan, sorted last
                                val skuDetail = com.welnedor.android.purchase.SkuDetails(
                                    waresId,
                                    item.getString("name"),
                                    item.getLong("price"),
                                    if (waresId != "1") item.getInt("months") else Int.MAX_VALUE,
                                    waresId == "1"
                                )
                                skuDetail
                            }.toList()
                    } else {
                        null
                    }
                } catch (t: Throwable) {
                    null
                }

                if (skuDetails != null) {
                    onSkuDetailsAvailable(skuDetails)
                } else {
                    Toast.makeText(application, "获取商品信息失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(requestId: Int, msg: String?) {
                Log.i("purchasing", "request sku details failure. $msg")
                Toast.makeText(application, "获取商品信息失败，请检查网络状态", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This refreshes the button on every resume, so a state saved while away, such as after a
        // payment app returns, is reflected.
        updatePurchaseView()
    }

    /**
     * Replaces the stored plans and rebuilds one view per plan, sorted by months so a 1-month plan
     * comes before a 12-month one and the lifetime plan comes last. Each view is tagged with its
     * SkuDetails. A click selects exactly that plan, syncs every view's selected state, refreshes
     * the button and opens the payment dialog right away.
     */
    private fun onSkuDetailsAvailable(skuDetails: List<com.welnedor.android.purchase.SkuDetails>) {
        plans.clear()
        plans += skuDetails

        // Without the plans container the plans are still stored, so the buy button keeps working.
        val parent = plansView ?: return

        parent.removeAllViews()

        skuDetails.sortedBy { it.months }
            .forEach { details ->
                val child = createPlanView(parent, details)
                child.tag = details
                child.setOnClickListener {
                    // Selection compares ids, so every plan sharing the clicked id becomes
                    // selected.
                    skuDetails.forEach { s ->
                        s.selected = details.id == s.id
                    }
                    forEachIndexed(parent) { view, index ->
                        val sku = view.tag as? SkuDetails
                        view.isSelected = sku?.selected ?: false
                    }
                    updatePurchaseView()

                    purchase(details)
                }
                parent.addView(child)
            }

        // This initial sync reflects any selected flags the fetched plans already carry.
        forEachIndexed(parent) { view, index ->
            val sku = view.tag as? SkuDetails
            view.isSelected = sku?.selected ?: false
        }
        updatePurchaseView()
    }

    /**
     * Visits each direct child of parent in index order; it is inline, so return@ labels and
     * captured vars work inside action.
     */
    private inline fun forEachIndexed(parent: ViewGroup, action: (view: View, index: Int) -> Unit) {
        for (i in 0 until parent.childCount) {
            action(parent.getChildAt(i), i)
        }
    }

    /**
     * Before purchase, the restore link is shown and, if a plan is selected, the button is enabled
     * with that plan's price. With no selection it returns early and leaves the button unchanged.
     * After purchase, the restore link is hidden, the button shows the expiry date or a
     * permanent-upgrade message, and it is disabled.
     */
    internal fun updatePurchaseView() {
        if (!Purchasing.isPurchased()) {
            retrieveView?.visibility = View.VISIBLE

            val details = plans.find { it.selected } ?: return

            purchaseView?.isEnabled = true
            purchaseView?.apply {
                // For a price of 2990 this shows ￥ at 12 sp, 29 at 24 sp, and then the call to
                // action.
                text = "<small-size>￥</small-size><large-size>${details.price / 100}</large-size>立即开通".withSizeSpan(
                    application,
                    mapOf(
                        "small-size" to 12,
                        "large-size" to 24,
                    )
                )
            }
        } else {
            retrieveView?.visibility = View.GONE
            val expiredTime = Purchasing.getExpiredTime()
            // A positive value is formatted as epoch milliseconds. Zero is shown as a permanent
            // membership. A negative value leaves the previous text.
            if (expiredTime > 0) {
                purchaseView?.text =
                    "会员将于" + formatter.format(expiredTime) + "到期"
            } else if (expiredTime == 0L) {
                purchaseView?.text =
                    "已永久升级"
            }
            purchaseView?.isEnabled = false
        }
    }

    /**
     * Fills one plan row. Id "1" marks the lifetime plan, with a promotional label, a permanent
     * period and a struck-through fixed original price. A multi-month plan shows its monthly
     * price: 2990 over 12 months gives 29.9 / 12 ≈ 2.49, printed as 2.5. A one-month plan hides
     * the description.
     */
    private fun createPlanView(
        parent: ViewGroup,
        skuDetails: com.welnedor.android.purchase.SkuDetails
    ): View {
        val child = layoutInflater.inflate(R.layout.purchasing_plan, parent, false)

        val description: TextView = child.findViewById(R.id.description)
        val period: TextView = child.findViewById(R.id.period)
        val price: TextView = child.findViewById(R.id.price)
        val originalPrice: TextView = child.findViewById(R.id.original_price)

        val forever = skuDetails.id == "1"
        if (forever) {
            description.text = "限时特惠"
        } else {
            if (skuDetails.months > 1) {
                description.text =
                    String.format("仅%.1f元/月", skuDetails.price / 100f / skuDetails.months)
            } else {
                // INVISIBLE rather than GONE keeps the row's height the same as rows that show a
                // description.
                description.visibility = View.INVISIBLE
            }
        }

        period.text =
            if (forever) "永久"
            else skuDetails.months.toString() + "个月"

        price.text = getFormattedPrice(parent.context, skuDetails)

        if (forever) {
            originalPrice.text = "￥298"
        } else {
            originalPrice.visibility = View.INVISIBLE
        }
        // This replaces all paint flags with strike-through, even when the view is hidden.
        originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        return child
    }

    /**
     * Does nothing once purchased. It reads the allowed payment platforms, falling back to wx and
     * ali, and opens the payment dialog. On confirm it registers the phone, code, plan and
     * platform with the server. Membership data from token_info is saved before payment so the
     * payment callbacks can read the uid and token, and failed payments remove it again.
     */
    private fun purchase(skuDetails: com.welnedor.android.purchase.SkuDetails) {
        if (Purchasing.isPurchased()) return

        val providers = Purchasing.get("k_payment_platforms", "")
        val list = try {
            val array = JSONArray(providers)
            // Any non-array value or parse error gives null; an empty array is treated as absent
            // in the next call.
            0.until(array.length()).map { array.getString(it) }
        } catch (t: Throwable) {
            null
        }

        com.welnedor.android.purchase.showPaymentsDialog(
            this, list?.takeIf { it.isNotEmpty() } ?: listOf("wx", "ali"),
            { phoneNumber -> getVerificationCode(this, phoneNumber) },
            { activity, dialog, phoneNumber, verificationCode, paymentPlatform ->
                UriHelper.register(
                    application,
                    skuDetails.id,
                    phoneNumber,
                    verificationCode,
                    paymentPlatform,
                    object : HttpClient.HttpCallBack {
                        override fun onSuccess(requestId: Int, result: String?) {
                            Log.i("purchasing", "register response.")
                            try {
                                val json = JSONObject(result)
                                val status = json.getInt("status")
                                if (status == 0) {
                                    val data = json.getJSONObject("data")
                                    val tokenInfo = data.getJSONObject("token_info")
                                    // The view is refreshed only when saveVipInfo reports success.
                                    if (Purchasing.saveVipInfo(phoneNumber, tokenInfo)) {
                                        updatePurchaseView()
                                    }

                                    val trans = data.getJSONObject("trans_info")
                                    // The dialog is dismissed before the payment SDK starts. A
                                    // platform other than wx or ali leaves the dialog open with no
                                    // payment.
                                    if (paymentPlatform == "wx") {
                                        dialog.dismiss()

                                        payWithWechat(activity, trans)
                                    } else if (paymentPlatform == "ali") {
                                        dialog.dismiss()

                                        payWithAlipay(activity, trans)
                                    }
                                } else {
                                    // 5005 and 5006 mean too many codes, 5010 an expired code and
                                    // 5011 a wrong code. Other non-zero statuses show nothing.
                                    when (status) {
                                        5005, 5006 -> {
                                            Toast.makeText(
                                                activity,
                                                "验证码数量超出限制",
                                                Toast.LENGTH_SHORT
                                            )
                                                .show()
                                        }
                                        5010 -> {
                                            Toast.makeText(activity, "验证码已过期", Toast.LENGTH_SHORT)
                                                .show()
                                        }
                                        5011 -> {
                                            Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT)
                                                .show()
                                        }
                                    }
                                }
                            } catch (t: Throwable) {
                            }
                        }

                        override fun onFail(requestId: Int, msg: String?) {
                            Log.i("purchasing", "retrieve failure.\n$msg")
                            // A network failure closes the dialog, so the user must start the
                            // purchase again.
                            dialog.dismiss()
                            Toast.makeText(application, "支付失败, 请检查网络状态", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                )
            }
        )
    }

    /**
     * Starts WeChat Pay with the trans_info fields. The result callback is registered on
     * WXPayEntryActivity before the request is sent. Success requires the uid and token saved
     * during registration, then verifies them with the server, shows the loading view meanwhile
     * and stores the refreshed membership. A cancel only toasts; any other error toasts and clears
     * the membership.
     */
    internal fun payWithWechat(activity: Activity, trans: JSONObject) {
        val application = activity.application
        val appId = trans.getString("appid")
        WXPayEntryActivity.setAppId(appId)
        // The result arrives later through this callback, so it has to be set before sendReq.
        WXPayEntryActivity.setCallback { errorCode, errMsg ->
            Log.d("purchasing", "wechat pay result:$errorCode, $errMsg")
            if (errorCode == BaseResp.ErrCode.ERR_OK) {
                val uid = Purchasing.getUid()
                val token = Purchasing.getToken()
                // If the stored uid or token is empty, the saved membership is cleared instead of
                // being verified.
                if (uid.isEmpty() || token.isEmpty()) {
                    Purchasing.removeVipInfo()
                    return@setCallback
                }

                loadingView?.visibility = View.VISIBLE

                Purchasing.verification(application, uid, token, {
                    Log.d("purchasing", "verification failure.")
                    loadingView?.visibility = View.GONE
                    Purchasing.removeVipInfo()
                }) {
                    Log.d("purchasing", "verification success.")

                    loadingView?.visibility = View.GONE

                    // The phone number is read from the store (empty if never saved) to go with
                    // the verified membership data.
                    val phoneNumber = Purchasing.get("k_mark_phone_number", "")

                    Purchasing.saveVipInfo(phoneNumber, it)
                    updatePurchaseView()
                }
            } else if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Util.toast(application, "支付取消")
            } else {
                Util.toast(application, "支付失败")
                Purchasing.removeVipInfo()
            }
        }

        // A missing field throws JSONException here, after purchase has already dismissed the
        // dialog; purchase's empty catch absorbs it.
        val nonceStr = trans.getString("noncestr")
        val partnerId = trans.getString("partnerid")
        val prepayId = trans.getString("prepayid")
        val sign = trans.getString("sign")
        val timestamp = trans.getString("timestamp")

        val api = WXAPIFactory.createWXAPI(activity, null)
        api.registerApp(appId)

        val request = PayReq()
        request.appId = appId
        request.partnerId = partnerId
        request.prepayId = prepayId
        // WeChat's app-pay request takes this fixed package value.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = nonceStr
        request.timeStamp = timestamp
        request.sign = sign
        api.sendReq(request)
    }

    /**
     * Runs Alipay's blocking payV2 on the IO dispatcher and handles the result map on Main. It
     * follows the same verify-then-save path as WeChat Pay.
     */
    internal fun payWithAlipay(activity: Activity, trans: JSONObject) {
        val application = activity.application
        val orderParam = trans.getString("order_params")

        coroutine.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                val alipay = PayTask(activity)
                alipay.payV2(orderParam, true)
            }

            Log.d("purchasing", "alipay result:$result")

            // "9000" is handled as success, "6001" as a cancel with no clearing, and any other
            // value as failure, which clears the saved membership.
            when (result["resultStatus"]) {
                "9000" -> {
                    val uid = Purchasing.getUid()
                    val token = Purchasing.getToken()
                    if (uid.isEmpty() || token.isEmpty()) {
                        Purchasing.removeVipInfo()
                        return@launch
                    }

                    loadingView?.visibility = View.VISIBLE

                    Purchasing.verification(application, uid, token, {
                        Log.d("purchasing", "verification failure.")
                        loadingView?.visibility = View.GONE
                        Purchasing.removeVipInfo()
                    }) {
                        Log.d("purchasing", "verification success.")

                        loadingView?.visibility = View.GONE

                        val phoneNumber = Purchasing.get("k_mark_phone_number", "")

                        Purchasing.saveVipInfo(phoneNumber, it)
                        updatePurchaseView()
                    }
                }
                "6001" -> Util.toast(this@PurchasingActivity, "支付取消")
                else -> {
                    Util.toast(this@PurchasingActivity, "支付失败")
                    Purchasing.removeVipInfo()
                }
            }
        }
    }

    /**
     * Restores a membership by phone number and verification code; it does nothing once purchased.
     * On status 0 the dialog closes only if saveVipInfo succeeds, while the button is refreshed
     * either way.
     */
    private fun retrieve() {
        if (Purchasing.isPurchased()) return

        com.welnedor.android.purchase.showRetrieveDialog(
            this,
            "恢复会员",
            "立即恢复",
            { phoneNumber -> getVerificationCode(this, phoneNumber) },
            { activity, dialog, phoneNumber, verificationCode ->
                UriHelper.retrieve(
                    activity.application,
                    phoneNumber,
                    verificationCode,
                    object : HttpClient.HttpCallBack {
                        override fun onSuccess(requestId: Int, result: String?) {
                            Log.i("purchasing", "retrieve success.")
                            try {
                                val json = JSONObject(result)
                                val status = json.getInt("status")
                                if (status == 0) {
                                    val data = json.getJSONObject("data")
                                    if (Purchasing.saveVipInfo(phoneNumber, data)) {
                                        dialog.dismiss()
                                    }

                                    updatePurchaseView()
                                } else {
                                    // Beyond the code errors shared with purchase, 5014 means no
                                    // membership was bought and 5015 means it has expired.
                                    when (status) {
                                        5005, 5006 -> {
                                            Toast.makeText(
                                                activity,
                                                "验证码数量超出限制",
                                                Toast.LENGTH_SHORT
                                            )
                                                .show()
                                        }
                                        5010 -> {
                                            Toast.makeText(activity, "验证码已过期", Toast.LENGTH_SHORT)
                                                .show()
                                        }
                                        5011 -> {
                                            Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT)
                                                .show()
                                        }
                                        5014 -> {
                                            Toast.makeText(
                                                activity,
                                                "没有购买会员",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                        5015 -> {
                                            Toast.makeText(
                                                activity,
                                                "会员已到期",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                            } catch (t: Throwable) {
                            }
                        }

                        override fun onFail(requestId: Int, msg: String?) {
                            Log.i("purchasing", "retrieve failure.\n$msg")
                            // A network failure closes the restore dialog.
                            dialog.dismiss()
                            Toast.makeText(application, "恢复失败, 请检查网络状态", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                )
            }
        )
    }

    /**
     * When nothing is purchased and a lifetime plan (id "1") is loaded, the abandoned dialog is
     * shown with that plan's price. Otherwise the activity finishes. Confirming buys whichever
     * plan view is currently selected.
     */
    private fun back() {
        if (Purchasing.isPurchased()) {
            finish()
        } else {
            plans.find { it.id == "1" }
                ?.let { plan ->
                    com.welnedor.android.purchase.showAbandonedDialog(
                        this,
                        plan
                    ) { dialog ->
                        val parent = plansView ?: return@showAbandonedDialog
                        var view: View? = null
                        // If several views are selected, the last one wins.
                        forEachIndexed(parent) { v, _ ->
                            if (v.isSelected) {
                                view = v
                            }
                        }
                        dialog.dismiss()
                        val details =
                            view?.tag as? com.welnedor.android.purchase.SkuDetails
                                ?: return@showAbandonedDialog
                        purchase(details)
                    }
                }
                ?: finish()
        }
    }

    override fun onBackPressed() {
        // System back goes through the same abandoned-purchase check as the on-screen back button.
        back()
    }

}

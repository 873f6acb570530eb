/*
 * Shows the payment dialog, which collects a phone number, a verification code and a payment
 * channel. Requesting a code calls onRequireVerificationCode and starts a 60-second countdown on
 * the request button. Confirming calls onPositive with the activity, the dialog and the three
 * values only when all are valid. The dialog is never dismissed here; the caller owns that.
 */
package com.welnedor.android.purchase

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.welnedor.billing.Purchasing

import android.view.View

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R

/**
 * These values match the platform strings PurchasingActivity sends to the server and branches on.
 */
const val PAYMENT_WECHAT: String = "wx"
const val PAYMENT_ALIBABA: String = "ali"

fun showPaymentsDialog(
    activity: Activity,
    channels: List<String>?,
    onRequireVerificationCode: (String) -> Unit,
    onPositive: (Activity, Dialog, String, String, String) -> Unit
) {
    // The selected channel stays null until a visible checked option exists or the user taps one;
    // confirming does nothing while it is null.
    var channel: String? = null
    val view = activity.layoutInflater.inflate(R.layout.purchasing_payments, null, false)

    val phoneNumberInput = view.findViewById<EditText>(R.id.phone_number_input)
    val verificationCodeInput = view.findViewById<EditText>(R.id.verification_code_input)
    val positive = view.findViewById<View>(R.id.positive)

    val paymentGroup = view.findViewById<ViewGroup>(R.id.payments)
    // The layout must hold WeChat at index 0 and Alipay at index 1 as CheckedTextViews, or these
    // casts throw.
    val wechatChannelView = paymentGroup.getChildAt(0) as CheckedTextView
    val alibabaChannelView = paymentGroup.getChildAt(1) as CheckedTextView

    // Hiding one option checks the other: ["wx"] hides Alipay and checks WeChat. A list naming
    // neither hides both, leaving no channel. A null or empty list shows both with their
    // layout-defined check state.
    channels?.takeIf { it.isNotEmpty() }?.let {
        alibabaChannelView.visibility = if (it.contains(PAYMENT_ALIBABA)) View.VISIBLE else {
            wechatChannelView.isChecked = true
            View.GONE
        }
        wechatChannelView.visibility = if (it.contains(PAYMENT_WECHAT)) View.VISIBLE else {
            alibabaChannelView.isChecked = true
            View.GONE
        }
    } ?: run {
        alibabaChannelView.visibility = View.VISIBLE
        wechatChannelView.visibility = View.VISIBLE
    }

    when {
        // If both visible options are checked, WeChat is chosen.
        wechatChannelView.visibility == View.VISIBLE && wechatChannelView.isChecked -> channel =
            PAYMENT_WECHAT
        alibabaChannelView.visibility == View.VISIBLE && alibabaChannelView.isChecked -> channel =
            PAYMENT_ALIBABA
    }

    alibabaChannelView.setOnClickListener {
        alibabaChannelView.isChecked = true
        wechatChannelView.isChecked = false
        channel = PAYMENT_ALIBABA
    }

    wechatChannelView.setOnClickListener {
        alibabaChannelView.isChecked = false
        wechatChannelView.isChecked = true
        channel = PAYMENT_WECHAT
    }

    // A logged-in user's stored phone number is filled in and its input card hidden, so the
    // validation below still reads it.
    if (Purchasing.isLogin()) {
        phoneNumberInput.setText(Purchasing.getPhoneNumber())
        view.findViewById<View>(R.id.phone_number_input_card).visibility = View.GONE
    }

    val fetchVerificationCodeView = view.findViewById<TextView>(R.id.fetch_verification_code)
    fetchVerificationCodeView.text = "获取验证码"
    // Counts down once per second. Starting at 60, the first run shows "60" and later runs show 59
    // down to "01". On the 61st run the button is re-enabled with retry text and the counter
    // resets for the next request.
    val countingDown = object : Runnable {

        private var value: Int = 60

        override fun run() {
            // 固定为当前测量的大小
            val width = fetchVerificationCodeView.measuredWidth
            val height = fetchVerificationCodeView.measuredHeight

            val layoutParams = fetchVerificationCodeView.layoutParams
            if (width != layoutParams.width) {
                layoutParams.width = width
            }

            if (height != layoutParams.height) {
                layoutParams.height = height
            }

            if (value-- > 0) {
                fetchVerificationCodeView.text = String.format("%02d", value + 1)
                fetchVerificationCodeView.postDelayed(this, 1_000)
            } else {
                fetchVerificationCodeView.isEnabled = true
                fetchVerificationCodeView.text = "重新获取"
                value = 60
            }
        }
    }

    fetchVerificationCodeView.setOnClickListener {
        val phoneNumber = phoneNumberInput.text?.toString()
        // The number must be a 1 followed by exactly ten digits; anything else, including a
        // country prefix, is rejected.
        if (phoneNumber?.matches("^1\\d{10}$".toRegex()) == true) {
            onRequireVerificationCode(phoneNumber)

            // Disabled views get no clicks, so a second countdown cannot start while one is
            // running.
            fetchVerificationCodeView.isEnabled = false
            fetchVerificationCodeView.post(countingDown)
        } else {
            phoneNumberInput.error = "手机号输入错误"
        }
    }

    val dialog = MaterialAlertDialogBuilder(activity)
        .setView(view)
        .create()

    // Checks the phone number first, then a non-empty code, then a chosen channel; an invalid
    // field sets an error on its input.
    positive.setOnClickListener {
        val phoneNumber = phoneNumberInput.text?.toString()
        if (phoneNumber?.matches("^1\\d{10}$".toRegex()) == true) {
            val verificationCode = verificationCodeInput.text?.toString()
            if (verificationCode.isNullOrEmpty()) {
                verificationCodeInput.error = "验证码不能为空"
            } else {
                channel?.let {
                    onPositive(activity, dialog, phoneNumber, verificationCode, it)
                }
            }
        } else {
            phoneNumberInput.error = "手机号输入错误"
        }
    }

    dialog.show()
}

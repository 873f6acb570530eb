/*
 * Builds and shows a dialog that asks for a phone number and a verification code. The fetch button
 * checks the number, passes it to onRequireVerificationCode and starts a 60-second countdown
 * Runnable that reposts itself on that button. The positive button checks both fields and passes
 * them, with the activity and dialog, to onPositive. When Purchasing reports a login, the phone
 * field is prefilled and hidden.
 */
package com.welnedor.android.purchase

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.welnedor.billing.Purchasing
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R

fun showRetrieveDialog(
    activity: Activity,
    title: String,
    positiveText: String,
    onRequireVerificationCode: (String) -> Unit,
    onPositive: (Activity, Dialog, String, String) -> Unit
) {
    val contentView = activity.layoutInflater
        .inflate(R.layout.purchasing_retrieve, null, false)

    val phoneNumberInputView: EditText = contentView.findViewById(R.id.phone_number_input)
    val verificationCodeInputView: EditText =
        contentView.findViewById(R.id.verification_code_input)

    val positiveView = contentView.findViewById<TextView>(R.id.positive)
    positiveView.text = positiveText
    contentView.findViewById<TextView>(R.id.title).text = title

    // The hidden field still holds the stored number, so both click handlers check it just as they
    // check typed input.
    if (Purchasing.isLogin()) {
        phoneNumberInputView.setText(Purchasing.getPhoneNumber())
        contentView.findViewById<View>(R.id.phone_number_input_card).visibility = View.GONE
    }


    val fetchVerificationCodeView = contentView.findViewById<TextView>(R.id.fetch_verification_code)
    fetchVerificationCodeView.text = "获取验证码"

    val countingDown = object : Runnable {

        private var value = 60

        override fun run() {
            // Fixes the layout size to the measured size on each tick, so switching between the
            // label text and the two-digit countdown does not resize the button.
            val width = fetchVerificationCodeView.measuredWidth
            val height = fetchVerificationCodeView.measuredHeight
            val layoutParams = fetchVerificationCodeView.layoutParams
            if (width != layoutParams.width) {
                layoutParams.width = width
            }
            if (height != layoutParams.height) {
                layoutParams.height = height
            }

            // Shows the value, then decrements it: the button reads 60 down to 01 over 60 runs,
            // one second apart. The 61st run finds value at 0 and takes the else branch.
            if (value > 0) {
                val text = "%02d".format(value--)
                fetchVerificationCodeView.text = text
                fetchVerificationCodeView.postDelayed(this, 1000)
            } else {
                // Restart the countdown for the next request
                value = 60
                fetchVerificationCodeView.isEnabled = true
                fetchVerificationCodeView.text = "重新获取"
            }
        }
    }

    fetchVerificationCodeView.setOnClickListener {
        val phoneNumberInput = phoneNumberInputView.text?.toString()
        // Accepts exactly 11 digits that start with 1; null input or a 10-digit number gives
        // false.
        val match = phoneNumberInput?.matches("^1\\d{10}$".toRegex()) == true
        if (match) {
            onRequireVerificationCode(phoneNumberInput!!)

            // The button stays disabled until the countdown ends, so repeated taps cannot request
            // another code or post a second countdown.
            fetchVerificationCodeView.isEnabled = false
            fetchVerificationCodeView.post(countingDown)
        } else {
            phoneNumberInputView.error = "手机号输入错误"
        }
    }

    // The dialog is created before the positive listener is set, because that lambda captures
    // dialog.
    val dialog = MaterialAlertDialogBuilder(activity)
        .setView(contentView)
        .create()

    positiveView.setOnClickListener {
        val phoneNumberInput = phoneNumberInputView.text?.toString()
        val match = phoneNumberInput?.matches("^1\\d{10}$".toRegex()) == true
        if (!match) {
            phoneNumberInputView.error = "手机号输入错误"
            return@setOnClickListener
        }

        val verificationCodeInput = verificationCodeInputView.text?.toString()
        if (verificationCodeInput.isNullOrEmpty()) {
            verificationCodeInputView.error = "验证码不能为空"
            return@setOnClickListener
        }

        // Nothing here dismisses the dialog; onPositive receives it and decides what happens next.
        onPositive(activity, dialog, phoneNumberInput!!, verificationCodeInput)
    }

    dialog.show()
}

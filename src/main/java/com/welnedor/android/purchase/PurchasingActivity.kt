package com.welnedor.android.purchase

import android.app.Activity
import android.util.Log
import android.widget.Toast

import com.welnedor.common.HttpClient

import org.json.JSONObject

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.network.UriHelper

/**
 * Requests a code for phoneNumber and reports the outcome in a toast on the application context.
 */
fun getVerificationCode(activity: Activity, phoneNumber: String) {
    UriHelper.getVerificationCode(phoneNumber, object: HttpClient.HttpCallBack {
        override fun onSuccess(requestId: Int, result: String) {
            Log.i("purchasing", "send verification code success.\n$result")
            // Only status 0 counts as sent; any other status, a missing field or unparseable JSON
            // all fall back to the failure message.
            val message = runCatching {
                val json = JSONObject(result)
                val status = json.getInt("status")
                when (status) {
                    0 -> "验证码发送成功"
                    else -> null
                }
            }.getOrNull() ?: "验证码发送失败"

            Toast.makeText(activity.application, message, Toast.LENGTH_SHORT).show()
        }

        override fun onFail(requestId: Int, msg: String?) {
            Log.e("purchasing", "send verification code failure.\n$msg")
            Toast.makeText(activity.application, "验证码发送失败, 请检查网络状态", Toast.LENGTH_SHORT).show()
        }
    })
}

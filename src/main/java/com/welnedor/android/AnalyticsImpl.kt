/*
 * Connects the Umeng analytics SDK to the app's Analytics base. The constructor pre-initialises
 * the SDK with a channel read from application metadata. initialize() later finishes
 * initialisation with the same key and channel and turns on automatic page collection.
 */
package com.welnedor.android

import android.app.Application
import android.content.Context

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Analytics
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util

class AnalyticsImpl(application: Application, debuggable: Boolean) : Analytics(application, debuggable) {

    private val appKey: String = "YOUR_UMENG_APP_KEY"
    private val channel: String

    init {
        channel = Util.getMetadata(application, "channel")
        UMConfigure.setLogEnabled(debuggable)
        UMConfigure.preInit(application, appKey, channel)
    }

    override fun initialize() {
        UMConfigure.init(application, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }
}

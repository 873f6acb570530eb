/*
 * An abstract analytics hook holds the application and a debug flag, and its factory returns the
 * one concrete implementation.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp

import android.app.Application

import com.welnedor.android.AnalyticsImpl

abstract class Analytics(val application: Application, val debuggable: Boolean) {
    abstract fun initialize()

    companion object {
        // Lets Java callers write Analytics.create(...) directly.
        @JvmStatic
        fun create(application: Application, debuggable: Boolean): Analytics {
            return AnalyticsImpl(application, debuggable)
        }
    }
}

/*
 * Shows a consent dialog built from a custom layout that cannot be dismissed except through its
 * two buttons. Each button closes the dialog and then runs its own callback. A config flag only
 * changes the negative button's label.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper

fun showUserAgreementConsentDialog(
    activity: Activity,
    title: CharSequence,
    message: CharSequence,
    onCancel: () -> Unit,
    onDone: () -> Unit,
) {
    // A null parent means the layout's root parameters are ignored; the dialog provides the
    // container.
    val view = LayoutInflater.from(activity).inflate(R.layout.agreement_consent, null)
    view.findViewById<TextView>(R.id.title)?.apply { text = title }
    view.findViewById<TextView>(R.id.message)?.apply {
        text = message
        // Makes clickable spans in the message respond to taps, such as links inside the agreement
        // text.
        movementMethod = LinkMovementMethod.getInstance()
        // A zero color is transparent, so a tapped link shows no highlight.
        highlightColor = 0
    }
    val dialog: AlertDialog = MaterialAlertDialogBuilder(activity)
        .setCancelable(false)
        .setView(view).create()

    // Any view missing from the layout is skipped because of the safe call, leaving that button
    // without a listener.
    view.findViewById<TextView>(R.id.negative)?.apply {
        // Guest mode changes only the text; a tap still calls onCancel.
        if (AppConfigHelper.getInstance().isSupportGuestMode()) {
            setText(R.string.use_guest_mode)
        }
        setOnClickListener {
            // The dialog is dismissed before the callback runs, so the callback starts with the
            // dialog already closed.
            dialog.dismiss()
            onCancel()
        }
    }
    // This is looked up as a plain View, so the layout may use any clickable view type here.
    view.findViewById<View>(R.id.positive)?.apply {
        setOnClickListener {
            dialog.dismiss()
            onDone()
        }
    }
    dialog.show()
}

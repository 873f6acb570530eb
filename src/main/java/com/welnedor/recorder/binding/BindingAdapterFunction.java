package com.welnedor.recorder.binding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.AudioTagHelper;

/**
 * Binding adapters used by the generated bindings (file rows, recorder page).
 */
public class BindingAdapterFunction {

    /**
     * Row icon: one for a recording that carries a tag, another for an untagged one.
     */
    @BindingAdapter("fileIcon")
    public static void setFileIcon(ImageView imageView, String tagId) {
        imageView.setImageResource(TextUtils.isEmpty(tagId) ? R.drawable.ic_file_audio : R.drawable.ic_file_audio_tagged);
    }

    /**
     * The recording stores the tag id; the label shows the tag's text, hidden when there is none.
     */
    @BindingAdapter("fileTag")
    public static void setFileTag(TextView textView, String tagId) {
        String value = AudioTagHelper.getInstance().getTagValue(tagId);
        textView.setText(value);
        textView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    /**
     * 0 (no value yet, or a reset) clears the image.
     */
    @BindingAdapter("src")
    public static void setSrc(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }
}

/*
 * A settings row that inflates layout_settings_item and sets it up from XML attributes: a title,
 * an optional description, a type choosing a trailing image (0) or a switch (1), and an optional
 * value text. Parts hidden at inflation come back when setValueText or setDescText is called, and
 * setEnabled passes the enabled state down to every nested child.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.wedgit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class SettingsItemView extends LinearLayout {
    private TextView descTextView;
    private Switch switchView;
    private TextView valueTextView;

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs is null when built from code through the one-argument constructor, so every attribute
     * takes its default: type 0 and no image.
     */
    public SettingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_settings_item, this);
        TextView titleTextView = findViewById(R.id.item_title);
        descTextView = findViewById(R.id.item_desc);
        switchView = findViewById(R.id.item_switch);
        valueTextView = findViewById(R.id.item_value_text);
        ImageView valueImageView = findViewById(R.id.item_value_image);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView);
        String itemTitle = typedArray.getString(R.styleable.SettingsItemView_titleText);
        if (!TextUtils.isEmpty(itemTitle)) {
            titleTextView.setText(itemTitle);
        }

        String itemDesc = typedArray.getString(R.styleable.SettingsItemView_itemDesc);
        if (TextUtils.isEmpty(itemDesc)) {
            descTextView.setVisibility(GONE);
        } else {
            descTextView.setText(itemDesc);
        }

        // Type 0 hides the switch and may show an image; type 1 hides the image; any other value
        // leaves both as the layout declares them.
        int itemType = typedArray.getInt(R.styleable.SettingsItemView_itemType, 0);
        if (itemType == 0) {
            switchView.setVisibility(GONE);

            boolean showImage = typedArray.getBoolean(R.styleable.SettingsItemView_showImage, true);
            if (showImage) {
                Drawable drawable = typedArray.getDrawable(R.styleable.SettingsItemView_image);
                if (drawable != null) {
                    valueImageView.setImageDrawable(drawable);
                    // -2 marks that no imageTint was given, and then the tint is cleared so the
                    // drawable keeps its own colours.
                    int imageTint = typedArray.getColor(R.styleable.SettingsItemView_imageTint, -2);

                    if (imageTint == -2) {
                        valueImageView.setImageTintList(null);
                    } else {
                        valueImageView.setImageTintList(ColorStateList.valueOf(imageTint));
                    }

                    ViewGroup.LayoutParams layoutParams = valueImageView.getLayoutParams();
                    // Inside this class LayoutParams is LinearLayout's, so the 6dp gap before the
                    // image is set only when the image sits in a LinearLayout.
                    if (layoutParams instanceof LayoutParams) {
                        ((LayoutParams) layoutParams).setMarginStart(Util.dp2px(6));
                    }

                }
            } else {
                // With the image hidden, the value text gets a 12dp end margin instead.
                valueImageView.setVisibility(GONE);
                ((LayoutParams) valueTextView.getLayoutParams()).setMarginEnd(Util.dp2px(12));
            }
        } else if (itemType == 1) {
            valueImageView.setVisibility(GONE);
            // The switch is off unless isChecked is set.
            boolean checked = typedArray.getBoolean(R.styleable.SettingsItemView_isChecked, false);
            switchView.setChecked(checked);
        }

        String value = typedArray.getString(R.styleable.SettingsItemView_value);
        if (TextUtils.isEmpty(value)) {
            valueTextView.setVisibility(GONE);
        } else {
            valueTextView.setVisibility(VISIBLE);
            valueTextView.setText(value);
        }


        // Recycled only after the last attribute read, since the TypedArray cannot be used
        // afterwards.
        typedArray.recycle();
    }

    public void setValueText(CharSequence value) {
        // Shows the value view even if it was hidden at inflation; empty text still leaves it
        // visible.
        if (valueTextView.getVisibility() != VISIBLE) {
            valueTextView.setVisibility(VISIBLE);
        }
        valueTextView.setText(value);
    }

    public void setDescText(CharSequence desc) {
        if (descTextView.getVisibility() != VISIBLE) {
            descTextView.setVisibility(VISIBLE);
        }
        descTextView.setText(desc);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        enabledGroup(this, enabled);
    }

    /**
     * Depth first: a nested group's children are set before the group itself, so every descendant,
     * the switch included, gets the same state.
     */
    private void enabledGroup(ViewGroup viewGroup, boolean enabled) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                enabledGroup((ViewGroup) childAt, enabled);
            }
            childAt.setEnabled(enabled);
        }
    }
}

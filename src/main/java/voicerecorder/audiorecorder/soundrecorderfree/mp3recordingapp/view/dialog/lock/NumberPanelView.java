/*
 * Ten digit keys and a delete key, inflated from layout_number_panel. Each digit key reports the
 * integer shown on it through OnNumberClickListener.onNumberPicked, and the delete key calls
 * onNumberBack. All three constructors funnel into init, so the panel works whether it is created
 * in code or from XML.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class NumberPanelView extends FrameLayout {
    private OnNumberClickListener onNumberClickListener;

    public NumberPanelView(Context context) {
        super(context);
        init(context);
    }

    public NumberPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot false and then calling addView makes the panel this
        // FrameLayout's child.
        View panelView = LayoutInflater.from(context).inflate(R.layout.layout_number_panel, this, false);
        addView(panelView);

        // One listener serves all ten digit keys by parsing the tapped TextView's label, so a key
        // labelled "7" delivers 7; each tv_number_* view must be a TextView whose text is a plain
        // integer, or the cast or parse throws.
        View.OnClickListener clickListener = v -> {
            TextView tvNumber = (TextView) v;
            String numberStr = tvNumber.getText().toString();
            int number = Integer.parseInt(numberStr);
            // Taps before a listener is set are ignored.
            if (onNumberClickListener != null) {
                onNumberClickListener.onNumberPicked(number);
            }
        };
        panelView.findViewById(R.id.tv_number_0).setOnClickListener(clickListener);
        panelView.findViewById(R.id.tv_number_1).setOnClickListener(clickListener);
        panelView.findViewById(R.id.tv_number_2).setOnClickListener(clickListener);
        panelView.findViewById(R.id.tv_number_3).setOnClickListener(clickListener);
        panelView.findViewById(R.id.tv_number_4).setOnClickListener(clickListener);
        panelView.findViewById(R.id.tv_number_5).setOnClickListener(clickListener);
        panelView.findViewById(R.id.tv_number_6).setOnClickListener(clickListener);
        panelView.findViewById(R.id.tv_number_7).setOnClickListener(clickListener);
        panelView.findViewById(R.id.tv_number_8).setOnClickListener(clickListener);
        panelView.findViewById(R.id.tv_number_9).setOnClickListener(clickListener);
        panelView.findViewById(R.id.ic_delete).setOnClickListener(v -> {
            if (onNumberClickListener != null) {
                onNumberClickListener.onNumberBack();
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnNumberClickListener(OnNumberClickListener onNumberClickListener) {
        this.onNumberClickListener = onNumberClickListener;
    }

    public interface OnNumberClickListener {
        void onNumberPicked(int number);

        void onNumberBack();
    }
}

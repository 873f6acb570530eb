/*
 * Wraps an AlertDialog that shows a single-choice list built from an Ioption. ItemAdapter draws
 * each row with its title, an optional description, a radio button and an optional icon keyed by
 * row position. Tapping a row writes the new index into the option, then asks the listener whether
 * to close. The dialog has no separate confirm button. The listener is read at click time, so it
 * may be set after construction.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class OptionDialog {

    private AlertDialog mDialog;

    private OnPositiveClickListener onPositiveClickListener;

    private int mLastIndex;


    public OptionDialog(Activity act, Ioption option) {
        // With no mark map, the adapter uses an empty map and no row shows an icon.
        this(act, option, null);
    }

    public OptionDialog(Activity act, Ioption option, int index, int res) {
        HashMap<Integer, Integer> markMap = new HashMap<>(1);
        // Puts one icon on one row: the key is the row position and the value is an image resource
        // id.
        markMap.put(index, res);

        init(act, option, markMap);
    }

    public OptionDialog(Activity act, Ioption option, HashMap<Integer, Integer> markMap) {
        init(act, option, markMap);
    }

    private void init(Activity act, Ioption option, HashMap<Integer, Integer> markMap) {
        // The starting checked row, passed both to the adapter's radio buttons and to
        // setSingleChoiceItems.
        mLastIndex = option.getCheckItem();

        int itemId;
        // The layout with descriptions must contain tv_desc, because the adapter writes to it
        // whenever descriptions are non-null.
        if (option.getDescriptions() == null)
            itemId = R.layout.layout_setting_radio_item;
        else {
            itemId = R.layout.layout_setting_with_desc_radio_item;
        }

        mDialog = new AlertDialog.Builder(act).setTitle(option.getTitle())
                .setSingleChoiceItems(new ItemAdapter(act, itemId, option.getTitles(), option.getDescriptions(), mLastIndex, markMap), mLastIndex, (dialog, which) -> {
                    mLastIndex = which;
                    // The option is updated before the listener runs, so the listener sees the new
                    // choice.
                    if (which != option.getCheckItem()) option.setCheckItem(mLastIndex);

                    // If the listener returns false, the dialog stays open. mDialog is already
                    // assigned by the time any click arrives.
                    if (onPositiveClickListener == null || onPositiveClickListener.onPositiveClicked(option)) {
                        mDialog.dismiss();
                    }
                })
                .create();
    }

    public void show() {
        // Guards against calling show on a dialog that is already visible.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public OptionDialog setOnPositiveClickListener(OnPositiveClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    static class ItemAdapter extends ArrayAdapter<CharSequence> {

        CharSequence[] descriptions;

        /**
         * Fixed at construction; taps do not change which radio button this adapter checks.
         */
        int selectedIndex;
        HashMap<Integer, Integer> markMap;

        ItemAdapter(@NonNull Context context, int itemId, CharSequence[] items, CharSequence[] descriptions, int selectedIndex, HashMap<Integer, Integer> markMap) {
            super(context, itemId, R.id.tv_title, items);
            this.descriptions = descriptions;
            this.selectedIndex = selectedIndex;
            if (markMap == null) {
                this.markMap = new HashMap<>();
            } else {
                this.markMap = markMap;
            }
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View v = super.getView(position, convertView, parent);

            ImageView icon = v.findViewById(R.id.ic_pro_more);
            Integer mark = markMap.get(position);
            if (mark == null) {
                // INVISIBLE, not GONE, keeps the icon's space so rows without a mark stay aligned.
                icon.setVisibility(View.INVISIBLE);
            } else {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(mark);
            }

            if (descriptions != null) {
                TextView descTv = v.findViewById(R.id.tv_desc);
                // descriptions must have at least as many entries as the titles, or this throws
                // ArrayIndexOutOfBoundsException.
                descTv.setText(descriptions[position]);
            }

            RadioButton btn = v.findViewById(R.id.radioButton);
            // Set on every bind because ArrayAdapter may reuse a row view from another position.
            btn.setChecked(position == selectedIndex);
            return v;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id; hasStableIds returns true, which relies on the list
            // never changing.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}

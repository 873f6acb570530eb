/*
 * Dialog for picking the recorder's sampling rate and bit rate with two radio groups. The
 * constructor maps the current values to radio positions. Each group's listener updates the fields
 * as the user taps. The positive button hands both values to OnSettingChangedListener. The 96000
 * and 128000 rates are paid: without a purchase, the constructor lowers a stored paid rate to
 * 44100, and the listener undoes a paid choice.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welnedor.billing.Purchasing;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;

public class MoreSettingDialog extends BaseDialog<Void> {
    private int samplingRate;
    private int bitRate;
    private int samplingRateIndex,bitRateIndex;
    private OnSettingChangedListener onSettingChangedListener;


    public MoreSettingDialog(Activity context,int samplingRate,int bitRate) {
        super(context);
        this.bitRate=bitRate;
        // A saved paid rate without a purchase becomes 44100 and is written back to preferences
        // with the unchanged bit rate.
        if((samplingRate==128000||samplingRate==96000)&&!Purchasing.isPurchased()){
            samplingRate=44100;
            SPUtil.getInstance().setRecorderParams(samplingRate,bitRate);
        }
        this.samplingRate=samplingRate;
        // These arrays must list values in the same order as the radio buttons in the layout,
        // because the index picks a child by position. Example: 22050 gives index 5.
        this.samplingRateIndex=findIndex(new int[]{128000, 96000, 48000, 44100, 32000, 22050, 16000, 11025, 8000},samplingRate);
        this.bitRateIndex=findIndex(new int[]{320, 256, 192, 128, 96, 64},bitRate);
    }

    /**
     * Linear search. An unknown value gives 0, which selects the first button: 128000 for sampling
     * rate, 320 for bit rate.
     */
    private int findIndex(int[] arr,int value){
        for (int i=0;i<arr.length;i++){
            if(value==arr[i]){
                return i;
            }
        }
        return 0;
    }

    @Override
    String getTitle() {
        return null;
    }

    @Override
    String getMessage() {
        return null;
    }

    @Override
    View getContentView() {
        View view= LayoutInflater.from(mActivity).inflate(R.layout.dialog_more_setting,null);
        RadioGroup samplingGroup = view.findViewById(R.id.samplingRadioGroup);
        RadioGroup bitRateGroup = view.findViewById(R.id.bitRateRadioGroup);
        final RadioButton radioButton=(RadioButton) samplingGroup.getChildAt(samplingRateIndex);
        radioButton.setChecked(true);
        // Remembers the checked button so a blocked paid choice can be undone.
        lastSamplingRateId=radioButton.getId();
        ((RadioButton)bitRateGroup.getChildAt(bitRateIndex)).setChecked(true);
        samplingGroup.setOnCheckedChangeListener((group, checkedId)->{
            switch (checkedId){
                case R.id.radio_8000:
                    samplingRate=8000;
                    break;
                case R.id.radio_11025:
                    samplingRate=11025;
                    break;
                case R.id.radio_16000:
                    samplingRate=16000;
                    break;
                case R.id.radio_22050:
                    samplingRate=22050;
                    break;
                case R.id.radio_32000:
                    samplingRate=32000;
                    break;
                case R.id.radio_44100:
                    samplingRate=44100;
                    break;
                case R.id.radio_48000:
                    samplingRate=48000;
                    break;
                case R.id.radio_96000:
                    if(!Purchasing.isPurchased()){
                        Purchasing.launch(mActivity);
                        // Checking the previous button fires this listener again with that id, so
                        // the field and lastSamplingRateId stay on the earlier rate.
                        samplingGroup.check(lastSamplingRateId);
                        return;
                    }
                    samplingRate=96000;
                    break;
                case R.id.radio_128000:
                    if(!Purchasing.isPurchased()){
                        Purchasing.launch(mActivity);
                        samplingGroup.check(lastSamplingRateId);
                        return;
                    }
                    samplingRate=128000;
                    break;
            }
            // Reached only for accepted choices; blocked paid choices return before this line.
            lastSamplingRateId=checkedId;
        });
        bitRateGroup.setOnCheckedChangeListener((group, checkedId)->{
            switch (checkedId){
                case R.id.radio_64:
                    bitRate=64;
                    break;
                case R.id.radio_96:
                    bitRate=96;
                    break;
                case R.id.radio_128:
                    bitRate=128;
                    break;
                case R.id.radio_192:
                    bitRate=192;
                    break;
                case R.id.radio_256:
                    bitRate=256;
                    break;
                case R.id.radio_320:
                    bitRate=320;
                    break;
            }
        });
        // Removes the compound drawables from the 128000 button when AppConfigHelper says config 3
        // should not show the pro logo.
        if(!AppConfigHelper.getInstance().proLogoShowAble(3)){
            ((RadioButton)samplingGroup.findViewById(R.id.radio_128000)).setCompoundDrawables(null,null,null,null);
        }
        return view;
    }
    private int lastSamplingRateId;

    @Override
    public Void getResult() {
        return null;
    }

    @Override
    void onDialogDismiss(DialogInterface dialog) {

    }

    @Override
    void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        if(onSettingChangedListener!=null){
            onSettingChangedListener.onSettingChanged(samplingRate,bitRate);
        }
    }

    public MoreSettingDialog setOnSettingChangedListener(OnSettingChangedListener onSettingChangedListener) {
        this.onSettingChangedListener = onSettingChangedListener;
        return this;
    }

    public interface OnSettingChangedListener{
        void onSettingChanged(int samplingRate, int bitRate);
    }
}

package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.welnedor.common.DevUtil;
import com.welnedor.feedbacklib.FeedbackManager;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;

/**
 * Opens the feedback page. A null fragment or activity does nothing.
 */
public class FeedbackAPI {

    public static void openFeedbackActivity(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // getActivity() is null for a detached fragment, and the overload then returns.
        openFeedbackActivity(fragment.getActivity());
    }

    public static void openFeedbackActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Setup runs on every open, so device, locale, channel and version are current each time,
        // and the error log is attached before the page opens.
        FeedbackManager.getInstance().setup(
                activity,
                // feedback.base.url points feedback at another server (the stand-in server of the start command and tests)
                System.getProperty("feedback.base.url", "https://api.feedback.example"),
                "YOUR_FEEDBACK_APP_ID",
                DevUtil.getDeviceId(activity),
                Util.getLocale(),
                App.instance.getChannel(),
                App.instance.getVersionCode(),
                App.instance.getVersionName());
        FeedbackManager.getInstance().setErrLogFile(FileUtil.getErrLogFile());
        FeedbackManager.getInstance().openFeedbackPage(activity);
    }


}

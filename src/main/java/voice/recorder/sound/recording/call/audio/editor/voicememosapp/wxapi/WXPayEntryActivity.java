/*
 * Callers set the app id and a one-shot callback in static fields before paying. When WeChat
 * launches this activity, onCreate or onNewIntent hands the intent to the WeChat API, which calls
 * onResp. A pay response clears the callback before invoking it with the error code and text, so
 * each result is delivered once. Any response, and any intent the API cannot handle, finishes the
 * activity.
 */
package voice.recorder.sound.recording.call.audio.editor.voicememosapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with the result of a payment; the result goes to the callback that
 * the purchase screen set before paying.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface Callback {
        void onResult(int errCode, String errMsg);
    }

    /**
     * Must be set before WeChat opens this activity, since onCreate builds the API with it.
     */
    private static String sAppId;
    private static Callback sCallback;

    private IWXAPI mApi;

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, sAppId);
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Callback callback = sCallback;
            sCallback = null;
            if (callback != null) {
                callback.onResult(resp.errCode, resp.errStr);
            }
        }
        finish();
    }
}

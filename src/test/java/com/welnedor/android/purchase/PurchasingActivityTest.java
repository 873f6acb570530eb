/*
 * Robolectric tests of the purchase screen against the server at api.base.url. open launches the
 * screen through the Purchasing gate and waits for its plans, and fill requests an SMS code for a
 * fixed phone and reads it back from the server. The tests cover payments by either method that
 * end unpaid, a retrieve that finds no purchase, the abandon dialog on back, and the drawer header
 * of a user made pro within the test. Host starts the app and reports the top activity and the
 * shown dialog, and each host.until wait is asserted to come true.
 */
package com.welnedor.android.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welnedor.billing.Purchasing;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import voice.recorder.sound.recording.call.audio.editor.voicememosapp.wxapi.WXPayEntryActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Host;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class PurchasingActivityTest {
  /**
   * The same phone is used to request codes and to read them back.
   */
  private static final String PHONE = "13900000000";
  private final Host host = new Host();

  /** A pro gate opens the screen; it shows once the plans came from the (stand-in) server. */
  private PurchasingActivity open() {
    Activity app = host.start();
    Purchasing.launch(app);
    // Plans load after the screen appears, so the wait needs both the screen on top and at least
    // one plan row.
    assertTrue(host.until(() -> host.top() instanceof PurchasingActivity
        && ((LinearLayout) host.top().findViewById(R.id.plans)).getChildCount() > 0));
    return (PurchasingActivity) host.top();
  }

  /** The code that the server sent to the phone, read from the stand-in phone's inbox. */
  private static String sms(String phone) throws Exception {
    // The server's /sms/ answer for the phone is JSON, and its code field holds the code that was
    // sent.
    try (InputStream in = new URL(System.getProperty("api.base.url") + "/sms/" + phone).openStream()) {
      return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("code");
    }
  }

  /** Fills the payment or retrieve dialog: phone, a requested code; returns the dialog. */
  private Dialog fill(Dialog d) throws Exception {
    ((EditText) d.findViewById(R.id.phone_number_input)).setText(PHONE);
    TextView fetch = d.findViewById(R.id.fetch_verification_code);
    // Cleared so that the toast awaited below is the one this request produces.
    ShadowToast.reset();
    fetch.performClick();
    // Disabled right after the tap, so a second request cannot start.
    assertFalse(fetch.isEnabled());
    assertTrue(host.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast())));
    assertEquals("60", fetch.getText().toString());   // the countdown runs
    ((EditText) d.findViewById(R.id.verification_code_input)).setText(sms(PHONE));
    return d;
  }

  @Test
  public void plansFromServerAndPayingEndsUnpaid() throws Exception {
    PurchasingActivity screen = open();
    LinearLayout plans = screen.findViewById(R.id.plans);
    // Three plans load; the third is preselected, and the buy button shows its price.
    assertEquals(3, plans.getChildCount());
    assertEquals("1个月", ((TextView) plans.getChildAt(0).findViewById(R.id.period)).getText().toString());
    assertEquals("永久", ((TextView) plans.getChildAt(2).findViewById(R.id.period)).getText().toString());
    assertTrue(plans.getChildAt(2).isSelected());
    Button buy = screen.findViewById(R.id.positive);
    assertTrue(buy.isEnabled());
    assertEquals("￥98立即开通", buy.getText().toString());

    // a plan row opens the payment dialog; Alipay (the stand-in) ends without paying
    plans.getChildAt(0).performClick();
    // Selecting a row also opens the payment dialog, which Host.dialog returns.
    assertTrue(plans.getChildAt(0).isSelected());
    Dialog d = fill(Host.dialog());
    ViewGroup payments = d.findViewById(R.id.payments);
    payments.getChildAt(1).performClick();
    d.findViewById(R.id.positive).performClick();
    // The cancel toast, the closed dialog and no pro together mark the unpaid end.
    assertTrue(host.until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast())));
    assertFalse(d.isShowing());
    assertFalse(Purchasing.isPurchased());

    // WeChat: the order is placed, but no WeChat app answers; even when it reports success, the server's
    // verify-pro does not confirm pro, so nothing is unlocked
    buy.performClick();
    Dialog wx = fill(Host.dialog());
    ((ViewGroup) wx.findViewById(R.id.payments)).getChildAt(0).performClick();
    wx.findViewById(R.id.positive).performClick();
    assertTrue(host.until(() -> !wx.isShowing()));
    // A non-empty uid shows that the order step reached the server.
    assertFalse(Purchasing.INSTANCE.getUid().isEmpty());
    PayResp ok = new PayResp();
    ok.errCode = BaseResp.ErrCode.ERR_OK;
    // Drives the WeChat callback by hand with a success code.
    Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(ok);
    View loading = screen.findViewById(R.id.loading);
    // The loading view shows while the server verifies and hides when it answers; pro stays off
    // and buy can be used again.
    assertEquals(View.VISIBLE, loading.getVisibility());
    assertTrue(host.until(() -> loading.getVisibility() == View.GONE));
    assertFalse(Purchasing.isPurchased());
    assertTrue(buy.isEnabled());
  }

  @Test
  public void retrieveFindsNoPurchaseAndBackOffersAbandon() throws Exception {
    PurchasingActivity screen = open();
    screen.findViewById(R.id.retrieve).performClick();
    Dialog d = fill(Host.dialog());
    d.findViewById(R.id.positive).performClick();
    // With no purchase found the toast shows and the dialog stays open, so the test closes it by
    // hand.
    assertTrue(host.until(() -> "没有购买会员".equals(ShadowToast.getTextOfLatestToast())));
    assertTrue(d.isShowing());
    assertFalse(Purchasing.isPurchased());
    d.dismiss();

    // back with the lifetime plan offered: the abandon dialog; closing it leaves the screen
    screen.onBackPressed();
    Dialog abandoned = Host.dialog();
    assertNotNull(abandoned.findViewById(R.id.close));
    assertFalse(screen.isFinishing());
    abandoned.findViewById(R.id.close).performClick();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void drawerHeaderShowsStateAndPaidUserSeesExpiry() throws Exception {
    // Accepting the agreement up front lets the main screen show its drawer list.
    SPUtil.getInstance().setAgreementAccepted(true);
    host.start();
    assertTrue(host.until(() -> host.top().findViewById(R.id.elvGroup) != null));
    Activity main = host.top();
    // The header is the drawer list's first child.
    View head = ((LinearLayout) main.findViewById(R.id.elvGroup)).getChildAt(0);
    TextView state = head.findViewById(R.id.purchasing_head_state);
    assertEquals("升级会员", state.getText().toString());

    // made paid here, in the test, with pro data such as a confirmed retrieve carries
    long expiry = System.currentTimeMillis() + 30L * 86_400_000L;
    Purchasing.INSTANCE.saveVipInfo(PHONE, new JSONObject().put("user_id", "u1").put("token", "t")
        .put("is_pro", true).put("expired_time", expiry));
    head.performClick();
    assertTrue(host.until(() -> host.top() instanceof PurchasingActivity));
    PurchasingActivity screen = (PurchasingActivity) host.top();
    Button buy = screen.findViewById(R.id.positive);
    // Built with the same date pattern that the screen is expected to use.
    String text = "会员将于" + new java.text.SimpleDateFormat("yyyy年MM月dd日").format(expiry) + "到期";
    assertEquals(text, buy.getText().toString());
    // A pro user cannot buy again, and the retrieve link is hidden.
    assertFalse(buy.isEnabled());
    assertEquals(View.GONE, screen.findViewById(R.id.retrieve).getVisibility());
    screen.onBackPressed();
    assertTrue(host.until(() -> host.top() == main));
    // Back on the main screen, the header shows the same expiry text.
    assertEquals(text, state.getText().toString());
  }
}

package com.welnedor.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Host;

@RunWith(RobolectricTestRunner.class)
public class PurchasingTest {
  private static final String PHONE = "13800000000";

  private static JSONObject vip(boolean pro, long expiredTime) throws Exception {
    return new JSONObject().put("user_id", "u9").put("token", "t9").put("is_pro", pro).put("expired_time", expiredTime);
  }

  @Test
  public void unpaidUntilServerConfirmedProData() throws Exception {
    Purchasing p = Purchasing.INSTANCE;
    assertFalse(Purchasing.isPurchased());
    // an order's token data is saved before paying: kept for the verification, but not pro
    assertTrue(p.saveVipInfo(PHONE, vip(false, 0)));
    assertFalse(Purchasing.isPurchased());
    assertFalse(p.isLogin());
    assertEquals("u9", p.getUid());
    // verify-pro at the (stand-in) server does not confirm it: the failure path clears it, still unpaid
    Host host = new Host();
    boolean[] failed = {false};
    p.verification(host.app, p.getUid(), p.getToken(), () -> { failed[0] = true; p.removeVipInfo(); return null; },
        json -> { p.saveVipInfo(PHONE, json); return null; });
    assertTrue(host.until(() -> failed[0]));
    assertFalse(Purchasing.isPurchased());
    assertEquals("", p.getUid());
    // data without user id or token is not saved
    assertFalse(p.saveVipInfo(PHONE, new JSONObject().put("is_pro", true).put("expired_time", 0)));
    assertFalse(Purchasing.isPurchased());

    // pro data, as a confirmed verify-pro or retrieve carries it (made here, in the test): paid until it expires
    assertTrue(p.saveVipInfo(PHONE, vip(true, System.currentTimeMillis() + 86_400_000L)));
    assertTrue(Purchasing.isPurchased());
    assertTrue(p.isLogin());
    assertEquals(PHONE, p.getPhoneNumber());
    p.saveVipInfo(PHONE, vip(true, System.currentTimeMillis() - 1));
    assertFalse(Purchasing.isPurchased());
    p.saveVipInfo(PHONE, vip(true, 0));   // lifetime
    assertTrue(Purchasing.isPurchased());
    p.removeVipInfo();
    assertFalse(Purchasing.isPurchased());
  }
}

/*
 * Drives the feedback screens under Robolectric through a Host that starts the app, pumps the main
 * looper and reports the top activity, polling each asynchronous step with host.until. The first
 * test goes from the main screen's drawer to the form, sends a categorized message with a picked
 * picture, replies in the conversation and reads the server's stored detail over plain HTTP at the
 * feedback.base.url property, then reopens the conversation from the history. The second runs a
 * loopback socket server to check how the shared HTTP client encodes parameters and reports cut or
 * stalled answers. The third waits for the online config fetched at startup.
 */
package com.welnedor.feedbacklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnedor.billing.Purchasing;
import com.welnedor.feedbacklib.activity.ConversationActivity;
import com.welnedor.feedbacklib.activity.FeedbackActivity;
import com.welnedor.feedbacklib.activity.MessageActivity;
import com.welnedor.feedbacklib.data.Conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.Host;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
  /**
   * JUnit makes a new instance for each test method, so every test gets its own Host.
   */
  private final Host host = new Host();

  /**
   * Serves both the chat and the history screens, since both layouts hold an rv_list.
   */
  private static int count(Activity a) {
    RecyclerView list = a.findViewById(R.id.rv_list);
    return list.getAdapter().getItemCount();
  }

  @Test
  public void writeSeeHistoryAndReply() throws Exception {
    // Set before start, so the consent dialog shown on a first run does not cover the main screen.
    SPUtil.getInstance().setAgreementAccepted(true);
    host.start();
    // The drawer's list existing means the main activity is laid out and the drawer can be
    // searched.
    assertTrue(host.until(() -> host.top().findViewById(voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R.id.elv) != null));
    Activity main = host.top();
    openFromDrawer(main);
    FeedbackActivity form = (FeedbackActivity) host.top();
    RadioGroup categories = form.findViewById(R.id.rg_category);
    assertEquals(5, categories.getChildCount());
    // Radio buttons carry plain integer ids here: id 1 is checked at first, and check(3) below
    // picks another.
    assertEquals(1, categories.getCheckedRadioButtonId());

    // text shorter than the minimum is refused with its message
    EditText content = form.findViewById(R.id.et_content);
    content.setText("too short");
    form.findViewById(R.id.btn_submit).performClick();
    // "too short" has 9 characters, one below the minimum of 10 passed to the message.
    assertEquals(form.getString(R.string.feedback_content_limit, 10), ShadowToast.getTextOfLatestToast());
    assertFalse(form.isFinishing());

    // category, text, contact and a picture picked on the device
    categories.check(3);
    content.setText("The recording stops after ten minutes");
    ((EditText) form.findViewById(R.id.et_contact)).setText("me@example.org");
    // A real 8x8 PNG in the cache dir, so the picker result below can point at an existing file
    // Uri.
    File png = new File(form.getCacheDir(), "shot.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    form.findViewById(R.id.ic_add).performClick();
    // Peeking leaves the pick intent in place, and receiveResult feeds the file back as if the
    // user had chosen it.
    Intent pick = shadowOf(form).peekNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    assertEquals(1, ((LinearLayout) form.findViewById(R.id.ll_pictures)).getChildCount());
    form.findViewById(R.id.btn_submit).performClick();

    // sent: the conversation opens with the picture and the text
    assertTrue(host.until(() -> host.top() instanceof MessageActivity && count(host.top()) == 2));
    MessageActivity chat = (MessageActivity) host.top();
    assertTrue(form.isFinishing());
    // The conversation arrives as a serializable extra; its id is what the server is queried by
    // below.
    Conversation sent = (Conversation) chat.getIntent().getSerializableExtra("conversation");
    String id = sent.getId();
    assertTrue("sent today", Math.abs(sent.getTime() - System.currentTimeMillis()) < 86_400_000L);
    RecyclerView list = chat.findViewById(R.id.rv_list);
    assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_picture).getVisibility());
    assertEquals("The recording stops after ten minutes", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

    // a reply: shown at once, stored by the server
    ((EditText) chat.findViewById(R.id.et_input)).setText("It happens with the Bluetooth mic too");
    chat.findViewById(R.id.btn_send).performClick();
    // The reply is counted at once, before the server has stored it.
    assertEquals(3, count(chat));
    // Any exception, such as a detail not stored yet, counts as not ready, so polling goes on
    // instead of failing the test.
    assertTrue(host.until(() -> {
      try {
        return detail(id).length() == 2;
      } catch (Exception e) {
        return false;
      }
    }));
    assertEquals("It happens with the Bluetooth mic too", detail(id).getJSONObject(1).getString("content"));

    // the history lists the conversation under its category and opens it
    chat.onBackPressed();
    assertTrue(host.until(() -> host.top() == main));
    openFromDrawer(main);
    // Returns true only if the menu item was handled.
    assertTrue(shadowOf(host.top()).clickMenuItem(R.id.feedback_menu_history));
    assertTrue(host.until(() -> host.top() instanceof ConversationActivity && count(host.top()) == 1));
    RecyclerView history = host.top().findViewById(R.id.rv_list);
    assertEquals("Editing", ((TextView) history.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    history.getChildAt(0).performClick();
    assertTrue(host.until(() -> host.top() instanceof MessageActivity && count(host.top()) == 3));
  }

  /** The drawer's feedback row. */
  private void openFromDrawer(Activity main) {
    ExpandableListView drawer = main.findViewById(voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R.id.elv);
    String title = main.getString(voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R.string.comments_to_us);
    for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) {
      View row = drawer.getExpandableListAdapter().getGroupView(g, false, null, drawer);
      if (Host.texts(row).contains(title)) row.performClick();
    }
    assertTrue(host.until(() -> host.top() instanceof FeedbackActivity));
  }

  /**
   * Reads the server directly, not through the app; network or JSON errors are thrown to the
   * caller.
   */
  private static JSONArray detail(String id) throws Exception {
    URL url = new URL(System.getProperty("feedback.base.url") + "/v1.0/feedback/detail/?feed_id=" + id);
    try (InputStream in = url.openStream()) {
      return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("list");
    }
  }

  /** The HTTP client: each value arrives whole, and a cut or stalled answer reaches the caller as a failure. */
  @Test
  public void httpClientSendsValuesWholeAndReportsCutAndStalledAnswers() throws Exception {
    // Written by the server thread and read by the test thread, hence a concurrent map.
    java.util.Map<String, String> got = new java.util.concurrent.ConcurrentHashMap<>();
    // Port 0 takes any free port, backlog 5, bound to loopback only.
    java.net.ServerSocket server = new java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
    new Thread(() -> {
      try {
        while (true) {
          java.net.Socket s = server.accept();
          // Only the request line is read, e.g. "GET /echo?content=...&lang=en HTTP/1.1", whose
          // second token is the path.
          String line = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream())).readLine();
          String path = line.split(" ")[1];
          if (path.startsWith("/echo?")) {
            // substring(6) drops "/echo?"; splitting on & keeps each value whole only if the
            // client encoded any & inside it.
            for (String pair : path.substring(6).split("&")) {
              got.put(pair.substring(0, pair.indexOf('=')), java.net.URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
            s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.UTF_8));
          } else if (path.equals("/cut")) {
            // Declares 100 bytes but sends 5 and closes, so the body ends early.
            s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nshort".getBytes(StandardCharsets.UTF_8));
          } else {
            // The socket is neither answered nor closed, leaving the client to give up on its own.
            continue; // stalls
          }
          s.close();
        }
      } catch (Exception ignored) {
      }
    }).start();
    String base = "http://127.0.0.1:" + server.getLocalPort();
    java.util.List<String> results = new java.util.concurrent.CopyOnWriteArrayList<>();
    com.welnedor.common.HttpClient.HttpCallBack callBack = new com.welnedor.common.HttpClient.HttpCallBack() {
      @Override public void onSuccess(int requestId, String content) {
        results.add("ok " + content);
      }

      @Override public void onFail(int requestId, String errMsg) {
        results.add("fail");
      }
    };
    java.util.TreeMap<String, String> params = new java.util.TreeMap<>();
    // &, ?, =, spaces and non-ASCII characters must all be percent-encoded to arrive as the same
    // decoded values.
    params.put("content", "Stops after 10 min & then? a=b ünd 录音");
    params.put("lang", "en");
    com.welnedor.common.HttpClient.getInstance().get(base + "/echo", params, callBack);
    assertTrue(host.until(() -> results.size() == 1));
    assertEquals("ok ok", results.get(0));
    assertEquals(params, new java.util.TreeMap<>(got));

    com.welnedor.common.HttpClient.getInstance().get(base + "/cut", callBack);
    assertTrue(host.until(() -> results.size() == 2));
    com.welnedor.common.HttpClient.getInstance().get(base + "/stall", callBack);
    // Up to 15 one-second pumps for the stalled call to fail; the loop ends early once the third
    // result is in.
    for (int t = 0; t < 15 && results.size() < 3; t++) host.pump(1000);
    // Closing makes accept throw, which ends the server thread through the swallowed exception.
    server.close();
    // Order matters: echo, then cut, then stall.
    assertEquals(java.util.Arrays.asList("ok ok", "fail", "fail"), results);
  }

  @Test
  public void onlineConfigOfTheServerTakesEffect() {
    // Startup itself fetches the online config, so no other step is needed before waiting.
    host.start();
    // the payment platforms come only from the server's (encrypted) online config
    assertTrue(host.until(() -> Purchasing.get("k_payment_platforms", "").equals("[\"wx\",\"ali\"]")));
  }
}

package com.welnedor.feedbacklib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnedor.feedbacklib.R;
import com.welnedor.feedbacklib.adapter.BaseAdapter;
import com.welnedor.feedbacklib.data.Conversation;
import com.welnedor.feedbacklib.data.Message;
import com.welnedor.feedbacklib.helper.CategoryHelper;
import com.welnedor.feedbacklib.helper.MessageHelper;
import com.welnedor.feedbacklib.helper.OnDataChangeListener;
import com.welnedor.feedbacklib.util.GetPictureUtil;

import java.io.File;
import java.util.ArrayList;

/** One conversation: its messages, kept up to date while shown, and the user's replies (text or picture). */
public class MessageActivity extends BaseActivity implements OnDataChangeListener<Integer> {
  private static final String EXTRA_CONVERSATION = "conversation";

  private MessageHelper mMessageHelper;
  private MessageAdapter mAdapter;
  private RecyclerView mListView;
  private EditText mInputView;
  private GetPictureUtil mGetPictureUtil;

  public static void toThere(Activity activity, Conversation conversation) {
    Intent intent = new Intent(activity, MessageActivity.class);
    intent.putExtra(EXTRA_CONVERSATION, conversation);
    activity.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message);
    Conversation conversation = (Conversation) getIntent().getSerializableExtra(EXTRA_CONVERSATION);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    setTitle(new CategoryHelper(this).getTitleById(conversation.getCategory()));
    mInputView = findViewById(R.id.et_input);
    mListView = findViewById(R.id.rv_list);
    mListView.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new MessageAdapter();
    mListView.setAdapter(mAdapter);
    mMessageHelper = new MessageHelper(conversation.getId());
    mMessageHelper.setOnDataChangeListener(this);
    findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String text = mInputView.getText().toString().trim();
        if (text.length() > 0) {
          mMessageHelper.sendText(text);
          mInputView.setText("");
        }
      }
    });
    findViewById(R.id.ic_picture).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mGetPictureUtil == null) {
          mGetPictureUtil = new GetPictureUtil(MessageActivity.this);
          mGetPictureUtil.setOnGetPictureListener(new GetPictureUtil.OnGetPictureListener() {
            @Override public void onGetPicture(String path) {
              mMessageHelper.sendPicture(new File(path));
            }
          });
        }
        mGetPictureUtil.getPictureFromLocal();
      }
    });
    mMessageHelper.request();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (mGetPictureUtil != null) {
      mGetPictureUtil.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mMessageHelper.release();
  }

  /** -1: the whole list changed; otherwise the position of a message just added. */
  @Override public void onDataChanged(Integer position) {
    if (position < 0) {
      mAdapter.notifyDataSetChanged();
    } else {
      mAdapter.notifyItemInserted(position);
    }
    if (mAdapter.getItemCount() > 0) {
      mListView.scrollToPosition(mAdapter.getItemCount() - 1);
    }
  }

  private class MessageAdapter extends BaseAdapter<MessageHolder> {
    @NonNull @Override public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new MessageHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.layout_message_item, parent, false));
    }

    @Override public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
      final Message message = mMessageHelper.getItem(position);
      boolean sent = message.getDirection() == Message.DIRECTION_SEND;
      ((LinearLayout) holder.itemView).setGravity(sent ? Gravity.END : Gravity.START);
      holder.text.setBackgroundResource(sent ? R.drawable.feedback_bubble_send : R.drawable.feedback_bubble_receive);
      if (message.getType() == MessageHelper.TYPE_IMAGE) {
        holder.text.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        Glide.with(MessageActivity.this).load(message.getContent()).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            ArrayList<String> pictures = new ArrayList<>();
            pictures.add(message.getContent());
            PreviewPictureActivity.toThere(MessageActivity.this, pictures, 0);
          }
        });
      } else {
        holder.image.setVisibility(View.GONE);
        holder.text.setVisibility(View.VISIBLE);
        holder.text.setText(message.getContent());
      }
      if (message.getState() == MessageHelper.STATE_SENDING) {
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setText(R.string.feedback_sending);
      } else if (message.getState() == MessageHelper.STATE_FAILED) {
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setText(R.string.feedback_send_failed);
      } else {
        holder.state.setVisibility(View.GONE);
      }
    }

    @Override public int getItemCount() {
      return mMessageHelper.getCount();
    }
  }

  private static class MessageHolder extends RecyclerView.ViewHolder {
    final TextView text;
    final ImageView image;
    final TextView state;

    MessageHolder(View itemView) {
      super(itemView);
      text = itemView.findViewById(R.id.tv_content);
      image = itemView.findViewById(R.id.iv_picture);
      state = itemView.findViewById(R.id.tv_state);
    }
  }
}

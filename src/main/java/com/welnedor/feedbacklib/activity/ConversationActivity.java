package com.welnedor.feedbacklib.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnedor.feedbacklib.R;
import com.welnedor.feedbacklib.adapter.BaseAdapter;
import com.welnedor.feedbacklib.data.Conversation;
import com.welnedor.feedbacklib.helper.CategoryHelper;
import com.welnedor.feedbacklib.helper.HistoryHelper;
import com.welnedor.feedbacklib.helper.OnDataChangeListener;
import com.welnedor.feedbacklib.helper.UnreadMsgHelper;

/** The user's feedback history, kept up to date while shown; a tap opens the conversation. */
public class ConversationActivity extends BaseActivity implements OnDataChangeListener<Integer> {
  private HistoryHelper mHistoryHelper;
  private CategoryHelper mCategoryHelper;
  private ConversationAdapter mAdapter;
  private View mEmptyView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_conversation);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    setTitle(R.string.feedback_history);
    mEmptyView = findViewById(R.id.tv_empty);
    mCategoryHelper = new CategoryHelper(this);
    mHistoryHelper = new HistoryHelper();
    mHistoryHelper.addOnItemChangeListener(this);
    mAdapter = new ConversationAdapter();
    RecyclerView list = findViewById(R.id.rv_list);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.setAdapter(mAdapter);
    mHistoryHelper.request();
  }

  @Override protected void onResume() {
    super.onResume();
    // back from a conversation: its unread mark is gone
    mAdapter.notifyDataSetChanged();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mHistoryHelper.release();
  }

  @Override public void onDataChanged(Integer count) {
    mEmptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    mAdapter.notifyDataSetChanged();
  }

  private class ConversationAdapter extends BaseAdapter<ConversationHolder> {
    @NonNull @Override public ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ConversationHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.layout_conversation_item, parent, false));
    }

    @Override public void onBindViewHolder(@NonNull ConversationHolder holder, int position) {
      final Conversation conversation = mHistoryHelper.getItem(position);
      holder.title.setText(mCategoryHelper.getTitleById(conversation.getCategory()));
      holder.content.setText(conversation.getContent());
      holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", conversation.getTime()));
      holder.unread.setVisibility(UnreadMsgHelper.getInstance().isUnread(conversation) ? View.VISIBLE : View.GONE);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          MessageActivity.toThere(ConversationActivity.this, conversation);
        }
      });
    }

    @Override public int getItemCount() {
      return mHistoryHelper.getCount();
    }
  }

  private static class ConversationHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView content;
    final TextView time;
    final View unread;

    ConversationHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.tv_title);
      content = itemView.findViewById(R.id.tv_content);
      time = itemView.findViewById(R.id.tv_time);
      unread = itemView.findViewById(R.id.v_unread);
    }
  }
}

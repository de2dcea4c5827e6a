/*
 * Shows the IM conversations of whoever is logged in and refreshes them when the fragment resumes
 * or becomes visible, when the login state changes, or when the total unread count changes. load()
 * is the one refresh path: it re-reads the current IM kit, moves the unread listener from the old
 * kit to the new one, then refills the list. Tapping an ordinary conversation opens the chat page,
 * while a custom conversation holds a JSON friend request that becomes extras for FriendActivity.
 * A notice event shows or hides a banner above the list. The listeners registered in onCreateView
 * and load are removed in onDestroyView.
 */
package com.welmera.ejob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.FriendActivity;
import com.welmera.ejob.bean.event.LoginEvent;
import com.welmera.ejob.bean.event.OpenCloseNotice;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.util.GlobalConsts;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息：the IM conversations, newest first. A chat opens the IM chat page; a friend request (a
 * custom conversation) opens FriendActivity. Empty while no IM user is logged in.
 */
public class PersonalsFiveFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        IYWConversationUnreadChangeListener {
    /**
     * Passed with each conversation id when building the chat page intent.
     */
    private static final String APP_KEY = "YOUR_IM_APP_KEY";

    private TextView topTv;
    /**
     * Backing list for MyAdapter; load() clears and refills this same instance, which the adapter
     * reads directly.
     */
    private List<YWConversation> list = new ArrayList<YWConversation>();
    private MyAdapter adapter;
    /**
     * The kit this fragment listens to for unread changes.
     */
    private YWIMKit kit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personals_five_fragment, container, false);
        topTv = (TextView) view.findViewById(R.id.tv_xt);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        // The empty view appears whenever the list has no rows, for example while no IM kit is
        // available.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        adapter = new MyAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Undone in onDestroyView, so login and notice events reach this fragment only while its
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Conversations may have changed while the fragment was in the background, so it reloads
        // each time it resumes.
        load();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView; the adapter check skips load() until then,
        // because load() calls adapter.notifyDataSetChanged().
        if (isVisibleToUser && adapter != null) {
            load();
        }
    }

    /**
     * A login or logout can replace the IM kit, so load() rebinds the unread listener and refills
     * the list.
     */
    public void onEventMainThread(LoginEvent event) {
        load();
    }

    public void onEventMainThread(OpenCloseNotice event) {
        // While notices are open the banner shows the event's content; otherwise it is removed
        // from the layout.
        if (event.isOpenClose()) {
            topTv.setVisibility(View.VISIBLE);
            topTv.setText(event.getContent());
        } else {
            topTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnreadChange() {
        load();
    }

    private void load() {
        YWIMKit current = LoginSampleHelper.getInstance().getIMKit();
        // The listener moves only when the kit object changes: it is detached from the old kit and
        // attached to the new one, so repeated loads with the same kit never register it again.
        if (current != kit) {
            if (kit != null) {
                kit.getConversationService().removeTotalUnreadChangeListener(this);
            }
            if (current != null) {
                current.getConversationService().addTotalUnreadChangeListener(this);
            }
            kit = current;
        }
        // Rebuilt from scratch on each call; a null kit, as when logged out, leaves the list
        // empty.
        list.clear();
        if (kit != null) {
            list.addAll(kit.getConversationService().getConversationList());
            Collections.reverse(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YWConversation conversation = list.get(position);
        // Every conversation type except Custom is treated as an ordinary chat.
        if (conversation.getConversationType() != YWConversationType.Custom) {
            startActivity(kit.getChattingActivityIntent(conversation.getConversationId(), APP_KEY));
            return;
        }
        try {
            // A custom conversation's latest content is a JSON friend request; getString throws if
            // any of the five keys is missing, and the catch below then opens nothing.
            JSONObject object = new JSONObject(conversation.getLatestContent());
            // FriendActivity deletes this conversation once the request is answered.
            GlobalConsts.conversation = conversation;
            Intent intent = new Intent(getActivity(), FriendActivity.class);
            // The request's umeng_id is passed on as the um_id extra; the other keys keep their
            // names.
            intent.putExtra("um_id", object.getString("umeng_id"));
            intent.putExtra("name", object.getString("name"));
            intent.putExtra("message", object.getString("message"));
            intent.putExtra("avatar", object.getString("avatar"));
            intent.putExtra("uid", object.getString("uid"));
            startActivity(intent);
        } catch (JSONException e) {
            // Malformed request JSON is only logged, so the tap has no visible effect.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting kit to null after removing the listener makes the next load() on a recreated
        // view see a changed kit and add the listener again.
        EventBus.getDefault().unregister(this);
        if (kit != null) {
            kit.getConversationService().removeTotalUnreadChangeListener(this);
            kit = null;
        }
    }

    /**
     * Reads the fragment's list field directly, so every change to that list must be followed by
     * notifyDataSetChanged(), as load() does.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        MyAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Platform two-line row: text1 gets the title and text2 the latest content.
                convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            YWConversation conversation = list.get(position);
            // Defaults are the conversation id and the latest message; the branches below may
            // replace them.
            String title = conversation.getConversationId();
            String content = conversation.getLatestContent();
            if (conversation.getConversationType() == YWConversationType.Custom) {
                try {
                    // A friend request shows as 好友请求： plus the sender name, with the request
                    // message as content; optString yields empty text for a missing key, and
                    // invalid JSON keeps the defaults.
                    JSONObject object = new JSONObject(content);
                    title = "好友请求：" + object.optString("name");
                    content = object.optString("message");
                } catch (JSONException e) {
                }
            } else if (content != null && content.startsWith("{")) {
                // A friend's card sent in the chat (ChattingOperationCustomSample.sendCard).
                try {
                    // JSON-looking chat content becomes a card label only when it has both
                    // umeng_id and nickname; any other JSON stays as raw text.
                    JSONObject object = new JSONObject(content);
                    if (object.has("umeng_id") && object.has("nickname")) {
                        content = "[名片]" + object.getString("nickname");
                    }
                } catch (JSONException e) {
                }
            }
            // The unread count is appended to the title; for example, 3 unread turns id into
            // id（3条未读）.
            if (conversation.getUnreadCount() > 0) {
                title += "（" + conversation.getUnreadCount() + "条未读）";
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(title);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(content);
            return convertView;
        }
    }
}

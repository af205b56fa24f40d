/*
 * Lists the user's messages, each row showing the message content and its time reformatted by
 * DateUtils to year-month-day.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.http.domain.MessageItem;
import cn.com.wo.util.DateUtils;

import java.util.ArrayList;

/**
 * 消息adapter
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MessageItem> messages;

    public MessageAdapter(Context context, ArrayList<MessageItem> message) {
        this.context = context;
        this.messages = message;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike CommendListAdapter and FlowDetailAdapter, getItem returns the real MessageItem
        // and getItemId returns the position.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated for every position and convertView is not used.
        View view = inflater.inflate(R.layout.mymessage_item, null);
        TextView time = (TextView) view.findViewById(R.id.message_item_time);
        TextView con = (TextView) view.findViewById(R.id.message_item_con);
        MessageItem item = messages.get(position);
        con.setText(item.getContent());
        time.setText(DateUtils.reformatDateTime(item.getTime(), "yyyy-MM-dd"));

        return view;
    }
}

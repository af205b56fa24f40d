/*
 * List adapter for stored messages. Each row shows the title, content and date, a mark and a
 * delete button. setAllItems must supply the list before the list view asks for rows. Deleting a
 * row removes the message through PushDao and from the list, then refreshes the view.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.db.dao.PushDao;
import cn.com.wo.db.domain.MessageItem;

import java.util.List;

public class MsgAdapter extends BaseAdapter {

	Context mcontext;
	

	private TextView timeTextView;
	private TextView conTextView;
	private TextView titleTextView;
	private ImageView mark;

	private Button msg_del; 
	List<MessageItem> allItems;

	public MsgAdapter(Context mcontext) {
		this.mcontext = mcontext; 
	}

	public void setAllItems(List<MessageItem> allItems) {
		this.allItems = allItems;
	}

	@Override
	public int getCount() {
		return allItems.size();
	}

	@Override
	public Object getItem(int position) {
		return allItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a fresh row on every call instead of reusing view, and overwrites the shared row
	 * fields each time.
	 */
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final View msgView = LayoutInflater.from(mcontext).inflate(
				R.layout.item_msglist, null);
		final MessageItem messageItem = allItems.get(i);
		titleTextView = (TextView) msgView.findViewById(R.id.ttlTextView);
		conTextView = (TextView) msgView.findViewById(R.id.conTextView);
		msg_del = (Button) msgView.findViewById(R.id.msg_del);
		timeTextView = (TextView) msgView.findViewById(R.id.timeTextView);
		mark = (ImageView) msgView.findViewById(R.id.mark);

		conTextView.setText(messageItem.getCon());
		titleTextView.setText(messageItem.getTtl());
		timeTextView.setText(messageItem.getDate());

		// A flag of 0 shows the mark and 1 hides it; any other value leaves the layout's default.
		int flag = messageItem.getFlag();
		if (flag == 0) {
			mark.setVisibility(View.VISIBLE);
		} else if (flag == 1) {
			mark.setVisibility(View.GONE);
		}
		// Deletes the row's message by pshID in the database, then removes index i from the list.
		// notifyDataSetChanged rebuilds the rows, so every later position shifts down by one.
		msg_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushDao pushDao = new PushDao();
				pushDao.deleteItem(mcontext, messageItem.getPshID());
				allItems.remove(i);
				notifyDataSetChanged();
			}
		});

		return msgView;
	}
}

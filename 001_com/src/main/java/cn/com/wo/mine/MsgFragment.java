/*
 * Lists stored push messages in a ListView and shows a placeholder image when there are none. init
 * loads the list once. onResume reloads it with unread items first, and a PUSH_ACTION broadcast
 * reloads it in DAO order. The receiver is registered in onCreate and unregistered in onDestroy.
 * Clicking an item marks it read in the DAO and passes it to PushNewsUtil.
 */
package cn.com.wo.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.wo.base.BaseFragment;
import cn.com.wo.R;
import cn.com.wo.adapter.MsgAdapter;
import cn.com.wo.constants.Constants;
import cn.com.wo.db.dao.PushDao;
import cn.com.wo.db.domain.MessageItem;
import cn.com.wo.push.util.PushNewsUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment {
	ListView lv_msgList;
	ImageView nomessage_image;
	MsgAdapter msgAdapter;
	List<MessageItem> allItems;

	/**
	 * Partitions the items by flag, keeping their order within each group. For example, flags
	 * 1,0,1,0 on items A,B,C,D give the order B,D,A,C. The placeholder image is not updated here.
	 */
	private void changeData() {
		List<MessageItem> afterlistItems = new ArrayList<MessageItem>();// 最终的消息集合
		List<MessageItem> unreadItems = new ArrayList<MessageItem>();// flag 为 0 的消息集合
		List<MessageItem> readItems = new ArrayList<MessageItem>();// 其余消息集合

		// 获取所有消息
		List<MessageItem> currentMesList = new PushDao().getAllItems(getActivity());
		for (int i = 0; i < currentMesList.size(); i++) {
			MessageItem messageItem = currentMesList.get(i);
			if (messageItem.getFlag() == 0) {
				unreadItems.add(messageItem);
			} else {
				readItems.add(messageItem);
			}
		}
		afterlistItems.addAll(unreadItems);
		afterlistItems.addAll(readItems);

		msgAdapter.setAllItems(afterlistItems);
		// Setting the adapter again makes the ListView rebuild its rows from the new list.
		lv_msgList.setAdapter(msgAdapter);
	}

	/**
	 * Runs from onCreateView, before onResume calls changeData, so this first list is still in DAO
	 * order.
	 */
	private void init(View view) {
		lv_msgList = (ListView) view.findViewById(R.id.lv_msgList);
		nomessage_image = (ImageView) view.findViewById(R.id.nomessage_image);
		allItems = new PushDao().getAllItems(getActivity());
		if (allItems.size() == 0) {
			nomessage_image.setVisibility(View.VISIBLE);
		} else {
			nomessage_image.setVisibility(View.GONE);
		}
		Log.i("MsgFragment", allItems.size() + "");
		msgAdapter = new MsgAdapter(getActivity());
		msgAdapter.setAllItems(allItems);
		lv_msgList.setAdapter(msgAdapter);
		lv_msgList.setOnItemClickListener(new MyOnItemOnclick(MsgFragment.this));
	}

	class MyOnItemOnclick implements AdapterView.OnItemClickListener {
		MsgFragment fragment;

		MyOnItemOnclick(MsgFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object itemAtPosition = parent.getItemAtPosition(position);
			if (itemAtPosition != null) {
				// The adapter's items are the DAO's MessageItem type, so this cast matches what
				// setAllItems received.
				MessageItem messageItem = (MessageItem) itemAtPosition;
				// 将点击过的Item设为已读
				new PushDao().updateItem(fragment.getActivity(), messageItem.getPshID());
				// Only the stored record changes; the unread-first order is rebuilt on the next
				// onResume.
				fragment.msgAdapter.notifyDataSetChanged();
				// 处理push记录点击事件
				PushNewsUtil.pushItemAction(fragment.getActivity(), messageItem);
			}
		}
	}

	/**
	 * Reloads the list on a push broadcast and shows the placeholder image when it is empty; this
	 * path does not put unread items first.
	 */
	private BroadcastReceiver mbroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.PUSH_ACTION)) {
				Log.i("MsgFragment", "收到广播");
				List<MessageItem> allItems = new PushDao().getAllItems(getActivity());
				if (allItems.size() == 0) {
					nomessage_image.setVisibility(View.VISIBLE);
				} else {
					nomessage_image.setVisibility(View.GONE);
				}
				msgAdapter.setAllItems(allItems);
				lv_msgList.setAdapter(msgAdapter);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.PUSH_ACTION);
		// Registered on the host activity, so it must be unregistered in onDestroy. Broadcasts are
		// received from onCreate to onDestroy, not only while the view is visible.
		getActivity().registerReceiver(mbroadcastReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.msgitem, null);
		init(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mbroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		changeData();
	}
}

/*
 * Lists push messages stored in the local PushBean table and opens the matching detail screen for
 * each. onCreate binds the views, then initData loads every row into list and a PushBeanAdapter;
 * handleMsg reloads the same way on message 10131641, and the edit button rebuilds the adapter
 * with the toggled flag.
 */
package cn.com.wo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.adapter.PushBeanAdapter;
import cn.com.wo.base.BaseActivity;
import cn.com.wo.db.DBHelper;
import cn.com.wo.domain.ToutiaoMessage;
import cn.com.wo.http.domain.PushBean;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 消息页面
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private RelativeLayout save_back_layout;
	private ImageView noMessage;
	private TextView mSaveEdit;
	private ListView listView;
	private DBHelper mDbHelper;
	private Dao<PushBean, Integer> mPushBeanDao;
	private PushBeanAdapter adapter;
	/**
	 * Shared by the adapter and onItemClick, so positions from a click index into this list; each
	 * reload replaces it with a fresh query result.
	 */
	private ArrayList<PushBean> list = new ArrayList<PushBean>();
	private boolean isEdit = false;
	

	private void initData() throws SQLException {
		mDbHelper = DBHelper.getInstance(this);
		mPushBeanDao = mDbHelper.getPushBeanDao();
		list = (ArrayList<PushBean>) mPushBeanDao.queryForAll();
		
		// Shows the empty-state image when the table has no rows, and hides it otherwise.
		if (list.size() == 0) {
			noMessage.setVisibility(View.VISIBLE);// 没有消息默认显示
		} else {
			noMessage.setVisibility(View.GONE);// 有消息时不显示
		}
		adapter = new PushBeanAdapter(this, list, listView, isEdit);// 消息数据适配器
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		save_back_layout = (RelativeLayout) findViewById(R.id.save_back_layout);
		noMessage = (ImageView) findViewById(R.id.nodataiv);
		mSaveEdit = (TextView) findViewById(R.id.save_edit);
		listView = (ListView) findViewById(R.id.list_view);
		save_back_layout.setOnClickListener(this);
		mSaveEdit.setOnClickListener(this);

	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 10131641:
			
			mDbHelper = DBHelper.getInstance(this);
			try {
				mPushBeanDao = mDbHelper.getPushBeanDao();
				// If the query throws, list stays as the new empty ArrayList and the adapter shows
				// no rows.
				list =null;
				list=new ArrayList<PushBean>();
				list = (ArrayList<PushBean>) mPushBeanDao.queryForAll();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			adapter = new PushBeanAdapter(this, list, listView,isEdit);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.save_back_layout:
			// 回退
			MessageActivity.this.finish();
			break;
		case R.id.save_edit:
			// 进入编辑
			if (isEdit == false) {
				isEdit = true;
				mSaveEdit.setText("完成");
			} else {
				isEdit = false;
				mSaveEdit.setText("编辑");
			}
			// A new adapter is built with the current flag instead of notifying the old one, since
			// the flag is passed only through the constructor.
			adapter = new PushBeanAdapter(this, list, listView, isEdit);// 消息数据适配器
			listView.setAdapter(adapter);
			break;
		default:
			break;
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);

		initView();
		try {
			initData();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PushBean bean = list.get(position);
		String typ = bean.getM_msgTyp();
		// Type "1" opens the push detail screen with the bean, type "2" opens it as a news item,
		// and any other type does nothing.
		if ("1".equals(typ)) {
			Intent intent = new Intent(this,PushBeanDetailActivity.class);
			intent.putExtra("push_bean", bean);
			startActivity(intent);
		}else if ("2".equals(typ)){
			// The bean is copied into a ToutiaoMessage with empty source and time, and passed
			// under "toutiao_message", the key FaXConentActivity reads.
			ToutiaoMessage message = new ToutiaoMessage();
			message.setComeFrom("");
			message.setContent(bean.getM_con());
			message.setImageUrl(bean.getM_picPath());
			message.setTime("");
			message.setTitle(bean.getM_ttl());
			message.setUrl(bean.getM_lnk());
			Intent intent = new Intent(this,FaXConentActivity.class);
			intent.putExtra("toutiao_message", message);
			startActivity(intent);
			
		}
	}

}

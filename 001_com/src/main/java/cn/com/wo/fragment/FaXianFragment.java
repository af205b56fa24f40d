/*
 * Shows a pull-to-refresh list of recommended items fetched from the network, and opens a tapped
 * item's link in FaXConentActivity. initView sets up the list and starts the first fetch; each
 * later pull calls getHttpData again if a network is available. getHttpData runs the request on a
 * background thread and passes the response to showCommendResponse on the UI thread. A null
 * response is finished there directly; otherwise a success or failure code goes to the handler.
 * The handler ends the refresh and either installs a new adapter or shows a no-data toast.
 */
package cn.com.wo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.wo.MApplication;
import cn.com.wo.R;
import cn.com.wo.activity.FaXConentActivity;
import cn.com.wo.adapter.FaXianAdapter;
import cn.com.wo.base.BaseFragment;
import cn.com.wo.domain.ToutiaoMessage;
import cn.com.wo.http.CommendHttp;
import cn.com.wo.http.domain.CommendBean;
import cn.com.wo.http.request.CommendRequest;
import cn.com.wo.http.respone.CommendRespone;
import cn.com.wo.util.ConnectUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FaXianFragment extends BaseFragment {
	/**
	 * Message codes passed from showCommendResponse to the handler. The success message carries
	 * the bean list in obj.
	 */
	protected static final int COMM_SUCESS = 1111;
	protected static final int COMM_fial = 2222;
	PullToRefreshListView faxian_list;
	FaXianAdapter mAdapter;
	ProgressBar pB_faxian;
	/**
	 * Fetches on a plain thread and hands the result back to the UI thread; a fragment that has
	 * left its screen before the answer has no activity, and the answer is dropped.
	 */
	final void getHttpData() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				CommendRequest mCommendRequest = new CommendRequest(
						getActivity());
				// This is a blocking network call, so it runs on this background thread and not on
				// the UI thread.
				final CommendRespone mCommendRespone = new CommendHttp()
						.getResponeObject(getActivity(), mCommendRequest);
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showCommendResponse(mCommendRespone);
					}
				});

			}
		}).start();

	}

	/**
	 * A result that is false, like a missing list, ends the loading with the no-data message.
	 */
	final void showCommendResponse(final CommendRespone mCommendRespone) {

		if (mCommendRespone != null) {
			boolean result = mCommendRespone.getResult();
			if (result) {
				ArrayList<CommendBean> faxiandata = mCommendRespone
						.getAlCommendBeans();
				if (faxiandata != null) {
					pB_faxian.setVisibility(View.GONE);
					Log.i("faxiandata", " faxiandata size is :"
							+ faxiandata.size());
					Message m = new Message();
					m.obj = faxiandata;
					m.what = COMM_SUCESS;
					handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = COMM_fial;
					handler.sendMessage(m);
				}
			} else {
				handler.sendEmptyMessage(COMM_fial);
			}
		}else{
			// A null response bypasses the handler and ends loading here. The toast uses the
			// application context, so it does not need an attached activity.
			pB_faxian.setVisibility(View.GONE);
			faxian_list.onRefreshComplete();
			Toast.makeText(MApplication.getAppContext(), "服务器异常请稍后刷新再试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both codes end the pull refresh and hide the progress bar. Without onRefreshComplete, the
	 * list header would stay in its refreshing state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMM_SUCESS:
				pB_faxian.setVisibility(View.GONE);
				faxian_list.onRefreshComplete();
				ArrayList<CommendBean> faxiandata = (ArrayList<CommendBean>) msg.obj;
				// Each successful load replaces the adapter with a new one that holds only the
				// latest list.
				mAdapter = new FaXianAdapter(getActivity());
				mAdapter.setmCommendBean(faxiandata);
				faxian_list.setAdapter(mAdapter);
				break;
			case COMM_fial:
				pB_faxian.setVisibility(View.GONE);
				faxian_list.onRefreshComplete();
				Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};
	private void initView(View view) {	
		pB_faxian=(ProgressBar) view.findViewById(R.id.pB_faxian);
		faxian_list=(PullToRefreshListView)view.findViewById(R.id.faxian_list);
		// A refresh starts only when the user pulls down from the top.
		faxian_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		faxian_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				boolean isnetaviable = ConnectUtil.IsNetWorkAvailble(getActivity());
				if (isnetaviable) {
					getHttpData();
				} else {
					// With no network the refresh still has to be completed, or the header stays
					// in its refreshing state.
					faxian_list.onRefreshComplete();
					Toast.makeText(getActivity(), "暂无网络连接，请联网后重试", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		faxian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      @Override
		      public void onItemClick(AdapterView<?> parent, View view, int position,   
		              long id) {   		          	  
		    	Object object =  parent.getItemAtPosition(position);
		    	if (object != null) {
					String tittle="";
					String lnk="";
					ToutiaoMessage m = new ToutiaoMessage();
					// Assumes the row object is a CommendBean; any other type throws
					// ClassCastException.
					CommendBean commend = (CommendBean)object;
					lnk = commend.getLnk();
					tittle = commend.getActNm();
					m.setTitle(tittle);
					m.setUrl(lnk);
					MobclickAgent.onEvent(getActivity(), "huodongdianji");
					Intent it = new Intent(getActivity(),FaXConentActivity.class );
					it.putExtra("title", tittle);
					it.putExtra("lnk", lnk);
					it.putExtra("toutiao_message", m);
					WoZFragment.isFromAction=true;
					startActivity(it);
				}		    	
		      }   	
		    }); 			
		// The first load runs when the view is created, without the network check that the pull
		// listener makes.
		getHttpData();
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View localTabView;
		localTabView = inflater.inflate(R.layout.faxian, null);
		initView(localTabView);
		return localTabView;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so the analytics page time covers only the period
		// while the fragment is resumed.
		MobclickAgent.onPageEnd("活动");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动");
	}

	// 定义一个AsyncTask异步更新数据类
	class GetHDData extends AsyncTask<CommendRespone, CommendRespone, CommendRespone> {
		private GetHDData() {
		}

		@Override
		protected CommendRespone doInBackground(CommendRespone... params) {
			// Returns its first argument unchanged, so execute needs at least one response or this
			// line throws ArrayIndexOutOfBoundsException.
			return params[0];
		}

		@Override
		protected void onPostExecute(CommendRespone result) {
			if (result != null) {
				showCommendResponse(result);
			}
			// Ends the pull refresh even for a null result, in which case nothing is shown.
			faxian_list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}

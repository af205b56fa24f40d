/*
 * Shows one news channel as a pull-to-refresh list, with an optional ad image as a header row. The
 * channel ID arrives in the arguments. Each load runs ContentHttp on its own thread, hands the
 * response through getFirstNewsListTask, and lets getNewsRespone decide what to do with it. The
 * first non-empty response after isFirst is set is cached through ContentUtil and shown in a fresh
 * NewsAdapter. Later responses go to newItemData, which replaces the list after a pull-down and
 * appends to it after a pull-up. When offline, the list shows cached items instead. getHomeAd
 * fills the header independently of the list.
 */
package cn.com.wo.content;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.adapter.NewsAdapter;
import cn.com.wo.http.HomeAd;
import cn.com.wo.http.NewsHttp;
import cn.com.wo.http.domain.HomeAdItem;
import cn.com.wo.http.domain.NewsItem;
import cn.com.wo.http.request.NewsAdRequest;
import cn.com.wo.http.request.NewsRequest;
import cn.com.wo.http.respone.HomeAdRespone;
import cn.com.wo.http.respone.NewsRespone;
import cn.com.wo.util.AppUtil;
import cn.com.wo.util.ConnectUtil;
import cn.com.wo.veiw.ListAD;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ContentItem extends Fragment {

	PullToRefreshListView nlist;
	ProgressBar con_tiem_pro;
	String channelID;
	NewsAdapter adapter;
	ImageView adImage;
	/**
	 * Set true by onCreate and by each onStart; the next non-empty response clears it, caches the
	 * items and builds a new adapter.
	 */
	private boolean isFirst;
	private static final String TAG = "ContentItem";
	private ListAD listadView;
	/**
	 * String form of the last item's nwsId in the latest non-empty response; it is sent as newsId
	 * on pull-up. It stays null until such a response arrives.
	 */
	String lastNewsId;
	/**
	 * True after a pull-down or onStart and false after a pull-up; newItemData replaces the list
	 * when true and appends to it otherwise.
	 */
	boolean ispull;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	NewsAdapter mAdapter;

	/**
	 * The same list object the adapter holds, so appending to it and calling notifyDataSetChanged
	 * updates the view without rebinding.
	 */
	List<NewsItem> newsItems = null;

	/**
	 * doInBackground returns its argument unchanged; the task only carries the response to
	 * onPostExecute, which AsyncTask runs on the UI thread.
	 */
	class getFirstNewsListTask extends AsyncTask<NewsRespone, NewsRespone, NewsRespone> {
		final ContentItem item;

		getFirstNewsListTask(ContentItem contentItem) {
			this.item = contentItem;
		}

		@Override
		protected NewsRespone doInBackground(NewsRespone... params) {
			return params[0];
		}

		@Override
		protected void onPostExecute(NewsRespone result) {
			item.getNewsRespone(result);
			// Runs for every response, including a null one, so the refresh animation ends even
			// when nothing is shown.
			item.nlist.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	class MyOnItemOnclick implements OnItemClickListener {
		final ContentItem contentItem;

		MyOnItemOnclick(ContentItem contentItem) {
			this.contentItem = contentItem;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions include the header row; a header added with addHeaderView(view) has no
			// data, so clicking it yields null and is ignored.
			Object obj = parent.getItemAtPosition(position);
			if (obj != null) {
				NewsItem item = (NewsItem) obj;
				String url = item.getLink();
				AppUtil.openByUrl(getActivity(), url);
			}
		}
	}

	/**
	 * Each call starts its own thread and delivers its own response, so overlapping loads are
	 * applied in the order they finish.
	 */
	final void ContentHttp(final String channelId, final String newsId, final String pullType, final String pageCount) {
		new Thread(new Runnable() {

			public void run() {
				NewsRespone newsRespone = null;
				NewsHttp newsHttp = new NewsHttp();
				NewsRequest newsRequest = new NewsRequest(getActivity(), channelId, newsId, pullType, pageCount);
				newsRespone = newsHttp.getResponeObject(getActivity(), newsRequest);
				new getFirstNewsListTask(ContentItem.this).execute(newsRespone);
			}
		}).start();
	}

	private void InitView(View view, View headView) {
		nlist = (PullToRefreshListView) view.findViewById(R.id.con_item_list);

		adImage = (ImageView) headView.findViewById(R.id.listad);
		// Both pull directions are enabled; the three label calls pass includeStart false and
		// includeEnd true, so only the bottom loading layout gets these texts.
		nlist.setMode(Mode.BOTH);
		nlist.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
		nlist.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
		nlist.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
		nlist.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests a first page: news ID "0", pull type "2" and 30 items, the same request
				// made by onCreateView and onStart.
				ContentHttp(channelID, "0", "2", "30");
				ispull = true;
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ispull = false;
				Log.i("wyfgogogo", "lastNewsId is :" + lastNewsId);
				// Continues from the last item seen; for example, if the last response ended with
				// nwsId 1234, this sends "1234" with pull type "1".
				ContentHttp(channelID, lastNewsId, "1", "30");
			}
		});
		// Added before any setAdapter call, which older ListView versions require for header
		// views.
		nlist.addHeaderView(headView);
		nlist.setOnItemClickListener(new MyOnItemOnclick(this));
	}

	/**
	 * A null response only hides the spinner; a response whose getResult is false changes nothing.
	 * An empty item list hides the spinner and shows a toast. Otherwise lastNewsId is updated
	 * first, then the items are shown.
	 */
	final void getNewsRespone(NewsRespone result) {
		if (result != null) {
			if (result.getResult()) {
				List<NewsItem> alNewsItems = result.getAlNewsItems();
				if (alNewsItems.size() >= 1) {
					Log.i("wyfgogogo", "alNewsItems.size() :" + alNewsItems.size());
					NewsItem newsItem = alNewsItems.get(alNewsItems.size() - 1);
					lastNewsId = newsItem.getNwsId() + "";
					Log.i("wyfgogogo", "lastNewsId is http :" + lastNewsId);
				}
				if (alNewsItems.size() > 0) {
					// Only this branch writes the channel's items to the ContentUtil cache, so the
					// offline list reflects the first page loaded after the latest create or
					// start.
					if (isFirst) {
						isFirst = false;
						ContentUtil.addNews(getActivity(), alNewsItems, channelID);
						newsDataIsFrist(alNewsItems);
					} else {
						newItemData(alNewsItems);
					}
				} else {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							con_tiem_pro.setVisibility(ProgressBar.GONE);
							Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
						}
					});

				}
			}
		} else {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					con_tiem_pro.setVisibility(ProgressBar.GONE);
				}
			});
		}
	}

	/**
	 * The pull-down path and the path with no existing list both rebind the adapter with the new
	 * list as its data. The pull-up path appends to the held list in place.
	 */
	private void newItemData(final List<NewsItem> list) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				con_tiem_pro.setVisibility(ProgressBar.GONE);

				if (ispull) {
					newsItems = list;
					mAdapter.setmDataArrayList(newsItems);
					nlist.setAdapter(mAdapter);
				} else {
					if (newsItems != null && lastNewsId != null) {
						newsItems.addAll(list);
						mAdapter.notifyDataSetChanged();
					} else {
						newsItems = list;
						mAdapter.setmDataArrayList(newsItems);
						nlist.setAdapter(mAdapter);
					}

				}
			}
		});
	}

	/**
	 * Builds a new adapter every time; it is used for the first network page and for the offline
	 * cache.
	 */
	private void newsDataIsFrist(final List<NewsItem> list) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				con_tiem_pro.setVisibility(ProgressBar.GONE);
				mAdapter = new NewsAdapter(getActivity());
				newsItems = list;
				mAdapter.setmDataArrayList(newsItems);
				nlist.setAdapter(mAdapter);
			}
		});
	}

	/**
	 * Fetches ads on a worker thread and keeps those whose position is "1". The first of them
	 * becomes the header image, and a click on it opens its link. If the list is empty, the header
	 * is hidden. If getResult is false, nothing is posted.
	 */
	private void getHomeAd() {
		new Thread(new Runnable() {
			public void run() {
				HomeAdRespone adRespone = null;
				HomeAd ad = new HomeAd();
				NewsAdRequest request = new NewsAdRequest(getActivity());
				adRespone = ad.getResponeObject(getActivity(), request);
				FragmentActivity activity = getActivity();
				if (activity == null) {
					return;
				}
				if (adRespone != null) {
					if (adRespone.getResult()) {
						ArrayList<HomeAdItem> hai = adRespone.getHai();
						if (hai.size() > 0) {
							final ArrayList<HomeAdItem> list = new ArrayList<HomeAdItem>();
							for (int i = 0; i < hai.size(); i++) {
								HomeAdItem homeItem = hai.get(i);
								if ("1".equals(homeItem.getAdPos())) {
									list.add(homeItem);
								}
							}
							activity.runOnUiThread(new Runnable() {
								public void run() {
									// no ad for the list header position
									if (list.isEmpty()) {
										adImage.setVisibility(ImageView.GONE);
										return;
									}
									HomeAdItem homeItem = list.get(0);
									String pth = homeItem.getPTH();
									final String lnk = homeItem.getLnk();
									imageLoader.displayImage(pth, adImage);
									adImage.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											AppUtil.openByUrl(getActivity(), lnk);
										}
									});
								}
							});

						} else {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									adImage.setVisibility(ImageView.GONE);
								}
							});

						}

					}
				} else {
					activity.runOnUiThread(new Runnable() {
						public void run() {
						}
					});

				}
			}
		}).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// imageLoader is the library's shared singleton; it is initialised here with the default
		// configuration before any image is displayed.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity());
		imageLoader.init(config);
		isFirst = true;
		Log.i("wyfgogogo", "isFirst onCreateView :" + isFirst);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("wyfgogogo", "isFirst onCreateView :" + isFirst);
		View view = inflater.inflate(R.layout.activity_item, null);
		con_tiem_pro = (ProgressBar) view.findViewById(R.id.con_tiem_pro);

		getActivity().getLayoutInflater();
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.list_ad, null);
		// Set by ContentFragment's pager adapter; getArguments must be non-null here.
		channelID = getArguments().getString("arg");
		Log.i(TAG, "channelID" + channelID);
		InitView(view, headView);
		// When online, the ad and the first page load in parallel. When offline, the ad header is
		// hidden and the channel's cached items are shown, or a toast appears when there are none.
		if (ConnectUtil.IsNetWorkAvailble(getActivity())) {
			getHomeAd();
			ContentHttp(channelID, "0", "2", "30");
		} else {
			adImage.setVisibility(ImageView.GONE);
			List<NewsItem> news = ContentUtil.getNews(getActivity(), channelID);
			if (news != null) {
				if (news.size() > 0) {
					Log.i("wyfgogogo", "channelID" + channelID);
					Log.i("wyfgogogo", "news.size()" + news.size());

					newsDataIsFrist(news);
				} else {
					con_tiem_pro.setVisibility(ProgressBar.GONE);
					Toast.makeText(getActivity(), "请连接网络获取数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				con_tiem_pro.setVisibility(ProgressBar.GONE);
				Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
			}
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Resets isFirst and reloads as a pull-down does, so every start recaches this channel and
		// replaces the list, whichever of this and the create's load answers last.
		isFirst = true;
		ispull = true;
		ContentHttp(channelID, "0", "2", "30");
	}
}

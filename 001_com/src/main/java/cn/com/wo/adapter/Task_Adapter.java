/*
 * Shows task rows with an icon, a name and either a pending reward or a finished marker, chosen by
 * the task status. The list comes from setmTaskListBean, which must be called before the list view
 * asks for a count. One DisplayImageOptions is built per adapter and shared by all rows, using
 * rectangle2 as the placeholder for loading, empty and failed images.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.http.domain.TaskListBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class Task_Adapter extends BaseAdapter {
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.rectangle2)
			.showImageForEmptyUri(R.drawable.rectangle2)
			.showImageOnFail(R.drawable.rectangle2).cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(0)).build();
	private Context context;
	private List<TaskListBean> mTaskListBean;

	public Task_Adapter(Context c) {
		context = c;
	}

	@Override
	public int getCount() {
		return mTaskListBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mTaskListBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// The local variable shadows the class name, so the class has to be reached by its full
		// package path here.
		LayoutInflater LayoutInflater = android.view.LayoutInflater
				.from(context);
		View view = LayoutInflater.inflate(R.layout.task_list_item, null);
		TaskListBean mBean = mTaskListBean.get(position);

		ImageView mImageView = (ImageView) view.findViewById(R.id.task_image);
		TextView mTextView = (TextView) view.findViewById(R.id.task_name);
		final TextView mPointView = (TextView) view
				.findViewById(R.id.task_point);
		RelativeLayout finish = (RelativeLayout) view.findViewById(R.id.fin);
		RelativeLayout nofinish = (RelativeLayout) view
				.findViewById(R.id.nofin);

		imageLoader.displayImage(mBean.getIcon(), mImageView, options);
		mTextView.setText(mBean.getName());
		int status = mBean.getStatus();
		// Status 1 shows the unfinished layout with the reward text; for example, a point of 20
		// gives "+20积分". Status 2 shows the finished layout instead. Any other status touches
		// neither layout, so both keep the visibility set in the inflated XML.
		if (status == 1) {
			finish.setVisibility(View.GONE);
			nofinish.setVisibility(View.VISIBLE);
			mPointView.setText("+" + mBean.getPoint() + "积分");
		} else if (status == 2) {
			finish.setVisibility(View.VISIBLE);
			nofinish.setVisibility(View.GONE);
		}

		return view;
	}

	public void setmTaskListBean(List<TaskListBean> mTaskListBean) {
		this.mTaskListBean = mTaskListBean;
	}

}

/*
 * Pager form of the recommendation list: each page is a full-size ImageView loaded from the bean's
 * image resource, and a tap opens FindWebView with the bean as the "FindBean" extra. destroyItem
 * removes the same view that instantiateItem returned, and isViewFromObject relies on that view
 * being the key object.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.wo.activity.FindWebView;
import cn.com.wo.http.domain.CommendBean;
import cn.com.wo.util.ImageLoader;

import java.util.List;

public class CommendPagerAdapter extends PagerAdapter {

	private Context context;
	private List<CommendBean> items;
	
	public CommendPagerAdapter(Context context, List<CommendBean> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, final int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		final CommendBean bean = items.get(position);
		// Loads getImageRes here, whereas CommendListAdapter loads getImageUrl for the same bean
		// type.
		ImageLoader.displayImage(bean.getImageRes(), iv);
		container.addView(iv);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FindWebView.class);
				Bundle b= new Bundle();
				b.putParcelable("FindBean", bean);
				intent.putExtras(b);
				context.startActivity(intent);
			}
		});
		return iv;
	}

	@Override
	public int getCount() {
		// Page count follows the caller's list, which the adapter holds by reference rather than
		// copying.
		return items.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}
}

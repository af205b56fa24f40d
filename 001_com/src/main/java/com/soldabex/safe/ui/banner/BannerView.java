package com.soldabex.safe.ui.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through banners, one image a page, with dots at the bottom. A banner shows its default
 * image until its own image (imageUrl) is loaded. A tap on a page reports its banner.
 */
public class BannerView extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(BannerEntity entity);
    }

    private final ViewPager pager;
    private final IndicatorView indicator;
    private final List<BannerEntity> banners = new ArrayList<>();
    private OnBannerItemClickListener listener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new IndicatorView(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new BannerAdapter());
        indicator.setupWithViewPager(pager);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows these banners in order; null shows none. */
    public void setData(List<BannerEntity> list) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        pager.getAdapter().notifyDataSetChanged();
        indicator.setupWithViewPager(pager);
        indicator.setVisibility(banners.size() > 1 ? VISIBLE : GONE);
    }

    public List<BannerEntity> getData() {
        return banners;
    }

    public ViewPager getViewPager() {
        return pager;
    }

    private final class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BannerEntity entity = banners.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (entity.getDefaultImageRes() != 0) {
                image.setImageResource(entity.getDefaultImageRes());
            }
            if (!TextUtils.isEmpty(entity.getImageUrl()) && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(entity.getImageUrl(), image);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(entity);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

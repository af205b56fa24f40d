/*
 * Renders news items in one of three row layouts picked by NewsItem.getType(): 0 is text only, 1
 * shows one picture and 2 shows three pictures. The type decides how many entries of getPics() are
 * read, so a type-1 item needs at least one picture and a type-2 item at least three; otherwise
 * get throws IndexOutOfBoundsException. Items of any other type return convertView unchanged,
 * which is null for a row that was never created.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.http.domain.NewsItem;
import cn.com.wo.http.domain.PicInfo;
import cn.com.wo.util.DateUtils;
import cn.com.wo.util.ImageLoader;

import java.util.List;

/**
 * 新闻适配器
 */
public class NewsAdapter extends BaseAdapter {
    private Context context;
    private List<NewsItem> items;

    public NewsAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Starts with an empty list; fill it through setmDataArrayList and then notify the list view.
     */
    public NewsAdapter(Context context) {
        this(context, new java.util.ArrayList<NewsItem>());
    }

    /**
     * Swaps the list reference only; the caller must call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void setmDataArrayList(List<NewsItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is kept only as the result for unknown types; each known type inflates a
        // fresh layout, since a recycled row may come from a different layout.
        View view = convertView;

        NewsItem item = items.get(position);

        int newsType = item.getType();

        if (newsType == 0) { // 文字
            view = inflater.inflate(R.layout.news_item_text, null);
            TextView text_title = (TextView) view.findViewById(R.id.text_title);
            TextView text_from = (TextView) view.findViewById(R.id.text_from);
            text_title.setText(item.getTitle());
            text_from.setText(item.getSource());
            String publishTime = item.getPublishTime();
            DateUtils.formatTimestamp(publishTime);
        } else if (newsType == 1) { // 1图
            view = inflater.inflate(R.layout.news_item_1pic, null);
            TextView text_1pic_tit = (TextView) view.findViewById(R.id.text_1pic_tit);
            TextView news_from_1pic = (TextView) view.findViewById(R.id.news_from_1pic);
            ImageView news_1pic_iv = (ImageView) view.findViewById(R.id.news_1pic_iv);
            text_1pic_tit.setText(item.getTitle());
            news_from_1pic.setText(item.getSource());
            String publishTime = item.getPublishTime();
            DateUtils.formatTimestamp(publishTime);

            List<PicInfo> lstPicInfos = item.getPics();
            PicInfo pic = lstPicInfos.get(0);
            Log.i("NewsAdapter", "pic size :" + lstPicInfos.size());
            Log.i("NewsAdapter", "pic url :" + pic);

            ImageLoader.displayImage(pic.getUrl(), news_1pic_iv);
        } else if (newsType == 2) { // 多图
            view = inflater.inflate(R.layout.news_item_3pic, null);

            TextView text_3pic_tit = (TextView) view.findViewById(R.id.text_3pic_tit);
            TextView news_from3 = (TextView) view.findViewById(R.id.news_from3);
            TextView news_time3 = (TextView) view.findViewById(R.id.news_time3);
            ImageView pic3_1 = (ImageView) view.findViewById(R.id.pic3_1);
            ImageView pic3_2 = (ImageView) view.findViewById(R.id.pic3_2);
            ImageView pic3_3 = (ImageView) view.findViewById(R.id.pic3_3);

            text_3pic_tit.setText(item.getTitle());

            news_from3.setText(item.getSource());
            String publishTime = item.getPublishTime();
            DateUtils.formatTimestamp(publishTime);
            List<PicInfo> lstPicInfos = item.getPics();

            // Indices 0 to 2 fill the three image slots in order; pictures after the third are
            // ignored.
            ImageLoader.displayImage(lstPicInfos.get(0).getUrl(), pic3_1);
            ImageLoader.displayImage(lstPicInfos.get(1).getUrl(), pic3_2);
            ImageLoader.displayImage(lstPicInfos.get(2).getUrl(), pic3_3);

        }

        return view;
    }
}

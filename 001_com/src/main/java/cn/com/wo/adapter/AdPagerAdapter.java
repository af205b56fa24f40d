/*
 * Feeds the home-page ad carousel: each page is an ImageView loaded from the ad's image path. A
 * tap logs an analytics event, reports the ad's click-tracking URLs, opens the ad link and sets
 * AppConfig.adClicked. Tracker reporting is gated by the process-wide AppConfig.reportTalkClicks
 * flag, so only the first tapped ad reports, across all ads and adapter instances, unless
 * something sets the flag back to true. setItems must be called before the pager asks for pages,
 * since getCount and instantiateItem read items without a null check.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import cn.com.wo.MApplication;
import cn.com.wo.config.AppConfig;
import cn.com.wo.http.domain.WeatherDetail;
import cn.com.wo.util.AppUtils;
import cn.com.wo.util.ImageLoader;
import cn.com.wo.util.LogUtils2;
import cn.com.wo.util.UserAgentUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页广告Adapter
 */
public class AdPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<WeatherDetail> items;

    public AdPagerAdapter(Context c) {
        context = c;
    }

    /**
     * Swaps the list reference only; the caller must call notifyDataSetChanged for the pager to
     * pick up the new ads.
     */
    public void setItems(ArrayList<WeatherDetail> items) {
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // Final so that the click listener below captures this page's ad rather than whatever
        // position is bound later.
        final WeatherDetail ad = items.get(position);
        String imgPath = ad.getImagePath();
        LogUtils2.logInfo("HomeADAdapter", "AD ADPATER PTH is " + imgPath);
        ImageLoader.displayImage(imgPath, iv);

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> variable = new HashMap<>();
                variable.put("actNm", ad.getActName());
                variable.put("lnk", ad.getLink());
                MobclickAgent.onEvent(context, "adtouch", variable);
                // Click trackers are only reported once
                ArrayList<String> talkClicks = ad.getTalkClicks();
                if (talkClicks != null && AppConfig.reportTalkClicks) {
                    // Cleared before any request is sent, so the trackers are not sent again even
                    // if every request fails.
                    AppConfig.reportTalkClicks = false;
                    for (int i = 0; i < talkClicks.size(); i++) {
                        String url = talkClicks.get(i);
                        sendTalkClick(url);
                    }
                }

                AppUtils.startUrlActivity(context, ad.getLink());

                AppConfig.adClicked = true;
            }


        });
        container.addView(iv);
        return iv;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void sendTalkClick(String url) {
        LogUtils2.logInfo("talkclicks", "talkclicks url : " + url);
        // Replaces the client's default User-Agent with the app's own string for the tracker
        // request.
        Request request = new Request.Builder().url(url).removeHeader("User-Agent").addHeader("User-Agent", UserAgentUtils.getUserAgent(context)).build();

        Call call = MApplication.getHttpClient().newCall(request);
        // Asynchronous: the callbacks run on an OkHttp background thread, and results are only
        // logged; a failed tracker is not retried.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException ex) {
                LogUtils2.logInfo("talkclicks", "talkclicks error : " + ex.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils2.logInfo("talkclicks", "talkclicks success : " + response.body().string());
            }


        });
    }

}

/*
 * Renders one row per data-plan entry, showing the plan name, the total in MB and either the used
 * or the remaining amount with a progress bar. For the category codes tested in getView the label
 * switches to the used text and the bar stays at 0. For every other category the row shows the
 * remaining amount and fills the bar with the remaining share of the total from
 * calculateLeftPercent.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.http.domain.LocationInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 上网详单
 * */
public class FlowDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LocationInfo> items;

    public FlowDetailAdapter(Context c, ArrayList<LocationInfo> infos) {
        context = c;
        items = infos;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.flowdetaileitem, null);
        TextView name = (TextView) v.findViewById(R.id.flowdetailed_name);
        TextView shengyu = (TextView) v.findViewById(R.id.shengyu);
        TextView totle = (TextView) v.findViewById(R.id.totleitem);
        TextView shengyu_name = (TextView) v.findViewById(R.id.shengyu_name);
        ProgressBar horizontalBar = (ProgressBar) v.findViewById(R.id.progressBarHorizontal);

        LocationInfo info = items.get(index);
        float total = info.getTotal(); // 总流量
        float used = info.getUsed(); // 已用流量
        float left = info.getLeft(); // 剩余流量

        // Stays 0 for the used-amount categories, so their bar is shown empty.
        int percentage = 0;
        String planName = info.getName(); // 套餐名称

        // These categories show the used amount instead of the remaining one
        String categoryName = info.getCategory();
        if ("I0".equals(categoryName) || "I2".equals(categoryName) || "I3".equals(categoryName) || "S0".equals(categoryName)) {
            shengyu_name.setText("已用");
            name.setText(planName);
            // Rounds to two decimals: used 12.347 gives round(1234.7) = 1235, divided by 100 gives
            // 12.35MB.
            shengyu.setText(Math.round(used * 100) / 100.0F + "MB");
            // The total is printed as a raw float without rounding, so 1024 shows as 1024.0MB.
            totle.setText(total + "MB");
            horizontalBar.setProgress(percentage);
        } else {
            shengyu_name.setText("剩余");
            percentage = calculateLeftPercent(total, left);
            name.setText(planName);
            // Same two-decimal rounding as the used branch, applied to the remaining amount.
            shengyu.setText(Math.round(left * 100) / 100.0F + "MB");
            totle.setText(total + "MB");
            horizontalBar.setProgress(percentage);
        }
        return v;
    }

    /**
     * 判断进度条
     */
    private int calculateLeftPercent(float total, float left) {
        // Truncated: total 1000, left 255 gives 25. A total of 0 or less gives 0, which avoids
        // division by zero.
        return total > 0 ? new BigDecimal(100 * left / total).intValue() : 0;
    }

}

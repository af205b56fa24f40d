package cn.com.wo.flow;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.wo.R;
import cn.com.wo.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Data-usage ranking: installed apps ordered by the bytes they sent and received since boot, the
 * largest first; apps without traffic are left out.
 */
public class LiuLiangShiYongPaiHangActivity extends BaseActivity {

	static final class AppTraffic {
		final String name;
		final long bytes;

		AppTraffic(String name, long bytes) {
			this.name = name;
			this.bytes = bytes;
		}

		@Override
		public String toString() {
			return String.format(Locale.US, "%s    %.2f MB", name, bytes / 1024f / 1024f);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_rank_layout);
		ListView list = (ListView) findViewById(R.id.flow_rank_list);
		list.setAdapter(new ArrayAdapter<AppTraffic>(this, android.R.layout.simple_list_item_1, rank()));
		RelativeLayout back = (RelativeLayout) findViewById(R.id.flow_rank_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private List<AppTraffic> rank() {
		PackageManager pm = getPackageManager();
		List<AppTraffic> result = new ArrayList<AppTraffic>();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			long rx = TrafficStats.getUidRxBytes(info.uid);
			long tx = TrafficStats.getUidTxBytes(info.uid);
			long total = Math.max(rx, 0) + Math.max(tx, 0);
			if (total > 0) {
				result.add(new AppTraffic(String.valueOf(pm.getApplicationLabel(info)), total));
			}
		}
		Collections.sort(result, new Comparator<AppTraffic>() {
			@Override
			public int compare(AppTraffic a, AppTraffic b) {
				return Long.compare(b.bytes, a.bytes);
			}
		});
		return result;
	}
}

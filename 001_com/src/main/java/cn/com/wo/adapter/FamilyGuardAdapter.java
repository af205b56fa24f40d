/*
 * Binds the family-guard grid: each entry shows a name and an icon, and a tap starts a feature
 * chosen by the item's position, not by the item's data. Position 0 requires AppConfig.isLoggedIn
 * and otherwise shows a toast and opens UserLoginActivity; positions 1 through 5 each log an
 * analytics event and launch a GuardHelper screen. The order of items in the list passed in must
 * therefore match these positions.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.activity.UserLoginActivity;
import cn.com.wo.cache.FamilyItemHolder;
import cn.com.wo.config.AppConfig;
import cn.com.wo.http.domain.NamedCount;
import cn.com.wo.util.GuardHelper;
import cn.com.wo.util.ImageLoader;

import com.soldabex.safe.GuardManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 家人守护
 */
public class FamilyGuardAdapter extends RecyclerView.Adapter<FamilyItemHolder>{

	private Context context;
	private ArrayList<NamedCount> items;
	
	@Override
	public void onBindViewHolder(FamilyItemHolder holder, int position) {
		bindItem(holder,position);
	}

	@Override
	public FamilyItemHolder onCreateViewHolder(ViewGroup parent, int view_type) {
		return inflateViewHolder(parent,view_type);
	}
	
	public FamilyGuardAdapter(Context c,ArrayList<NamedCount> items) {
		context = c;
		this.items = items;
	}
	
	public FamilyItemHolder inflateViewHolder(ViewGroup parent, int view_type){
		View v = LayoutInflater.from(context).inflate(R.layout.family_guar_item, parent,false);
		return new FamilyItemHolder(v);
	}
	
	/**
	 * position is fixed when the row is bound and the listener uses that value, so reordering the
	 * list needs a rebind for taps to follow the new order.
	 */
	public void bindItem(FamilyItemHolder holder,final int position){
		NamedCount item = items.get(position);
		holder.text.setText(item.getName());
		ImageLoader.displayImage(item.getIconRes(), holder.image);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(position == 0){
					if(AppConfig.isLoggedIn){
						MobclickAgent.onEvent(context, "jiarenweizhi");
						// The family-location page is reached through the GuardManager that
						// MApplication.onCreate sets up.
						GuardManager.get().getHeartConnect().startFamilyRelatedPersonPage(context);
					} else {
						Toast.makeText(context,"请先登录吧",Toast.LENGTH_SHORT).show();
						startLoginActivity();
					}
				} else if(position == 1){
					MobclickAgent.onEvent(context, "tongxinfanghu");
					GuardHelper.startAntiSpam(context);
				} else if(position == 2){
					MobclickAgent.onEvent(context, "yijianyouhua");
					GuardHelper.startOptimizer(context);
				} else if(position == 3){
					MobclickAgent.onEvent(context, "anquanjiance");
					GuardHelper.startQrCodeScan(context);
				} else if(position == 4){
					MobclickAgent.onEvent(context, "kuaisujubao");
					GuardHelper.startQuickReport(context);
				} else if(position == 5){
					MobclickAgent.onEvent(context, "tonghualuyin");
					GuardHelper.startCallRecord(context);
				} else if(position == 6){

				}
			}
		});
	}

	/**
	 * 开始登录
	 * */
	private void startLoginActivity() {
		Intent intent = new Intent(context, UserLoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

}

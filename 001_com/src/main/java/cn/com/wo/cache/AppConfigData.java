package cn.com.wo.cache;

import cn.com.wo.R;
import cn.com.wo.http.domain.NamedCount;

import java.util.ArrayList;

/**
 * Fixed data of the app's screens that needs no request.
 */
public class AppConfigData {

	/**
	 * The features of the family-guard list, in the order FamilyGuardAdapter opens them: family
	 * location, call and SMS protection, optimizing, safety scan, quick report, call recording.
	 */
	public static ArrayList<NamedCount> createSafetyFeatureItems() {
		String[] names = { "家人位置", "通信防护", "一键优化", "安全检测", "快速举报", "通话录音" };
		int[] icons = { R.drawable.family_feature_1, R.drawable.family_feature_2, R.drawable.family_feature_3,
				R.drawable.family_feature_4, R.drawable.family_feature_5, R.drawable.family_feature_6 };
		ArrayList<NamedCount> items = new ArrayList<NamedCount>();
		for (int i = 0; i < names.length; i++) {
			NamedCount item = new NamedCount();
			item.setName(names[i]);
			item.setIconRes(icons[i]);
			items.add(item);
		}
		return items;
	}
}

/*
 * Routes a tapped push notification. With a network, type "4" opens MainActivity with id 4, and
 * any other type opens NewURLActivity with the type and url extras passed through. After either
 * launch, the push record named by the pshID extra is updated through PushDao and this screen
 * finishes. Without a network no branch runs and the activity is left open.
 */
package cn.com.wo.publicui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.wo.base.BaseActivity;
import cn.com.wo.db.dao.PushDao;
import cn.com.wo.home.MainActivity;
import cn.com.wo.util.ConnectUtil;

public class TiaoZhuan extends BaseActivity {
    Context context ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		boolean mState = ConnectUtil.IsNetWorkAvailble(context);
	    if(mState == true){
	      String newType = getIntent().getStringExtra("newType");//推送类型
		  if (newType.equals("4")) {
				Intent intent = new Intent(TiaoZhuan.this,MainActivity.class);
				intent.putExtra("id", 4);
				startActivity(intent);
		  }else {
				String newTpeUrlStrs = getIntent().getStringExtra("url");      //拿到跳转到共用界面的地址
				Intent intent = new Intent(TiaoZhuan.this,NewURLActivity.class);
				intent.putExtra("newType", newType);
				intent.putExtra("url", newTpeUrlStrs);
				startActivity(intent);
		  }
	       String pshIDs=getIntent().getStringExtra("pshID");
           PushDao itemDao =new PushDao();
	       
	       itemDao.updateItem(context,pshIDs);
	       finish();
	  }
   }

}

package cn.com.wo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.com.wo.base.BaseActivity;
import cn.com.wo.db.dao.ShanPingDao;
import cn.com.wo.db.domain.ShanPingItem;
import cn.com.wo.publicui.URLActivity;
import cn.com.wo.home.MainActivity;
import cn.com.wo.util.FileNameUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ShanPinActivity extends BaseActivity {

	Context context;

	/**
	 * Returns null when the file is missing or cannot be decoded; ImageView then simply shows no
	 * image.
	 */
	public Bitmap getBitmap(String url) {
		FileInputStream fis;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.shanping_activity);
		ImageView shanpinImageView = (ImageView) findViewById(R.id.shanpin_iv);
		final ShanPingDao dao = new ShanPingDao();
		// At most one splash item is shown per launch; it is deleted below, so the next
		// launch shows another item or none.
		final ShanPingItem firstItem = dao.getFirstItem(context);
		if (firstItem != null) {	
			
			shanpinImageView.setImageBitmap(getBitmap(firstItem.getUrl()));
			final String lnk = firstItem.getLnk();
			if (lnk != null && !"".equals(lnk)) {
				// A tap only opens the link when lnk is non-empty, and it finishes this screen,
				// so the timer then opens nothing.
				shanpinImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										URLActivity.class);
								intent.putExtra("url", lnk);
								context.startActivity(intent);
								finish();
							}
						});
			}
		}

		// 线程删除
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (firstItem != null) {
					dao.deleteItem(context, firstItem.getId());
					String url = FileNameUtil.getSPFileName(context,
							firstItem.getId());
					File file = new File(url);
					file.deleteOnExit();
				}

			}
		}).start();

		// 开启handle 通过 postDelayed(runnable, time)方法，在延迟time毫秒后执行runnable
		Handler handler = new Handler();
		// After 3000 ms MainActivity opens, unless a tap on the link has already closed this screen.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				startActivity(new Intent(ShanPinActivity.this,
						MainActivity.class));
				finish();
			}
		}, 3000L);

	}
}

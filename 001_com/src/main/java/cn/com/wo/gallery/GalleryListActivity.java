/*
 * Lists the folders that hold the device's JPEG and PNG images and opens a chosen folder's
 * pictures in ShowImageActivity. loadImages queries the media store on a worker thread and groups
 * image paths by parent folder name in imagesByFolder. It then messages the handler, which builds
 * the folder list on the main thread and binds it to the list view. Item clicks look the folder up
 * again by title in the same map. An exit result from the opened screen is passed on to this
 * activity's caller and closes this screen too.
 */
package cn.com.wo.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.gallery.adapter.GroupAdapter;
import cn.com.wo.gallery.model.PhotoGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示所有图片所在的文件夹列表
 */
public class GalleryListActivity extends Activity {
	/**
	 * When the child screen returns this code, onActivityResult forwards it to the caller and
	 * finishes.
	 */
	public static int RESULT_EXIT = 100;
	private GroupAdapter folderAdapter;
	private ListView gridView;
	private Button backButton;
	/**
	 * Keyed by folder name only, so folders with the same name in different locations share one
	 * entry. The worker thread fills it, and the main thread reads it after the done message
	 * arrives.
	 */
	private HashMap<String, List<String>> imagesByFolder = new HashMap<String, List<String>>();
	private List<PhotoGroup> folders = new ArrayList<PhotoGroup>();// 图片文件夹列表
	private ProgressDialog progressDialog;
	public static String PATH_KEY = "path";

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 加载图片完毕..
				progressDialog.dismiss();
				folders = buildFolderList(imagesByFolder);
				// null means the scan found no images; the list view then gets no adapter.
				if (folders == null) {
					Toast.makeText(GalleryListActivity.this, R.string.nopic, Toast.LENGTH_SHORT)
							.show();
				} else {
					folderAdapter = new GroupAdapter(GalleryListActivity.this, folders, gridView);
					gridView.setAdapter(folderAdapter);
				}
				break;
			}
		}
	};	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery_activity_main);
		gridView = (ListView) findViewById(R.id.main_grid);
		gridView.setDividerHeight(0);
		loadImages();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes folders, the same list handed to the adapter, so the title maps
				// back to the map key.
				List<String> data = imagesByFolder.get(folders.get(position).getTitle());
				// 打开该文件夹的图片列表
				Intent it = new Intent(GalleryListActivity.this,ShowImageActivity.class);
				it.putStringArrayListExtra("data", (ArrayList<String>) data);
				GalleryListActivity.this.startActivityForResult(it, 0);
			}
		});
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				GalleryListActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_EXIT) {
			setResult(resultCode,data);
			finish();
		}
	}
	
	/**
	 * 扫描图片.
	 */
	private void loadImages() {
		// 是否存在SD卡
		String status = Environment.getExternalStorageState();
		// Without mounted storage there is no scan, no dialog and no handler message, so the list
		// stays empty.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "未检测到sd卡", Toast.LENGTH_SHORT).show();
			return;
		}
		// 扫描SD卡的图片
		progressDialog = ProgressDialog.show(this, null, "正在加载,请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver resolver = GalleryListActivity.this.getContentResolver();
				// The size limit applies to both JPEG and PNG files; only images smaller than
				// 10 MB pass the filter.
				String filter = "(mime_type=? or mime_type=?) and _size<?";
				// The limit is passed as a string query argument: 10 * 1024 * 1024 = 10485760
				// bytes.
				int size = 10 * 1024 * 1024;//过滤图片大小为10M
				String[] args = new String[] { "image/jpeg", "image/png",size+"" };
				// Newest first, so each folder's list begins with its most recently added image,
				// and buildFolderList uses that image as the folder's cover path.
				String order = MediaStore.Images.Media.DATE_ADDED + " desc";// 倒序
				Cursor c = resolver.query(mImageUri, null, filter, args, order);
				while (c.moveToNext()) {
					// 路径
					String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
					File file = new File(path);
					String folderName = file.getParentFile().getName();
					if (!imagesByFolder.containsKey(folderName)) {// 不包含关键字，就添加
						List<String> imgs = new ArrayList<String>();
						imgs.add(path);
						imagesByFolder.put(folderName, imgs);
					} else {
						imagesByFolder.get(folderName).add(path);
					}
				}
				c.close();
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Returns null for an empty map. Otherwise folders follow HashMap iteration order, except that
	 * a folder passing the camera name check is inserted at index 0. If more than one folder
	 * passes, the last one visited ends up first.
	 */
	private List<PhotoGroup> buildFolderList(
			HashMap<String, List<String>> folderHash) {
		if (folderHash.size() == 0) {
			return null;
		}
		List<PhotoGroup> folderList = new ArrayList<PhotoGroup>();
		for (Map.Entry<String, List<String>> folderEntry : folderHash.entrySet()) {
			PhotoGroup photoGroupor = new PhotoGroup();
			String key = folderEntry.getKey();
			List<String> value = folderEntry.getValue();
			photoGroupor.setTitle(key);
			photoGroupor.setCount(value.size());
			// Each list holds at least one path, because a list is created only together with its
			// first path.
			photoGroupor.setPath(value.get(0));
			if ("Camera".endsWith(key) || "100MEDIA".equals(key)) {
				// 确保相机目录在第一个位置
				folderList.add(0, photoGroupor);
			} else {
				folderList.add(photoGroupor);
			}
		}
		return folderList;
	}

}

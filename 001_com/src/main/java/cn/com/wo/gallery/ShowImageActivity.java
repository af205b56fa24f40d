package cn.com.wo.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.com.wo.R;
import cn.com.wo.gallery.adapter.GridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of one folder (extra "data") in a grid; the tapped picture's path goes back with
 * GalleryListActivity.RESULT_EXIT under PATH_KEY, so the picker chain closes.
 */
public class ShowImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_show_image);
		final List<String> paths = getIntent().getStringArrayListExtra("data");
		GridView grid = (GridView) findViewById(R.id.gallery_image_grid);
		grid.setAdapter(new GridAdapter(this, paths == null ? new ArrayList<String>() : paths, grid));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra(GalleryListActivity.PATH_KEY, paths.get(position));
				setResult(GalleryListActivity.RESULT_EXIT, data);
				finish();
			}
		});
		Button back = (Button) findViewById(R.id.gallery_image_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

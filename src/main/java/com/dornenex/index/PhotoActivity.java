package com.dornenex.index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.bean.MyEvent;
import com.dornenex.photo.MyAdapter;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picks up to nine pictures. The pictures are the JPEG and PNG images the MediaStore knows and
 * those in the public Pictures folder, grouped by folder; the grid shows one folder at a time
 * (at first the one with the most pictures) and the bar at the bottom switches folders. The
 * extra "pic" is the current selection; "确定" returns the whole selection, file paths, as the
 * ArrayList<String> extra "imgList". Going back returns nothing, so the caller keeps its list.
 * The screen is built in code; the grid cells are MyAdapter's.
 */
public class PhotoActivity extends BaseActivity {

	private static final int MAX_COUNT = 9;

	private GridView mGridView;
	private TextView mOkBtn;
	private TextView mDirBtn;
	/** Shared with MyAdapter, which adds and removes the paths as pictures are tapped. */
	private ArrayList<String> mSelected = new ArrayList<String>();
	/** Folder path to the names of its pictures, newest first. */
	private Map<String, List<String>> mDirs = new LinkedHashMap<String, List<String>>();

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (12 * density);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		mOkBtn = new TextView(this);
		mOkBtn.setTextColor(Color.WHITE);
		mOkBtn.setTextSize(16);
		mOkBtn.setPadding(pad, pad, pad, pad);
		root.addView(titleBar("选择图片", mOkBtn));

		mGridView = new GridView(this);
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing((int) (3 * density));
		mGridView.setVerticalSpacing((int) (3 * density));
		root.addView(mGridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		mDirBtn = new TextView(this);
		mDirBtn.setTextColor(Color.WHITE);
		mDirBtn.setTextSize(14);
		mDirBtn.setPadding(pad, pad, pad, pad);
		mDirBtn.setBackgroundColor(Color.parseColor("#99000000"));
		root.addView(mDirBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		Utils.systemBarColor(this, 0);
	}

	@Override
	public void initView() {
		ArrayList<String> pic = getIntent().getStringArrayListExtra("pic");
		if (pic != null) {
			mSelected.addAll(pic);
		}
		EventBus.getDefault().register(this);
		scanImages();
		String biggest = null;
		for (String dir : mDirs.keySet()) {
			if (biggest == null || mDirs.get(dir).size() > mDirs.get(biggest).size()) {
				biggest = dir;
			}
		}
		if (biggest == null) {
			mDirBtn.setText("没有找到图片");
		} else {
			showDir(biggest);
		}
		updateCount();
	}

	@Override
	public void setListener() {
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra("imgList", mSelected);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		mDirBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDir();
			}
		});
	}

	/**
	 * MyAdapter posts "add" and "reduce" when a picture is selected or unselected, before it
	 * changes the selection: the count is shown once it has.
	 */
	public void onEventMainThread(MyEvent event) {
		if ("add".equals(event.getType()) || "reduce".equals(event.getType())) {
			mOkBtn.post(new Runnable() {
				@Override
				public void run() {
					updateCount();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void updateCount() {
		mOkBtn.setText("确定(" + mSelected.size() + "/" + MAX_COUNT + ")");
	}

	private void showDir(String dir) {
		List<String> names = mDirs.get(dir);
		mGridView.setAdapter(new MyAdapter(mActivity, names, R.layout.grid_item, dir, mSelected));
		mDirBtn.setText(new File(dir).getName() + "（" + names.size() + "张）");
	}

	private void chooseDir() {
		if (mDirs.isEmpty()) {
			return;
		}
		final String[] dirs = mDirs.keySet().toArray(new String[0]);
		String[] items = new String[dirs.length];
		for (int i = 0; i < dirs.length; i++) {
			items[i] = new File(dirs[i]).getName() + "（" + mDirs.get(dirs[i]).size() + "张）";
		}
		new AlertDialog.Builder(this).setTitle("选择相册").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDir(dirs[which]);
			}
		}).show();
	}

	/** Fills mDirs from the MediaStore, then from the public Pictures folder. */
	private void scanImages() {
		Set<String> seen = new HashSet<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).isFile() && seen.add(path)) {
					addImage(new File(path));
				}
			}
			cursor.close();
		}
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					return Long.valueOf(rhs.lastModified()).compareTo(lhs.lastModified());
				}
			});
			for (File file : files) {
				String name = file.getName().toLowerCase();
				boolean isImage = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
				if (file.isFile() && isImage && seen.add(file.getAbsolutePath())) {
					addImage(file);
				}
			}
		}
	}

	private void addImage(File file) {
		String dir = file.getParentFile().getAbsolutePath();
		List<String> names = mDirs.get(dir);
		if (names == null) {
			names = new ArrayList<String>();
			mDirs.put(dir, names);
		}
		names.add(file.getName());
	}
}

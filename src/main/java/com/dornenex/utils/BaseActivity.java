/*
 * Abstract base for the app's activities, giving them a fixed start-up order and shared helpers.
 * onCreate locks portrait, calls the subclass's setView, builds the xUtils database and image
 * loader, then calls initView and setListener, and registers the activity with DeleteAllActivity.
 * Other helpers fill title-bar views found by fixed ids or build a title bar in code, show one
 * shared progress dialog, check two shapes of JSON reply, and size views. mToolDb is static, so
 * each new activity's onCreate replaces it for all of them.
 */
package com.dornenex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornenex.dao.offline.OldPeople;
import com.cylalia.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

//基类
public abstract class BaseActivity extends FragmentActivity {

	public Bundle bundle;
	/**
	 * Created when the activity is constructed, so it is bound to that thread and posted runnables
	 * run there.
	 */
	public Handler mHandler = new Handler();  //post一个线程handler
	//数据库／数据库名称／缓存地址
	public static DbUtils mToolDb;
	public static final String db_Name = "city_new.sqlite";
	/**
	 * Worked out once when the class loads, as the external storage root plus "/p2p". It is used
	 * as the image disk cache folder.
	 */
	public static String PATH = Environment.getExternalStorageDirectory() + "/p2p";
	//异步加载图片类
	public BitmapUtils mToolBitmap;

	//创建dialog
	public ProgressDialog dialog;
	//数据返回
	public JSONObject jsonObject,jsonObjecttwo;
	/**
	 * Holds the object last parsed by getDateValues. jsonObject and jsonObjecttwo hold the last
	 * one parsed by getResultCode.
	 */
	public JSONObject jsonObjectpost;
	private String userid,user;
	//String转成Entity
	public StringEntity stringEntity;
	public TextView tv_right_search;
	public BaseActivity mActivity = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.bundle = savedInstanceState;
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// setView runs before the database and image loader exist, so it must not use mToolDb or
		// mToolBitmap. initView and setListener run after them and can use both.
		setView();
		//数据库和缓存地址
		dbFileInit();
		bitmapUtilsInit();
		
		initView();
		setListener();
		
		DeleteAllActivity.getInstance().addActivity(this);
	}
	
	//设置view
	public abstract void setView();
	//initview
	public abstract void initView();
	//设置setListener
	public abstract void setListener();
	
	/**
	 * The view's parent must be a RelativeLayout, because the params set here are RelativeLayout
	 * params. The button is 50 by 30 dp, pinned right and centred, with a 6 dp right margin.
	 */
	public void setRightBtn(TextView tv, String text) {
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
		tv.setBackgroundResource(R.drawable.btn_selector_white);
		tv.setTextColor(getResources().getColor(R.color.statusbar_color));
		RelativeLayout.LayoutParams lpParams = new RelativeLayout.LayoutParams(Utils.dip2px(mActivity, 50),Utils.dip2px(mActivity, 30));
		lpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		lpParams.setMargins(0, 0, Utils.dip2px(mActivity, 6), 0);
		tv.setLayoutParams(lpParams);
	}

	public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialogo, int keyCode, KeyEvent event) {
			// Returns true only for the first back key event, which consumes it. Held-key repeats
			// and all other keys return false.
			return (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
		}
	};
	//创建db文件（xUtils）
	void dbFileInit() {
		File db_file = new File(getCacheDir(), db_Name);

		// Only the cache folder path is used. DbUtils opens or creates city_new.sqlite inside it.
		String parent = db_file.getParent();
		mToolDb = DbUtils.create(mActivity, parent, db_Name);
	}
	//创建缓存地址(xUtils)
	void bitmapUtilsInit() {
		// The memory cache is capped at 6 MB and the disk cache under PATH at 50 MB.
		mToolBitmap = new BitmapUtils(mActivity, PATH, 6 * 1024 * 1024,50 * 1024 * 1024);
		mToolBitmap.configThreadPoolSize(3);//池里线程的个数
		mToolBitmap.configDiskCacheEnabled(true); //硬盘缓存
		mToolBitmap.configMemoryCacheEnabled(true);//内存缓存
		mToolBitmap.configDefaultReadTimeout(10 * 1000);
		// RGB_565 stores 2 bytes per pixel with no alpha, which halves memory next to ARGB_8888.
		mToolBitmap.configDefaultBitmapConfig(Bitmap.Config.RGB_565); //默认设置图片的质量
	}
	
	//Stirng to stringEntity
	public StringEntity getEntity(String string){
		try {
			// The entity is also kept in the stringEntity field and returned from it.
			stringEntity = new StringEntity(string,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return stringEntity;
	}
	//接口判断
	public boolean getResultCode(ResponseInfo<String> info){
		try {
			if (info.result != null) {
				jsonObject = new JSONObject(info.result);
				jsonObjecttwo = jsonObject.getJSONObject("ResponseMsg");
				String code = jsonObjecttwo.getString("code");
				String msg = jsonObjecttwo.getString("msg");
				if ("1".equals(code)) {
					return true;
				}
				ToastUtils.show(mActivity, msg);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.show(mActivity, "数据异常");
		}
		return false;
	}
	/**
	 * Reads a different reply shape, a top-level "status" that counts as success when it is "0".
	 * Null input or bad JSON returns false without a toast.
	 */
	public boolean getDateValues(String string){
		if (string != null) {
			try {
				boolean b = false;
				jsonObjectpost = new JSONObject(string);
				String status = jsonObjectpost.getString("status");
				if(status.equals("0")){
					b = true;
				}
				return b;	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	//左边“返回”键
	public void setLeft(){
		// The current layout must contain left_selcet, or setVisibility throws a
		// NullPointerException.
		TableRow tv_select = (TableRow) findViewById(R.id.left_selcet);
		ImageView tv_left = (ImageView) findViewById(R.id.image_left);
		tv_select.setVisibility(View.VISIBLE);
		tv_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//中间Title
	public void setMid(String title) {
		TextView tv_mid = (TextView) findViewById(R.id.tv_mid);
		tv_mid.setText(title);
	}
	/**
	 * The title bar of a screen built in code: "返回" (finishes), the centred title, and the right view
	 * (a spacer when null, so the title stays centred).
	 */
	public LinearLayout titleBar(String title, View right) {
		float density = getResources().getDisplayMetrics().density;
		// Converts 12 dp to pixels by hand. At density 2.0 this is 24 px.
		int pad = (int) (12 * density);
		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(getResources().getColor(R.color.statusbar_color));
		TextView back = new TextView(this);
		back.setText("返回");
		back.setTextColor(Color.WHITE);
		back.setTextSize(16);
		back.setPadding(pad, pad, pad, pad);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = new TextView(this);
		tv_title.setText(title);
		tv_title.setTextColor(Color.WHITE);
		tv_title.setTextSize(18);
		tv_title.setGravity(Gravity.CENTER);
		titleBar.addView(back);
		// Width 0 with weight 1 lets the title take all the width left between the back text and
		// the right view.
		titleBar.addView(tv_title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (right != null) {
			titleBar.addView(right);
		} else {
			titleBar.addView(new View(this), new LinearLayout.LayoutParams((int) (60 * density), 1));
		}
		return titleBar;
	}
	//显示右边单独按钮
	public void showRight(String title,int image) {
		// The view is kept in tv_right_search so a subclass can attach a listener later. setRight
		// keeps no reference.
		tv_right_search = (TextView) findViewById(R.id.tv_right_search);
		tv_right_search.setBackgroundResource(image);
		tv_right_search.setText(title);
		tv_right_search.setVisibility(View.VISIBLE);
	}
	//右边的文字
	public void setRight(String title,int image) {
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(title);
		tv_right.setBackgroundResource(image);
	}
	//进度条
	public void showProcess(Context context,String prompt) {
		// There is only one dialog field, so the prompt is set only when the dialog is created. A
		// second call before missProcess shows the old message.
		if (dialog == null) {
			dialog = new ProgressDialog(BaseActivity.this);
			dialog.setMessage(prompt);
		}
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}
	public void missProcess(Context context) {
		if (dialog != null) {
			// Clearing the field makes the next showProcess build a new dialog with its new
			// prompt. The showProcess2 pair shares the same field, so either dismiss method closes
			// either dialog.
			dialog.dismiss();
			dialog = null;
		}
	}
	//进度条
	public void showProcess2(Context context,String prompt) {
		if (dialog == null) {
			dialog = new ProgressDialog(BaseActivity.this);
			dialog.setMessage(prompt);
		}
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}
	public void missProcess2(Context context) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	//没传值intent
	public void startIntent(Class<?> className) {
		// Passes a null bundle, so the intent carries no extras.
		startIntent(null,className);
	}
	//传值intent
	public void startIntent(Bundle bundle,Class<?> className) {
		Intent intent = new Intent(mActivity, className);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	//通过ListView高度适配
	public void setListViewHeightBasedOnChildren(Context context,ListView listView,List<OldPeople> oplist) {  
	        ListAdapter listAdapter = listView.getAdapter();   
	        if (listAdapter == null) {  
	            return;  
	        }  
	        ViewGroup.LayoutParams params = listView.getLayoutParams();  
	        // Height is the sum over the rows of dip2px(60) plus 2 px, plus 1, counted from oplist
	        // and not from the adapter. If dip2px(60) is 120, three rows give 3 × 122 + 1 = 367
	        // px. A null adapter returns earlier with the size unchanged.
	        params.height = (Utils.dip2px(context, 60) +2) * oplist.size() + 1;
			// Allows 90 dp per configured show type, so 4 types give a width of 360 dp.
			int healthNum = ConfigUtils.getshowTypelist(mActivity).size()*90;
			LogUtil.i("healthNum", healthNum+"");
			params.width = Utils.dip2px(context, healthNum);
	        listView.setLayoutParams(params);
	}
	//获取屏幕宽度
	public int getDesplayW(){
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// Pixel width of the default display, taken from its metrics.
		int mScreenWidthPixels = mDisplayMetrics.widthPixels; // 全屏宽度
		return mScreenWidthPixels;
	}
     /** 
     * create the photo file name by datetime 
     */
	public String getPhotoFileName(){
	         Date date=new Date(System.currentTimeMillis());
	         // The quotes make IMG literal, giving "IMG_" then the date and time to the second in
	         // the default time zone. Two calls in the same second return the same name.
	         SimpleDateFormat dateFormat=new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
	      return dateFormat.format(date)+".jpg"; //给图片命名
	}
	
	public void systemBarColor(){
		com.dornenex.view.SystemBarTintManager tintManager = new com.dornenex.view.SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// Uses yellowtop, not statusbar_color, which the title-bar helpers use.
		int color=getResources().getColor(R.color.yellowtop);
		tintManager.setTintColor(color);
	}
	
}

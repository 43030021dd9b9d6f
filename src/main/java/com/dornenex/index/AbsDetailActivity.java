/*
 * Provides a base screen for detail lists. It sets up a shared layout with a load-more list and
 * leaves the title, row views and data to subclasses. setView inflates the layout, finds the views
 * and then calls the subclass init. initView binds DetailAdapter, whose constructor stores the
 * first getDatas result as the shared datas list. Load-more appends to that list, and refreshData
 * replaces its contents.
 */
package com.dornenex.index;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.Utils;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import java.util.List;

/**
 * 详细信息界面的基类，可以很方便的集成标准界面信息
 */
public abstract class AbsDetailActivity extends BaseActivity {
	private CustomListView customlistview;
	DetailAdapter detailAdapter;
	public RelativeLayout realHand;
	private RelativeLayout rlShebei;
	public int addtag;
	public int edittag;
	List<Object> datas;
	public int currentPage = 1;//当前页数
	public int pageSize = 10;//每页数量

	View line;

	@Override
	public void setView() {
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.index_bloodinput_activity);
		setLeft();
		Utils.systemBarColor(mActivity, 0);
		setMid(getCenterStr());
		findViews();
		init();
	}

	/**
	 * 实例化本类对应的所有UI控件
	 */
	private void findViews() {
		customlistview = (CustomListView) findViewById(R.id.customlistview);
		realHand = (RelativeLayout) findViewById(R.id.real_hand);
		rlShebei = (RelativeLayout) findViewById(R.id.rl_shebei);
		line = findViewById(R.id.tv_bottomline);
		line.setVisibility(View.GONE);
	}

	/**
	 * 必要的初始化信息，如io等
	 */
	public abstract void init();

	/**
	 * 初始化UI得到的信息
	 */
	@Override
	public void initView() {
		detailAdapter = new DetailAdapter();
		customlistview.setAdapter(detailAdapter);
		// 监听加载更多事件
		customlistview.setCanLoadMore(true);
		customlistview
				.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						LogUtil.i("inloadMore", "loading");
						List<Object> loaddata = getDatas();
						if (loaddata != null)
							detailAdapter.addData(loaddata);
						// The load-more footer is closed here only when a page comes back null or
						// empty; a non-empty page just extends the list.
						if (loaddata == null
								|| (loaddata != null && loaddata.size() == 0)) {
							// The 500 ms delay is posted through the empty handler below, which is
							// used only for this runnable.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// 加载结束
									customlistview.onLoadMoreComplete();
								}
							}, 500);
						}
					}
				});

	}

	@Override
	public void setListener() {
		rlShebei.setVisibility(View.GONE);
	}

	/**
	 * 返回界面的中间文字
	 * 
	 * @return
	 */
	public abstract String getCenterStr();

	class DetailAdapter extends BaseAdapter {
		/**
		 * Keeps the first getDatas result as the shared list, so getDatas must return a non-null
		 * list that addData and setData can grow and clear.
		 */
		public DetailAdapter() {
			AbsDetailActivity.this.datas = getDatas();
		}

		public void addData(List<Object> loadDatas) {
			datas.addAll(loadDatas);
			this.notifyDataSetChanged();
		}

		public void setData(List<Object> newDatas) {
			datas.clear();
			datas.addAll(newDatas);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertview = convertView;
			if (convertview == null) {
				// A fresh row is built only when the list has none to reuse; setViewHolder fills
				// recycled and new rows alike.
				convertview = getConvertView();
			}
			setViewHolder(datas.get(position), convertview);

			return convertview;
		}

	}

	/**
	 * 设置每个条目的ui，初始化convert
	 * 
	 * @param item
	 * @param convertview
	 */
	public abstract void setViewHolder(Object item, View convertview);

	/**
	 * 设请求更多得到的数据
	 * 
	 * @return
	 */
	public abstract List<Object> getDatas();

	/**
	 * 得到每个条目的布局
	 * 
	 * @return
	 */
	public abstract View getConvertView();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Ignores both arguments and reloads the whole list from page one.
	 */
	public void updateList(int position,Object object) {
		refreshData();
	}
	/**
	 * 是否是数字
	 * 
	 * @param str
	 * @return
	 */
	public boolean isCheck(String str) {
		// Returns true only if Integer.parseInt accepts the string, e.g. "42" gives true and "4.2"
		// gives false; str must not be null, since trim is called on it first.
		boolean result = false;
		String ss = str.trim();
		if (!"".equals(ss)) {
			try {
				Integer.parseInt(str);
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}
	public void refreshData() {
		// Resetting the page first lets a subclass getDatas that reads currentPage fetch page one;
		// setData then replaces the list contents in place.
		this.currentPage = 1;
		customlistview.setAdapter(detailAdapter);
		detailAdapter.setData(getDatas());
	}
}

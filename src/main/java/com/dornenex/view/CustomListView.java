package com.dornenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/*
 * 下拉刷新、上拉加载更多的ListView
 * 列表头部占一个位置（下拉刷新的头部），可加载更多时底部也占一个位置，
 * 所以点击的position比数据的下标大1
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 下拉刷新的回调
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * 加载更多的回调
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	// 手指移动的距离除以这个值才是头部拉开的高度
	private static final int RATIO = 3;

	// 下拉刷新的状态
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private TextView mHeadView;
	private TextView mFootView;
	// 头部完全拉开的高度，超过它松手就刷新
	private int mHeadHeight;

	private int mRefreshState = DONE;
	// 本次手势是否已记下起点
	private boolean mIsRecord;
	private float mStartY;
	private boolean mIsLoading;

	private boolean mCanRefresh = true;
	private boolean mCanLoadMore = false;
	private boolean mIsAutoLoadMore = true;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeadHeight = (int) (50 * getResources().getDisplayMetrics().density);

		// 头部平时高度为0，下拉时随手指拉开
		mHeadView = new TextView(context);
		mHeadView.setGravity(Gravity.CENTER);
		mHeadView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeadView.setText("下拉刷新");
		// 头部和底部不可选中，点击它们不会回调OnItemClickListener
		addHeaderView(mHeadView, null, false);

		mFootView = new TextView(context);
		mFootView.setGravity(Gravity.CENTER);
		mFootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeadHeight));
		mFootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不自动加载时点击底部加载更多
				if (!mIsAutoLoadMore) {
					loadMore();
				}
			}
		});
		updateFootText();

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	/**
	 * 可加载更多时底部显示在列表末尾，不可以时去掉底部
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		if (canLoadMore && getFooterViewsCount() == 0) {
			addFooterView(mFootView, null, false);
		} else if (!canLoadMore && getFooterViewsCount() > 0) {
			removeFooterView(mFootView);
		}
	}

	/**
	 * true：滑到底部自动加载；false：点击底部才加载
	 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		mIsAutoLoadMore = autoLoadMore;
		updateFootText();
	}

	/**
	 * 刷新完毕，收起头部
	 */
	public void onRefreshComplete() {
		setHeadHeight(0);
		setRefreshState(DONE);
	}

	/**
	 * 加载完毕，底部恢复提示文字
	 */
	public void onLoadMoreComplete() {
		mIsLoading = false;
		updateFootText();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCanRefresh && mRefreshListener != null && mRefreshState != REFRESHING) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					mIsRecord = true;
					mStartY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// 列表滑到顶部后才开始记录下拉的起点
				if (!mIsRecord && getFirstVisiblePosition() == 0) {
					mIsRecord = true;
					mStartY = ev.getY();
				}
				if (mIsRecord) {
					int distance = (int) ((ev.getY() - mStartY) / RATIO);
					if (distance > 0) {
						setHeadHeight(distance);
						setRefreshState(distance >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						setSelection(0);
					} else if (mRefreshState != DONE) {
						setHeadHeight(0);
						setRefreshState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mRefreshState == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					refresh();
				} else if (mRefreshState != DONE) {
					setHeadHeight(0);
					setRefreshState(DONE);
				}
				mIsRecord = false;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滑动时底部已经露出，就加载更多
		if (scrollState == SCROLL_STATE_IDLE && mIsAutoLoadMore
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void refresh() {
		setHeadHeight(mHeadHeight);
		setRefreshState(REFRESHING);
		mRefreshListener.onRefresh();
	}

	private void loadMore() {
		if (!mCanLoadMore || mLoadMoreListener == null || mIsLoading || mRefreshState == REFRESHING) {
			return;
		}
		// 先改状态再回调，回调里可以直接调用onLoadMoreComplete
		mIsLoading = true;
		mFootView.setText("正在加载...");
		mLoadMoreListener.onLoadMore();
	}

	private void setHeadHeight(int height) {
		ViewGroup.LayoutParams lp = mHeadView.getLayoutParams();
		lp.height = height;
		mHeadView.setLayoutParams(lp);
	}

	private void setRefreshState(int state) {
		mRefreshState = state;
		switch (state) {
		case RELEASE_TO_REFRESH:
			mHeadView.setText("松开刷新");
			break;
		case REFRESHING:
			mHeadView.setText("正在刷新...");
			break;
		default:
			mHeadView.setText("下拉刷新");
			break;
		}
	}

	private void updateFootText() {
		if (!mIsLoading) {
			mFootView.setText(mIsAutoLoadMore ? "上拉加载更多" : "点击加载更多");
		}
	}
}

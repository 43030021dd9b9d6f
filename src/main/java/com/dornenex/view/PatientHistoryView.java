/*
 * An abstract, paged history list. Subclasses supply rows through initData(pageNo) and per-row
 * hooks, and the view hosts a CustomListView fed by an inner adapter over mBaseDataList. The
 * constructor loads page 1, builds the list view and attaches the adapter. Refresh resets pageNo
 * to 1 and load-more increments it; both call loadData, which calls initData again but discards
 * its result. New rows therefore appear only if the subclass changes the list object it returned
 * first. The refresh or load-more state is completed on a delay, and the adapter is then notified.
 */
package com.dornenex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.dao.offline.BaseData;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.util.List;

/*
 * 用于加载历史记录的自定义控件
 *
 */
public abstract class PatientHistoryView<T> extends FrameLayout {

    // 控件
    private CustomListView mCustomListView;
    /**
     * Queried on every row bind to decide whether that row shows the edit icon.
     */
    private PermissionUtils mPermissionUtils;// 用于判断有无修改的权限

    /**
     * State codes passed to loadData to choose which completion call the list view gets.
     */
    private static final int LOADMORE = 1;// loadMore
    private static final int REFRESH = 2;// refresh

    private Context mContext;
    private MyBaseAdapter mMyBaseAdapter;
    private List<BaseData> mBaseDataList;
    /**
     * Starts at 1, is incremented by load-more and is reset to 1 by refresh.
     */
    private int pageNo = 1;
    /**
     * Row count after the last completed load, compared after load-more to detect that no rows
     * were added.
     */
    private int size = 0;
    /**
     * Used only for postDelayed, so the completion runnables run on the looper of the thread that
     * created this view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public PatientHistoryView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PatientHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PatientHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // 查询修改权限
        mPermissionUtils = PermissionUtils.getInstance(mContext);
        // initData runs from the superclass constructor, before the subclass's field initializers
        // and constructor body, so it cannot rely on subclass fields. A null result throws on
        // size(). The cast is unchecked: elements that are not BaseData fail only when getView
        // reads them.
        mBaseDataList = (List<BaseData>) initData(pageNo);
        size = mBaseDataList.size();
        // The list view must exist before the adapter is attached to it below.
        initView();
        LogUtil.i("TAG","PatientHistoryView中当前集合的地址 ------ > " + mBaseDataList.hashCode());
        if (mMyBaseAdapter == null) {
            mMyBaseAdapter = new MyBaseAdapter();
            mCustomListView.setAdapter(mMyBaseAdapter);
        } else {
            mMyBaseAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        if (mCustomListView == null) {
            mCustomListView = new CustomListView(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            mCustomListView.setCacheColorHint(0);
            mCustomListView.setCanLoadMore(true);
            mCustomListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // pageNo is incremented before loading, so the first load-more asks for page
                    // 2.
                    pageNo++;
                    Log.i("TAG","PatientHistoryView当前要加载的页面" + pageNo);
                    loadData(pageNo, LOADMORE);
                    Log.i("TAG","PatientHistoryView当前数据的个数" + mBaseDataList.size());
                }
            });

            mCustomListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // size is not reset here; the delayed runnable updates it after the refresh.
                    pageNo = 1;
                    loadData(pageNo, REFRESH);
                    Log.i("TAG","PatientHistoryView上拉刷新当前数据的个数" + mBaseDataList.size());
                }
            });
            addView(mCustomListView, params);
        }
    }

    /**
     * desc:根据页码加载数据
     */
    private void loadData(int pageNo, final int state) {
        // The return value of initData is ignored; the adapter keeps showing mBaseDataList, the
        // list captured in init.
        if (mBaseDataList != null) {
            // currentThreadTimeMillis measures this thread's running time, not wall-clock time.
            long startTime = SystemClock.currentThreadTimeMillis();
            initData(pageNo);
            long endTime = SystemClock.currentThreadTimeMillis();

            long time = 0;
            // The completion delay is 1000 ms when loading took under a second, and 0 otherwise.
            // For example, 300 ms gives a 1000 ms delay, and 1500 ms gives an immediate post.
            if ((endTime - startTime) < 1000) {
                time = 1000;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case LOADMORE:
                            mCustomListView.onLoadMoreComplete();
                            // size still holds the count from before this load, so equal counts
                            // (for example 20 before and 20 after) mean nothing was added and a
                            // "no more data" toast is shown.
                            if (size == mBaseDataList.size()) {
                                ToastUtils.show(mContext,"没有更多数据...");
                            }
                            break;
                        case REFRESH:
                            mCustomListView.onRefreshComplete();
                            break;
                        default:
                            break;
                    }
                    // Updated after both kinds of load, so the next load-more compares against the
                    // current count.
                    size = mBaseDataList.size();
                    LogUtil.i("tag","PatientHistoryView中的数据个数" + size);
                    mMyBaseAdapter.notifyDataSetChanged();
                }
            }, time);
        }
    }

    public CustomListView getCustomListView() {
        if (mCustomListView == null) {
            throw new NullPointerException("The CustomListView is null");
        }

        return mCustomListView;
    }

    // 初始化数据
    public abstract List<T> initData(int pageNo);

    /**
     * Receives the row's TextView as well as the position. getView then sets the returned string
     * on that view.
     */
    public abstract String setValueType(int position, TextView textview);

    /**
     * The key passed to queryPermissionUpdate when a row is bound.
     */
    public abstract String getType();

    /**
     * Called with the row position when that row's edit icon is clicked.
     */
    public abstract void editCurrentItem(int position, TextView textview);

    /**
     * desc:历史记录的adapter
     */
    private class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBaseDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBaseDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so ids shift when rows move.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.list_item_history_patient, null);
            }
            // The holder is cached in the row view's tag, so the lookups run once per inflated row
            // rather than on every bind.
            final ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
            // 获取当前的时间
            String date = Utils.dateFormatYMD_HMS(mBaseDataList.get(position).getInspect_dt() + "");
            // The formatted string is cut at fixed offsets, 0–10 for the date and 11–19 for the
            // time. A string shorter than 19 characters throws an index exception.
            viewHolder.tv_date.setText(date.subSequence(0, 10));
            viewHolder.tv_time.setText(date.subSequence(11, 19));
            // 加载检测人名字
            viewHolder.tv_inspect_username.setText(mBaseDataList.get(position).getInspect_user_name());

            viewHolder.tv_value_type.setText(setValueType(position, viewHolder.tv_value_type));

            // 包括编辑按钮
            // 判断有无编辑权限(是否可以修改)
            if (mPermissionUtils.queryPermissionUpdate(getType())) {
                LogUtil.i("访问权限--->", "有访问权限");
                viewHolder.tv_update.setVisibility(View.VISIBLE);
                // The listener is set again on every bind, so the captured position matches the
                // row the recycled view currently shows.
                viewHolder.tv_update.setOnClickListener(new View.OnClickListener() {
                    // 点击按钮跳转到该数据的编辑界面
                    @Override
                    public void onClick(View arg0) {
                        LogUtil.i("TAG", "当前按钮被点击了");
                        editCurrentItem(position, viewHolder.tv_value_type);
                    }
                });
            } else { // 隐藏更新
                LogUtil.i("访问权限--->", "没有访问权限");
                // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                viewHolder.tv_update.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        public TextView tv_date;
        public TextView tv_time;
        public TextView tv_inspect_username;
        public TextView tv_value_type;
        private ImageView tv_update;

        public ViewHolder(View convertView) {
            tv_date = (TextView) convertView.findViewById(R.id.tv_history_patient_date);
            tv_time = (TextView) convertView.findViewById(R.id.tv_history_patient_time);

            tv_inspect_username = (TextView) convertView.findViewById(R.id.tv_inspect_username);
            tv_value_type = (TextView) convertView.findViewById(R.id.tv_value_type);

            tv_update = (ImageView) convertView.findViewById(R.id.tv_update);
        }

        /**
         * Returns the holder stored in the view's tag, creating and storing one the first time a
         * row view is bound.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder viewholder = (ViewHolder) convertView.getTag();
            if (viewholder == null) {
                viewholder = new ViewHolder(convertView);
                convertView.setTag(viewholder);
            }
            return viewholder;
        }
    }

}

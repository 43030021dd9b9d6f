/*
 * A pull-to-refresh listener that loads nothing. Each callback posts a message delayed by 500 ms.
 * Its handler then reports SUCCEED to the layout, so the refresh or load-more indicator closes
 * after a short pause.
 */
package com.dornenex.view;

import android.os.Handler;
import android.os.Message;

/*
* 下拉刷新(刷新listview)
*
*/
public class MyListener implements PullToRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            // A Handler built with no Looper argument binds to the looper of the thread that calls
            // onRefresh, and the finish call runs there.
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            // Same pattern as refresh: after 500 ms the load-more state is reported finished with
            // SUCCEED.
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

}

/*
 * Shows a paged list of agency activities and opens one in UderlineWebviewActivity when it is
 * tapped. Every request goes through getdata, which puts the page number into StrMap (already
 * holding agencyId) and calls client.getDatatwo with type 0 for the first load, 1 for
 * pull-to-refresh and 2 for load-more. getUnderlineHandler reads the mode from msg.arg1 and parses
 * the reply with Gson. It then replaces or appends to underlfalllist and, 500 ms later, tells the
 * list view the refresh or load has finished. pageNo is shared: refresh resets it to 1 and
 * load-more increments it.
 */
package com.dornenex.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenex.adapter.UnderlineAdapter;
import com.dornenex.bean.UnderlineLife;
import com.dornenex.bean.info.UnderlineDataInfo;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UnderlineActivity extends FragmentActivity {

    public String Tag = "success";

    UnderlineDataInfo underLineInfo = new UnderlineDataInfo();
    int setUnderline = 1;
    int addUndrline = 1;
    String agency_id = "";
    CustomListView lv_underline;

    ArrayList<UnderlineLife> underlflist;
    ArrayList<UnderlineLife> underlfalllist = new ArrayList<>();

    UnderlineAdapter adapter;
    UnderlineAdapter underlineAdapter;
    ApiClient client;
    private TextView tv_mid;
    private TableRow left_selcet;
    private String jumptag;
    String Url;
    /**
     * Static, so it outlives the activity; onCreate clears it and re-adds agencyId before the
     * first request.
     */
    private static final Map<String, String> StrMap = new HashMap<String, String>();
    int pageNo = 1;//这个是页数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_underline);
        Utils.systemBarColor(this, 0);
         client = ApiClient.newInstance(this);
        findViews();
        StrMap.clear();
        StrMap.put("agencyId", SpUtils.getNameValue(getApplicationContext(), ConstantUtils.ANGENCY_ID));
        getdata(URLUtils.UnderLineActivity,pageNo,0);
         setlistener(URLUtils.UnderLineActivity);
    }


    public void getdata(String Url,int pageNo,int type){
        // The new pageNo overwrites the previous entry, so each request carries only the page
        // asked for.
        StrMap.put("pageNo",pageNo+"");
        LogUtil.i("pageNo:",pageNo+"");
         client.getDatatwo(Url,getUnderlineHandler,StrMap,null,false,type);
    }



    Handler getUnderlineHandler = new Handler(){

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtil.e("oldUnderline", (String) msg.obj);
                    // getData() holds the page's UnderlineLife rows.
                    underLineInfo = new Gson().fromJson((String) msg.obj, UnderlineDataInfo.class);
                    final int mode = msg.arg1;

                    if(underLineInfo != null){
                        // An empty page shows the no-more-data toast but still goes through the
                        // mode switch; for mode 2 nothing is added, and pageNo stays advanced.
                        if(underLineInfo.getData().size() == 0 ){
                            Toast.makeText(getApplicationContext(),"没有更多数据",Toast.LENGTH_SHORT).show();
                        }
                    }
                    // 0: 首次加载, 1: 下拉刷新, 2: 加载更多
                    switch (mode){
                        case 0:
                        case 1:
                            // Modes 0 and 1 discard the old rows and build a new adapter over
                            // underlfalllist.
                            underlfalllist.clear();
                            underlfalllist.addAll(underLineInfo.getData());
                            underlineAdapter = new UnderlineAdapter(getApplicationContext(),underlfalllist);
                            lv_underline.setAdapter(underlineAdapter);
                            break;
                        case 2:
                            // Mode 2 appends to the list the adapter already holds, so
                            // notifyDataSetChanged is enough; it needs an earlier mode 0 or 1 to
                            // have created underlineAdapter.
                            underlfalllist.addAll(underLineInfo.getData());
                            underlineAdapter.notifyDataSetChanged();
                            break;
                    }
                    // oncomplete is posted on this same handler after 500 ms; it does nothing for
                    // mode 0.
                    getUnderlineHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            oncomplete(mode);
                        }
                    }, 500);
                    break;
            }
        }
    };

    /**
     * Mode 1 ends the pull-to-refresh and mode 2 ends the load-more; any other mode does nothing.
     */
    public void oncomplete(int mode){
        if (mode == 1){
            lv_underline.onRefreshComplete();
        }else
        if (mode == 2){
            lv_underline.onLoadMoreComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.setkey(this);

    }

    public void setlistener(final String url){
        lv_underline.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: after pages 1 to 3 have loaded, a refresh requests page 1 with mode 1
                // and rebuilds the list from that page alone; the next load-more then asks for
                // page 2.
                pageNo = 1;
                getdata(url,pageNo,1);
            }
        });
        lv_underline.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request, whether or not the previous page returned
                // rows.
                pageNo++;
                getdata(url,pageNo,2);
            }
        });
    }

    private void findViews() {
        left_selcet = (TableRow) findViewById(R.id.left_selcet);
        tv_mid = (TextView) findViewById(R.id.tv_mid);
        tv_mid.setText("院方活动");
        lv_underline = (CustomListView) findViewById(R.id.lv_underline);
        lv_underline.setCanLoadMore(true);
        lv_underline.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // 列表头部占一个位置，跳过头部和底部的点击
                if (arg2 - 1 < 0 || arg2 - 1 >= underlfalllist.size()) {
                    return;
                }
                Intent intent = new Intent(UnderlineActivity.this, UderlineWebviewActivity.class);
                intent.putExtra("title", underlfalllist.get(arg2-1).getTheme());
                intent.putExtra("remark", underlfalllist.get(arg2-1).getReserved());
                // The detail URL is UNDERLINEDETAILURL followed by the row's id; theme and
                // reserved are passed along as title and remark.
                intent.putExtra("html_url",URLUtils.UNDERLINEDETAILURL+String.valueOf(underlfalllist.get(arg2-1).getId()));
                startActivity(intent);


            }
        });
        // The left header row closes this screen.
        left_selcet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}

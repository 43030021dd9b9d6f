/*
 * Shows the nursing items in a grid. They are read from the HelpInfoManager store and fetched from
 * the server only when that store is empty, using the agency id kept in preferences. The server
 * reply comes back through handler, which parses the JSON "data" array, saves the items and
 * reloads them from the store. Both paths therefore fill the grid from manager.getHelpInfos().
 */
package com.dornenex.index;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornenex.adapter.NurseAdapter;
import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.dao.offline.HelpInfoManager;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;
import com.cylalia.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：护理项目管理
 */
public class NurseManagerActivity extends Activity {
    HelpInfoManager manager;
    GridView gridView;
    ApiClient client;
    Gson gson;
    SpUtils sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_nurse_manager);

        client = ApiClient.newInstance(getApplicationContext());
        sp = SpUtils.getInstance(getApplicationContext());
        gson = new Gson();
        initView();


    }

    private void initView() {
        manager = HelpInfoManager.getInstance(getApplicationContext());
        List<HelpInfo> helpInfos = manager.getHelpInfos();
        // With an empty store the grid gets no adapter until the network reply arrives in handler.
        if (helpInfos.size() == 0) {
            getHelpInfoFromNet();
        } else {
            NurseAdapter adapter = new NurseAdapter(manager.getHelpInfos(), getApplicationContext());
            gridView = ((GridView) findViewById(R.id.nurseContent));
            gridView.setAdapter(adapter);
        }
    }



    public void getHelpInfoFromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("agency_id", SpUtils.getInstance(getApplicationContext()).getAGENCY_ID_COPY());
        // ApiClient delivers the response to handler, so handleMessage runs later rather than
        // inline.
        client.getData(URLUtils.ABOUTYUN_URL, handler, map, null, true);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject=null;
            try {
                // msg.obj is turned into a string by concatenation, so a null object becomes
                // "null", which fails parsing and makes the method return.
                jsonObject = new JSONObject(""+msg.obj);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            Type type = new TypeToken<List<HelpInfo>>() {
            }.getType();
            // optString gives an empty string when "data" is missing, and JsonUtil then parses
            // that.
            List<HelpInfo> helps = JsonUtil.jsonToList(jsonObject.optString("data"), type);
            // The items are saved before the grid is rebuilt, because the adapter reads them back
            // from the store.
            manager.saveHelpInfo(helps);

            NurseAdapter adapter = new NurseAdapter(manager.getHelpInfos(), getApplicationContext());
            gridView = ((GridView) findViewById(R.id.nurseContent));
            gridView.setAdapter(adapter);
        }
    };
}

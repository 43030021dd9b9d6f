/*
 * Shows a tabbed audit screen with one fragment per measurement type. A type gets a tab only when
 * the user's audit permission for that type's code is granted and the type is in the configured
 * list. initView loads configuration, registers with EventBus, fills two parallel lists of
 * fragments and tab labels, and binds them through the adapter to the ViewPager and the tab
 * indicator. An EventBus message of type 6 rebinds the same lists and returns to the first tab,
 * and onDestroy unregisters.
 */
package com.dornenex.index;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dornenex.adapter.AuditFragmentAdapter;
import com.dornenex.bean.MyEvent;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.fragment.AuditBreathFragment;
import com.dornenex.fragment.AuditDefecationFragment;
import com.dornenex.fragment.AuditPressureFragment;
import com.dornenex.fragment.AuditPulseFragment;
import com.dornenex.fragment.AuditSugarFragment;
import com.dornenex.fragment.AuditTempFragment;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.CheckUtils;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.Utils;
import com.cylalia.R;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DataAuditActivity extends BaseActivity {
    ViewPager pager;
    AuditFragmentAdapter auditFragmentAdapter;
    /**
     * fragment_list and titleIndilist are filled in step, so entry i of the label list is the tab
     * title for entry i of the fragment list.
     */
    List<Fragment> fragment_list = new ArrayList<Fragment>();
    /**
     * Configured type labels from ConfigUtils; a type missing here gets no tab even when the
     * permission check passes.
     */
    List<String> titlelist = new ArrayList<String>();
    List<String> titleIndilist = new ArrayList<String>();
    /**
     * Index of the selected tab, updated by the page listener.
     */
    int current_pos;
    private TextView tv_right_search;
    TabPageIndicator indicator;

    @Override
    public void setView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dataaudit);
        setMid("数据审核");
        setLeft();
        Utils.systemBarColor(this, 0);
    }

    @Override
    public void initView() {
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);

        tv_right_search = (TextView) findViewById(R.id.tv_right_search);
        tv_right_search.setVisibility(View.GONE);
        tv_right_search.setBackgroundResource(R.drawable.sync);

        ConfigUtils.getSigndataConfig(this);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // posted MyEvent objects.
        EventBus.getDefault().register(this);
        titlelist = ConfigUtils.getshowTypelist(this);
        // Must run before the adapter is built, because the adapter receives the filled lists.
        gettitlelist();
        auditFragmentAdapter = new AuditFragmentAdapter(
                getSupportFragmentManager(), fragment_list, titleIndilist);
        pager.setAdapter(auditFragmentAdapter);
        indicator.setViewPager(pager);
    }

    /**
     * Appends in a fixed order: temperature, pressure, sugar, pulse, defecation, breath. For
     * example, if only the bpr and br checks pass and both labels are configured, tab 0 is
     * AuditPressureFragment and tab 1 is AuditBreathFragment. The lists are appended to and never
     * cleared, so it is called once, from initView.
     */
    public void gettitlelist() {
        if (PermissionUtils.getInstance(mActivity).queryPermissionAudit("tr") && titlelist.contains("体温")) {
            AuditTempFragment tempFragment = new AuditTempFragment();
            fragment_list.add(tempFragment);
            titleIndilist.add("体温");
        }
        if (PermissionUtils.getInstance(mActivity).queryPermissionAudit("bpr") && titlelist.contains("血压")) {
            AuditPressureFragment bpfragment = new AuditPressureFragment();
            fragment_list.add(bpfragment);
            titleIndilist.add("血压");
        }
        if (PermissionUtils.getInstance(mActivity).queryPermissionAudit("bsr") && titlelist.contains("血糖")) {
            AuditSugarFragment sugarfragment = new AuditSugarFragment();
            fragment_list.add(sugarfragment);
            titleIndilist.add("血糖");
        }
        if (PermissionUtils.getInstance(mActivity).queryPermissionAudit("pr") && titlelist.contains("心率")) {
            AuditPulseFragment pulsefragment = new AuditPulseFragment();
            fragment_list.add(pulsefragment);
            titleIndilist.add("心率");
        }
        if (PermissionUtils.getInstance(mActivity).queryPermissionAudit("dr") && titlelist.contains("排便")) {
            AuditDefecationFragment defecationfragment = new AuditDefecationFragment();
            fragment_list.add(defecationfragment);
            titleIndilist.add("排便");
        }
        if (PermissionUtils.getInstance(mActivity).queryPermissionAudit("br") && titlelist.contains("呼吸")) {
            AuditBreathFragment breathfragment = new AuditBreathFragment();
            fragment_list.add(breathfragment);
            titleIndilist.add("呼吸");
        }
    }

    /**
     * EventBus calls methods with this name on the main thread. Only type 6 is handled: a new
     * adapter over the existing lists is set and the indicator is reset to the first tab. The
     * lists are not rebuilt, so the tabs stay as initView chose them.
     */
    public void onEventMainThread(MyEvent event) {
        if ("6".equals(event.getType())) {
            LogUtil.i("tag", "datainputactivity中收到MainActivity的消息");
            Utils.missProcess(mActivity);
            auditFragmentAdapter = new AuditFragmentAdapter(
                    getSupportFragmentManager(), fragment_list, titleIndilist);
            pager.setAdapter(auditFragmentAdapter);
            indicator.setViewPager(pager);
            indicator.setCurrentItem(0);
        }
    }

    @Override
    public void setListener() {
        // The listener goes on the indicator because setViewPager makes the indicator the pager's
        // own page listener, and the indicator forwards page events to this one.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                current_pos = position;
            }
        });

        tv_right_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckUtils.showsyncdialogByNet(mActivity);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so that no event reaches the destroyed screen.
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Shows a resident's profile (photo, name, sex, age and bed number) and a list of family contacts
 * that place a call when tapped. The resident arrives as the "oldPeopleAttention" extra. setView
 * reads that extra and gets the BodyDataDao, and initView uses both, so setView must run first.
 * setListener uses tv_back, which initView finds, so it must run after initView.
 */
package com.dornenex.index;

import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.adapter.PhoneAdapter;
import com.dornenex.dao.offline.BedInfo;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.dao.offline.OldPeopleFamily;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.NetWorkUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CircleImageView;
import com.dornenex.view.sort.OldpeopleFamilySimple;
import com.cylalia.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class OldFamilyActivity extends BaseActivity {

    OldPeopleAttention oldPeopleAttention;
    BodyDataDao bodyDataDao;
    CircleImageView image_old;
    TextView tv_oldname, tv_sex, tv_age, tv_bedno;
    ListView phone_listview;
    TextView tv_back,tv_nooldfamily;

    @Override
    public void setView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_oldfamily);
        Utils.systemBarColor(this, 0);
        // Calls ApiClient.setkey with this activity before any view work.
        ApiClient.setkey(this);
        oldPeopleAttention = (OldPeopleAttention) getIntent().getExtras().getSerializable("oldPeopleAttention");
        bodyDataDao = BodyDataDao.getInstance(mActivity);
    }

    @Override
    public void initView() {
        image_old = (CircleImageView) findViewById(R.id.image_old);
        tv_oldname = (TextView) findViewById(R.id.tv_oldname);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_bedno = (TextView) findViewById(R.id.tv_bedno);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_nooldfamily = (TextView) findViewById(R.id.tv_nooldfamily);
        phone_listview = (ListView) findViewById(R.id.phone_listview);

        // The photo is downloaded only on a wifi connection; any other network type shows the
        // hdpic placeholder.
        if ("wifi".equals(NetWorkUtils.getNetWorkType(mActivity))){
            Utils.downloadImage(mActivity, image_old, URLUtils.lefuUrl + oldPeopleAttention.getIcon());
        } else {
            image_old.setImageResource(R.drawable.hdpic);
        }
        tv_oldname.setText(oldPeopleAttention.getElderly_name());
        // Gender code 15 sets "女" and 14 sets "男". Any other value leaves the sex text unset.
        if (15 == oldPeopleAttention.getGender()) {
            tv_sex.setText("女");
        } else if (14 == oldPeopleAttention.getGender()) {
            tv_sex.setText("男");
        }
        tv_age.setText(oldPeopleAttention.getAge() + "");
        // The bed is looked up by the resident's bed id. When no bed is found, the bed number view
        // is hidden.
        BedInfo bedInfo = bodyDataDao.getBedInfoByOldid(oldPeopleAttention.getBed_id());

        if (bedInfo != null) {
            tv_bedno.setText(bedInfo.getBed_no());
        } else {
            tv_bedno.setVisibility(View.GONE);
        }

        //电话
        List<OldPeopleFamily> oldPeopleFamilies = bodyDataDao.getOldPeopleFamilieslistByOldId(oldPeopleAttention.getId());
        // This empty OldPeople remains the value passed to the adapter if the query below throws.
        OldPeople oldPeople = new OldPeople();
        try {
            // Finds the resident row matching both the agency id stored in preferences and the
            // resident's id.
            oldPeople = BodyDataDao.db.findFirst(Selector.from(OldPeople.class).where(ConstantUtils.ANGENCY_ID, "=", SpUtils.getNameValue(mActivity, ConstantUtils.ANGENCY_ID)).and("id", "=", oldPeopleAttention.getId()));
        } catch (DbException e) {
            e.printStackTrace();
        }

        final PhoneAdapter phoneAdapter = new PhoneAdapter(mActivity, oldPeopleFamilies, oldPeople);
        phone_listview.setAdapter(phoneAdapter);
        // This list, built by the adapter, drives both the empty notice and the click handler, so
        // a clicked position indexes into it.
        final List<OldpeopleFamilySimple> oldpeopleFamilySimples = phoneAdapter.getOldpeopleFamilySimples();
        // With no contacts, the list is hidden and the no-family notice is shown instead.
        if (oldpeopleFamilySimples.size() == 0) {
            phone_listview.setVisibility(View.GONE);
            tv_nooldfamily.setVisibility(View.VISIBLE);
        }
        phone_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dials the mobile number of the contact at the tapped position.
                Utils.callPhone(mActivity, oldpeopleFamilySimples.get(position).getMobile());
            }
        });
    }

    @Override
    public void setListener() {
        // Sets the back label to close the screen.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

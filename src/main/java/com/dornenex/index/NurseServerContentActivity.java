/*
 * Shows a nursing record's remark and a scrolling list of its images, under a title made from the
 * resident's name and the nursing item. The record, resident and help info arrive as the
 * serializable extras "record", "old" and "help". Each image path is appended to URLUtils.lefuUrl
 * and loaded through xUtils BitmapUtils.
 */
package com.dornenex.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornenex.dao.offline.DailyNursingRecordDownload;
import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.YunUtils;
import com.cylalia.R;
import com.lidroid.xutils.BitmapUtils;

public class NurseServerContentActivity extends Activity {
    DailyNursingRecordDownload record;
    OldPeople old;
    HelpInfo help;
    ListView listImg;
    String[] imgUrlList;
    TextView nurseServerReserved;
    BitmapUtils bitmapUtil;

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Shows the back row, which closes the screen when tapped, and puts the title text in the
        // middle view.
        TableRow tv_select = (TableRow) findViewById(R.id.left_selcet);
        ImageView view = (ImageView) findViewById(R.id.image_left);
        tv_select.setVisibility(View.VISIBLE);
        tv_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvtitle = (TextView) findViewById(R.id.tv_mid);
        tvtitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nurse_server_content);
        bitmapUtil = YunUtils.getBitmapUtil(getApplicationContext());
        record = (DailyNursingRecordDownload) getIntent().getSerializableExtra("record");
        old = (OldPeople) getIntent().getSerializableExtra("old");
        help = (HelpInfo) getIntent().getSerializableExtra("help");
        // setTitle looks up views, so it must run after setContentView.
        setTitle(old.getElderly_name() + " " + help.getNursing_content());
        initView();
    }

    public void initView() {
        nurseServerReserved = (TextView) findViewById(R.id.nurseServerReserved);
        listImg = (ListView) findViewById(R.id.nurseImgList);
        imgUrlList = record.getImgUrlList();
        // A null list becomes an empty array, so the adapter's getCount returns 0 instead of
        // failing.
        if (imgUrlList == null) {
            imgUrlList = new String[0];
        }
        for (int i = 0; i < imgUrlList.length; i++) {
            LogUtil.e("imglist", imgUrlList[i]);
        }
        nurseServerReserved.setText("备注:" + record.getReserved());
        NurseServerAdapter adapter = new NurseServerAdapter();
        listImg.setAdapter(adapter);
    }

    class NurseServerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgUrlList.length;
        }

        @Override
        public Object getItem(int arg0) {
            return imgUrlList[arg0];
        }

        @Override
        public long getItemId(int arg0) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // Reuses a recycled row view when one is given and inflates nurse_img_item only when
            // convertView is null.
            convertView = convertView == null ? View.inflate(getApplicationContext(), R.layout.nurse_img_item, null) : convertView;
            ImageView img = (ImageView) convertView.findViewById(R.id.nurseItemImg);
            LogUtil.e("bitmap", imgUrlList[position]);
            // Each list entry is a relative path; for example, a path "a.jpg" loads from lefuUrl
            // followed by "a.jpg".
            bitmapUtil.display(img, URLUtils.lefuUrl + imgUrlList[position]);
            LogUtil.e("lefuUrl", URLUtils.lefuUrl + imgUrlList[position]);
            return img;
        }
    }
}

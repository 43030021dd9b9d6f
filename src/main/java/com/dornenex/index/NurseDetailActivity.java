/*
 * Shows one nursing record passed as a serializable intent extra: its reserved text and a
 * swipeable pager of its images with a dot indicator. initView reads the record, treats a null
 * image list as empty and hands the URLs to NursePagerAdapter. The adapter builds one ImageView
 * per URL up front and loads each image through BitmapUtils when its page is instantiated.
 */
package com.dornenex.index;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.dao.offline.DailyNursingRecordDownload;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.YunUtils;
import com.dornenex.view.CircleIndicator;
import com.cylalia.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *护理详情，显示大图
 */
public class NurseDetailActivity extends BaseActivity {

    BitmapUtils bitmapUtil;
    ViewPager pager;
    DailyNursingRecordDownload record;
    String[] imgUrlList;
    TextView tvRecord;
    private List<View> viewList;

    @Override
    public void setView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nurse_detail);

    }

    @Override
    public void initView() {
        bitmapUtil = YunUtils.getBitmapUtil(getApplicationContext());
        pager = (ViewPager) findViewById(R.id.photoPager);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        // The intent must carry a DailyNursingRecordDownload under the key record.
        record = (DailyNursingRecordDownload) getIntent().getSerializableExtra("record");
        imgUrlList = record.getImgUrlList();
        // A null list becomes an empty array, so the adapter loop runs zero times and the pager
        // has no pages.
        if (imgUrlList == null) {
            imgUrlList = new String[0];
        }
        tvRecord.setText(record.getReserved());
        NursePagerAdapter adapter = new NursePagerAdapter(imgUrlList);
        pager.setAdapter(adapter);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.circleindicator);
        // The indicator is bound after the adapter is set, so it can read the page count from the
        // pager.
        indicator.setViewPager(pager);
    }

    @Override
    public void setListener() {

    }

    /**
     * Holds one prebuilt ImageView per URL at the same index as urls; pages reuse these views
     * instead of creating new ones.
     */
    class NursePagerAdapter extends PagerAdapter {

        List<ImageView> viewLists = new ArrayList<ImageView>();
        String[] urls;

        public NursePagerAdapter(String[] imageUrls) {
            viewLists.clear();
            urls = imageUrls;

            for (int i = 0; i < urls.length; i++) {
                ImageView img = (ImageView) View.inflate(getApplicationContext(), R.layout.photo_detail, null);
                viewLists.add(img);
                LogUtil.e("urls", URLUtils.lefuUrl + urls[i]);
            }

        }

        @Override
        public int getCount() {

            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page object is the ImageView itself, because instantiateItem returns the view it
            // adds.
            return arg0 == arg1;
        }

        /**
         * Removes the same prebuilt view that instantiateItem added and leaves the list intact so
         * the view can be reused.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView(viewLists.get(position));

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = viewLists.get(position);
            LogUtil.e("imgUrl", URLUtils.lefuUrl + urls[position]);
            bitmapUtil.display(img, URLUtils.lefuUrl + urls[position]);
            ((ViewPager) container).addView(img, 0);
            return img;
        }

    }

}

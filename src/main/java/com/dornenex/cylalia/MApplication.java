/*
 * Keeps the application context in a static field for getContext. On each process start it resets
 * a set of SpUtils flags: the synchronization flag to false, the blood-pressure save flag and two
 * attention flags to "0", and the rest to empty strings.
 */
package com.dornenex.cylalia;

import android.app.Application;
import android.content.Context;

import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;

public class MApplication extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
            // getContext returns null until this assignment has run.
            mContext = getApplicationContext();
        SpUtils.getInstance(mContext).saveSynchronizationFlag(false);//已经存在的同步标志
        SpUtils.setNameValue(mContext, ConstantUtils.EDITSUCCESS,"");//已经存在的编辑血压标志
        SpUtils.setNameValue(mContext,"BPressureSave","0");//本地保存血压标志位，默认为0，没有保存血压标志位
        SpUtils.setNameValue(mContext, ConstantUtils.ATTENTIONFRAGMENT_FIRST,"0");//第一次进关注，默认第一次进关注
        SpUtils.setNameValue(mContext, ConstantUtils.DATACLEAR_TOATTENTION,"0");//从关注离开(清除上级页面的数据标志位)
        SpUtils.setNameValue(mContext, ConstantUtils.OLDPEOPLE_ALERADY,"");//缓存老人标志位
        SpUtils.setNameValue(mContext, ConstantUtils.DATAFIRSTONCREATE,"");
        SpUtils.setNameValue(mContext, "firsttimesyncSucc","");//第一次同步成功标志位
        SpUtils.setNameValue(mContext, ConstantUtils.DATASYNCSUCCESS,"");//同步成功标志位
        SpUtils.setNameValue(mContext, ConstantUtils.RELEASE_TASK,"");
        SpUtils.setNameValue(mContext, ConstantUtils.ADDOREDITTASK_SUCCESS,"");
        SpUtils.setNameValue(mContext, "execute_nursingtask_success","");
        SpUtils.setNameValue(mContext, "execute_deletenursingtask_success","");
        SpUtils.setNameValue(mContext, "delete_nursing_item","");



    }

    public static Context getContext() {
        return mContext;
    }
}

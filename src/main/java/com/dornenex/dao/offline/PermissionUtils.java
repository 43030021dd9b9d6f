/*
 * Answers permission questions for the current user from a static list of permission records
 * loaded through BodyDataDao. Queries read the list as it stands, so getInstance has to run first
 * to fill it; it keeps the latest context, creates the shared instance and DAO once, and reloads
 * the list only while it is null or empty. Most checks scan the list in order, matching a key's
 * first three characters against a module prefix and its last character against an action letter
 * (C, V, U or D). Others need an exact key or a substring. All state is static, so every caller
 * shares one list.
 */
package com.dornenex.dao.offline;

import android.content.Context;
import android.text.TextUtils;

import com.dornenex.bean.UserPermission;
import com.dornenex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    static PermissionUtils permission = null;
    static BodyDataDao dao = null;
    /**
     * Permission records read by every query. The field is public and static, so any caller can
     * replace or clear it, and getInstance reloads it only when it is null or empty.
     */
    public static List<UserPermission> permissions = new ArrayList<>();
    static Context mContext;
    public static PermissionUtils getInstance(Context context){
        mContext = context;
        if(permission == null){
            permission = new PermissionUtils();
        }
        if(dao == null){
            dao = BodyDataDao.getInstance(context);
        }
        // A load that returns an empty list leaves the list empty, so the next getInstance call
        // queries the DAO again.
        if(permissions == null || permissions.size() == 0){
            permissions = dao.getPermissionList();
        }
        return permission;
    }

    //修改数据的接口
    public boolean queryPermissionUpdate(String key1_3){
        for(int i = 0; i < permissions.size(); i++) {
            String key = permissions.get(i).getKey();
            LogUtil.e("key",key);
            // Every stored key needs at least three characters, since substring(0, 3) throws on
            // shorter ones. The argument must be a full three-character prefix such as "tr_",
            // because a two-character argument never equals a three-character substring.
            if (key.substring(0, 3).equals(key1_3)) {
                // Takes the last character, so "tr_U" grants update rights for prefix "tr_". The
                // loop returns on the first match and gives false on an empty list.
                String key_ = key.substring(key.length() - 1, key.length());
                if (key_.equals("U")) {
                    LogUtil.e("key",key);
                    return true;
                }
            }
        }
        return false;
    }


    //根据权限控制首页健康指数的显示
    public int queryHealthNum(){
        int healthnum = 0;
        for (int i = 0; i < permissions.size(); i++) {
            String key = permissions.get(i).getKey();
            // Each of the six prefixes adds 90 when its key ends in V, and a key matching none
            // adds nothing. For example, keys "tr_V", "bsr_V" and "pr_C" give 90 + 90 = 180, and a
            // duplicated "tr_V" record would count twice.
            if (key.substring(0, 3).equals("tr_")) {
                String key_ = key.substring(key.length() - 1, key.length());
                if (key_.equals("V")) {
                    healthnum = healthnum + 90;
                }
            } else if (key.substring(0, 3).equals("pr_")) {
                String key_ = key.substring(key.length() - 1, key.length());
                if (key_.equals("V")) {
                    healthnum = healthnum + 90;
                }
            } else if (key.substring(0, 3).equals("bpr")) {
                String key_ = key.substring(key.length() - 1, key.length());
                if (key_.equals("V")) {
                    healthnum = healthnum + 90;

                }
            }else if (key.substring(0, 3).equals("bre")) {
                String key_ = key.substring(key.length() - 1, key.length());
                if (key_.equals("V")) {
                    healthnum = healthnum + 90;

                }
            }else if (key.substring(0, 3).equals("def")) {
                String key_ = key.substring(key.length() - 1, key.length());
                if (key_.equals("V")) {
                    healthnum = healthnum + 90;

                }
            } else if (key.substring(0, 3).equals("bsr")) {
                String key_ = key.substring(key.length() - 1, key.length());
                if (key_.equals("V")) {
                    healthnum = healthnum + 90;

                }
            }
        }
            return healthnum;
    }

    //删除数据的接口
    public boolean queryPermissionDelete(String key1_3){
        for(int i = 0; i < permissions.size(); i++) {
            String key = permissions.get(i).getKey();

            // Uses the same prefix-and-suffix test as the update check, with D as the action
            // letter.
            if (key.substring(0, 3).equals(key1_3)) {
                String key_ = key.substring(key.length() - 1, key.length());
                if (key_.equals("D")) {
                    LogUtil.e("key",key);
                    return true;
                }
            }
        }
        return false;
    }



    //添加数据的接口
    public boolean queryPermissionAdd(String key1_3){
        String key_ = "";
        for(int i = 0; i < permissions.size(); i++) {
            String key = permissions.get(i).getKey();

            if (key.substring(0, 3).equals(key1_3)) {
                key_ = key.substring(key.length() - 1, key.length());
                // C marks the create right, and the first matching key ends the scan.
                if (key_.equals("C")) {
                    LogUtil.e("key",key);
                    return true;
                }
            }
        }
        return false;
    }

    //查看数据的接口
    public boolean queryPermissionView(String key1_3){
        for(int i = 0; i < permissions.size(); i++) {
            String key = permissions.get(i).getKey();

            if (key.substring(0, 3).equals(key1_3)) {
                String key_ = key.substring(key.length() - 1, key.length());
                if (key_.equals("V")) {
                    LogUtil.e("key",key);
                    return true;
                }
            }
        }
        return false;
    }

    //判断是否是指定的护工或者护士查看数据权限
    public boolean queryPermissionServerView(){
        for(int i = 0; i < permissions.size(); i++) {
            String key = permissions.get(i).getKey();
            // Needs this exact key, not a prefix.
            if (key.equals("singndataEntry_V")) {
                LogUtil.e("key",key);
                return true;
            }
        }
        return false;
    }
    //一键录入中日常护理审核的接口
    public boolean isHaveDailyNurseAudit(String key_all){
        for(int i = 0; i < permissions.size(); i++) {
            String key = permissions.get(i).getKey();
            // Makes an exact, case-sensitive match against the whole key, so the caller supplies
            // the full key including its action suffix.
            if(key.equals(key_all)){
                return true;
            }
        }
        return false;
    }

    // 都传1-3个字符
    public boolean queryPermissionAudit(String key1_3) {
        // Builds "verify" plus the short code and accepts any key that contains it anywhere. So
        // "tr" matches a key such as "verifytr_V", and "br" also matches any key containing
        // "verifybre".
        String key_all = "verify" + key1_3;
        for(int i = 0; i < permissions.size(); i++) {
            String key = permissions.get(i).getKey();
            if(key.contains(key_all)){
                return true;
            }
        }
        return false;

    }

    /**
     * 查看是否有权限进行的审核
     */
    public boolean isHaveAudit(){
        // Short-circuits on the first of the seven codes found, checked in the order written.
        if(queryPermissionAudit("tr") || queryPermissionAudit("bsr") ||
                queryPermissionAudit("bpr") || queryPermissionAudit("pr") ||
                queryPermissionAudit("dr")|| queryPermissionAudit("br") ||
                queryPermissionAudit("dwr"))
            return true;
        else
            return false;
    }
    /**
     * 评估修改权限
     */
    public boolean queryPermissionEstimateU(){
        return queryPermission("examAnswer_U");
    }

    /**
     * 评估添加权限
     */
    public boolean queryPermissionEstimateC(){
        return queryPermission("examAnswer_C");
    }

    /**
     * 评估查看权限
     */
    public boolean queryPermissionEstimateR(){
        return queryPermission("examAnswer_R");
    }

    public boolean queryPermission(String s){
        // Null or empty input returns false without scanning; otherwise the key must equal a
        // stored key exactly.
        if(!TextUtils.isEmpty(s)){
            for(int i = 0; i < permissions.size();i++){
                if(s.equals(permissions.get(i).getKey())){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 查询出入院查看权限
     */
    public boolean queryPermissionEgressV(){
        return queryPermission("leaveOut_V");
    }

    /**
     * 交接班查看权限
     * @return 有查看权限则返回true,否则反之。
     */
    public boolean queryPermissionHandOverV(){
        return queryPermission("handOver_V");
    }

    /**
     * 交接班新增权限
     */
    public boolean queryPermissionHandOverC(){
        return queryPermission("handOver_C");
    }

    /**
     * 出入院添加权限
     */
    public boolean queryPermissionEgressC(){
        return queryPermission("leaveOut_C");
    }


    /**
     * 出入院编辑权限
     * @return 有编辑权限则返回true
     */
    public boolean queryPermissionEgressU(){
        return queryPermission("leaveOut_U");
    }
    /**
     * 出入院删除权限
     */
    public boolean queryPermissionEgressD(){
        return queryPermission("leaveOut_D");
    }

    /**
     * 查询护理计划权限
     */
    public boolean queryPermissionForNursingTask(String tag){
        // The tag is the full key, so the caller chooses both the module and the action parts.
        return queryPermission(tag);
    }
}

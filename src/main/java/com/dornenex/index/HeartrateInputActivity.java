/*
 * Lists one resident's stored pulse (heart rate) records, a page at a time, and lets staff add or
 * edit a record through a dialog. initView and the list's refresh and load-more callbacks all go
 * through getheartratedata. It reads a page from BodyDataDao and either replaces or extends
 * pulseDataDownload_totallist. The adapter shares that list, so later edits and deletes change it
 * in place. The save button builds a PulseDataUpload for a new record or a PulseDataDownload for
 * an edit, checks it with isCheck and ConfigUtils.checkSignsData, then writes it through the DAO.
 * The flags addtag and edittag stop a second add or edit dialog from opening, and the adapter sets
 * editpos and deletepos to say which row a dialog acts on.
 */
package com.dornenex.index;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornenex.bean.BloodBean;
import com.dornenex.bean.DataInfo;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.dao.offline.PulseDataUpload;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.DateTimePickDialogUtiltwo;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.MenuHelper;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.utils.ViewHolder;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * setListener attaches handlers to real_hand, customlistview and chart, which initView assigns, so
 * initView must run first or those calls throw NullPointerException.
 */
public class HeartrateInputActivity extends BaseActivity {

    private TableRow right_selcet;
    private TextView tv_right, tv_bottomline;
    private List<String> menuData;
    private RelativeLayout real_hand;
    private BodyDataDao bodyDataDao;
    private DataInfo datainfo;
    /**
     * Holds only the most recent page returned by the DAO; it is overwritten on every load.
     */
    private List<PulseDataDownload> pulseDataDownload_list;
    /**
     * Holds every row currently shown; MyAdapter keeps this same list object, so set and remove
     * calls here show up after the adapter is notified or rebuilt.
     */
    private List<PulseDataDownload> pulseDataDownload_totallist;
    private CustomListView customlistview;
    /**
     * The 1-based page last requested; refresh resets it to 1 and each load-more adds 1.
     */
    private int pageNum;
    private List<BloodBean> totalbldlist;
    private MyAdapter myAdapter;
    private ApiClient apiClient;
    private int _id;
    /**
     * Used only for postDelayed; its handleMessage does nothing.
     */
    private Handler handler;
    private String pulse_number;
    private RelativeLayout rl_shebei;
    /**
     * 1 while an add dialog is open, so further taps on real_hand are ignored until it is closed
     * or saved.
     */
    private int addtag;
    /**
     * 1 while an edit dialog is open, so further edit taps are ignored.
     */
    private int edittag;
    /**
     * Position of the row being edited, written by the adapter's edit click and read after a
     * successful update.
     */
    private int editpos;
    /**
     * Position of the row to remove, written by the adapter's delete click and read when the
     * delete is confirmed.
     */
    private int deletepos;
    private FrameLayout container;

    private EditText edit_yuangongnname;
    /**
     * The resident whose records are shown; its id scopes every DAO query and save.
     */
    private OldPeople oldpeople_offline;
    private MenuHelper mMenuHelper;
    private int add_menuclick, edit_menuclick;
    private String initEndDateTime2;
    private String entry_staff_id, inspect_staff_id, reserved;
    private String entry_dt;
    private long edit_pulse_id;
    private String approval_status;
    private String agency_id, old_people_id;
    private int view_tag;
    private String initEndDateTime;
    View chart;

    /**
     * Fields are filled here, before onCreate runs, so the lists are never null when the hooks use
     * them; the no-argument Handler binds to the Looper of the constructing thread.
     */
    public HeartrateInputActivity() {
        menuData = new ArrayList<String>();
        pageNum = 1;
        totalbldlist = new ArrayList<BloodBean>();
        initEndDateTime = Utils.getcurrenttime2();
        pulseDataDownload_list = new ArrayList<PulseDataDownload>();
        pulseDataDownload_totallist = new ArrayList<PulseDataDownload>();
        _id = 0;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

            }

        };
    }

    @Override
    public void setView() {
        // Android requires requestWindowFeature before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.index_bloodinput_activity);
        setLeft();
        setMid("心率");
        Utils.systemBarColor(mActivity,0);

    }

    @Override
    public void initView() {
        // The starting Intent must carry extras with an OldPeople under "oldPeople"; with no
        // extras getExtras returns null and this line throws before any view is set up.
        oldpeople_offline = (OldPeople) getIntent().getExtras().get("oldPeople");
        chart = findViewById(R.id.chart);
        chart.setVisibility(View.VISIBLE);
        apiClient = ApiClient.newInstance(mActivity);
        customlistview = (CustomListView) findViewById(R.id.customlistview);
        // Lets the list fire onLoadMore, which fetches the next page.
        customlistview.setCanLoadMore(true);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The add icon in tv_right stays hidden; adding goes through real_hand instead.
        tv_right.setVisibility(View.GONE);
        right_selcet = (TableRow) findViewById(R.id.right_selcet);
        tv_right.setBackgroundResource(R.drawable.add);
        right_selcet = (TableRow) findViewById(R.id.right_selcet);
        right_selcet.setVisibility(View.VISIBLE);
        real_hand = (RelativeLayout) findViewById(R.id.real_hand);
        rl_shebei = (RelativeLayout) findViewById(R.id.rl_shebei);
        tv_bottomline = (TextView) findViewById(R.id.tv_bottomline);
        tv_bottomline.setVisibility(View.GONE);
        rl_shebei.setVisibility(View.GONE);
        bodyDataDao = BodyDataDao.getInstance(mActivity);
        // Mode 0 is the first load: it builds the adapter and starts no refresh or load-more
        // spinner.
        getheartratedata(pageNum, 0);
    }

    @Override
    public void setListener() {

        real_hand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap while an add dialog is already open.
                if (addtag == 0) {
                    showdialog("0", null);
                }
            }
        });
        customlistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always goes back to page 1 and, through mode 1, replaces the whole
                // shown list.
                pageNum = 1;
                getheartratedata(pageNum, 1);
            }
        });
        customlistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page and appends it. pageNum is raised even when that page
                // turns out empty, so the next load-more asks for the page after it.
                pageNum = pageNum + 1;
                getheartratedata(pageNum, 2);
            }
        });

        chart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The chart screen is opened only with a network connection; otherwise
                // Utils.showInfo is called. It receives a Bundle under "data" holding "body" and
                // the resident under "old".
                if (Utils.hasNetwork(mActivity)) {
                    Intent intent = new Intent(getApplicationContext(), ChartActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("body", 3);
                    bundle.putSerializable("old", oldpeople_offline);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                } else {
                    Utils.showInfo(mActivity);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在onResume中设置密钥
        ApiClient.setkey(this);
        
    }

    /**
     * Stops the spinner that matches the load mode: 1 ends a refresh, 2 ends a load-more, and 0
     * (the first load) does nothing.
     */
    public void oncomplete(int i) {
        System.out.println("devlog" + i);
        if (i == 1) {
            customlistview.onRefreshComplete();
        } else if (i == 2) {
            customlistview.onLoadMoreComplete();
        }
    }

    /**
     * @param pageNum2
     * @param j        0：初始化加载 1：刷新 2：加载更多
     */
    public void getheartratedata(int pageNum2, final int j) {
        // Reads one page for this resident, with ConstantUtils.PAGESIZE rows per page; the
        // resident id is cast from long to int.
        pulseDataDownload_list = bodyDataDao.getPulseDatas((int) oldpeople_offline.getId(),pageNum2, ConstantUtils.PAGESIZE);
        // Modes 0 and 1 replace the shown rows and bind a fresh adapter to the shared list. A null
        // page leaves the list and adapter unchanged.
        if (j == 0 || j == 1) {
            if (pulseDataDownload_list != null) {
                pulseDataDownload_totallist.clear();
                pulseDataDownload_totallist.addAll(pulseDataDownload_list);
                myAdapter = new MyAdapter(pulseDataDownload_totallist);
                customlistview.setAdapter(myAdapter);
            }
        } else if (j == 2) {
            // Mode 2 appends after the rows already shown. For example, page 1 followed by a
            // load-more shows page 1's rows and then page 2's rows. This needs myAdapter from an
            // earlier mode 0 or 1 load.
            pulseDataDownload_totallist.addAll(pulseDataDownload_list);
            myAdapter.notifyDataSetChanged();
        }
        // The spinner is closed 500 ms later through the handler, on the Handler's thread, even
        // though the DAO read above has already returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                oncomplete(j);
            }
        }, 500);
    }

    /**
     * tag "0" opens an empty add dialog and may be given a null record; tag "1" fills the dialog
     * from bloBean for editing. Any other tag shows a dialog whose save button does nothing.
     */
    @SuppressWarnings("deprecation")
    public void showdialog(final String tag, final PulseDataDownload bloBean) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // With cancelling off, the dialog closes only through image_close or a save path, and each
        // of those resets addtag or edittag, so the flags stay in step with the dialog.
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.index_inputxuetang_dialog, null);

        TextView tv_typename = (TextView) dialogView.findViewById(R.id.tv_typename);
        EditText edit_name = (EditText) dialogView.findViewById(R.id.edit_name);
        final EditText edit_shousuoya = (EditText) dialogView.findViewById(R.id.edit_shousuoya);
        EditText edit_shuzhangya = (EditText) dialogView.findViewById(R.id.edit_shuzhangya);
        final TextView tv_date = (TextView) dialogView.findViewById(R.id.tv_date);
        final EditText edit_beizhu = (EditText) dialogView.findViewById(R.id.edit_beizhu);
        Button btn_save = (Button) dialogView.findViewById(R.id.btn_save);
        edit_yuangongnname = (EditText) dialogView.findViewById(R.id.edit_yuangongnname);
        // Looked up in the activity's layout, not in dialogView.
        container = (FrameLayout) findViewById(R.id.container);
        TableRow tableRow3 = (TableRow) dialogView.findViewById(R.id.tableRow3);
        TextView tv_line4 = (TextView) dialogView.findViewById(R.id.tv_line4);
        final TextView tv_oldname = (TextView) dialogView.findViewById(R.id.tv_oldname);
        ImageView image_close = (ImageView) dialogView.findViewById(R.id.image_close);
        TextView tv_nametext = (TextView) dialogView.findViewById(R.id.tv_nametext);
        TextView tv_shousuoyatext = (TextView) dialogView.findViewById(R.id.tv_shousuoyatext);
        TextView tv_shuzhangyatext = (TextView) dialogView.findViewById(R.id.tv_shuzhangyatext);
        TextView tv_datetext = (TextView) dialogView.findViewById(R.id.tv_datetext);
        TextView tv_yuangongnametext = (TextView) dialogView.findViewById(R.id.tv_yuangongnametext);
        TextView tv_beizhutext = (TextView) dialogView.findViewById(R.id.tv_beizhutext);
        TextView tv_line5 = (TextView) dialogView.findViewById(R.id.tv_line5);
        TextView tv_line6 = (TextView) dialogView.findViewById(R.id.tv_line6);
        LinearLayout tableRow4 = (LinearLayout) dialogView.findViewById(R.id.tableRow4);
        LinearLayout tableRow5 = (LinearLayout) dialogView.findViewById(R.id.tableRow5);
        // Caps the heart rate field at 6 characters.
        edit_shousuoya.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        tv_typename.setText("心率");
        Utils.setTxtRedColor(tv_nametext, " ", "姓名");
        Utils.setTxtRedColor(tv_shousuoyatext, "* ", "心率(bpm)");
        // Hides tableRow3 and its divider tv_line4.
        tableRow3.setVisibility(View.GONE);
        tv_line4.setVisibility(View.GONE);
        Utils.setTxtRedColor(tv_datetext, "* ", "测量日期");
        Utils.setTxtRedColor(tv_yuangongnametext, " ", "测量员工");
        Utils.setTxtRedColor(tv_beizhutext, "  ", "备注");
        tv_oldname.setText(oldpeople_offline.getElderly_name());
        ConfigUtils.controlaccur(mActivity, edit_shousuoya, 4);
        ConfigUtils.controlaccur(mActivity, edit_shuzhangya, 3);
        if ("0".equals(tag)) {
            // Blocks a second add dialog until this one is saved or closed.
            addtag = 1;
            // Fills the date with the current time, formatted from a millisecond timestamp.
            tv_date.setText(Utils.dateFormatYMD_HMS(String.valueOf(System.currentTimeMillis())));
            edit_yuangongnname.setText(SpUtils.getNameValue(mActivity, "user_name"));
            tv_date.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // For a new record, the picker always starts from the current time, not from
                    // the text already in the field.
                    initEndDateTime = Utils.getcurrenttime2();
                    DateTimePickDialogUtiltwo dateTimePicKDialog = new DateTimePickDialogUtiltwo(HeartrateInputActivity.this,
                            initEndDateTime, "0", "");
                    dateTimePicKDialog.dateTimePicKDialog(tv_date);

                }
            });
        } else if ("1".equals(tag)) {
            edittag = 1;
            // An inspect_dt of 0 means no date was stored, so the field keeps its layout default.
            if (bloBean.getInspect_dt() != 0) {
                tv_date.setText(Utils.getDatefrome(String.valueOf(bloBean.getInspect_dt())));
            }
            String value = bloBean.getReserved();
            edit_shousuoya.setText(bloBean.getPulse_number()+"");
            edit_beizhu.setText(bloBean.getReserved());
            // Shows the stored inspector's name. If it is empty or null, the logged-in user's
            // stored name is shown instead.
            if (!"".equals(bloBean.getInspect_user_name()) && bloBean.getInspect_user_name() != null) {
                edit_yuangongnname.setText(bloBean.getInspect_user_name());
            } else {
                edit_yuangongnname.setText(SpUtils.getNameValue(mActivity, "user_name"));
            }
            // Puts the cursor after the pre-filled value so the user can type on from there.
            edit_shousuoya.setSelection(Utils.getintnum(bloBean.getPulse_number() + "").length());
            if (value != null && !value.equals("")) {
                edit_beizhu.setSelection(value.length());
            }
            tv_date.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an edit, the picker starts from the date already shown in the field,
                    // converted by getChindatefromline.
                    initEndDateTime2 = Utils.getChindatefromline(tv_date.getText().toString());
                    DateTimePickDialogUtiltwo dateTimePicKDialog = new DateTimePickDialogUtiltwo(HeartrateInputActivity.this, initEndDateTime2,
                            "1", tv_date.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(tv_date);
                }
            });
        }
        dialog.setView(dialogView);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        btn_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field so the ConfirmDialog content below can show it in red when it is
                // built.
                pulse_number = edit_shousuoya.getText().toString();

                reserved = edit_beizhu.getText().toString();
                if ("0".equals(tag)) {
                    // isCheck rejects empty or decimal text, and the dialog stays open with addtag
                    // still 1.
                    if (isCheck(pulse_number, edit_yuangongnname.getText().toString())) {
                        final PulseDataUpload pulseDataUpload = new PulseDataUpload();
                        // The agency id, staff id and user name all come from SpUtils; the agency
                        // and staff ids are parsed to numbers, so a missing or non-numeric stored
                        // value throws here.
                        pulseDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mActivity, "agency_id")));
                        pulseDataUpload.setOld_people_id((int) oldpeople_offline.getId());
                        pulseDataUpload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
                        pulseDataUpload.setOld_people_name(tv_oldname.getText().toString());
                        // The inspect time comes from the date field, the entry time is the
                        // moment of saving.
                        pulseDataUpload.setInspect_dt(Utils.getSecondsFromDate(tv_date.getText().toString()) * 1000);
                        // The same stored staff id is parsed as a long for the inspector and as an
                        // int for the entry user.
                        pulseDataUpload.setInspect_user_id(Long.parseLong(SpUtils
                                .getNameValue(mActivity, ConstantUtils.STAFF_ID)));
                        pulseDataUpload.setInspect_user_name(SpUtils.getNameValue(mActivity,
                                ConstantUtils.USER_NAME));
                        pulseDataUpload.setEntry_user_id(Integer.parseInt(SpUtils
                                .getNameValue(mActivity, ConstantUtils.STAFF_ID)));
                        pulseDataUpload.setEntry_user_name(SpUtils.getNameValue(mActivity,
                                ConstantUtils.USER_NAME));
                        pulseDataUpload.setEntry_dt(System.currentTimeMillis());
                        String heartrate=edit_shousuoya.getText().toString().trim();
                        if(heartrate.endsWith(".")){
                            heartrate=heartrate.substring(0, heartrate.length() - 1);
                        }

                        pulseDataUpload.setPulse_number(Integer.parseInt(heartrate));
                        pulseDataUpload.setReserved(reserved);
                        // checkSignsData classifies the entered value. State 2 saves at once,
                        // state 3 asks the user to confirm first, and any other state saves
                        // nothing and leaves the dialog open with addtag still 1.
                        int state = ConfigUtils.checkSignsData(mActivity, pulse_number, 4);
                        if (state == 2 && !"".equals(pulse_number)) {
                            // The DAO returns 1 on success. The list is then reloaded from page 1
                            // in refresh mode, so the new record appears and any extra pages
                            // loaded earlier are dropped.
                            int result = bodyDataDao.saveUploadPulseData(pulseDataUpload);
                            if (result == 1) {
                                ToastUtils.show(mActivity, "保存成功");
                                pageNum = 1;
                                getheartratedata(pageNum, 1);
                            } else {
                                ToastUtils.show(mActivity, "保存失败");
                            }
                            // Closes the dialog and clears addtag whether or not the save worked,
                            // so a failed save needs a new dialog.
                            alertDialog.dismiss();
                            addtag = 0;
                        } else if (state == 3) {
                            // The ConfirmDialog shows the entered value in red HTML. confirm runs
                            // the same save as state 2; cancel does nothing, so the input dialog
                            // stays open.
                            new ConfirmDialog(mActivity) {
                                @Override
                                public String getContent() {
                                    return "你测量的值是: <font color='red'>" + pulse_number + "</font>";
                                }

                                @Override
                                public void confirm() {

                                    int result = bodyDataDao.saveUploadPulseData(pulseDataUpload);
                                    if (result == 1) {
                                        ToastUtils.show(mActivity, "保存成功");
                                        pageNum = 1;
                                        getheartratedata(pageNum, 1);
                                    } else {
                                        ToastUtils.show(mActivity, "保存失败");
                                    }
                                    alertDialog.dismiss();
                                    addtag = 0;

                                }

                                @Override
                                public void cancel() {
                                }
                            };
                        }
                    }
                } else if ("1".equals(tag)) {
                    if (isCheck(pulse_number, edit_yuangongnname.getText().toString())) {
                        // The edit uses the stored row's _id and pulse_id; the identifying fields
                        // are copied from bloBean.
                        final PulseDataDownload pulseDataDownload = new PulseDataDownload();
                        // An edit keeps the row's _id, pulse_id, agency_id and entry time, but takes
                        // the inspect time from the date field, the approval status from the current
                        // config and the inspect and entry user from the logged-in staff.
                        pulseDataDownload.set_id(bloBean.get_id());
                        pulseDataDownload.setPulse_id(bloBean.getPulse_id());
                        pulseDataDownload.setAgency_id(bloBean.getAgency_id());
                        pulseDataDownload.setOld_people_id((int) oldpeople_offline.getId());
                        pulseDataDownload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
                        pulseDataDownload.setOld_people_name(tv_oldname.getText().toString());
                        pulseDataDownload.setInspect_dt(Utils.getSecondsFromDate(tv_date.getText().toString()) * 1000);
                        pulseDataDownload.setInspect_user_id(Long.parseLong(SpUtils
                                .getNameValue(mActivity, ConstantUtils.STAFF_ID)));
                        pulseDataDownload.setInspect_user_name(SpUtils.getNameValue(mActivity,
                                ConstantUtils.USER_NAME));
                        pulseDataDownload.setEntry_user_id(Integer.parseInt(SpUtils
                                .getNameValue(mActivity, ConstantUtils.STAFF_ID)));
                        pulseDataDownload.setEntry_user_name(SpUtils.getNameValue(mActivity,
                                ConstantUtils.USER_NAME));
                        pulseDataDownload.setEntry_dt(bloBean.getEntry_dt());
                        pulseDataDownload.setPulse_number(Integer.parseInt(edit_shousuoya.getText().toString()));
                        pulseDataDownload.setReserved(reserved);
                        // 自定义上下限判断输入的框框
                        int state = ConfigUtils.checkSignsData(mActivity, pulse_number, 4);
                        // No empty check is needed here because isCheck has already rejected empty
                        // text.
                        if (state == 2) {
                            int result = bodyDataDao.updatePulseData(pulseDataDownload);
                            if (result == 1) {
                                ToastUtils.show(mActivity, "修改成功");
                                // Puts the updated record at editpos in the shared list, rebuilds
                                // the adapter and scrolls back to that row. For example, editing
                                // row 7 replaces index 7 and then calls setSelection(7).
                                pulseDataDownload_totallist.set(editpos, pulseDataDownload);
                                myAdapter = new MyAdapter(pulseDataDownload_totallist);
                                customlistview.setAdapter(myAdapter);
                                customlistview.setSelection(editpos);
                            } else {
                                ToastUtils.show(mActivity, "修改失败");
                            }
                            alertDialog.dismiss();
                            edittag = 0;
                        } else if (state == 3 && !"".equals(pulse_number)) {
                            new ConfirmDialog(mActivity) {
                                @Override
                                public String getContent() {
                                    return "你测量的值是: <font color='red'>" + pulse_number + "</font>";
                                }

                                @Override
                                public void confirm() {
                                    int result = bodyDataDao.updatePulseData(pulseDataDownload);
                                    if (result == 1) {
                                        ToastUtils.show(mActivity, "修改成功");
                                        pulseDataDownload_totallist.set(editpos, pulseDataDownload);
                                        myAdapter = new MyAdapter(pulseDataDownload_totallist);
                                        customlistview.setAdapter(myAdapter);
                                        customlistview.setSelection(editpos);
                                    } else {
                                        ToastUtils.show(mActivity, "修改失败");
                                    }
                                    alertDialog.dismiss();
                                    edittag = 0;
                                }

                                @Override
                                public void cancel() {
                                }
                            };
                        }
                    }
                }
            }
        });
        // Closing the dialog clears only the flag for its own mode, so the next add or edit can
        // open.
        image_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if ("0".equals(tag)) {
                    addtag = 0;
                } else if ("1".equals(tag)) {
                    edittag = 0;
                }

            }
        });
    }

    /**
     * Asks before deleting by database _id. On confirmation the DAO result decides the outcome: 1
     * removes the row at deletepos and refreshes the list, 0 shows a failure toast, and any other
     * value does nothing.
     */
    public void showokdialog(final long _id) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("温馨提示").setMessage("确定删除吗?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int result = bodyDataDao.deletePulseData(_id);
                if (result == 1) {
                    ToastUtils.show(mActivity, "删除成功");
                    // deletepos is set by the adapter right after this dialog is shown, which is
                    // before the user can press confirm, so it holds the clicked row here.
                    pulseDataDownload_totallist.remove(deletepos);
                    myAdapter.notifyDataSetChanged();
                } else if (result == 0) {
                    ToastUtils.show(mActivity, "删除失败");
                }
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.create().show();

    }

    /**
     * Returns true only for non-empty text with no '.'; otherwise it shows a toast with the reason
     * and returns false. For example "72" passes, while "" and "72.5" fail.
     */
    public boolean isCheck(String pulse_number, String inspect_name) {
        boolean flag = false;
        if ("".equals(pulse_number)) {
            ToastUtils.show(mActivity, "心率不能为空");
        } else if (pulse_number.indexOf(".")!=-1){
            ToastUtils.show(mActivity, "不能为小数");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Keeps a reference to the list it is given, not a copy, so changes the activity makes to
     * pulseDataDownload_totallist show after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private List<PulseDataDownload> list;

        public MyAdapter(List<PulseDataDownload> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, not the record's database id.
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field below must be set on each call or an old
            // row's values would remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.index_xueyeluru_item, null);
            }
            final RelativeLayout tv_edit = (RelativeLayout) ViewHolder.get(convertView, R.id.tv_edit);
            final RelativeLayout tv_delete = (RelativeLayout) ViewHolder.get(convertView, R.id.tv_delete);
            TextView tv_shousuoya =(TextView) ViewHolder.get(convertView, R.id.tv_shousuoya);
            TextView tv_shuzhangya = (TextView) ViewHolder.get(convertView, R.id.tv_shuzhangya);
            TextView tv_exampeople = (TextView) ViewHolder.get(convertView, R.id.tv_exampeople);
            TextView tv_inputpeople = (TextView) ViewHolder.get(convertView, R.id.tv_inputpeople);
            TextView tv_status = (TextView) ViewHolder.get(convertView, R.id.tv_status);
            TextView tv_date = (TextView) ViewHolder.get(convertView, R.id.tv_date);
            LinearLayout tableRow2 = (LinearLayout) ViewHolder.get(convertView, R.id.tableRow2);
            TextView tv_line2 =(TextView) ViewHolder.get(convertView, R.id.tv_line2);
            TextView tv_pressure_text = (TextView) ViewHolder.get(convertView, R.id.tv_pressure_text);
            // tableRow2 and its divider are hidden, and the heart rate is shown in tv_shuzhangya
            // under the "心率(bpm)" label.
            tv_pressure_text.setText("心率(bpm)");
            tableRow2.setVisibility(View.GONE);
            tv_line2.setVisibility(View.GONE);
            // The value is formatted by ConfigUtils.numberFormat and then coloured by
            // showDifferentColor_pulse according to the value.
            tv_shuzhangya.setText(ConfigUtils.numberFormat(mActivity, 4, list.get(position).getPulse_number()+""));
            long ins_dt = list.get(position).getInspect_dt();
            ConfigUtils.showDifferentColor_pulse(mActivity, list.get(position).getPulse_number(), tv_shuzhangya, null);

            // A date of 0 shows as blank; the explicit "" clears text left over from a recycled
            // row.
            if (ins_dt != 0) {
                tv_date.setText(Utils.dateFormatYMD_HMS(String.valueOf(ins_dt)));

            } else {
                tv_date.setText("");
            }
            // Status 0 shows "awaiting review" and 2 shows "not passed", and both allow editing.
            // Status 1 shows "approved" and hides the edit button. Other status values leave a
            // recycled row's previous status text and buttons as they were.
            if (list.get(position).getApproval_status() == 0) {
                tv_status.setText("等待审核");
                tv_status.setTextColor(getResources().getColor(R.color.pass_green));
                tv_edit.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.INVISIBLE);
            } else if (list.get(position).getApproval_status() == 1) {
                tv_status.setText("审核通过");
                tv_status.setTextColor(getResources().getColor(R.color.black));
                tv_edit.setVisibility(View.INVISIBLE);
                tv_delete.setVisibility(View.INVISIBLE);
            } else if (list.get(position).getApproval_status() == 2) {
                tv_status.setText("未通过");
                tv_status.setTextColor(getResources().getColor(R.color.nopass));
                tv_edit.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.INVISIBLE);
            }
            // Captured so each row's click handlers act on that row's record.
            final PulseDataDownload bloBean = list.get(position);
            tv_edit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the row before the edit dialog opens; showdialog's save handler uses
                    // this index to replace the row.
                    editpos = position;
                    if (edittag == 0) {
                        showdialog("1", bloBean);
                    }

                }
            });
            tv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the id of the record being deleted before asking for confirmation.
                    LogUtil.i("tag", "iid" + bloBean.get_id());
                    showokdialog(bloBean.get_id());
                    deletepos = position;
                }
            });

            return convertView;
        }

    }
}

/*
 * Shows two searchable lists of elderly people, each with a letter index, in a two-page ViewPager.
 * Page 0 holds the special-attention list and page 1 the full list, and two tab labels switch
 * between them. Data comes from OldPeopleUtils, either at start when a stored flag says it is
 * ready or later on an EventBus event of type "6". Each page keeps a full source list in the
 * total_* fields and a shown list that its search box narrows, and item clicks read the shown
 * list. The list adapters report back through handler_all and handler_special, and background DAO
 * loads post their results to handler.
 */
package com.dornenex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.adapter.AttentionPagerAdapter;
import com.dornenex.bean.MyEvent;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.index.OldcenterActivity;
import com.dornenex.utils.CheckUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.OldPeopleUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.sort.ClearEditText;
import com.dornenex.view.sort.OldSortAdapter;
import com.dornenex.view.sort.OldSortSpecialAdapter;
import com.dornenex.view.sort.PinyinComparator;
import com.dornenex.view.sort.SideBar;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttentionFragment2 extends BaseFragment {

    ViewPager viewpager;
    TextView tv_allold, tv_attentionold;
    /**
     * Page views in pager order: index 0 is the special-attention page and index 1 the full page,
     * matching the positions used by setshowstyle and the tab clicks.
     */
    List<View> view_list = new ArrayList<>();


    AttentionPagerAdapter attentionPagerAdapter;

    // 全部关注旧人相关
    private ListView sortListView;
    private SideBar sideBar;
    /**
     * Letter overlay handed to sideBar. It stays null until initAlldata runs, which is why
     * setshowstyle and the page listener check for null.
     */
    private TextView dialog;
    OldSortAdapter oldSortAdapter;
    private ClearEditText mClearEditText;

    // 特别关注旧人相关
    private ListView sortListView_special;
    private SideBar sideBar_special;
    private TextView dialog_special;
    OldSortSpecialAdapter oldSortAdapter_special;
    private ClearEditText filter_edit_special;

    BodyDataDao bodyDataDao;
    View view_allold, view_specialold;

    /**
     * Shown lists hold either the full source or the current search result. Item clicks index into
     * them, so they must always match what the adapter displays.
     */
    List<OldPeopleAttention> oldPeopleList_all = new ArrayList<>();
    List<OldPeopleAttention> oldPeopleList_special = new ArrayList<>();
    /**
     * Full, sorted sources that the filters read from. Outside a search they are the same object
     * as the shown list, so a change to one also appears in the other.
     */
    List<OldPeopleAttention> oldPeopleList_total_all = new ArrayList<>();
    List<OldPeopleAttention> oldPeopleList_total_special = new ArrayList<>();

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator = new PinyinComparator();

    /**
     * Receives special-list loads started by handler_all and runs on the looper of the thread that
     * created it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both arg1 values get the same handling: sort, make the result the full source,
                // then build a new adapter. The new adapter discards any search filter on the
                // page. Any other arg1 leaves the list and the progress indicator as they are.
                case 1:
                    if (msg.arg1 == 0) {
                        oldPeopleList_special = (List<OldPeopleAttention>) msg.obj;
                        Collections.sort(oldPeopleList_special, pinyinComparator);
                        oldPeopleList_total_special = oldPeopleList_special;
                        oldSortAdapter_special = new OldSortSpecialAdapter(getActivity(), oldPeopleList_special, view_specialold, handler_special);
                        sortListView_special.setAdapter(oldSortAdapter_special);
                        Utils.missProcess(getActivity());
                    } else if (msg.arg1 == 1) {
                        oldPeopleList_special = (List<OldPeopleAttention>) msg.obj;
                        Collections.sort(oldPeopleList_special, pinyinComparator);
                        oldPeopleList_total_special = oldPeopleList_special;
                        oldSortAdapter_special = new OldSortSpecialAdapter(getActivity(), oldPeopleList_special, view_specialold, handler_special);
                        sortListView_special.setAdapter(oldSortAdapter_special);
                        Utils.missProcess(getActivity());
                    }

                    break;
            }
        }
    };

    /**
     * Driven by OldSortAdapter. Messages with what 1 and what 2 both reload the special list on a
     * worker thread and differ only in the last argument passed to getAllOldpeople_attention (0 or
     * 1). Results come back through handler.
     */
    private Handler handler_all = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showProcess(getActivity(), "数据加载中");//显示进度条
                // When no search is active this also empties oldPeopleList_total_special, because
                // the two fields then share one list.
                oldPeopleList_special.clear();
                new Thread() {
                    public void run() {
                        bodyDataDao.getAllOldpeople_attention(handler, 1, 0);
                    }
                }.start();
            } else if (msg.what == 2) {
                Utils.showProcess(getActivity(), "数据加载中");//显示进度条
                oldPeopleList_special.clear();
                new Thread() {
                    public void run() {
                        bodyDataDao.getAllOldpeople_attention(handler, 1, 1);
                    }
                }.start();
            }

        }
    };

    /**
     * Driven by OldSortSpecialAdapter with what 1. arg1 is the row to drop from the shown special
     * list, and obj is the updated record to write into the full list of all people.
     */
    private Handler handler_special = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int pos = msg.arg1;
                // arg1 indexes the shown list, which may be a search result rather than the full
                // source.
                OldPeopleAttention removed = oldPeopleList_special.remove(pos);
                // When no search is active both fields are the same list, so a second remove by
                // equals could take out another equal entry. During a search the record must also
                // leave the source, or clearing the search would bring it back.
                if (oldPeopleList_total_special != oldPeopleList_special) {
                    oldPeopleList_total_special.remove(removed);
                }
                oldSortAdapter_special.notifyDataSetChanged();

                OldPeopleAttention oldPeople = (OldPeopleAttention) msg.obj;

                LogUtil.i("tag", "total为：" + oldPeopleList_total_all.size());
                // Replaces only the first full-list entry with the same id. If no id matches, the
                // list stays unchanged.
                for (int i = 0; i < oldPeopleList_total_all.size(); i++) {
                    if (oldPeople.getId() == oldPeopleList_total_all.get(i).getId()) {
                        oldPeopleList_total_all.set(i, oldPeople);
                        break;
                    }
                }
                // Rebuilding on the full list shows every entry again, even if the search box on
                // the all page still holds text.
                oldPeopleList_all = oldPeopleList_total_all;
                oldSortAdapter = new OldSortAdapter(getActivity(), oldPeopleList_total_all, view_allold, handler_all);
                sortListView.setAdapter(oldSortAdapter);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention, null);
        initview(view);
        setListener();
        return view;
    }

    @Override
    public void initview(View view) {

        bodyDataDao = BodyDataDao.getInstance(getActivity());
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        tv_allold = (TextView) view.findViewById(R.id.tv_allold);
        tv_attentionold = (TextView) view.findViewById(R.id.tv_attentionold);

        // Both pages are inflated detached here and given to the pager only in checkdata. Their
        // inner views are looked up there too.
        view_specialold = LayoutInflater.from(getActivity()).inflate(R.layout.attention_special, null);
        view_allold = LayoutInflater.from(getActivity()).inflate(R.layout.attention_all, null);
        view_list.add(view_specialold);
        view_list.add(view_allold);


        // Registration pairs with the unregister call in onDestroy, and events arrive in
        // onEventMainThread.
        EventBus.getDefault().register(this);
        LogUtil.i("tag", "oncreate_attention");
        // Lists are built now only when the flag reads "1". Otherwise the progress indicator stays
        // up until an event of type "6" calls checkdata.
        if ("1".equals(SpUtils.getNameValue(getActivity(), ConstantUtils.OLDPEOPLE_ALERADY))) {
            checkdata();
        } else {
            Utils.showProcess(getActivity(), "加载中");
        }
    }

    // 判断备份的数据中显示老人的数据情况
    public void checkdata() {
        oldPeopleList_special = OldPeopleUtils.getInstance().getOldPeopleList_special();
        oldPeopleList_all = OldPeopleUtils.getInstance().getOldPeopleList_all();
        // The inner views must be found before setshowstyle runs below, because it styles the
        // sidebars looked up in these calls.
        initSpecialdata(view_specialold);
        initAlldata(view_allold);

        // Every call sets a new pager adapter, including repeat calls from event "6".
        attentionPagerAdapter = new AttentionPagerAdapter(view_list);
        viewpager.setAdapter(attentionPagerAdapter);
        Utils.missProcess(getActivity());

        // Opens on the special page when it has entries, otherwise on the full page. For example,
        // an empty special list with 12 people in the full list opens page 1 and shows no sync
        // prompt.
        if (null != oldPeopleList_special && oldPeopleList_special.size() != 0) {
            setshowstyle(0);
        } else if (null == oldPeopleList_special || (null != oldPeopleList_special && oldPeopleList_special.size() == 0)) {
            setshowstyle(1);
        }

        // 如果老人信息为空，提示，同步数据信息
        if (null == oldPeopleList_all || (null != oldPeopleList_all && oldPeopleList_all.size() == 0)) {
            new ConfirmDialog(getActivity()) {

                @Override
                public String getContent() {
                    LogUtil.i("tag", "oncreate:对话框");
                    return "请先同步数据";
                }

                @Override
                public void confirm() {
                    SpUtils.setNameValue(getActivity(), ConstantUtils.ATTENTIONFRAGMENT_FIRST, "1");
                    CheckUtils.showsyncdialogByNet(getActivity());
                }

                @Override
                public void cancel() {
                    SpUtils.setNameValue(getActivity(), ConstantUtils.DATACLEAR_TOATTENTION, "1");
                }
            };
        }
        Utils.missProcess(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("tag", "onresume_attention");
    }

    /**
     * Shows the sync prompt once for each "1" flag. The flag is reset to "0" before the dialog
     * opens, cancelling sets it back to "1" so the next call asks again, and confirming leaves it
     * at "0".
     */
    public void checkdata2() {

        LogUtil.i("tag", isVisible() + "");

        LogUtil.i("tag", "DATACLEAR_TOATTENTION:" + SpUtils.getNameValue(getActivity(), ConstantUtils.DATACLEAR_TOATTENTION));

        if ("1".equals(SpUtils.getNameValue(getActivity(), ConstantUtils.DATACLEAR_TOATTENTION))) {
            SpUtils.setNameValue(getActivity(), ConstantUtils.DATACLEAR_TOATTENTION, "0");
            new ConfirmDialog(getActivity()) {

                @Override
                public String getContent() {
                    LogUtil.i("tag", "onresume:对话框");
                    return "请先同步数据";
                }

                @Override
                public void confirm() {
                    SpUtils.setNameValue(getActivity(), ConstantUtils.ATTENTIONFRAGMENT_FIRST, "1");
                    CheckUtils.showsyncdialogByNet(getActivity());
                }

                @Override
                public void cancel() {
                    SpUtils.setNameValue(getActivity(), ConstantUtils.DATACLEAR_TOATTENTION, "1");
                }
            };
        }


    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * EventBus calls this on the main thread for each posted MyEvent, and only types "3" and "6"
     * do anything.
     */
    public void onEventMainThread(MyEvent event) {

        if ("3".equals(event.getType())) {
            // Each fresh list is shared by its shown and source fields, so later removes and
            // searches on that page stay consistent.
            oldPeopleList_all = new ArrayList<>();
            oldPeopleList_special = new ArrayList<>();
            oldPeopleList_total_all = oldPeopleList_all;
            oldPeopleList_total_special = oldPeopleList_special;

            // The shown lists and the total_* sources are all replaced with empty lists.
            oldSortAdapter = new OldSortAdapter(getActivity(), oldPeopleList_all, view_allold, handler_all);
            oldSortAdapter_special = new OldSortSpecialAdapter(getActivity(), oldPeopleList_special, view_specialold, handler_special);

            sortListView.setAdapter(oldSortAdapter);
            sortListView_special.setAdapter(oldSortAdapter_special);

        } else if ("6".equals(event.getType())) {

            // Type "6" rebuilds both pages from OldPeopleUtils, the same as a start with data
            // ready.
            checkdata();

            LogUtil.i("tag", "attentionfragment中收到MainActivity的消息");

        }
    }


    @Override
    public void setListener() {
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Overlays are hidden whenever the pager rests on page 1 or sits between pages, so
                // a letter overlay does not linger during a swipe.
                if (position == 1 || positionOffset > 0) {
                    if (dialog != null)
                        dialog.setVisibility(View.INVISIBLE);
                    if (dialog_special != null)
                        dialog_special.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both go through setshowstyle, so the tab styling follows
                // the visible page.
                setshowstyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tv_allold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                viewpager.setCurrentItem(1);
                setshowstyle(1);
            }
        });
        tv_attentionold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                viewpager.setCurrentItem(0);
                setshowstyle(0);
            }
        });

    }

    public void initAlldata(View view) {

        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = (ListView) view.findViewById(R.id.country_lvcountry);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The first char of the touched letter is looked up in the adapter. A result of -1
                // means no entry falls under that letter, and the list stays where it is.
                int position = oldSortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LogUtil.d("tag", "position:" + position);
                // 点击详情，然后跳到详情界面中
                OldPeopleAttention oldPeopleAttention = oldPeopleList_all.get(position);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), OldcenterActivity.class);
                bundle.putSerializable("oldpeople", oldPeopleAttention);
                // The detail screen gets the record as a Serializable under "oldpeople", plus a
                // JUMPTAG value marking this screen as the origin.
                bundle.putString(ConstantUtils.JUMPTAG, ConstantUtils.ATTENTION);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 根据a-z进行排序源数据
        Collections.sort(oldPeopleList_all, pinyinComparator);

        // Source and shown list start as the same sorted object and separate only while a search
        // is active.
        oldPeopleList_total_all = oldPeopleList_all;

        LogUtil.i("tag", "1total:" + oldPeopleList_total_all.size());


        oldSortAdapter = new OldSortAdapter(getActivity(), oldPeopleList_all, view_allold, handler_all);
        sortListView.setAdapter(oldSortAdapter);

        mClearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData_all(s.toString().trim().toLowerCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Mirrors initAlldata for page 0, wiring sideBar_special, the search box and item clicks to
     * oldPeopleList_special.
     */
    public void initSpecialdata(View view) {
        sideBar_special = (SideBar) view.findViewById(R.id.sidrbar_special);
        dialog_special = (TextView) view.findViewById(R.id.dialog_special);
        sideBar_special.setTextView(dialog_special);
        sortListView_special = (ListView) view.findViewById(R.id.country_lvcountry_special);
        // 根据a-z进行排序源数据
        Collections.sort(oldPeopleList_special, pinyinComparator);
        oldPeopleList_total_special = oldPeopleList_special;
        oldSortAdapter_special = new OldSortSpecialAdapter(getActivity(), oldPeopleList_special, view_specialold, handler_special);
        sortListView_special.setAdapter(oldSortAdapter_special);

        filter_edit_special = (ClearEditText) view
                .findViewById(R.id.filter_edit_special);

        // 根据输入框输入值的改变来过滤搜索
        filter_edit_special.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData_special(s.toString().trim().toLowerCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        sideBar_special
                .setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        int position = oldSortAdapter_special.getPositionForSection(s
                                .charAt(0));
                        if (position != -1) {
                            sortListView_special.setSelection(position);
                        }

                    }
                });

        sortListView_special.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 点击详情，然后跳到详情界面中
                LogUtil.d("tag", "position:" + position);

                // Same as on the full page: the shown list, kept in step by filterData_special,
                // maps the clicked row to its record.
                OldPeopleAttention oldPeopleAttention = oldPeopleList_special.get(position);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), OldcenterActivity.class);
                bundle.putSerializable("oldpeople", oldPeopleAttention);
                bundle.putString(ConstantUtils.JUMPTAG, ConstantUtils.ATTENTION);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 搜索功能
     *
     * @param filterStr
     */
    private void filterData_all(String filterStr) {

        // Empty text restores the full source with a new adapter. Otherwise an entry is kept when
        // its name, getNameallpin or getNameindexpin contains the text. For example, "li" keeps an
        // entry whose getNameallpin is "lisi" even when its name lacks "li".
        List<OldPeopleAttention> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            LogUtil.i("tag", "2total:" + oldPeopleList_total_all.size());

            oldPeopleList_all = oldPeopleList_total_all;
            oldSortAdapter = new OldSortAdapter(getActivity(), oldPeopleList_total_all, view_allold, handler_all);
            sortListView.setAdapter(oldSortAdapter);
        } else {
            filterDateList.clear();
            LogUtil.i("tag", "1total:" + oldPeopleList_total_all.size());
            for (OldPeopleAttention sortModel : oldPeopleList_total_all) {
                String name = sortModel.getElderly_name();

                try {
                    // The test runs left to right, so a match on the name skips both pinyin
                    // fields.
                    if (name.indexOf(filterStr.toString()) != -1
                            || (sortModel.getNameallpin().contains(filterStr.toString()))
                            || (sortModel.getNameindexpin().contains(filterStr.toString()))) {
                        filterDateList.add(sortModel);
                    }

                } catch (Exception e) {
                    // Reached when a field in the test above is null. An entry whose two pinyin
                    // fields are not both set is skipped, and otherwise the same test runs again.
                    if (sortModel.getNameallpin() != null
                            && sortModel.getNameindexpin() != null) {
                        if (name.indexOf(filterStr.toString()) != -1
                                || (sortModel.getNameallpin().contains(filterStr.toString()))
                                || (sortModel.getNameindexpin().contains(filterStr.toString()))) {
                            filterDateList.add(sortModel);
                        }
                    }
                }


            }
            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            // The current adapter gets the filtered rows and oldPeopleList_all points at them, so
            // clicks use the same list. oldPeopleList_total_all stays intact for the next search.
            oldSortAdapter.updateListView(filterDateList);

            oldPeopleList_all = filterDateList;

            Utils.missProcess(getActivity());
        }
    }

    /**
     * 搜索功能
     *
     * @param filterStr
     */
    private void filterData_special(String filterStr) {
        // Same scheme as filterData_all, applied to the special lists. The getNameallpin test
        // trims again, which changes nothing for text the watcher has already trimmed.
        List<OldPeopleAttention> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            oldPeopleList_special = oldPeopleList_total_special;
            oldSortAdapter_special = new OldSortSpecialAdapter(getActivity(), oldPeopleList_total_special, view_specialold, handler_special);
            sortListView_special.setAdapter(oldSortAdapter_special);
        } else {
            filterDateList.clear();
            for (OldPeopleAttention sortModel : oldPeopleList_total_special) {
                String name = sortModel.getElderly_name();
                try {
                    if (name.indexOf(filterStr.toString()) != -1
                            || (sortModel.getNameallpin()
                            .contains(filterStr.toString().trim()))
                            || (sortModel.getNameindexpin()
                            .contains(filterStr.toString()))) {
                        filterDateList.add(sortModel);
                    }

                } catch (Exception e) {
                    if (sortModel.getNameallpin() != null
                            && sortModel.getNameindexpin() != null) {
                        if (name.indexOf(filterStr.toString()) != -1
                                || (sortModel.getNameallpin()
                                .contains(filterStr.toString().trim()))
                                || (sortModel.getNameindexpin()
                                .contains(filterStr.toString().trim()))) {
                            filterDateList.add(sortModel);
                        }
                    }
                }

            }
            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            // The adapter is updated in place, and the shown list then points at the result,
            // keeping row clicks aligned.
            oldSortAdapter_special.updateListView(filterDateList);
            oldPeopleList_special = filterDateList;

            Utils.missProcess(getActivity());
        }
    }

    /**
     * Styles the tabs for page pos (0 special, 1 all) and moves the pager there. Any other value
     * does nothing.
     */
    public void setshowstyle(int pos) {
        switch (pos) {
            case 0:
                tv_attentionold
                        .setBackgroundResource(R.drawable.shape_specattention_select);
                tv_attentionold.setTextColor(getResources().getColor(
                        R.color.statusbar_color));
                tv_allold.setBackgroundResource(R.drawable.shape_attention_default);
                tv_allold.setTextColor(getResources().getColor(R.color.white));

                if (sideBar != null) {
                    // ColorDrawable(0) is fully transparent, so this clears any sidebar
                    // background, and the paints below go back to black. Only page 0 resets the
                    // sidebars and overlays, while page 1 only swaps the tab styles.
                    sideBar.setBackgroundDrawable(new ColorDrawable(0));
                }
                if (sideBar_special != null) {
                    sideBar_special.setBackgroundDrawable(new ColorDrawable(0));
                }
                if (dialog != null) {
                    dialog.setVisibility(View.INVISIBLE);
                }
                if (dialog_special != null) {
                    dialog_special.setVisibility(View.INVISIBLE);
                }
                if (sideBar != null && sideBar.paint != null) {
                    sideBar.paint.setColor(Color.BLACK);
                }
                if (sideBar_special != null && sideBar_special.paint != null) {
                    sideBar_special.paint.setColor(Color.BLACK);
                }
                // When called from onPageSelected the pager is already on this page, so this has
                // no further effect.
                viewpager.setCurrentItem(0);
                break;
            case 1:
                tv_allold.setBackgroundResource(R.drawable.shape_allattention_select);
                tv_allold.setTextColor(getResources().getColor(
                        R.color.statusbar_color));
                tv_attentionold
                        .setBackgroundResource(R.drawable.shape_special_default);
                tv_attentionold.setTextColor(getResources().getColor(R.color.white));
                viewpager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initview, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}

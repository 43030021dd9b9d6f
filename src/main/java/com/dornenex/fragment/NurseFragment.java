/*
 * Lists one old person's care records of a single care type, page by page, from the local database
 * through BodyDataDao. The records live in nurseRecords: the paging loader appends to it, the
 * adapter reads from it, and refresh and delete edit it in place. Row clicks and the delete icon
 * do not act here. They post a MyEvent on EventBus carrying the person, the care info, the record,
 * its position and this fragment, so the receiver can call back into refresh or delete. A record's
 * update time decides whether it is treated as local and pending upload or as coming from the
 * server.
 */
package com.dornenex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.bean.MyEvent;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DailyNursingRecordDownload;
import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.utils.ViewHolder;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
 * 分页显示老人某一护理类型的护理记录
 */
@SuppressLint("ValidFragment")
public class NurseFragment extends Fragment {
	Activity context;
	/**
	 * Kept across onCreateView calls, so the same inflated list, with its loaded rows, is returned
	 * again.
	 */
	CustomListView list = null;
	// 初始化需要显示的数据集
	List<DailyNursingRecordDownload> nurseRecords = new ArrayList<DailyNursingRecordDownload>();
	NurseListAdapter nurseListAdapter;
	BodyDataDao dao;// 数据库
	/**
	 * Next page to fetch. It starts at 1 and is bumped after every fetch, so after the first load
	 * it is 2.
	 */
	int currentPage = 1;
	int i = 0;
	OldPeople oldPeople;//老人
	int nurseType;//此fragment对应的护理类型
	HelpInfo nurseHelpInfo;//存放此数据的护理状况info
	
	/**
	 * Only this constructor sets the old person, the care type and its info, and keeps them as
	 * arguments, which onAttach reads again after the system recreates the fragment through the
	 * empty one. Without arguments they stay null and nurseType 0.
	 */
	public NurseFragment(OldPeople old,HelpInfo helpInfo) {
		this.oldPeople = old;
		this.nurseType = helpInfo.getItem_id();
		this.nurseHelpInfo = helpInfo;
		Bundle arguments = new Bundle();
		arguments.putSerializable("oldPeople", old);
		arguments.putSerializable("helpInfo", helpInfo);
		setArguments(arguments);
	}

	public NurseFragment() {

	}

	public static NurseFragment newInstance(OldPeople old, HelpInfo helpInfo) {

		return new NurseFragment(old, helpInfo);
	}

	/**
	 * Replaces the record at list index position and redraws the rows. The adapter must already
	 * exist, which onCreateView ensures.
	 */
	public void refresh(DailyNursingRecordDownload download, int position) {
		nurseRecords.set(position, download);
		nurseListAdapter.notifyDataSetChanged();
	}

	// 提供删除的接口
	public void delete(DailyNursingRecordDownload down) {
		// Removes by equality, so the object passed in must match one in nurseRecords. If none
		// matches, the list stays unchanged but is still redrawn.
		nurseRecords.remove(down);
		nurseListAdapter.notifyDataSetChanged();
	}

	/**
	 * After the system recreates the fragment, the fields set by the two-argument constructor are
	 * empty. They are restored here from the arguments, and nurseType is taken again from the care
	 * info's item ID.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		if (getArguments() != null) {
			oldPeople = (OldPeople) getArguments().getSerializable("oldPeople");
			nurseHelpInfo = (HelpInfo) getArguments().getSerializable("helpInfo");
			nurseType = nurseHelpInfo.getItem_id();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (list == null) {
			list = (CustomListView) inflater.inflate(R.layout.nurse_detail,
					null);
		} else {
			// A view can have only one parent, so a list kept from an earlier call is detached
			// from its old container before it is returned again.
			ViewParent vp = list.getParent();
			if (vp instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(list);
			}
		}

		dao = BodyDataDao.getInstance(getActivity());
		// Loads the first page only when nothing is held yet, so returning to this fragment keeps
		// the rows and page counter it already had.
		if (nurseRecords.size() == 0) {
			nurseRecords.addAll(dao.getNursingRecord(oldPeople, nurseType, currentPage,
					ConstantUtils.PAGESIZE));
			currentPage++;
		} 

		nurseListAdapter = new NurseListAdapter();
		list.setAdapter(nurseListAdapter);

		list.setAutoLoadMore(true);
		list.setCanLoadMore(true);
		list.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Appends the page at currentPage, then advances the counter. The first load-more
				// asks for page 2 and the next for page 3. onLoadMoreComplete then tells the list
				// that loading has finished.
				nurseRecords.addAll(dao.getNursingRecord(oldPeople,nurseType,
						currentPage, ConstantUtils.PAGESIZE));
				nurseListAdapter.notifyDataSetChanged();
				currentPage++;
				list.onLoadMoreComplete();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				i++;
				MyEvent event;
				// 服务器数据
				if (nurseRecords.get(position - 1).getUpdate_time() > 10) {
					event = new MyEvent("server");// fragment里发出事件
					if (nurseRecords.get(position - 1).getImgUrlList() == null) {
						ToastUtils.show(context, "未添加图片");
						return;
					}
				} else {// 本地数据
					event = new MyEvent("dialog");// fragment里发出事件
				}
				event.setOldPeople(oldPeople);
				event.setHelpInfo(nurseHelpInfo);
				event.setObj(nurseRecords.get(position - 1));
				event.setObj2(NurseFragment.this);// 包装this，方便在activity中使用
				event.setPosition(position);
				EventBus.getDefault().post(event);

			}
		});
		return list;
	}

	class NurseListAdapter extends BaseAdapter {

		// 重新定义个Dao
		BodyDataDao dao = BodyDataDao.getInstance(context);

		@Override
		public int getCount() {
			return nurseRecords.size();
		}

		@Override
		public Object getItem(int position) {
			return nurseRecords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.nurse_detail_item, null);
			}

			final DailyNursingRecordDownload record = nurseRecords
					.get(position);

			TextView nurseTimeVal = ViewHolder.get(convertView,
					R.id.nurseTimeVal);
			ImageView nurseOption = ViewHolder.get(convertView,
					R.id.nurse_option);
			TextView nurseReserved = ViewHolder.get(convertView,
					R.id.nurseReserved);
			TextView nurseOperate = ViewHolder.get(convertView,
					R.id.nurse_operate_person);
			TextView isUpload = ViewHolder.get(convertView, R.id.is_upload);
			String[] urlList = null;
			// Any exception while reading the image list is ignored, and the row is treated as
			// having no images.
			try {
				urlList = record.getImgUrlList();
			} catch (Exception e) {
			}

			// Update times below 10 mark a record still waiting for upload. Only these rows show
			// the delete icon, and clicking it posts a "delete" event instead of removing the row
			// here.
			if (record.getUpdate_time() < 10) {
				isUpload.setText("待上传");
				// 设置删除的标签
				nurseOption.setVisibility(View.VISIBLE);
				nurseOption.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyEvent event = new MyEvent("delete");// fragment里发出事件
						event.setOldPeople(oldPeople);
						event.setHelpInfo(nurseHelpInfo);
						event.setObj(record);
						event.setObj2(NurseFragment.this);// 包装this，方便在activity中使用
						event.setPosition(position);
						EventBus.getDefault().post(event);
					}
				});
			} else {
				// 隐藏删除按钮
				nurseOption.setVisibility(View.GONE);
				// Server records show their image count, so three URLs give "3张图片"; with no list
				// the label is left empty.
				if (urlList != null) {
					isUpload.setText(urlList.length + "张图片");
				} else {
					isUpload.setText("");
				}

			}
			nurseTimeVal.setText(Utils.getStringtimeFromLong(record
					.getNursing_dt())
					+ "");
			nurseReserved.setText("备注:" + record.getReserved());
			nurseOperate.setText(record.getCaregiver_name());

			return convertView;
		}
	}
}

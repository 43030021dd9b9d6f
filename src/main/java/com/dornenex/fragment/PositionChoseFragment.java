/*
 * Builds a three-step picker (province and city, then district, then organisation) whose lists
 * appear in full-screen popup windows anchored under a divider line. The region tree comes from a
 * JSON copy cached by SpUtils, or is fetched through ApiClient and handled by handler2 when no
 * cache exists. Picking a city or district reports the region to the host activity through
 * ItemClick. The host is handed handler, which receives organisation JSON and refills the
 * organisation list. The district and organisation popups refuse to open until their lists have
 * been filled by an earlier step.
 */
package com.dornenex.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenex.adapter.ChoseCityAdapter;
import com.dornenex.adapter.ChoseProvinceAdapter;
import com.dornenex.adapter.LocAdapter;
import com.dornenex.adapter.RestAdapter;
import com.dornenex.bean.ItemClick;
import com.dornenex.bean.OrgInfo;
import com.dornenex.bean.info.OrgInfos;
import com.dornenex.bean.info.RegionInfo;
import com.dornenex.bean.info.RogionInfos;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the full region list in infos and derives provienceList, cityList and locList from it by
 * parent id.
 */
public class PositionChoseFragment extends Fragment {
	private ImageView choseIvBottom, choseLocIvBottom, choseRestIvBottom;
	private FrameLayout popDismiss, popLocDismiss, popRestDismiss;
	
	private RelativeLayout choseCity,choseLocal,choseOrg;
	private ListView lvProvince,lvCity,lvLocChose,lvRestChose;
	private LinearLayout choseCityLl;
	View choseView;
	PopupWindow PopChoseOrg;
	View View_City,View_Loc,View_org;
	PopupWindow popupChoseCity,popupChoseLoc;
	private TextView choseCityTv,choseLocalTv,choseOrgTv;
	RestAdapter restAdapter;
	private View view_line;
	ApiClient client;
	RogionInfos infos;
	public ItemClick mItemClick;
	Activity activity;
	String Tag="***************Region Info";
	ArrayList<RegionInfo> provienceList=new ArrayList<RegionInfo>();
	ArrayList<RegionInfo> cityList =new ArrayList<RegionInfo>();
	ArrayList<RegionInfo> locList =new ArrayList<RegionInfo>();
	ArrayList<OrgInfo> OrgList =new ArrayList<OrgInfo>();
	/**
	 * Set when the host reports isUnderline; the organisation tab is then hidden and no handler is
	 * given to the host.
	 */
	boolean hideOrgChoice=false;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		mItemClick=(ItemClick) activity;
		client = ApiClient.newInstance(activity);
		if(((ItemClick)activity).isUnderline()){
			hideOrgChoice=true;
		}else{
			((ItemClick)activity).setHandler(handler);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initview();
	}
	
	/**
	 * The order matters: province data is loaded first, findViews must run before initViewCity
	 * uses the ListViews, and the popups are built before any click can reach them.
	 */
	public View initview(){
		choseView = View.inflate(getActivity(), R.layout.chose_city_body, null);
		View_City = View.inflate(getActivity(),R.layout.chose_city, null);
		View_Loc =View.inflate(getActivity(), R.layout.chose_loc_lv, null);
		View_org =View.inflate(getActivity(), R.layout.chose_rest_lv, null);
		initProvinceList();
		findViews();
		initViewCity();
		initWindowView();
		setOnclikListener();
		return choseView;
	}
	/**
	 * Each click handler replaces a list field and then passes the same list to its adapter, so
	 * later clicks index the list the user actually sees.
	 */
	private void initViewCity(){
		final ChoseProvinceAdapter choseProvinceAdapter=new ChoseProvinceAdapter(provienceList,getActivity());
		final ChoseCityAdapter cityAdapter =new ChoseCityAdapter(cityList,getActivity());
		final LocAdapter locAdapter=new LocAdapter(locList,getActivity());
		restAdapter=new RestAdapter(OrgList,getActivity());
		lvProvince.setAdapter(choseProvinceAdapter);
		lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Refills the city column with the tapped province itself followed by its direct
				// children; see getRoginInfoById.
				cityList = getRoginInfoById(provienceList.get(position).getId());
				cityAdapter.setData(cityList);
				choseProvinceAdapter.setItemColor(view);
			}
		});
	
		lvCity.setAdapter(cityAdapter);
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				locList = getRoginInfoById(cityList.get(position).getId());
				locAdapter.setData(locList);
				// Passing choseLocalTv as the second view writes the city name into both the city
				// and the district tabs.
				disMispopupChoseCity(popupChoseCity, choseCityTv,choseLocalTv, position,cityList);
				RegionInfo regionInfo=cityList.get(position);
				mItemClick.getOrgByRegionId(regionInfo);
			}
		});

		lvLocChose.setAdapter(locAdapter);
		lvLocChose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reports the district to the host, which is expected to deliver its organisations
				// to handler.
				disMispopupChoseCity(popupChoseLoc, choseLocalTv,null, position,locList);
				RegionInfo regionInfo=locList.get(position);
				mItemClick.getOrgByRegionId(regionInfo);
			}
		});
		
		lvRestChose.setAdapter(restAdapter);
		lvRestChose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OrgInfo orgInfo = OrgList.get(position);
				Log.d("Tag", orgInfo.getAgency_id());
				mItemClick.getStartOrgDesc(orgInfo);
				// A negative position closes the popup without changing the tab text.
				disMispopupChoseCity(PopChoseOrg, choseOrgTv,null, -2,null);
			}
		});
	}
	/**
	 * The popups are focusable, so they take input while shown.
	 */
	private void initWindowView() {
		popupChoseCity = new PopupWindow(View_City, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popupChoseLoc = new PopupWindow(View_Loc, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		PopChoseOrg  = new PopupWindow(View_org, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	
		popupChoseCity.setFocusable(true);
		popupChoseLoc.setFocusable(true);
		PopChoseOrg .setFocusable(true);
	}
	private void findChose_City_Views() {
		choseCityLl=(LinearLayout) View_City.findViewById(R.id.chose_city_ll);
		lvProvince=(ListView) View_City.findViewById(R.id.lv_province);
		lvCity=(ListView) View_City.findViewById(R.id.lv_city);
		choseIvBottom=(ImageView) View_City.findViewById(R.id.chose_iv_bottom);
		popDismiss=(FrameLayout) View_City.findViewById(R.id.pop_dismiss);
		
		// This listener reads popupChoseCity only when clicked, so it works even though the popup
		// is created later in initWindowView.
		popDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disMispopupChoseCity(popupChoseCity, choseCityTv,null, -9,null);
			}
		});
	}

	private void setOnclikListener() {
		choseCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tab works as a toggle: opening the city popup also closes the district
				// popup, and a second tap closes it again.
				if(popupChoseCity.isShowing()){
					disMispopupChoseCity(popupChoseCity,choseCityTv,null,-3,null);
				}else{
					showPopupWindow(popupChoseCity,choseCityTv);
					if(popupChoseLoc.isShowing()){
						disMispopupChoseCity(popupChoseLoc, choseLocalTv,null, -3,null);
					}
				}
			}
		});
		choseLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// locList stays empty until a city has been tapped.
				if (locList.size() == 0) {
					Toast.makeText(getActivity(), "请先选择省份", 0).show();
				} else {
					if(popupChoseLoc.isShowing()){
						disMispopupChoseCity(popupChoseLoc,choseLocalTv,null,-3,null);
					}else{
						showPopupWindow(popupChoseLoc,choseLocalTv);
						
					}
				}
			}
		});
		choseOrg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OrgList is only filled once handler has received organisation data.
				if (OrgList.size() == 0) {
					Toast.makeText(getActivity(), "请先选择地区", 0).show();
				} else {
					if(PopChoseOrg.isShowing()){
						disMispopupChoseCity(PopChoseOrg,choseOrgTv,null,-2,null);
					}else{
						showPopupWindow(PopChoseOrg,choseOrgTv);
						// Opening the organisation popup also closes the other two, so only one
						// list is shown at a time.
						if(popupChoseCity.isShowing()){
							disMispopupChoseCity(popupChoseCity, choseCityTv,null, -3,null);
						}
						if(popupChoseLoc.isShowing()){
							disMispopupChoseCity(popupChoseLoc, choseLocalTv,null, -3,null);
						}
					}
				}
			}
		});
	}

	/**
	 * Tints the tab text and opens the popup directly below view_line.
	 */
	private void showPopupWindow(PopupWindow popupWindow,View view) {
		((TextView) view).setTextColor(Color.parseColor("#88FF3000"));
		popupWindow.showAsDropDown(view_line, 0, 0);
	}
	/**
	 * Resets the tab colour after closing. Any position of 0 or more must be a valid index into
	 * list, and that entry's name is copied to view. A secondView also requires a valid position
	 * and list.
	 */
	private void disMispopupChoseCity(PopupWindow popupWindow, View view,View secondView,int position,ArrayList<RegionInfo> list) {
		popupWindow.dismiss();
		((TextView) view).setTextColor(Color.parseColor("#333333"));
		if (position >= 0) {
			((TextView) view).setText(list.get(position).getRegion_name());
		}
		if (secondView != null) {
			((TextView) secondView).setText(list.get(position).getRegion_name());
		}
	}
	private void findViews() {
		choseCity = (RelativeLayout) choseView.findViewById(R.id.chose_city);
		choseCityTv = (TextView) choseView.findViewById(R.id.chose_city_tv);
		choseLocal = (RelativeLayout) choseView.findViewById(R.id.chose_local);
		choseLocalTv = (TextView) choseView.findViewById(R.id.chose_local_tv);
		choseOrg = (RelativeLayout) choseView.findViewById(R.id.chose_org);
		choseOrgTv = (TextView) choseView.findViewById(R.id.chose_org_tv);
		view_line = choseView.findViewById(R.id.view_line);
		// The organisation tab is only hidden when the host reported isUnderline in onAttach.
		if(hideOrgChoice){
			choseOrg.setVisibility(View.GONE);
		}
		findChose_City_Views();
		findLocViews();
		findOrgRestViews();
	}
	
	private void findLocViews() {
		lvLocChose=(ListView) View_Loc.findViewById(R.id.lv_loc_chose);
		choseLocIvBottom=(ImageView) View_Loc.findViewById(R.id.chose_loc_iv_bottom);
		popLocDismiss=(FrameLayout) View_Loc.findViewById(R.id.pop_loc_dismiss);
		popLocDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disMispopupChoseCity(popupChoseLoc, choseLocalTv,null, -9,null);
			}
		});
		
	}
	private void findOrgRestViews() {
		lvRestChose=(ListView) View_org.findViewById(R.id.lv_rest_chose);
		choseRestIvBottom=(ImageView) View_org.findViewById(R.id.chose_rest_iv_bottom);
		popRestDismiss=(FrameLayout) View_org.findViewById(R.id.pop_rest_dismiss);
		popRestDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disMispopupChoseCity(PopChoseOrg, choseOrgTv,null, -2,null);
			}
		});
		
	}
	
	/**
	 * Returns null when nothing is cached. In that case the region list arrives later through
	 * handler2, which fills the province list on its own.
	 */
	private RogionInfos getRegionInfo() {
		RogionInfos infos=null;
		String oldOrgJson = SpUtils.getInstance(getActivity())
				.getOldOrg();
		// SpUtils.ERROR marks a missing cache entry.
		if (oldOrgJson.equals(SpUtils.ERROR)) {
			Log.e(Tag, "Region info is Null");
			Map<String, String> StrMap = new HashMap<String, String>();
			// region data is parsed and cached by handler2
			client.getData(URLUtils.SELECTCITY, handler2, StrMap, null, false);
		} else {
			Log.e(Tag, "Region info is OK");
			infos = new Gson()
					.fromJson(oldOrgJson, RogionInfos.class);
			this.infos=infos;			
		}
		
		return infos;
	}

	/**
	 * Handles organisation JSON sent by the host under what == 1. If parsing yields null, the
	 * previous OrgList is kept and set on the adapter again.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String orgJson = (String) msg.obj;
				OrgInfos infos = new Gson().fromJson(orgJson, OrgInfos.class);
				if (infos != null) {
					// Replaces the list object, which is why the organisation click handler reads
					// the field rather than a captured copy.
					OrgList = infos.getOrg();
				}
				restAdapter.setData(OrgList);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Parses the region JSON, serialises it again and caches that copy, so the stored form holds
	 * only what RogionInfos maps. infos is updated here and the province list is filled from it.
	 */
	Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String string = (String) msg.obj;
				Log.e("msg", (String) msg.obj);
				RogionInfos fromJson = new Gson().fromJson(string,
						RogionInfos.class);
				String rogine = new Gson().toJson(fromJson);
				SpUtils.getInstance(activity).saveOldOrg(rogine);
				// The stored JSON is parsed again so that infos holds exactly what was cached.
				Log.e("fromJson", "" + fromJson.getInfo().size());
				infos = new Gson().fromJson(rogine, RogionInfos.class);
				for (int i = 0; i < infos.getInfo().size(); i++) {
					// Entries with pid 0 are the top level, so they are treated as provinces.
					if(infos.getInfo().get(i).getPid()==0){
						provienceList.add(infos.getInfo().get(i));
					}
				}
				// Setting the same adapter again makes the province ListView redraw with the newly
				// added entries.
				lvProvince.setAdapter(lvProvince.getAdapter());
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Walks every entry in infos and keeps the region whose id matches plus every entry whose pid
	 * matches, in stored order. For id 5, this gives region 5 first (if it comes first in storage)
	 * and then each child of 5. An entry whose id and pid both equal id is added twice. infos must
	 * not be null.
	 */
	private ArrayList<RegionInfo> getRoginInfoById(Long id){
		ArrayList<RegionInfo> Regioninfo =new ArrayList<RegionInfo>();
		for (int i = 0; i < infos.getInfo().size(); i++) {
			if(infos.getInfo().get(i).getId()==id.longValue()){
				Regioninfo.add(infos.getInfo().get(i));
			}
			if(infos.getInfo().get(i).getPid()==id.longValue()){
				Regioninfo.add(infos.getInfo().get(i));
			}
		}
		return Regioninfo;
	}
	/**
	 * If infos is null, only the toast is shown, and the lists are filled later when handler2
	 * receives the fetched data.
	 */
	public void initProvinceList() {
		infos=getRegionInfo();
		Log.e("tag", ""+infos);
		if(infos!=null){
			Log.e("Tag", infos.getInfo().size()+"");
			for (int i = 0; i < infos.getInfo().size(); i++) {
				if(infos.getInfo().get(i).getPid()==0){
					provienceList.add(infos.getInfo().get(i));
				}
			}
			RegionInfo regionInfo = infos.getInfo().get(0);
			// The first province's children preload the city column, so the cached data needs at
			// least one entry with pid 0.
			cityList = getRoginInfoById(provienceList.get(0).getId());
		}else{
			Toast.makeText(getActivity(), "网络异常", 1).show();
		}
	}
	
	/**
	 * Closes any of the three popups that is open, without changing the tab texts or colours.
	 */
	public void clearPosition() {
		if(popupChoseCity.isShowing()){
			popupChoseCity.dismiss();
		}
		if(PopChoseOrg.isShowing()){
			PopChoseOrg.dismiss();
		}
		if(popupChoseLoc.isShowing()){
			popupChoseLoc.dismiss();
		}
	}
}

/*
 * Runs the elderly-outing screen: two list fragments, ongoing and finished, share one container
 * and are switched by show/hide rather than replace, while two tab text views change color to
 * match. initView must call addAllFragment before setFragment, because show/hide needs both
 * fragments in the manager. Each fragment is first looked up by tag, so copies restored after the
 * activity is recreated are reused instead of duplicated. mbtn_id holds the active tab so that
 * repeat clicks are ignored. The add button opens the add screen for a result, and
 * onActivityResult and overFragmentRefresh let other code reload either list.
 */
package com.dornenex.index;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.fragment.BeingOlderEgressFragment;
import com.dornenex.fragment.OverOlderEgressFragment;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

/**
 * 老人外出
 */
public class OlderEgressActivity extends BaseActivity implements View.OnClickListener {

	private TextView mAddBtn, mExamineBtn, mBeingBtn, mOverBtn;

	private FragmentManager mFManager;

	/**
	 * These tags are used both to add the fragments and to find them again after the fragment
	 * manager restores them.
	 */
	private final String BEING_FRAGMENT = "BEING";

	private final String OVER_FRAGMENT = "OVER";

	private BeingOlderEgressFragment mBeingFragment;

	private OverOlderEgressFragment mOverFragment;

	/**
	 * Holds the view id of the selected tab; onClick compares against it so tapping the active tab
	 * rebuilds nothing.
	 */
	private int mbtn_id;

	/**
	 * These index values are accepted only by onBtnChanged; they are separate from the view ids
	 * kept in mbtn_id.
	 */
	private final int BEING_BTN = 1;

	private final int OVER_BTN = 2;

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_older_egress);
		setLeft();
		Utils.systemBarColor(mActivity, 0);
		setMid("老人外出");
	}

	@Override
	public void initView() {
		mAddBtn = (TextView) findViewById(R.id.add_leave_older_egress);
		mExamineBtn = (TextView) findViewById(R.id.examine_leave_older_egress);
		mBeingBtn = (TextView) findViewById(R.id.being_older_egress);
		mOverBtn = (TextView) findViewById(R.id.over_older_egress);
		mFManager = getSupportFragmentManager();
		// Both fragments are added in an earlier transaction on the same manager, so the show/hide
		// in setFragment finds them attached.
		addAllFragment();
		setFragment(BEING_FRAGMENT);
		onBtnChanged(BEING_BTN);
		// Starting on the ongoing tab means the first tap on that tab does nothing.
		mbtn_id = R.id.being_older_egress;
	}

	private void addAllFragment() {
		if (mFManager == null) {
			mFManager = getSupportFragmentManager();
		}
		mBeingFragment = (BeingOlderEgressFragment) mFManager
				.findFragmentByTag(BEING_FRAGMENT);
		mOverFragment = (OverOlderEgressFragment) mFManager
				.findFragmentByTag(OVER_FRAGMENT);
		FragmentTransaction fTransaction = mFManager.beginTransaction();
		// A new fragment is created only when no fragment with that tag exists, so a recreated
		// activity does not stack a second copy into the container.
		if (mBeingFragment == null) {
			mBeingFragment = new BeingOlderEgressFragment();
			fTransaction.add(R.id.real_content_older_egress, mBeingFragment,
					BEING_FRAGMENT);
		}
		if (mOverFragment == null) {
			mOverFragment = new OverOlderEgressFragment();
			fTransaction.add(R.id.real_content_older_egress, mOverFragment,
					OVER_FRAGMENT);
		}
		// Both adds go in one transaction; if both fragments were found by tag, an empty
		// transaction is committed.
		fTransaction.commit();
	}

	/**
	 * Shows the fragment named by fragmentType and hides the other in a single transaction; any
	 * other string commits an empty transaction and leaves visibility unchanged.
	 */
	private void setFragment(String fragmentType) {
		if (mBeingFragment == null) {
			mBeingFragment = (BeingOlderEgressFragment) mFManager
					.findFragmentByTag(BEING_FRAGMENT);
		}

		if (mOverFragment == null) {
			mOverFragment = (OverOlderEgressFragment) mFManager
					.findFragmentByTag(OVER_FRAGMENT);
		}

		FragmentTransaction fTransaction = mFManager.beginTransaction();
		if (BEING_FRAGMENT.equals(fragmentType)) {
			fTransaction.show(mBeingFragment);
			fTransaction.hide(mOverFragment);
		} else if (OVER_FRAGMENT.equals(fragmentType)) {
			fTransaction.show(mOverFragment);
			fTransaction.hide(mBeingFragment);
		}
		fTransaction.commit();
	}

	private void onBtnChanged(int index) {

		// The selected tab gets statusbar_color and the other gets gray; an index other than
		// BEING_BTN or OVER_BTN leaves both colors as they were.
		if (BEING_BTN == index) {
			mBeingBtn.setTextColor(getResources().getColor(
					R.color.statusbar_color));
			mOverBtn.setTextColor(getResources().getColor(R.color.gray));
		} else if (OVER_BTN == index) {
			mBeingBtn.setTextColor(getResources().getColor(R.color.gray));
			mOverBtn.setTextColor(getResources().getColor(
					R.color.statusbar_color));
		}

	}

	@Override
	public void setListener() {
		mAddBtn.setOnClickListener(this);
		mExamineBtn.setOnClickListener(this);
		mBeingBtn.setOnClickListener(this);
		mOverBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.being_older_egress:
			if (mbtn_id != R.id.being_older_egress) {
				onBtnChanged(BEING_BTN);
				setFragment(BEING_FRAGMENT);
				mbtn_id = R.id.being_older_egress;
			}
			break;
		case R.id.over_older_egress:
			if (mbtn_id != R.id.over_older_egress) {
				onBtnChanged(OVER_BTN);
				setFragment(OVER_FRAGMENT);
				mbtn_id = R.id.over_older_egress;
			}
			break;
		case R.id.add_leave_older_egress:
			
			// The add screen opens only when the permission check passes; request code 100 is not
			// examined on return, because onActivityResult tests only the result code.
			if(PermissionUtils.getInstance(mActivity).queryPermissionEgressC()){
				startActivityForResult(new Intent(this,
						AddOlderEgressActivity.class), 100);
			}else{
				ToastUtils.show(mActivity, "没有此项权限");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 18300 reloads the ongoing list; the field is looked up again by tag in
		// case it is still null.
		if (resultCode == 18300) {
			if (mBeingFragment == null) {
				mBeingFragment = (BeingOlderEgressFragment) mFManager
						.findFragmentByTag(BEING_FRAGMENT);
			}
			mBeingFragment.initdata();
		}
	}

	/**
	 * Public hook that reloads the finished list, with the same lazy lookup by tag as
	 * onActivityResult.
	 */
	public void overFragmentRefresh() {
		if (mOverFragment == null) {
			mOverFragment = (OverOlderEgressFragment) mFManager
					.findFragmentByTag(OVER_FRAGMENT);
		}
		mOverFragment.refreshData();
	}
}

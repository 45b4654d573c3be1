/*
 * Lets the user pick one entry from a two-level list and returns the choice to the caller. A
 * CommonDoubleListModel arrives in the intent under CONST_INPNUT, and dealWith files its child
 * entries under their parents. The parents fill the left list, and the first parent's children
 * fill the right one. Tapping a parent swaps the right list and records that parent's id in
 * selectGroupId. Tapping a child uses that id to find the parent, stores the child as the model's
 * current selection and returns the whole model with RESULT_OK.
 */
package com.nordavel.inspection.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.ui.common.adapter.DoubleListGroupAdapter;
import com.nordavel.inspection.ui.common.entity.CommonDoubleListModel;
import com.nordavel.inspection.ui.common.entity.CommonDoubleModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

public class CommonDoubleListActivity extends BaseActivity {

	/**
	 * Used as the key both for the model that comes in and for the model that goes back as the
	 * result.
	 */
	public static final String CONST_INPNUT = "CONST_INPNUT";
	@ViewInject(R.id.groupListView)
	private ListView groupListView;
	@ViewInject(R.id.childListView)
	private ListView childListView;
	private CommonDoubleListModel curSelectListModel = new CommonDoubleListModel();
	private ArrayList<CommonDoubleModel> parentList = new ArrayList<CommonDoubleModel>();
	private DoubleListGroupAdapter childAdapter;
	private DoubleListGroupAdapter groupAdapter;
	/**
	 * Changes only when the tapped parent has children, so it always names the parent whose
	 * children are on screen.
	 */
	private int selectGroupId;
	private String searchStr;
	@ViewInject(R.id.tvNoInfo)
	private TextView tvNoInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_double_list);
		ViewUtils.inject(this);

		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		hideSoftInputView();

		// The extra must be present: a missing one casts to null, and getTitle then throws
		// NullPointerException.
		curSelectListModel = (CommonDoubleListModel) getIntent()
				.getSerializableExtra(CONST_INPNUT);
		setHeadTitle(curSelectListModel.getTitle());
		// This must run before the adapters are built, because it fills the child lists they show.
		// It appends, so a child whose parent id matches several parents is added to each of them.
		dealWith();
		
		parentList = (ArrayList<CommonDoubleModel>) curSelectListModel
				.getCurParentList();

		groupAdapter = new DoubleListGroupAdapter(this,
				parentList);
		groupListView.setAdapter(groupAdapter);
		// parentList must not be empty; get(0) throws IndexOutOfBoundsException on an empty list.
		selectGroupId = parentList.get(0).getDistrictId();
		if (parentList.get(0).getChildList().size() > 0) {
			childAdapter = new DoubleListGroupAdapter(getApplicationContext(),
					parentList.get(0).getChildList());
			childListView.setAdapter(childAdapter);
		} else {
			childListView.setVisibility(ListView.GONE);
			tvNoInfo.setVisibility(TextView.VISIBLE);
			tvNoInfo.setText("暂无区域信息");
		}
	}
	
	// Attach each child entry to the parent whose district id matches its parent id
	private void dealWith() {

		ArrayList<CommonDoubleModel> data = (ArrayList<CommonDoubleModel>) curSelectListModel
				.getData();
		for (CommonDoubleModel d : curSelectListModel.getCurChildList()) {
			// There is no break, so each child is checked against every parent.
			for (int i = 0; i < curSelectListModel.getCurParentList().size(); i++) {
				int districtId = curSelectListModel.getCurParentList().get(i)
						.getDistrictId();
				// The int is boxed to Integer, so a match depends on the parent id's equals
				// accepting an Integer of the same value. For example, Integer 7 matches district
				// 7.
				if (d.getParentId().equals(districtId))
					curSelectListModel.getCurParentList().get(i).getChildList()
							.add(d);
			}
		}
	}
	
	
	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
	}

	@Override
	public void onClick(View v) {
	}

	@OnItemClick({ R.id.groupListView, R.id.childListView })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent();
		switch (parent.getId()) {
		case R.id.groupListView:
			// With no children, selectGroupId keeps the previous parent's id, but the child list
			// is hidden, so no child tap can use the stale id.
			if (parentList.get(position).getChildList().size() > 0) {
				childListView.setVisibility(ListView.VISIBLE);
				tvNoInfo.setVisibility(TextView.GONE);
				selectGroupId = parentList.get(position).getDistrictId();
				childAdapter = new DoubleListGroupAdapter(
						getApplicationContext(),
						parentList.get(position).getChildList());
				childListView.setAdapter(childAdapter);
			} else {
				childListView.setVisibility(ListView.GONE);
				tvNoInfo.setVisibility(TextView.VISIBLE);
				tvNoInfo.setText("暂无区域信息");
			}
			break;
		case R.id.childListView:
			for (CommonDoubleModel dList : curSelectListModel
					.getCurParentList()) {
				// If several parents share this id, each match overwrites the selection and the
				// last one wins.
				if (dList.getDistrictId() == selectGroupId) {
					// position indexes the child list on screen, which is this parent's list
					// because both come from selectGroupId.
					curSelectListModel
							.setCurSelectModel(dList.getChildList()
									.get(position));
				}
			}
			// The result is the full input model, now with curSelectModel set.
			mIntent.putExtra(CONST_INPNUT, curSelectListModel);
			setResult(RESULT_OK, mIntent);
			finish();
			break;
		default:
			break;
		}
	}
}

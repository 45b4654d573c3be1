/*
 * Feeds CommonDoubleListActivity a model with two parents and two children of the first parent. It
 * checks the title, the filtering of the child list by the chosen parent along with its empty
 * notice, and that picking a child returns it as the result.
 */
package com.nordavel.inspection.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.ui.common.entity.CommonDoubleListModel;
import com.nordavel.inspection.ui.common.entity.CommonDoubleModel;
import com.nordavel.inspection.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two-level picker. */
@RunWith(RobolectricTestRunner.class)
public class CommonDoubleListActivityTest {

	/**
	 * Builds one entry; parentId links a child to a parent's districtId, and 0 marks the top-level
	 * parents here.
	 */
	private static CommonDoubleModel item(int id, Integer parentId, String name) {
		CommonDoubleModel m = new CommonDoubleModel();
		m.setDistrictId(id);
		m.setParentId(parentId);
		m.setDistrictName(name);
		return m;
	}

	@Test
	public void showsChildrenOfEachParentAndReturnsThePickedChild() {
		CommonDoubleListModel model = new CommonDoubleListModel();
		model.setTitle("选择区域");
		model.setCurParentList(new ArrayList<CommonDoubleModel>(Arrays.asList(item(1, 0, "望城镇"), item(2, 0, "岗上镇"))));
		// Both children belong to parent 1, so parent 2 has none.
		model.setCurChildList(Arrays.asList(item(11, 1, "港口村"), item(12, 1, "新祺周村")));
		Intent intent = new Intent().putExtra(ConstantsUtil.CONST_INPNUT, model);
		CommonDoubleListActivity picker = Robolectric.buildActivity(CommonDoubleListActivity.class, intent).setup().get();
		ListView groups = picker.findViewById(R.id.groupListView), children = picker.findViewById(R.id.childListView);
		TextView none = picker.findViewById(R.id.tvNoInfo);
		assertEquals("选择区域", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(2, groups.getAdapter().getCount());
		assertEquals(2, children.getAdapter().getCount());

		// Parent 2 has no children, so the child list hides and the empty notice shows instead.
		groups.performItemClick(null, 1, 1);
		assertEquals(View.GONE, children.getVisibility());
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals("暂无区域信息", none.getText().toString());

		// Choosing parent 1 again restores its two children.
		groups.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, children.getVisibility());
		assertEquals(View.GONE, none.getVisibility());
		children.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The result carries the same model type under CONST_INPNUT, with the picked child set as
		// curSelectModel.
		CommonDoubleListModel picked = (CommonDoubleListModel) shadowOf(picker).getResultIntent().getSerializableExtra(ConstantsUtil.CONST_INPNUT);
		assertEquals("新祺周村", picked.getCurSelectModel().getDistrictName());
	}
}

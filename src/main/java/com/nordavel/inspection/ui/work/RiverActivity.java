/*
 * Lets the user pick a river segment and returns it to the caller. initView requests the areas
 * assigned to the stored user; when the response succeeds, refresh stores them and initData builds
 * two lists, areas on one side and the chosen area's segments on the other. Tapping an area swaps
 * the segment list, and tapping a segment ends the screen with RESULT_OK and the segment's id and
 * name as extras.
 */
package com.nordavel.inspection.ui.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.RiverLakeAddressEntity;
import com.nordavel.inspection.entity.RiverLakeAreaEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.work.adapter.RiverLakeAddressAdapter;
import com.nordavel.inspection.ui.work.adapter.RiverLakeAreaAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择河道的界面
 */
public class RiverActivity extends BaseActivity {
    /**
     * Areas from the last successful response; each carries its own segment list.
     */
    private List<RiverLakeAreaEntity> riverLakeAreaList;
	/**
	 * Segments of the area currently shown in the child list; the child click handler reads from
	 * it, so it must change together with the child adapter's data.
	 */
	private List<RiverLakeAddressEntity> riverLakeAddressList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_menu_list);
        ViewUtils.inject(this);
        initView();
    }
    @Override
    protected void initView() {
        /** 设置状态栏颜色 **/
        initSystemBarColor();    
        initTitleBar();
        setHeadBtn();
        setHeadTitle(getResources().getString(R.string.XuanZheHeDao));
        // Starts as an empty list until a successful response replaces it.
        riverLakeAreaList =new ArrayList<RiverLakeAreaEntity>();
        InterfaceDialog(this);
    }
    /**
     * 点击事件实现
     */
    @Override
    @OnClick({  })
    public void onClick(View v) {
        switch (v.getId()) { //处理多控件的情况
        case R.id.btnReturn:
            break;
        default:
            break;
        }
    }

    /**
     * 获取河段
     * @param mContext
     */
    public void  InterfaceDialog(Context mContext) {
         showProgressBar(mContext,"");
         paramsMap = new  HashMap<String, Object>();
         // Without a stored user there is no id to send, so the spinner is closed and the user is
         // told to log in again before returning without queuing a task.
         UserEntity user =InitApplication.mSpUtil.getUserEntity();
         if(user!=null){
             paramsMap.put("userId",  user.getId());
         }else{
             hideProgressBar();
             Toast(getApplicationContext(), "请重新登陆");
             return;
         }
     	 Task mTask = new Task(TaskType.TS_RIVER_FINDBYUSER, paramsMap);
     	 MainService.newTask(mTask);
    }
    /**
     * 数据请求后的数据处理
     */
    @Override
    public void refresh(Object... param) {
    	hideProgressBar();
    	// param[0] is the task type this response answers; only the segment lookup is handled.
    	int cmd_Commond = (Integer) param[0];
        switch (cmd_Commond) {
        case TaskType.TS_RIVER_FINDBYUSER:
            if (ConstantsUtil.NetworkStatus) {
                DatalistResultEntity  resultEntity = (DatalistResultEntity) param[1];  // 返回实体信息类
                // On failure or with no network only a toast is shown; initData is not called, so
                // neither list gets an adapter.
                if (resultEntity.getResult() == ConstantsUtil.resultFail) {
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
                } else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
                    riverLakeAreaList= (ArrayList<RiverLakeAreaEntity>) resultEntity.getDataList();
                    initData();
                }
            } else {
                Toast(getApplicationContext(), R.string.app_network); 
            }
            break;
        } 
    }

    private void initData() {
        ListView groupListView = (ListView) findViewById(R.id.groupListView);
        ListView childListView = (ListView) findViewById(R.id.childListView);
        //为组件设置组列表适配器
        final RiverLakeAreaAdapter groupRiverLakeAreaAdapter = new RiverLakeAreaAdapter(this, riverLakeAreaList);
        groupListView.setAdapter(groupRiverLakeAreaAdapter);

        //次级列表List集合（没有河道时为空）
        if (riverLakeAreaList.size() > 0) {
            riverLakeAddressList=riverLakeAreaList.get(0).getRiverSegment();
        }

        //为组件设置次级列表适配器
        final   RiverLakeAddressAdapter  childRiverLakeAddressAdapter = new RiverLakeAddressAdapter(this, riverLakeAddressList);
        childListView.setAdapter(childRiverLakeAddressAdapter);

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        //为组列表项的单击事件绑定监听器
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Updated along with the adapter so a following segment tap indexes the same
                    // list that is on screen.
                    riverLakeAddressList= riverLakeAreaList.get(position).getRiverSegment();

                    //并更新为钮更新次级列表适配器中的数据
                    childRiverLakeAddressAdapter.setNewsList(riverLakeAreaList.get(position).getRiverSegment());
                    //并更新组列表适配器中的数据
                    groupRiverLakeAreaAdapter.setList(position);
                }
            });
            childListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                //为次级列表项绑定单击事件监听器
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                	// position counts within the shown area's segments, not across all areas.
                	String riverId=riverLakeAddressList.get(position).getRiversegmentId();
                	String riverName=riverLakeAddressList.get(position).getRiversegmentName();
                    Intent intent= new Intent();
                    intent.putExtra("riverId",riverId);
                    intent.putExtra("riverName",riverName);
                    // The caller gets riverId and riverName in the result intent; finish closes
                    // the picker right after.
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            });
    }

	@Override
	protected boolean validateData() {
		return false;
	}
}

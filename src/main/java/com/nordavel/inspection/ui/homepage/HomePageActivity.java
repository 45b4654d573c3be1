/*
 * Home screen that loads a rotating ad banner, a grid of shortcuts chosen by the user's type, and
 * the list of event types. onCreate injects the views, then initView sizes ads to a seventh of the
 * screen height, queues an ad task on MainService and starts a background thread for event types.
 * The ad result comes back through refresh, which builds one page and one dot per ad and starts a
 * Timer that posts the next page index to runHandler every 3000 ms. runHandler, on the main
 * thread, moves the pager and dots and stores event types in InitApplication. A grid click opens
 * the activity that matches the entry's description.
 */
package com.nordavel.inspection.ui.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.AdEntity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.LabelEntity;
import com.nordavel.inspection.entity.ServiceCategory;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.HttpInterface;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.dynamic.DynamicActivity;
import com.nordavel.inspection.ui.dynamic.adapter.AdViewPageAdapter;
import com.nordavel.inspection.ui.homepage.adapter.HomePageAdapter;
import com.nordavel.inspection.ui.information.BasicInformationActivity;
import com.nordavel.inspection.ui.taskDivision.TaskDivisionActivity;
import com.nordavel.inspection.ui.usercenter.OwnerActivity;
import com.nordavel.inspection.ui.work.AnyTimeTakePhotoActivity;
import com.nordavel.inspection.ui.work.MoveCheckActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.widget.CustomGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 首页
 * */

public class HomePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * 广告图高度，为屏幕高度的1/7
     */
    public static int imgHeight = 0;
	/**
	 * Filled by ViewUtils.inject in onCreate; these fields are null before that call.
	 */
	@ViewInject(R.id.btn_homepage_myinfo)
	private Button btn_homepage_myinfo;

	@ViewInject(R.id.vpAdvertise_new_columnn)
	private ViewPager vpAdvertise;

    @ViewInject(R.id.gridview)
    private CustomGridView gridview;

    /**
     * Each successful ad result appends two entries here without clearing it, and the banner pages
     * are built from its size.
     */
    private ArrayList<AdEntity> adList = new ArrayList<AdEntity>();// 广告数据列表

	private LayoutInflater inflater;

	/**
	 * One inflated page per adList entry, built in initViewPage and handed to the pager adapter.
	 */
	private List<View> views;

	/**
	 * The dot views in the layout ll, index matching the ad page; a disabled dot marks the page on
	 * show.
	 */
	private ImageView[] dots;

	/**
	 * Index of the dot now shown as selected, so setCurrentDot can reset it when the page changes.
	 */
	private int currentIndex;//当前滚动项

	private Timer timer;

	private TimerTask task;

	/**
	 * Chooses the page layout in initViewPage: true inflates the fitxy layout and false the
	 * fitcenter one.
	 */
	private boolean fitXY=true;

			/**
			 * Period in milliseconds between automatic ad page changes.
			 */
			private int timeDratioin = 3000;

	/**
	 * Counts timer ticks; the page shown is count % number of ads, and a manual swipe resets it to
	 * the swiped page.
	 */
	private int count = 0;
    private int inTime = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		// Injection must come before initView, which uses the injected title button, pager and
		// grid.
		ViewUtils.inject(this);
		// 获取数据动作及初始化各个控件
		initView();
	}
	
    @Override
    protected boolean validateData() {
        return false;
    }

	@Override
	protected void initView() {
		initTitleBar();

		setHeadTitle(getResources().getString(R.string.hello));
		btn_homepage_myinfo.setVisibility(View.VISIBLE);
		
		inflater = LayoutInflater.from(this);
        //动态获取屏幕参数,调节图片大小
        WindowManager wm = this.getWindowManager();
        // Example: a screen 1920 pixels high gives imgHeight 1920 / 7 = 274 by integer division.
        int height = wm.getDefaultDisplay().getHeight();
        imgHeight = height/7;
		// 获得焦点
		vpAdvertise.requestFocus();
		vpAdvertise.setFocusable(true);
		// 设置可以被点击
		vpAdvertise.setFocusableInTouchMode(true);

		// 获取广告
		getAd();
        //初始化按钮
		initItem();
        //新闻动态
		getNewsList();
	}

	/**
	 * 获取广告数据
	 * */
	public  void getAd(){
		// paramsMap is not declared here, so it comes from BaseActivity; the task's result is
		// handled in refresh under TS_GetNewsAdToHome.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ad_position", 1);
		Task mTask = new Task(TaskType.TS_GetNewsAdToHome, paramsMap);
		MainService.newTask(mTask);

	}
    /**
     * Grid entries in display order; onItemClick looks them up by the clicked position, so this
     * order must match the adapter's.
     */
    List<ServiceCategory> servicelist=new ArrayList<ServiceCategory>();

    private void initItem(){
        /**
         * homepage添加首页功能
         * */
        UserEntity user=InitApplication.mSpUtil.getUserEntity();
        // With no stored user, or a type id judged null by StringUtils.isNull, no adapter is set
        // and the grid stays empty.
        if(user!=null&& !StringUtils.isNull(user.getUserTypeId())){
            ServiceCategory shangbao=new ServiceCategory("1" ,"事件上报","","1", 1, "shangbao", R.drawable.shijianshangb, "",null );
            ServiceCategory anli=new ServiceCategory("7","治水案例","","7", 1,"anli", R.drawable.zhishuianl, "",null );
            ServiceCategory xinxi=new ServiceCategory("6" ,"基础信息","","6", 1, "xinxi", R.drawable.jichuxinx, "", null );
            ServiceCategory dongtai=new ServiceCategory("4","新闻动态","","4", 1,"dongtai", R.drawable.xinwendongt, "",null );
            ServiceCategory duban=new ServiceCategory("8","待办事件","","8", 1,"duban", R.drawable.shijiandub, "",null );
            ServiceCategory gonggao=new ServiceCategory("9","公告消息","","9", 1,"gonggao", R.drawable.xinwendongt, "",null );
            ServiceCategory gengduo=new ServiceCategory("10" ,"更\t 多……","","10", 1, "gengduo", R.drawable.jichuxinx, "", null );

            // Cleared first so building the list again does not repeat entries.
            servicelist.clear();
            // Type "1" starts with duban, types "2" and "3" start with shangbao, and any other
            // type gets neither; then five shared entries follow, so type "2" gives six items:
            // shangbao, dongtai, anli, xinxi, gonggao, gengduo.
            if("1".equals(user.getUserTypeId())) {
                servicelist.add(duban);
            }else if("2".equals(user.getUserTypeId())||"3".equals(user.getUserTypeId())){
                servicelist.add(shangbao);
            }
            servicelist.add(dongtai);
            servicelist.add(anli);
            servicelist.add(xinxi);
            servicelist.add(gonggao);
            servicelist.add(gengduo);
            if (servicelist != null && servicelist.size() != 0) {
                HomePageAdapter gridViewAdapter=new HomePageAdapter(gridview,this,servicelist);
                gridview.setAdapter(gridViewAdapter);
            }
        }
    }

	@OnClick(value = { R.id.btn_homepage_myinfo })
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		// Only the my-info button is bound to this handler, and it opens the owner screen.
		case R.id.btn_homepage_myinfo:
			mIntent.setClass(HomePageActivity.this, OwnerActivity.class);
			startActivity(mIntent);
			break;
		}
	}

	/**
	 * 刷新UI
	 * */
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] is the task type and param[1] the result entity for that task.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetNewsAdToHome:
			// When the network flag is false, only a network toast is shown and no ad pages are
			// built.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_getAdByPosition = (DatalistResultEntity) param[1];
				// Any non-null result message is toasted, whether the call succeeded or not.
				if (resultEntity_getAdByPosition.getResultInfo() != null) {
					Toast(HomePageActivity.this.getApplicationContext(),
							resultEntity_getAdByPosition.getResultInfo());
				}
				if (resultEntity_getAdByPosition.getResult() == ConstantsUtil.resultSuccess) {
					/**
					 * 模拟广告数据加载
					 * */
					AdEntity adEntity = new AdEntity();
					adEntity.setAd_type(R.drawable.row_main);

					AdEntity adEntity1 = new AdEntity();
					adEntity1.setAd_type(R.drawable.row);

					adList.add(adEntity);
					adList.add(adEntity1);
					
					if (adList != null && adList.size() != 0) {
						// 根据广告数量生成相应页面

						initViewPage();
						AdViewPageAdapter adapter = new AdViewPageAdapter(this, views,adList);
						// Keeps up to three pages on each side of the current one alive off
						// screen.
						vpAdvertise.setOffscreenPageLimit(3);
						vpAdvertise.setAdapter(adapter);
					}
				}
			} else {
				Toast(HomePageActivity.this.getApplicationContext(),
						R.string.app_network);
			}
			break;
			
		default:
				break;
		}
	}

	/**
	 * 获取事件类型数据
	 * */
	private void getNewsList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10);
					Map<String, Object> paramsMap = new HashMap<String, Object>();
					// The request runs on this worker thread, and its result is passed to
					// runHandler so that the toast and shared state are handled on the main
					// thread.
					DatalistResultEntity runResult = HttpInterface
							.getDataListHttpInf(paramsMap, ConstantsUtil.EVENT_TYPE, LabelEntity.class);
					// A null result posts nothing, so the screen shows no message for it.
					if (runResult != null) {
						Message message = runHandler.obtainMessage();
						message.obj = runResult;
						message.what = TaskType.TS_EVENT_TYPE;
						runHandler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler runHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Posted by the timer task with the page index in obj.
				case 1:// 填充广告栏
					int currentPage = (Integer) msg.obj;
					// The dot is moved before setCurrentItem; the onPageSelected call that follows
					// then finds currentIndex already equal and leaves the dots alone.
					setCurrentDot(currentPage);//设置dot联动
					vpAdvertise.setCurrentItem(currentPage);
					break;
				case TaskType.TS_EVENT_TYPE:// 事件类型
					if (ConstantsUtil.NetworkStatus) {
						DatalistResultEntity resultEntity_dataList = (DatalistResultEntity) msg.obj;
						// A result that is neither fail nor success is ignored.
						if (resultEntity_dataList.getResult() == ConstantsUtil.resultFail) {
							Toast(HomePageActivity.this
											.getApplicationContext(),
									resultEntity_dataList.getResultInfo());
						} else if (resultEntity_dataList.getResult() == ConstantsUtil.resultSuccess) {
							// Stored in a static field of InitApplication, where code outside this
							// screen can read it.
							InitApplication.taskTypeList = (ArrayList<LabelEntity>) resultEntity_dataList
									.getDataList();
						}
					} else {
						Toast(HomePageActivity.this.getApplicationContext(),
								R.string.app_network);
					}
					break;
				default:
					break;
				}
			super.handleMessage(msg);
		}
	};

	/**
	 * 初始化viewpage
	 * */
	 public  void initViewPage(){                    
         // Lets swipes update count and the dots through onPageSelected.
         vpAdvertise.setOnPageChangeListener(this);
        
         views = new ArrayList<View>();
         
         View ad = null;
         // initDots reads ll's children by index, so the dots added below must be its first
         // children.
         LinearLayout ll = (LinearLayout)findViewById(R.id.ll);
         for(int i=0;i<adList.size();i++){
        	 if(fitXY==true){
        		 ad =inflater.inflate(R.layout.homepage_adviewpage_item_fitxy, null);  
        	 }else 
        		 ad =inflater.inflate(R.layout.homepage_adviewpage_fitcenter, null);  
              views.add(ad);
              ll.addView(inflater.inflate(R.layout.homepage_viewpage_dot, null));
             
         }
         //绑定同上面广告一对一的点
         initDots(ll);                   
         //创建一个timer实例，准备用它来设置计划任务。
         timer  = new Timer();   
         //创建一个TimerTask实例,准备一个添加在timer中的任务，该任务就是执行广告页面的切换，换图。
         task = new TimerTask() {
             @Override
             public void run() {
             	// With two ads, ticks with count 0, 1, 2, 3 show pages 0, 1, 0, 1.
             	int  currentPage= count % adList.size();
                 //count不断增加，取余得到当前要显示的广告页
             	count++;
                 Message msg = Message.obtain();
                 msg.what = 1;
                 msg.obj = currentPage;
                 // The TimerTask runs on the Timer's own thread, so the page change is posted to
                 // runHandler instead of touching views here.
                 runHandler.sendMessage(msg);
             }
         };
         // First run is immediate, then every timeDratioin milliseconds until the timer is
         // cancelled.
         timer.schedule(task, 0, timeDratioin);
     }
	private void initDots(LinearLayout ll) {
		/**
		 * 根据广告数量生成相应的ImageView
		 * */
		dots = new ImageView[views.size()];
		// 循环取得小点图片
		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);// 得到一个LinearLayout下面的每一个子元素
			dots[i].setEnabled(true);// 都设为灰色
		}
		currentIndex = 0;
		// Page 0 is selected at the start, matching the first timer tick, which shows page 0.
		dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
	}
	 /**
     * 这转换dot状态（根据当前滚动的view滚动）
     */
    private void setCurrentDot(int position) {
        // Skips out-of-range positions and the page already selected, so calling it twice for the
        // same page changes nothing.
        if (position < 0 || position > views.size() - 1 || currentIndex == position) {
            return;
        }
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }
	@Override
	public void onPageScrollStateChanged(int state) {
    }
		

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The next tick shows count % size, so after a swipe to page 1 that page stays for one
		// more period before the rotation moves on.
		count = position;
        //设置底部小点选中状态
        setCurrentDot( position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止广告轮播
		if (timer != null) {
			// Stops further ticks so nothing is posted to runHandler after the screen is gone;
			// timer is null when no ads were loaded.
			timer.cancel();
		}
	}

    @OnItemClick(R.id.gridview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked position indexes servicelist; entries whose description matches no branch
        // below, such as gonggao and gengduo, open nothing.
        if(servicelist.get(position)!=null){
            Intent intent=new Intent();
            if("dongtai".equals(servicelist.get(position).getDescription())||"anli".equals(servicelist.get(position).getDescription())){
                intent.setClass(this,DynamicActivity.class);
                // Passes the entry's id, "4" for dongtai or "7" for anli, as homeType.
                intent.putExtra("homeType",servicelist.get(position).getId());
                startActivity(intent);
            }else if("xuncha".equals(servicelist.get(position).getDescription())){
                openActivity(MoveCheckActivity.class);
            }else if("shangbao".equals(servicelist.get(position).getDescription())){
                intent.setClass(this,AnyTimeTakePhotoActivity.class);
				intent.putExtra("flag",2);
                startActivity(intent);
            }else if("duban".equals(servicelist.get(position).getDescription())){
                openActivity(TaskDivisionActivity.class);
            }else if("xinxi".equals(servicelist.get(position).getDescription())){
                openActivity(BasicInformationActivity.class);
            }
        }
    }
}

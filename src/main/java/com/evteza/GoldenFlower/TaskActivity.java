/*
 * Shows the task center with two tabs, system tasks (type 0) and daily tasks (type 1). onCreate
 * picks the starting tab from the task_value extra, shows a loading dialog and requests the task
 * data. The static handle…Response methods receive the activity and the server JSON, store the
 * results, and post codes to messageHandler so the work continues on the main thread. loadTasks
 * filters taskList by tab type into displayedItems, which the list adapter shares, and attaches
 * bitmaps preloaded from iconResIds. onDestroy clears the request listeners and recycles every
 * bitmap.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.solvario.ui.LoadingDialog;

import com.evteza.GoldenFlower.util.EventTracer;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.bean.model.TaskInfo;
import com.evteza.message.bean.response.TaskCenterResponse;
import com.evteza.message.response.BeansTaskResponse;
import com.evteza.c.api.TaskCenterRequests;
import com.zjh.cmge.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TaskActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null when no task screen is
	 * alive.
	 */
	private static TaskActivity instance = null;
    ImageView backButton; //后退按钮
    ImageView sysTaskIcon; //系统任务图标
    ImageView dayTaskIcon; //每日任务图标
    ImageView sysTaskFrame; //系统任务图标边框
    ImageView dayTaskFrame; //每日任务图标边框
    ListView taskListView; //显示任务列表

    public int tabIndex = 0; // 0: 系统任务1: 每日任务
    TaskCenterResponse taskData = new TaskCenterResponse(); //任务中心相应数据
    /**
     * Shared by reference with TaskListAdapter. loadTasks clears and refills it in place, so
     * replacing the object would leave the adapter showing the old list.
     */
    ArrayList displayedItems = new ArrayList(); //要显示的任务数据
    /**
     * Null until handleTaskCenterResponse stores the parsed list. loadTasks and
     * handleTaskAwardResponse use it directly, so they must not run before the first successful
     * task-center response.
     */
    List taskList; //所有任务数据

    BaseAdapter taskAdapter; //自定义任务中心适配器
    Resources resources; //用于获取资源文件

    LoadingDialog loadingDialog; //等待对话框
    Handler messageHandler = new TaskHandler(this);
    private ResponseCallback responseListener = new TaskResponseListener(this);
    
    private RelativeLayout rootLayout = null;
    private BitmapDrawable backgroundDrawable = null;
    private Bitmap backgroundBitmap = null;
    private Bitmap awardBitmap = null; 
    ProfileTitleHelper profileBar;

    /**
     * Order matters. Indices 0–14 are task icons chosen by taskId - 1. From index 15 on are state
     * icons chosen by state + 15: state 0 gives task_award_1, 1 gives task_done and 2 gives
     * task_doing.
     */
    private int[] iconResIds = { R.drawable.task_item_1, R.drawable.task_item_2, R.drawable.task_item_3,
															R.drawable.task_item_4, R.drawable.task_item_5, R.drawable.task_item_6,
															R.drawable.task_item_7, R.drawable.task_item_8, R.drawable.task_item_9,
															R.drawable.task_item_10, R.drawable.task_item_11, R.drawable.task_item_12,
															R.drawable.task_item_13, R.drawable.task_item_14, R.drawable.task_item_15,
															R.drawable.task_award_1, R.drawable.task_done,R.drawable.task_doing };
    /**
     * Filled by loadIconBitmaps in the same order as iconResIds.
     */
    private ArrayList iconBitmaps = new ArrayList();
    
    /**
     * Rebuilds displayedItems from the tasks whose type equals type and copies their fields into
     * TaskItem objects. For example, a task with taskId 3 and state 1 gets icon index 2
     * (task_item_3) and state icon index 16 (task_done).
     */
    private void loadTasks(int type)
    {
      int i;

      displayedItems.clear();
      for(i=0; i<taskList.size(); i++)
      {
        if(((TaskInfo)taskList.get(i)).getType() == type)
        {
            TaskItem ti = new TaskItem();
            Bitmap bmp;

            ti.title = ((TaskInfo)taskList.get(i)).getTitle();
            ti.rewardCoins = ((TaskInfo)taskList.get(i)).getRewardCoins();
            ti.description = ((TaskInfo)taskList.get(i)).getDescription();
            ti.taskId = ((TaskInfo)taskList.get(i)).getTaskId();
            // Task ids are expected to start at 1, since the icon index is taskId - 1. Ids beyond
            // the loaded bitmaps get a null icon from getIconBitmap.
            bmp = getIconBitmap(((TaskInfo)taskList.get(i)).getTaskId()-1);
            // The test uses the position in the full taskList, not among the displayed items, so a
            // daily task at position 20 shows awardBitmap whatever its taskId.
            if (i >= 15)
            	bmp = awardBitmap;
            ti.icon = bmp;
            ti.state = ((TaskInfo)taskList.get(i)).getState();
                
            bmp = getIconBitmap(((TaskInfo)taskList.get(i)).getState()+15);
            ti.stateIcon = bmp;
            displayedItems.add(ti);   
        }
      }
      // The adapter redraws only after this call, because displayedItems was changed in place.
      taskAdapter.notifyDataSetChanged();
    }

    /**
     * 处理任务中心数据响应
     */
    static void handleTaskCenterResponse(TaskActivity activity, GenericMessage message)
    {
        try
        {
            // A succ of 0 means success. Any other value leaves the previous taskList in place and
            // posts nothing.
            if(message.getJson().getInt("succ") == 0)
            {
                activity.taskData.clear();
                activity.taskData.parse(message.getJson());
                activity.taskList = activity.taskData.getTaskList();
                // This method is called with the response, and the handler runs code 0 on the
                // thread that created it, the main thread.
                activity.messageHandler.sendEmptyMessage(0);
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null rather than throwing when index is past the loaded bitmaps; only indices from 0
     * are valid.
     */
    private Bitmap getIconBitmap(int index)
    {
        if(index < iconBitmaps.size())
        {
        	Bitmap b = (Bitmap)iconBitmaps.get(index);
        	return (b);
        }
        return null;
    }

    public static TaskActivity getInstance()
    {
        return instance;
    }

    /**
     * 处理领取奖励响应，更新金币并标记对应任务
     */
    static void handleTaskAwardResponse(TaskActivity activity, GenericMessage message)
    {
        try
        {
            // On success, the bean total from the reply is stored through
            // GameApplication.setUserState, the first task with the returned taskId is marked
            // rewarded, and code 1 is posted. Any other succ posts code 3 instead.
            if(message.getJson().getInt("succ") == 0)
            {
                BeansTaskResponse award = new BeansTaskResponse();
                award.fillFromJson(message.getJson());
                GameApplication.getInstance().setUserState(award.getBeans());
                int taskId = award.getTaskId();
                for(int i = 0; i < activity.taskList.size(); i++)
                {
                    if(((TaskInfo)activity.taskList.get(i)).getTaskId() == taskId)
                    {
                        ((TaskInfo)activity.taskList.get(i)).markRewarded();
                        break;
                    }
                }
                activity.messageHandler.sendEmptyMessage(1);
                return;
            }
            activity.messageHandler.sendEmptyMessage(3);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports only the outcome and leaves taskList untouched. A non-zero succ logs the server's
     * emsg and posts code 3; success posts code 1. If emsg is missing, the JSONException is caught
     * and no code is posted.
     */
    static void handleTaskUpdateResponse(TaskActivity activity, GenericMessage message)
    {
        try
        {
            if(message.getJson().getInt("succ") != 0)
            {
                CommonTool.logDebug("getSeverDataFailed error code :" + message.getJson().getString("emsg"));
                activity.messageHandler.sendEmptyMessage(3);
            } else
            {
                activity.messageHandler.sendEmptyMessage(1);
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the four tab views again and styles them: the active tab's frame is hidden and not
     * clickable, while the other frame is shown, clickable and wired to this activity. A tabIndex
     * other than 0 or 1 changes nothing. resources must already be set, which onCreate does before
     * calling this.
     */
    private void updateTabButtons()
    {
        sysTaskIcon = (ImageView)findViewById(R.id.iv_sys_task);
        dayTaskIcon = (ImageView)findViewById(R.id.iv_day_task);
        sysTaskFrame = (ImageView)findViewById(R.id.iv_sys_task_frame);
        dayTaskFrame = (ImageView)findViewById(R.id.iv_day_task_frame);
        if(tabIndex == 0)
        {
            sysTaskFrame.setVisibility(View.INVISIBLE);
            sysTaskIcon.setImageDrawable(resources.getDrawable(R.drawable.task_sys_task_1));
            sysTaskFrame.setClickable(false);
            dayTaskFrame.setVisibility(View.VISIBLE);
            dayTaskIcon.setImageDrawable(resources.getDrawable(R.drawable.task_day_task_2));
            dayTaskFrame.setClickable(true);
            dayTaskFrame.setOnClickListener(this);
        } else
        if(tabIndex == 1)
        {
            dayTaskFrame.setVisibility(View.INVISIBLE);
            dayTaskIcon.setImageDrawable(resources.getDrawable(R.drawable.task_day_task_1));
            dayTaskFrame.setClickable(false);
            sysTaskFrame.setVisibility(View.VISIBLE);
            sysTaskIcon.setImageDrawable(resources.getDrawable(R.drawable.task_sys_task_2));
            sysTaskFrame.setClickable(true);
            sysTaskFrame.setOnClickListener(this);
        }
    }

    /**
     * Load all task icon bitmaps
    */
    private void loadIconBitmaps()
    {
        int i;

        // Recycling the old set first means a second call replaces the bitmaps instead of
        // appending, so the indices keep lining up with iconResIds.
        recycleIconBitmaps();
        // One screen scale matrix is reused for every icon.
        Matrix scale = CommonTool.createScaleMatrix(this);
        for(i=0; i<iconResIds.length; i++)
        {
            Bitmap b;

            b = CommonTool.loadZoomedBitmap(this, scale, iconResIds[i]);
            iconBitmaps.add(b);
        }
    }

    /**
     * Recycle all icon bitmaps
     */
    private void recycleIconBitmaps()
    {
        java.util.Iterator i;

        i = iconBitmaps.iterator();
        while(i.hasNext())
        {
            Bitmap b = (Bitmap)i.next();
            CommonTool.recycleBitmap(b);
        }
        // Cleared after recycling so getIconBitmap cannot hand out a recycled bitmap.
        iconBitmaps.clear();
    }
    
    public final void notifyRefresh()
    {
      // Posts code 4 instead of refreshing directly, so callers on any thread hand the work to the
      // main thread.
      messageHandler.sendEmptyMessage(4);
    }

    /**
     * 领取奖励，完赏本次任务
     * @param ti
     */
    public final void claimReward(TaskItem ti)
    {
      // Only tasks whose state is 0, the ones shown with task_award_1, are claimed. For those, a
      // loading dialog with a TaskDismissListener cancel listener is shown before the award
      // request is sent.
      if(ti.state == 0)
      {
          loadingDialog.show();
          loadingDialog.setOnCancelListener(new TaskDismissListener(this));
          // The result of getInstance is discarded; the request methods themselves are called
          // statically.
          TaskCenterRequests.getInstance();
          TaskCenterRequests.requestTaskAward(ti.taskId, responseListener);
      }
    }

    /**
     * 页面刷新点
     */
    public final void refreshTab()
    {
      // Restyles the tabs and then reloads displayedItems for the current tab, so taskList must
      // already be loaded.
      updateTabButtons();
      switch(tabIndex)
      {
      case 0:
          loadTasks(0);
          break;

      case 1:
          loadTasks(1);
          break;
      }
    }

    /**
     * 处理除点击listView中item外的其他所有点击事件
     */
    public void onClick(View view)
    {
        // A tab frame is made non-clickable while its tab is active (see updateTabButtons), so
        // these cases only switch to the other tab.
        switch(view.getId())
        {
        case R.id.iv_task_back_btn:
        	 finish();
        	 break;
        
        case R.id.iv_day_task_frame:
        	EventTracer.onEvent("TaskDayClick", null);
            tabIndex = 1;
            refreshTab();
        	break;
        case R.id.iv_sys_task_frame:
        	EventTracer.onEvent("TaskSysClick", null);
            tabIndex = 0;
            refreshTab();
        	break;
        default:
        	break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // A task_value bundle whose value is 1 opens the daily tab. A missing or empty bundle, or
        // any other value, opens the system tab.
        android.content.Intent i = getIntent();      
        Bundle taskValue = i.getBundleExtra("task_value");
        if(taskValue == null || taskValue.isEmpty())
        {
        	tabIndex = 0;
        } else {
	        int showDayTag = taskValue.getInt("value");
	        if(showDayTag == 1)
	        {
	            tabIndex = 1;
	        } else
	        {
	            tabIndex = 0;
	        }
        }
        
        // The request goes out before the views are set up. Handler messages are processed on the
        // main thread only after onCreate returns, and by then every view below has been assigned.
        instance = this;
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Cancelling this first dialog goes through TaskCancelExitListener, unlike the award
        // dialog, which uses TaskDismissListener.
        loadingDialog.setOnCancelListener(new TaskCancelExitListener(this));
        TaskCenterRequests.getInstance();
        TaskCenterRequests.requestTaskCenter(responseListener);

        setContentView(R.layout.game_task);
        rootLayout = (RelativeLayout)findViewById(R.id.game_task_layout);

	    // The decoded background is kept in backgroundDrawable so onDestroy can recycle its
	    // bitmap.
	    backgroundBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.lob_bg));
	    backgroundDrawable = new BitmapDrawable(backgroundBitmap);
        if (null != rootLayout && null != backgroundDrawable)
      	  rootLayout.setBackgroundDrawable(backgroundDrawable);
        
        awardBitmap = CommonTool.loadRawBitmap(this, R.drawable.ac_it1); //任务宝箱图片 
        // Icons must be loaded before any loadTasks call, because getIconBitmap reads iconBitmaps.
        loadIconBitmaps();
        resources = this.getResources();
        backButton = (ImageView)this.findViewById(R.id.iv_task_back_btn);
        backButton.setOnClickListener(this);
        sysTaskFrame = (ImageView)findViewById(R.id.iv_sys_task_frame);
        dayTaskFrame = (ImageView)findViewById(R.id.iv_day_task_frame);
        taskListView = (ListView)findViewById(R.id.task_listview);
        ViewGroup vg = (ViewGroup)findViewById(R.id.vg_profile_title);
        ImageView iv_avatar_bg = (ImageView) vg.findViewById(R.id.iv_profile_in_bg);
        profileBar = new ProfileTitleHelper(this).setParentView(vg).setAvatarView(iv_avatar_bg);
        profileBar.updateProfile(ProfileMode.FOR_MALL);
        updateTabButtons();
        // The adapter receives displayedItems itself, so in-place changes made by loadTasks appear
        // after notifyDataSetChanged.
        taskAdapter = new TaskListAdapter(this, displayedItems);
        taskListView.setAdapter(taskAdapter);
        taskAdapter.notifyDataSetChanged();
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy()
    {
        // Cleared first so getInstance stops returning this destroyed activity; the listeners for
        // award and task-center requests are cleared too.
        instance = null;
        TaskCenterRequests.getInstance();
        TaskCenterRequests.clearTaskAwardListeners();
        TaskCenterRequests.getInstance();
        TaskCenterRequests.clearTaskCenterListeners();

        // The background bitmap belongs to this activity and is recycled by hand. The callback is
        // detached first so the drawable no longer references a view.
        if (null != backgroundDrawable)
        {
       	backgroundDrawable.setCallback(null);
        backgroundDrawable.getBitmap().recycle();
        backgroundDrawable = null;
        }
        recycleIconBitmaps();
        CommonTool.recycleBitmap(awardBitmap);
        
        // Releases the icon image of each row that getChildAt returns; positions without a child
        // view return null and are skipped.
        if(taskListView != null)
        {
        	int count = taskListView.getCount();
        	ViewGroup vp;
        	for (int i = 0; i < count; i++)
        	{
        		vp = (ViewGroup)taskListView.getChildAt(i);
        		if (null != vp)
        		{
        			ImageView iv = (ImageView)vp.findViewById(R.id.iv_task_item_icon);
        			CommonTool.releaseImage(iv);
        		}
        	}
        }
        super.onDestroy();
    }

	@Override
    protected void onPause() {
	    super.onPause();
	}

	@Override
    protected void onResume() {
	    super.onResume();
	}
}

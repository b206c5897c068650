/*
 * Shows one tab of a task list, either one-off or daily tasks, inside a parent DailyTaskNewDialog.
 * newInstance packs the tab type, a web URL and a DailyTask into arguments. initData reads them
 * back, and initView builds the adapter and seeds it from that DailyTask. Tapping a task calls
 * viewModel.finishTask; the result comes back through taskBeanData, which updates the rows, asks
 * the parent to reload and may show a reward dialog. Actions that leave this screen set
 * needRefresh, and onResume uses it to reload tasks once on return.
 */
package com.galmeto.live.room.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.env.ConstantCacha
import com.galmeto.live.R
import com.galmeto.live.room.adapter.DailyTaskNewAdapter
import com.galmeto.live.room.dialog.DailyTaskNewDialog
import com.galmeto.live.room.dialog.DialogTaskHost
import com.galmeto.live.room.dialog.TaskRewardDialogFragment
import com.galmeto.live.room.dialog.TaskRewardNewDialogFragment
import com.galmeto.live.room.viewModel.DailyTasksNewViewModel
import kotlinx.android.synthetic.main.task_fragment_layout.*
import org.greenrobot.eventbus.EventBus
import web.WebActivity

class DaliyTaskFragment : BaseFragment<DailyTasksNewViewModel>() {

    companion object{
        const val TYPE_ONCE = 0;
        const val TYPE_DAILY = 1;
        /**
         * The bundle keys written here must match the ones initData reads; type should be
         * TYPE_ONCE or TYPE_DAILY.
         */
        fun newInstance(type: Int,wapurl :String,dailyTask: DailyTask):DaliyTaskFragment{
            val bundle = Bundle()
            bundle.putInt("dailytask_type",type)
            bundle.putString("dailytask_wapurl",wapurl)
            bundle.putSerializable("dailytask_model",dailyTask)
            val daliyTaskFragment = DaliyTaskFragment()
            daliyTaskFragment.arguments = bundle
            return  daliyTaskFragment
        }

    }
    private var type: Int = 0
    private  var dailyTask :DailyTask ?= null
    /**
     * Set just before the user is sent to another screen, so returning to this fragment triggers
     * one reload.
     */
    private var  needRefresh = false
    private lateinit var dailyTaskAdapter: DailyTaskNewAdapter
    private var wapUrl = ""

    override fun requestLayoutId(): Int = R.layout.task_fragment_layout

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        // Cleared before the reload so a later resume does not reload again unless a new action
        // set it.
        if(needRefresh){
            needRefresh = false
            viewModel.refreshTasks(false)
        }
    }
    fun refresh(){
    }

    override fun observeLiveData() {
        viewModel.taskData.observe(this, Observer {
            //刷新任务
            applyTaskData(it)
        })
        viewModel.taskBeanData.observe(this, Observer {
            handleTaskUpdated(it)

        })
    }



    /**
     * The tab type picks the list; the buy-card flag is only passed to the adapter for the daily
     * list.
     */
    private fun applyTaskData(task: DailyTask){
        if(type == TYPE_ONCE){
            dailyTaskAdapter.setNewData(task.onceTask)
        }else{
            dailyTaskAdapter.setBuyCardFlag(task.isBuyCard)
            dailyTaskAdapter.setNewData(task.dailyTask)
        }
    }

    private fun handleTaskUpdated(bean: DailyTask.DailyTaskBean?) {
        bean?.let {
            // A finished task of type "2" resets every type "2" row in the list to status 0 with
            // nothing to collect. Any other task is marked status 2 and, when the list has more
            // than two rows, moved to the end: in a list of 5, the row at index 1 ends up at index
            // 4.
            if (bean.type == "2") {
                for (b1 in dailyTaskAdapter.getData()) {
                    if (b1.type == "2"){
                        b1.status = 0
                        b1.canGetAmount = 0
                    }
                }
            } else {
                bean.status = 2
                try {
                    if (dailyTaskAdapter.getData().size > 2) {
                        dailyTaskAdapter.getData().remove(bean)
                        dailyTaskAdapter.getData().add(dailyTaskAdapter.getData().size,bean)
                    }
                } catch (e: Exception) {
                }
            }
            // Rows were changed in place above, so the whole adapter is redrawn after the parent
            // dialog is told to reload.
            parentFragment?.let { (it as DailyTaskNewDialog).refreshTasks() }
            dailyTaskAdapter.notifyDataSetChanged()
            // The daily tab shows the total amount when it is nonzero; the one-off tab shows coin
            // and exp rewards when either string is non-empty.
            if (type == TYPE_DAILY) {
                if (bean.totalGetAmount != 0) {
                    val dialog = TaskRewardNewDialogFragment.newInstance(bean.totalGetAmount)
                    dialog.show(childFragmentManager)
                }
            } else {
                if (bean.addcoin.isNotEmpty() || bean.addexp.isNotEmpty()) {
                    val d = TaskRewardDialogFragment()
                    d.setRewards(bean.addcoin, bean.addexp)
                    d.show(childFragmentManager)
                }
            }
        }

    }

    /**
     * The DailyTask is read back by cast; nothing is read when arguments are null, leaving type at
     * 0 and dailyTask null.
     */
    override fun initData(argments: Bundle?) {
       argments?.let {
           type = argments.getInt("dailytask_type")
           wapUrl = argments.getString("dailytask_wapurl","")
           dailyTask= argments.getSerializable("dailytask_model") as DailyTask
       }

    }

    override fun initView(rootView: View?) {
        dailyTaskAdapter = DailyTaskNewAdapter(type)
        // Before routing, every action stores finishTimes and a grab-type code in ConstantCacha:
        // "luck" gives "1", "luxurious" gives "2", anything else "0".
        dailyTaskAdapter.setTaskOperationListener{  flag,  finishTimes,  grabType,  cardNum,  taskType ->
            ConstantCacha.GIFT_TASKCENTER_SELECT =  finishTimes.toString()
            ConstantCacha.GIFT_TASKCENTER_SELECT_TYPE =
                    when(grabType){
                        "luck"->"1"
                        "luxurious"->"2"
                        else->"0"
                    }
            // Routing by flag: account actions open a web page or router screen and set
            // needRefresh; panel actions close the parent dialog and post an EventBus message.
            when(flag){
                "recharge"->{
                    needRefresh = true
                    val model = WebTransportModel()
                    BuryPointHelper.buryStatistic(70)
                    model.burType = 71
                    model.url= wapUrl
                    model.title = "首充"
                    WebActivity.start(context, model)
                }
                "nick"->{
                    needRefresh = true
                    PRouter.navigate(context, "/userCenter/UserInfoEditActivity")
                }
                "cellphone"->{
                    needRefresh = true
                    PRouter.navigate(context, "/userCenter/bindPhoneNew")
                }
                "guarder"->{
                    val dialogHost=DialogTaskHost()
                    dialogHost.show(childFragmentManager)
                }
                "buygrab"->{//礼物面板
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_GIFT_DIALOG"))
                }
                "turnplate"->{//关闭之后派弹窗
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_TUENPLATE"))
                }
                "hanadaGain"->{
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_HANADAGAIn"))
                }
            }

            // This second switch runs after the flag switch, so one tap can trigger actions from
            // both. Any unlisted taskType still closes the parent dialog.
            when(taskType){
                "gift"->{
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    openGiftPanel(grabType,finishTimes)
                }
                "chat"->{
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_SENDMESSAGE_WIDGHT"))
                }
                "game"->{
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    EventBus.getDefault().post(MessageEvent("OPEN_XUANXIU"))
                }
                "prop"->{
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_BACKPACK_GIFT",cardNum))
                }
                "recharge"->{
                    needRefresh = true
                    PRouter.navigate(context, "/userCenter/myWallet")
                }
                else ->{
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                }
            }

        }
        // Only starts the request; the UI changes when taskBeanData emits.
        dailyTaskAdapter.setTaskClickListener{
            viewModel.finishTask(it)
        }
        dailyTaskAdapter.setEnableLoadMore(false)
        recyTasks.layoutManager = LinearLayoutManager(context)
        recyTasks.adapter = dailyTaskAdapter
        // Fills the list from the arguments right away, split by tab type the same way as
        // applyTaskData.
        dailyTask?.let {
            if(type == TYPE_ONCE){
                dailyTaskAdapter.setNewData(it.onceTask)
            }else{
                dailyTaskAdapter.setBuyCardFlag(it.isBuyCard)
                dailyTaskAdapter.setNewData(it.dailyTask)
            }
        }
    }
    /**
     * Picks the gift panel event from the grab type. For example, "luck" with showId 3 posts
     * TASK_OPEN_LUCK_GIFT carrying 3. Any other type posts OPEN_PACKAGE without an id.
     */
    private fun openGiftPanel(type: String, showId: Int){
        if (type == "luck") {
            EventBus.getDefault().post(MessageEvent("TASK_OPEN_LUCK_GIFT",showId))
        } else if (type == "luxurious") {
            EventBus.getDefault().post(MessageEvent("TASK_OPEN_LUXURIOUS_GIFT",showId))
        } else {
            EventBus.getDefault().post(MessageEvent("OPEN_PACKAGE"))
        }


    }
}

/*
 * Shows the posts of one topic, received through the router as topicBean, inside a
 * TopicDetailsFragment placed in the fl container. The toolbar title shows the topic content, and
 * the menu item's action view opens a sort popup. A chosen sort is saved to shared preferences,
 * passed to the fragment and kept in the view model, so the popup opens on it and the next visit
 * starts with it. start builds the same route and passes the topic as a Parcelable.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.quararen.moment.dynamic.widget.TopicDetailToolbarPop
import com.quararen.ut.ClickUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.utils.DarkModeManager
import kotlin.jvm.JvmField

@Route(path = "/Moment/TopicDetailsActivity")
class TopicDetailsActivity : BaseActivity<TopicDetailsVm>(), Toolbar.OnMenuItemClickListener {

    override fun requestLayoutId(): Int {
        return R.layout.activity_topic_details_actvity
    }

    /**
     * Filled by ARouter.inject from the "topicBean" extra and null until inject runs.
     */
    @Autowired
    @JvmField
    var topicBean: TopicBean? = null
    override fun setViewData(savedInstanceState: Bundle?) {

        if (DarkModeManager.isDarkMode()) {
            findViewById<Toolbar>(R.id.tool_bar).setNavigationIcon(R.drawable.nav_dark_arrow_night)
        } else {
            findViewById<Toolbar>(R.id.tool_bar).setNavigationIcon(R.drawable.btn_back_black)
        }

        // Must run before topicBean is read for the title and the fragment. If the caller passed
        // no topic, the !! reads there throw.
        ARouter.getInstance().inject(this)
        findViewById<Toolbar>(R.id.tool_bar).setOnMenuItemClickListener(this)
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
            if (ClickUtil.canClick()) {
                onBackPressed()
            }
        }
        findViewById<TextView>(R.id.toolbar_title_tv).setText(topicBean!!.content)
        findViewById<Toolbar>(R.id.tool_bar).inflateMenu(R.menu.topic_toolbar_menu)
        findViewById<Toolbar>(R.id.tool_bar).setOnMenuItemClickListener(this)

        // Restores the last chosen sort order
        var normItem = SpUtil.get(SPConstant.AppConfig.SpName)
            .getString("topicBean", TopicDetailsVm.topicSelectLike)
        // The preference key "topicBean" holds the sort type, with topicSelectLike as the default
        // when nothing is stored.
        viewModel.sortType = normItem


        // Saves the choice, updates the fragment and then the view model, so the next popup and
        // the next visit both use it.
        findViewById<TopicDetailToolbarPop>(R.id.pop_layout).setOnSelectListener {
            SpUtil.get(SPConstant.AppConfig.SpName)
                .putString("topicBean", it)
            topicDetailsFragment?.changeSortType(it)

            viewModel.sortType = it
        }
        // Ties the popup to this activity's lifecycle events.
        lifecycle.addObserver(findViewById<TopicDetailToolbarPop>(R.id.pop_layout))


        topicDetailsFragment = TopicDetailsFragment.newInstance(topicBean!!)

        // The starting sort is given to the fragment before the transaction adds it.
        topicDetailsFragment?.initSortType(viewModel.sortType)



        var transaction = supportFM.beginTransaction()

        transaction.replace(R.id.fl, topicDetailsFragment!!)
        transaction.commit()





        // findItem can find menu_item only because the menu was inflated above; without that
        // inflation, this lookup fails.
        findViewById<Toolbar>(R.id.tool_bar).menu.findItem(R.id.menu_item).actionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TopicDetailToolbarPop>(R.id.pop_layout).showPop(viewModel.sortType)
            }
        })

    }

    var topicDetailsFragment: TopicDetailsFragment? = null

    override fun observeLiveData() {
    }

    /**
     * Turns off the base class toolbar; the layout's own tool_bar is set up in setViewData.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }


    /** the menu's one item works through its own view */
    override fun onMenuItemClick(item: android.view.MenuItem?): Boolean = false

    override fun onPageReady() {
    }


    companion object {

        /**
         * The topic is cast to Parcelable, which throws if TopicBean does not implement it.
         */
        fun start(context: Context, topicBean: TopicBean) {
            ARouter.getInstance()
                .build("/Moment/TopicDetailsActivity")
                .withParcelable("topicBean", topicBean as Parcelable)
                .navigation(context!!)

        }
    }
}

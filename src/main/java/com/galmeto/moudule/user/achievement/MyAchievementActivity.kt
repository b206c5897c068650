/*
 * Sets the title and asks the view model to load medals. When the model arrives, it builds one tab
 * and one AchievementFragment for each distinct new_category. Tabs and pages share an index, and
 * show() switches page visibility and tab selection together, starting with the first category.
 */
package com.galmeto.moudule.user.achievement

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.AchievementModel
import com.galmeto.moudule.user.R

/** My medals (from the hot page and Me): a tab for each category, each an AchievementFragment. */
@Route(path = "/userCenter/myAchievement")
class MyAchievementActivity : BaseActivity<MyAchievementViewModel>() {
    override fun requestLayoutId(): Int = R.layout.activity_my_achievement

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("我的成就")
        viewModel.loadAchievement()
    }

    override fun observeLiveData() {
        // Every delivery of the model rebuilds all tabs and pages from scratch.
        viewModel.achievementLiveData.observe(this) { showCategories(it) }
    }

    private fun showCategories(model: AchievementModel) {
        val tabs = findViewById<LinearLayout>(R.id.llTabs)
        tabs.removeAllViews()
        // the pages of an earlier delivery, or those restored after a rotation, make way for the new ones
        supportFragmentManager.beginTransaction().apply {
            // Removing the old pages with commitNow finishes before any new page is added, so none
            // of them are stacked in the container.
            supportFragmentManager.fragments.filterIsInstance<AchievementFragment>().forEach { remove(it) }
        }.commitNow()
        // distinct keeps the order of first appearance: categories A, B, A, C give three tabs, A,
        // B and C.
        val pages = model.medalsItems.items.map { it.new_category }.distinct().map { category ->
            val page = AchievementFragment()
            // commitNow adds the page right away, so it is already attached when loadItems is
            // called on it.
            supportFragmentManager.beginTransaction().add(R.id.flAchievement, page).commitNow()
            page.loadItems(model, category)
            tabs.addView(TextView(this).apply {
                text = category
                gravity = Gravity.CENTER
                setPadding(24, 24, 24, 24)
                setTextColor(resources.getColorStateList(R.color.achievement_tab, theme))
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            page
        }
        // Click listeners are set only after every page exists, because show needs the complete
        // list.
        pages.forEachIndexed { i, page ->
            tabs.getChildAt(i).setOnClickListener { show(pages, i) }
        }
        // With no categories the list is empty and show changes nothing.
        show(pages, 0)
    }

    private fun show(pages: List<AchievementFragment>, shown: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        pages.forEachIndexed { i, page ->
            if (i == shown) transaction.show(page) else transaction.hide(page)
            // The selected state drives the achievement_tab colour list, which marks the current
            // tab.
            findViewById<LinearLayout>(R.id.llTabs).getChildAt(i).isSelected = i == shown
        }
        transaction.commitNow()
    }
}

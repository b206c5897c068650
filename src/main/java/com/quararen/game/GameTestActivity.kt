/*
 * Test screen for the game module: it inflates a layout with one button whose click handler has an
 * empty body, and it leaves the data and LiveData hooks empty.
 */
package com.quararen.game

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.quararen.game.luckypan.LuckyPanViewModel
import com.galmeto.base.BaseActivity

class GameTestActivity : BaseActivity<LuckyPanViewModel>() {
    override fun requestLayoutId(): Int {
        return R.layout.activity_game_test
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.button).setOnClickListener { onTestButtonClick(it) }
    }

    private fun onTestButtonClick(it: View?) {
        // 执行你的测试代码
    }

    override fun initData() {
    }

    override fun observeLiveData() {
    }

}

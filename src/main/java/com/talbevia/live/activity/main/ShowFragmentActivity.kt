/*
 * Opens at the route /main/ShowFragmentActivity and fills a plain container with one fragment. The
 * fragment factory builds it from the class name in the className extra, and it is tagged so the
 * fragment property can find it again.
 */
package com.talbevia.live.activity.main

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route

/** A page that shows the one fragment whose class the extra `className` names. */
@Route(path = "/main/ShowFragmentActivity")
class ShowFragmentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        // Adds only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding again would stack a second one. commitNow makes the fragment findable
        // by its tag at once.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra("className")!!)
            supportFragmentManager.beginTransaction().add(container.id, fragment, TAG).commitNow()
        }
    }

    /** the fragment shown */
    val fragment: Fragment? get() = supportFragmentManager.findFragmentByTag(TAG)

    companion object {
        private const val TAG = "shown"
    }
}

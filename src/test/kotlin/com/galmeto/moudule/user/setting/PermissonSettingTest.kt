/*
 * Builds PermissonSettingActivity with no server and checks its permission list. The status label
 * in row 2 must follow the camera grant after a pause and resume. A row click must open the app's
 * system details page, and the details link must open a web page about the camera. Rows are read
 * from the RecyclerView by position, so the tests depend on the order of the list.
 */
package com.galmeto.moudule.user.setting

import android.Manifest
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.WebTransportModel
import com.talbevia.live.R
import com.talbevia.live.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The privacy permissions page, opened as the settings page would: each permission's state, the system's page, its details. */
@RunWith(RobolectricTestRunner::class)
class PermissonSettingTest {
    @Test
    fun showsEachPermissionsStateAndOpensTheSystemPageAndTheDetails() {
        val controller = Robolectric.buildActivity(PermissonSettingActivity::class.java).setup()
        val page = controller.get()
        val list = page.findViewById<RecyclerView>(R.id.recyPer)
        fun status(row: Int) = list.rows()[row].findViewById<TextView>(R.id.tvStatus).text.toString()
        assertEquals("去设置", status(2))
        shadowOf(page.application).grantPermissions(Manifest.permission.CAMERA)
        // The label changes only after pause and resume, so the page picks up the grant when it
        // returns to the front.
        controller.pause().resume()
        assertEquals("已开启", status(2))

        list.rows()[1].performClick()
        // A click on row 1 queues the system's app details screen, checked only by its action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page.application).nextStartedActivity.action)
        list.rows()[2].findViewById<TextView>(R.id.tvShowDetails).performClick()
        // The web target arrives as a serialized WebTransportModel under "web_url_model"; only a
        // fragment of its URL is asserted.
        val web = shadowOf(page.application).nextStartedActivity.getSerializableExtra("web_url_model") as WebTransportModel
        assertTrue(web.url!!.contains("/privacyscCamera?app=186&tune="))
    }
}

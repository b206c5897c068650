/*
 * Checks that MyWalletActivity shows the coin balance from the server and that each card or icon
 * opens a web page whose URL comes from WebUrlConfig. The coin label reaching "20000" marks the
 * load before anything else is read. Each click is checked through the intent the activity queued.
 */
package com.galmeto.moudule.user.wallet

import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.talbevia.live.R
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The wallet: the balances from the server, and the page each card opens. */
@RunWith(RobolectricTestRunner::class)
class MyWalletTest {
    private val server = startServer()

    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    @Test
    fun balancesFromTheServerAndEachCardsPage() {
        logInFirstAccount()
        val wallet = Robolectric.buildActivity(MyWalletActivity::class.java).setup().get()
        waitUntil { wallet.findViewById<TextView>(R.id.tvGoldCoinNum).text.toString() == "20000" }
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.ivExchange).visibility)
        // Clicks a view and reads the WebTransportModel from the next queued intent; each call
        // consumes one intent, so every click must queue exactly one.
        fun opened(id: Int): WebTransportModel {
            wallet.findViewById<View>(id).performClick()
            return shadowOf(wallet).nextStartedActivity.getSerializableExtra("web_url_model") as WebTransportModel
        }
        // Only the coin card adds a query, "?type=4", to PAY_PAL; the other views open their
        // constant unchanged.
        assertEquals("${WebUrlConfig.PAY_PAL}?type=4", opened(R.id.clCoin).url)
        assertEquals(WebUrlConfig.CASH_OUT, opened(R.id.clPearl).url)
        assertEquals(WebUrlConfig.WEB_MALL, opened(R.id.clScore).url)
        assertEquals(WebUrlConfig.TreasureOfProps, opened(R.id.imgTreasureofProps).url)
        assertEquals(WebUrlConfig.PONITPAY, opened(R.id.ivTreasureofProps).url)
    }
}

/*
 * Checks the login and SMS repositories against the AppServer each test starts and stops, and
 * checks filterHttpCode on a hand-made response. The SMS tests run in a fixed order. First
 * sendSms, then read the code the server recorded for that phone, then loginByCode with that code
 * and the smsid the send returned. Each repository call is awaited, so the test reads its result
 * directly.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.quararen.renovace2.RenovaceException
import com.talbevia.live.await
import com.talbevia.live.startServer
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AppServer

@RunWith(RobolectricTestRunner::class)
class ServiceTest {
    private lateinit var server: AppServer

    @Before
    fun start() {
        // A new server is started before every test and stopped after it, so each test begins from
        // a freshly started one.
        server = startServer()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun loginWithTheIssuedCodeReturnsThatAccount() {
        val account = server.addAccount("13900000001", "secret123", "阿青")
        val sms = UserReposity().sendSms("13900000001", "2").await()
        val model = LoginReposity().loginByCode("13900000001", server.lastSms("13900000001")!!, sms.smsid!!, "").await()
        assertEquals(account.uid, model.uid)
        assertEquals("阿青", model.nickname)
    }

    @Test
    fun wrongCodeComesBackWithTheServerMessage() {
        val sms = UserReposity().sendSms("13900000002", "2").await()
        // The wrong code differs from the issued one whatever that is. If the issued code is
        // 000000 the test sends 111111, otherwise it sends 000000.
        val wrong = if (server.lastSms("13900000002") == "000000") "111111" else "000000"
        val e = assertThrows(RenovaceException::class.java) {
            LoginReposity().loginByCode("13900000002", wrong, sms.smsid!!, "").await()
        }
        // The server's refusal does not arrive as a model: it arrives as a RenovaceException
        // carrying the server's code and message.
        assertEquals(500, e.code)
        assertEquals("验证码错误", e.message)
    }

    @Test
    fun filterPassesDataOnSuccessAndRaisesOtherwise() {
        fun answer(code: Int) = Observable.just(CommonParseModel<String>().apply {
            this.code = code
            message = "msg $code"
            data = "data $code"
        })
        // Only code 200 passes its data through, so "data 200" is emitted. With 201 the message
        // "msg 201" becomes the exception's message.
        assertEquals("data 200", answer(200).filterHttpCode().blockingFirst())
        val e = assertThrows(RenovaceException::class.java) { answer(201).filterHttpCode().blockingFirst() }
        assertEquals("msg 201", e.message)
    }
}

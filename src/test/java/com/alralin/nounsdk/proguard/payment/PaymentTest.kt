/*
 * Pays through EMPayManager after NounSDK.init and checks the error the callback gets when the
 * backend reports the order unpaid. It also taps the debug screen's pay button while each order
 * endpoint fails in turn, and reads the toast it shows. The last test stores an Alipay binding
 * with a yyyyMMdd date and checks that it is returned for today's date and gone for yesterday's.
 */
package com.alralin.nounsdk.proguard.payment

import com.alralin.nounsdk.startBackend
import android.support.v4.app.FragmentActivity
import android.view.View
import com.alralin.empay.EMPaySdk
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.core.debug.DebugFragment
import com.alralin.nounsdk.idleUntil
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.alipay.AliPayInfoStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** Payment through EMPay against the backend stand-in, and the Alipay binding cache. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private val backend = startBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stop()

    @Test
    fun theDebugPayCreatesAnOrderThatReportsUnpaid() {
        NounSDK.init(NounSdkConfig(app, "site", "app", null, "cfg", "online"), null)
        val results = mutableListOf<String>()
        // The debug screen's pay button
        EMPayManager.pay("combo_id=669696258", object : IEMPayCallback {
            override fun onPayError(code: Int, msg: String?, order: EMOrder?) { results.add("error $code $msg ${order?.comboId}") }
            override fun onPaySuccess(order: EMOrder?) { results.add("paid") }
        })
        idleUntil { results.isNotEmpty() }
        // Exactly one callback: the not-paid error with message unpaid and combo 669696258.
        assertEquals(listOf("error ${EMPaySdk.ERROR_NOT_PAID} unpaid 669696258"), results)
        // Exactly one order query was sent, and its order id starts with order_.
        val query = backend.received.single { it.path == "/sp/api/combo/query_order" }
        assertTrue(query.query!!.startsWith("order_id=order_"))
    }

    @Test
    fun aFailedOrderRequestShowsTheDebugScreensFailureToast() {
        NounSDK.init(NounSdkConfig(app, "site", "app", null, "cfg", "online"), null)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its pay button can be found below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, DebugFragment()).commitNow()
        // the order is made but cannot be read back; then it cannot be made
        for (path in listOf("/sp/api/combo/query_order", "/sp/api/combo/create_order")) {
            backend.fail(path, 500)
            // Cleared so the poll waits for this round's toast and not the one left by the round
            // before.
            ShadowToast.reset()
            activity.findViewById<View>(R.id.btn_debug_pay).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            // Both failures give the same text, with code -1 and an empty message.
            assertEquals("支付失败：-1, ", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun theAlipayBindingIsKeptUntilItsDate() {
        val store = AliPayInfoStore.getInstance(app)
        // One day in milliseconds, 86,400,000; the L makes the product a Long for the time
        // arithmetic.
        val day = 24 * 3600 * 1000L
        // Formats the current time plus the offset as yyyyMMdd in the default time zone.
        fun date(offset: Long) = SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis() + offset))
        store.saveAliPayInfo("2088", "nick", "138", date(0))
        // With today's date the binding comes back as its three saved values.
        assertEquals(listOf("2088", "nick", "138"), store.getAliPayInfo()!!.toList())
        store.saveAliPayInfo("2088", "nick", "138", date(-day))
        // With yesterday's date the store gives null.
        assertNull(store.getAliPayInfo())
    }
}

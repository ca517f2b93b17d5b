// Stand-in for the LuckyCat SDK (outside code): the screen that tells the user a withdrawal was paid
// (its amount, in fen, and where to), closed by its button.
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class WithDrawSuccessDialogActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val amount = intent.getIntExtra(AMOUNT, 0)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply { text = "提现成功"; textSize = 20f })
            addView(TextView(context).apply { text = String.format("¥%d.%02d  %s", amount / 100, amount % 100, intent.getStringExtra(TYPE) ?: "") })
            addView(Button(context).apply { text = "知道了"; setOnClickListener { finish() } })
        })
    }

    /** Called as WithDrawSuccessDialogActivity.startActivity and WithDrawSuccessDialogActivity.a.startActivity. */
    companion object a {
        private const val AMOUNT = "amount"
        private const val TYPE = "type"

        @JvmStatic
        fun startActivity(context: Context, amount: Int, type: String?) {
            val intent = Intent(context, WithDrawSuccessDialogActivity::class.java).putExtra(AMOUNT, amount).putExtra(TYPE, type)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

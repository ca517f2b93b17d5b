/*
 * Debug screen that switches local flags and stores environment headers for testing. onViewCreated
 * wires every control. The log switch drives DPDebugTools and its label. The teen-mode switch
 * stores the setting in NounLocalSettings and posts TeenagerModeEvent, so subscribers such as the
 * drama tab reload. The four header buttons write or clear two pairs of headers in DebugPpeConfig,
 * and their toasts ask for a restart. The pay button starts a test order through EMPayManager.
 */
package com.alralin.nounsdk.core.debug

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import com.bytedance.sdk.dp.DPDebugTools
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.event.TeenagerModeEvent
import com.alralin.nounsdk.proguard.payment.EMPayManager
import com.alralin.nounsdk.proguard.config.NounLocalSettings

class DebugFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.noun_fragment_debug, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label is set from the flag here, and the listener below rewrites it with the same
        // two strings, so both places must change together.
        view.findViewById<TextView>(R.id.tv_applog_print).text =
            if (DPDebugTools.sApplogPrint) {
                "埋点日志输出：打开，过滤：UploadFilter"
            } else {
                "埋点日志输出：关闭"
            }
        view.findViewById<Switch>(R.id.switch_applog_print).apply {
            // The checked state is set before the listener is attached, so showing the current
            // value does not call setApplogPrint or rewrite the label.
            isChecked = DPDebugTools.sApplogPrint
            setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        view.findViewById<TextView>(R.id.tv_applog_print).text =
                            "埋点日志输出：打开，过滤：UploadFilter"
                    } else {
                        view.findViewById<TextView>(R.id.tv_applog_print).text =
                            "埋点日志输出：关闭"
                    }
                    DPDebugTools.setApplogPrint(isChecked)
                }
            })
        }
        view.findViewById<Switch>(R.id.switch_teen_mode).apply {
            // Same ordering as above: the stored teen mode is shown without posting a
            // TeenagerModeEvent.
            isChecked = NounLocalSettings.isTeenMode()
            setOnCheckedChangeListener { buttonView, isChecked ->
                onTeenModeChanged(buttonView, isChecked)
            }
        }
        // Each button hands off to a handler that reads the EditText fields at click time through
        // requireView, which throws if the fragment has no view.
        view.findViewById<Button>(R.id.btn_ppe).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onPpeSaveClick(v)
                }
            })
        }
        view.findViewById<Button>(R.id.btn_clear_ppe).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onPpeResetClick(v)
                }
            })
        }
        view.findViewById<Button>(R.id.btn_reward_ppe).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onRewardPpeSaveClick(v)
                }
            })
        }
        view.findViewById<Button>(R.id.btn_clear_reward_ppe).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onRewardPpeResetClick(v)
                }
            })
        }

        view.findViewById<Button>(R.id.btn_debug_pay).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onDebugPayClick(v)
                }
            })
        }
    }

    /**
     * 青少年模式设置
     */
    private fun onTeenModeChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The setting is stored before the event is posted, so a subscriber that reads it while
        // handling the event sees the new value.
        NounLocalSettings.setTeenMode(isChecked)
        EventBus.instance.getDefault().post(TeenagerModeEvent(isChecked))
    }

    private fun onPpeSaveClick(view: View?) {
        // Field text is saved as typed, without trimming or checks. The backend requests carry the
        // main header from the next one on; the toast asks for the restart that the FE header needs.
        DebugPpeConfig.setPpeHeader(requireView().findViewById<EditText>(R.id.tv_ppe).text.toString())

        DebugPpeConfig.setFePpeHeader(requireView().findViewById<EditText>(R.id.tv_feppe).text.toString())
        Toast.makeText(context, "专包预览环境ppe设置成功，重启app生效", Toast.LENGTH_SHORT).show()
    }

    /**
     * Clears both main headers by storing empty strings through the same setters used for saving.
     */
    private fun onPpeResetClick(view: View?) {
        DebugPpeConfig.setPpeHeader("")
        DebugPpeConfig.setFePpeHeader("")
        Toast.makeText(context, "专包预览环境ppe关闭，重启app生效", Toast.LENGTH_SHORT).show()
    }

    /**
     * Same steps as the main pair, but for the reward headers, which are kept under their own
     * keys. The text is again saved as typed.
     */
    private fun onRewardPpeSaveClick(view: View?) {
        DebugPpeConfig.setRewardPpeHeader(requireView().findViewById<EditText>(R.id.tv_reward_ppe).text.toString())

        DebugPpeConfig.setRewardFePpeHeader(requireView().findViewById<EditText>(R.id.tv_reward_feppe).text.toString())
        Toast.makeText(context, "积分预览环境ppe设置成功，重启app生效", Toast.LENGTH_SHORT).show()
    }

    private fun onRewardPpeResetClick(view: View?) {
        DebugPpeConfig.setRewardPpeHeader("")
        DebugPpeConfig.setRewardFePpeHeader("")
        Toast.makeText(context, "积分预览环境ppe关闭，重启app生效", Toast.LENGTH_SHORT).show()
    }

    /**
     * Starts a test payment for a fixed order string. A failure shows the code and message in a
     * toast. A success shows the order status, or null when no order is passed back.
     */
    private fun onDebugPayClick(view: View?) {
        EMPayManager.pay("combo_id=669696258", object : IEMPayCallback {
            override fun onPayError(code: Int, msg: String?, order: EMOrder?) {
                Toast.makeText(context, "支付失败：$code, $msg", Toast.LENGTH_SHORT).show()
            }

            override fun onPaySuccess(order: EMOrder?) {
                Toast.makeText(context, "支付成功：" + order?.status, Toast.LENGTH_SHORT).show()
            }

        })
    }

    /** The support library's Fragment has no requireView(). */
    private fun requireView(): View = view!!
}

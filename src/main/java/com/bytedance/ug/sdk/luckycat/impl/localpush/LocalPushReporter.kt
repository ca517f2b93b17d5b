/*
 * Sends local push analytics events. Each method builds a JSONObject from its arguments, with
 * booleans as 1 or 0 and enums by name, and passes it to LuckyCatConfigManager's onEvent under a
 * fixed event name. A failing put is printed rather than thrown, and the event is still sent with
 * the fields put before the failure.
 */
package com.bytedance.ug.sdk.luckycat.impl.localpush

import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.alralin.nounsdk.proguard.push.LocalPushEntity
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONObject

object LocalPushReporter {

  fun reportApiStart(reason: String) {
    JSONObject().apply {
      try {
        put("reason", reason)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }.let {
      LuckyCatConfigManager.getInstance().onEvent("local_push_api_start", it)
    }
  }

  fun reportApiFinish(reason: String, code: Int, isHasPush: Boolean) {
    JSONObject().apply {
      try {
        put("reason", reason)
        put("code", code)
        put("has_push", if (isHasPush) 1 else 0)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }.let {
      LuckyCatConfigManager.getInstance().onEvent("local_push_api_finish", it)
    }
  }

  fun reportStart(reason: String, interval: Long) {
    JSONObject().apply {
      try {
        put("reason", reason)
        // LocalPushManager passes the milliseconds between schedulePush and the task running, or 0
        // for show.
        put("after_init", interval)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }.let {
      LuckyCatConfigManager.getInstance().onEvent("local_push_start", it)
    }
  }

  fun reportShow(reason: String, entity: LocalPushEntity) {
    JSONObject().apply {
      try {
        put("type", entity.type)
        put("reason", reason)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }.let {
      LuckyCatConfigManager.getInstance().onEvent("alralin_luckycat_local_push_show", it)
    }
  }

  fun reportClick(reason: String, entity: LocalPushEntity) {
    JSONObject().apply {
      try {
        put("type", entity.type)
        put("reason", reason)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }.let {
      LuckyCatConfigManager.getInstance().onEvent("alralin_luckycat_local_push_clicked", it)
    }
  }

  fun reportDismiss(reason: String, type: DismissType) {
    JSONObject().apply {
      try {
        put("reason", reason)
        // Enum constants are sent by their declared name, so renaming a DismissType or EndStatus
        // constant changes the reported value.
        put("dismiss_type", type.name)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }.let {
      LuckyCatConfigManager.getInstance().onEvent("local_push_dismiss", it)
    }
  }

  fun reportEnd(reason: String, endStatus: EndStatus) {
    JSONObject().apply {
      try {
        put("reason", reason)
        put("end_status", endStatus.name)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }.let {
      LuckyCatConfigManager.getInstance().onEvent("local_push_end", it)
    }
  }

  fun reportVisibility(reason: String, visibility: Boolean) {
    JSONObject().apply {
      try {
        put("reason", reason)
        // Sent as 1 for visible and 0 for hidden, the same encoding as has_push in
        // reportApiFinish.
        put("visible", if (visibility) 1 else 0)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }.let {
      LuckyCatConfigManager.getInstance().onEvent("local_push_visibility", it)
    }
  }

}

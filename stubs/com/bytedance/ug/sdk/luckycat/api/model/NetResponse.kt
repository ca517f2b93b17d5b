// Stand-in for the luckycat SDK (outside code): its network response, as NetworkClient hands it back.
package com.bytedance.ug.sdk.luckycat.api.model

/**
 * The response body ("" when the call failed) and the response headers.
 */
class NetResponse(val content: String, val headers: Map<String, String>?)

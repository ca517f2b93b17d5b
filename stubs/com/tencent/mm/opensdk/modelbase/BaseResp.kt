// Stand-in for the WeChat open SDK (outside code): the base of its responses.
package com.tencent.mm.opensdk.modelbase

abstract class BaseResp

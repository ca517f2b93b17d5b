// Stand-in for the WeChat open SDK (outside code): the handler of its requests and responses.
package com.tencent.mm.opensdk.openapi

interface IWXAPIEventHandler

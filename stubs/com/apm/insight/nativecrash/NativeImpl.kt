// Stand-in for the APM crash monitor's native part (com.apm.insight.nativecrash, outside code): the SDK
// only looks this class up by name to know that the crash monitor is present.
package com.apm.insight.nativecrash

object NativeImpl

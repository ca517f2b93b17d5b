package com.alralin.nounsdk.proguard.eventtype

import com.alralin.nounsdk.proguard.bus.BusEvent

/** Asks the cash sign-in card to fetch its model again. */
class RefreshEvent : BusEvent()

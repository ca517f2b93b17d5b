package com.alralin.nounsdk.core.login.guide

/** How the login guide asks: for the new-user red packet (v1 dialog or the red-packet task), in-app, or for a withdrawal. */
enum class GuideStyle { RED_PACKET, RED_PACKET_V2, IAAP, WITHDRAW }

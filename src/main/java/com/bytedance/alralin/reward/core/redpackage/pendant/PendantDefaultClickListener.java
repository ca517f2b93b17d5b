package com.bytedance.alralin.reward.core.redpackage.pendant;

/**
 * The host's default click of the pendant, kept by AlralinRedView.
 */
public interface PendantDefaultClickListener {
}

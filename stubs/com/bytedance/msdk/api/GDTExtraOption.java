package com.bytedance.msdk.api;

/**
 * Stand-in for the mediation ad SDK's extra video options of one ad network; the stand-in plays
 * no network's video, so it carries nothing.
 */
public final class GDTExtraOption {
}

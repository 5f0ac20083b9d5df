package com.pelnetor.cloud.player.ui.popup;

/**
 * Holder for the menu listeners below; it has no members.
 */
public final class PopupMenuUtils {
}

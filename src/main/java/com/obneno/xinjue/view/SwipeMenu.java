package com.obneno.xinjue.view;

/**
 * The swipe menu that SwipeMenuCreator fills. No list in the app uses swipe menus, so it holds
 * nothing of its own.
 */
public class SwipeMenu {
}

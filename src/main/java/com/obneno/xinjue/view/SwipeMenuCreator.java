/*
 * Callback that receives a SwipeMenu through create so an implementation can fill it.
 */
package com.obneno.xinjue.view;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

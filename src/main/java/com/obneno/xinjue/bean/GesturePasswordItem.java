/*
 * Holds one public isSelected flag, which starts false for every new instance.
 */
package com.obneno.xinjue.bean;

public class GesturePasswordItem {
    public boolean isSelected;
}

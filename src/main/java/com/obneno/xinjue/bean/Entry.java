/*
 * Empty class with no fields or methods, so it carries only its type.
 */
package com.obneno.xinjue.bean;

public class Entry {
}

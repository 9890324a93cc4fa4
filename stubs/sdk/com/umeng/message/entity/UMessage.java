/* Stand-in for the Umeng push SDK's UMessage: one push message. */
package com.umeng.message.entity;

public class UMessage {
}

/* Stand-in for the NetEase NIM SDK's AVChatAttachment: the attachment of an audio/video call record message. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAttachment {
}

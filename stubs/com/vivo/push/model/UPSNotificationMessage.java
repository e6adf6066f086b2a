package com.vivo.push.model;

/**
 * Stand-in for vivo push's notification message, which no registry serves (none arrives here).
 */
public class UPSNotificationMessage {
}

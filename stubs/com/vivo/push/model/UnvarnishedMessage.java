package com.vivo.push.model;

/**
 * Stand-in for vivo push's pass-through message, which no registry serves (none arrives here).
 */
public class UnvarnishedMessage {
}

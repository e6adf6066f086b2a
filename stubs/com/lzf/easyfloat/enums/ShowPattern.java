package com.lzf.easyfloat.enums;

/**
 * Stand-in for EasyFloat's ShowPattern, which no registry serves: only floats shown over the
 * current activity are supported here.
 */
public enum ShowPattern {
    CURRENT_ACTIVITY
}

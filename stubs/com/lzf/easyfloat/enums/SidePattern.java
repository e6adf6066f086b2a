package com.lzf.easyfloat.enums;

/**
 * Stand-in for EasyFloat's SidePattern, which no registry serves: TOP keeps the float at the top
 * edge.
 */
public enum SidePattern {
    TOP
}

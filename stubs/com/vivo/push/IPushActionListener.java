package com.vivo.push;

/**
 * Stand-in for vivo push's IPushActionListener, which no registry serves: told the outcome of a
 * push switch (0 for success).
 */
public interface IPushActionListener {

    void onStateChanged(int state);
}

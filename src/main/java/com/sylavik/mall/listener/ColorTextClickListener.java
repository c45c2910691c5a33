/*
 * Single-method callback whose doClick takes no arguments and returns nothing.
 */
package com.sylavik.mall.listener;

public interface ColorTextClickListener {
    void doClick();
}

/*
 * Provides an entry point whose main method does nothing.
 */
package com.ralveria.module.utils;

/** @brief 测试功能代码段*/
public class Snippet {
    public static void main(String[] args)
    {
    }
}

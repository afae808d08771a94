package com.ralveria.dangbei.littletriangle;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

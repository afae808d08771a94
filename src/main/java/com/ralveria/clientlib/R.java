package com.ralveria.clientlib;

/**
 * Resource IDs used by the client library.
 */
public final class R {

    /**
     * Style IDs.
     */
    public static final class style {

        public static final int AppBaseTheme = 0x7f040001;

        public static final int AppTheme = 0x7f040000;
    }

    /**
     * Drawable IDs.
     */
    public static final class drawable {

        public static final int ic_launcher = 0x7f02001f;
    }

}

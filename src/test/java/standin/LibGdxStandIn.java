/*
 * Stands in for libGDX's Android natives and for GL/EGL, which Robolectric cannot load or run:
 * libgdx.so is not loaded, and the GL ES 2.0 check answers yes without asking EGL. The engine's
 * views, threads and listeners stay as libGDX has them; with no surface ever made for the GL view,
 * its GL thread waits and draws nothing. Pausing and destroying the engine's graphics wait for that
 * thread's next frame, which never comes, so they return at once. Registered for every run in
 * robolectric.properties.
 */
package standin;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class LibGdxStandIn {

    @Implements(GdxNativesLoader.class)
    public static class ShadowGdxNativesLoader {
        /**
         * Left empty so libgdx.so is never loaded; a libGDX native method called anyway would
         * throw UnsatisfiedLinkError.
         */
        @Implementation
        protected static void load() {
        }
    }

    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }

        @Implementation
        protected void pause() {
        }

        @Implementation
        protected void destroy() {
        }
    }
}

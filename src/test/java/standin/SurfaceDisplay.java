/*
 * Stands in for the display's compositor, which Robolectric does not have: each plain
 * SurfaceView's surface is a bitmap the size of the view. lockCanvas draws into it, and the view
 * shows it when the window is drawn, so a screenshot of the window includes what was drawn on the
 * surface. The surface is there once the host fires the holder's callbacks (getFakeSurfaceHolder
 * gives this holder). A GLSurfaceView keeps Robolectric's handling (no real set-up, so no holder
 * callbacks and no GL thread work; pause and resume do nothing) and shows nothing. Registered
 * for every run in robolectric.properties.
 */
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class SurfaceDisplay extends ShadowSurfaceView {
    /**
     * One holder per view, so getHolder and getFakeSurfaceHolder give the same object and
     * AppStart's mCreated set fires each surface's callbacks once.
     */
    private final Holder mHolder = new Holder();

    public class Holder extends FakeSurfaceHolder {
        // held from lockCanvas to unlockCanvasAndPost, as a real surface is
        private final ReentrantLock mLock = new ReentrantLock();
        /**
         * Kept from frame to frame and replaced only when the view's size changes; null until the
         * first lockCanvas.
         */
        private Bitmap mBitmap;

        @Override
        public Canvas lockCanvas() {
            mLock.lock();
            // A view that is not laid out yet has size 0, and createBitmap rejects a zero width or
            // height, so at least 1 is used.
            int w = Math.max(realView.getWidth(), 1);
            int h = Math.max(realView.getHeight(), 1);
            if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(mBitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Must run on the thread that called lockCanvas, once for each lock; otherwise
            // ReentrantLock.unlock throws IllegalMonitorStateException.
            mLock.unlock();
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, realView.getWidth(), realView.getHeight());
        }

        /** What the surface shows, or null before anything was drawn. */
        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return mHolder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return mHolder;
    }

    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        // Taken so the window never shows a frame that another thread is still drawing under
        // lockCanvas.
        mHolder.mLock.lock();
        try {
            if (mHolder.mBitmap != null) {
                canvas.drawBitmap(mHolder.mBitmap, 0, 0, null);
            }
        } finally {
            mHolder.mLock.unlock();
        }
    }

    /**
     * Nothing locks this view's canvas, so the inherited dispatchDraw finds mBitmap null and draws
     * nothing.
     */
    @Implements(GLSurfaceView.class)
    public static class Gl extends SurfaceDisplay {
        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void __constructor__(Context context, AttributeSet attrs) {
        }

        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }
    }
}

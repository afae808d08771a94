package com.ralveria.cloudgameclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the software decoder draws its frames on.
 */
public class voSurfaceView extends SurfaceView {
	private String TAG = "xlh*voSurfaceView";

	/**
	 * Code-built and XML-built instances behave alike; the surface is SurfaceView's own.
	 */
	public voSurfaceView(Context context) {
		super(context);
	}

	public voSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

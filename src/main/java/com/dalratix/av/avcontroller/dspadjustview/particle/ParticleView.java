/*
 * Renders a ParticleSystem on a transparent GL surface placed above other views, acting as its own
 * renderer. The constructors create the particle system and configure an RGBA surface. The render
 * thread then calls onSurfaceCreated for projection and blending, onSurfaceChanged for the
 * viewport and onDrawFrame to update and draw each frame. setIntensity passes straight through to
 * the particle system.
 */
package com.dalratix.av.avcontroller.dspadjustview.particle;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * ParticleView.
 * <br><br>
 * {@link GLSurfaceView} to show
 * particle surface.
 */
public class ParticleView extends GLSurfaceView implements GLSurfaceView.Renderer {

	private ParticleSystem particles;
	
	/**
	 * Set once an OutOfMemoryError escapes update or draw; from then on frames are only cleared
	 * and the particles are not retried.
	 */
	private boolean outOfMemory = false;

	/**
	 * constructor.
	 * 
	 * @param context
	 * @param attrs
	 */
	public ParticleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		particles = new ParticleSystem(context);
		
		configureSurface();
	}
	
	/**
	 * constructor.
	 * 
	 * @param context
	 */
	public ParticleView(Context context) {
		super(context);
		
		particles = new ParticleSystem(context);
		
		configureSurface();
	}
	
	/**
	 * called from constructor
	 */
	private void configureSurface() {
		
		// 8 bits per RGBA channel plus a 16-bit depth buffer; the alpha channel lets the
		// transparent format below show through.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		
		// transparent 
		setZOrderOnTop(true);
		// Together with the zero clear alpha in onSurfaceCreated, pixels without particles show
		// whatever lies under the view.
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		
		// GLSurfaceView requires the EGL config chooser to be set before setRenderer.
		setRenderer(this);
	}
	
	/**
	 * set intensity of particles.
	 * 
	 * @param intensity
	 */
    public final void setIntensity(float intensity) {
    	particles.setIntensity(intensity);
    }


    /**
     * (init GLSurfaceView)
     */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		gl.glClearColor(.0f, .0f, .0f, 0);
		
		// The projection aspect is fixed at 5:3 instead of being taken from the viewport.
		float ratio = 1.6666666f;
		GLU.gluPerspective(gl, 15.0f, ratio , 1.0f, 100.0f);
		// Eye at (0, -17, 4) looking at the origin with y up, so the particle ring in the x-y
		// plane is seen from low in front.
		GLU.gluLookAt(gl, 0.0f, -17.0f, 4.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
		
		gl.glEnable(GL10.GL_BLEND);
		// Standard alpha blending, so each particle's alpha fades it over the background.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}


	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		int bottom = 0;
		// Portrait case: 1080x1920 gives bottom = 420 and a 1080x1080 viewport centered
		// vertically.
		if (height > width) {
			// If the height is more than the width, make aspect ratio 1:1
            bottom = (height - width) / 2;
            height = width;
        }
		
		gl.glViewport(0, bottom, width, height);
	}


	@Override
	public void onDrawFrame(GL10 gl) {

    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    	
    	if (!outOfMemory) {
			try {
				particles.update();
				particles.draw(gl);
			} catch (OutOfMemoryError e) {
				outOfMemory = true;
			}
    	}
	}
}

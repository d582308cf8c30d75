/*
 * Keeps a fixed pool of particles placed on a ring around the origin and draws each one as a small
 * translucent disc through the GL 1.x fixed-function pipeline. The constructor fills the pool and
 * builds one disc vertex buffer that every particle shares. update() advances time-based position
 * and fade state and grows the count of active particles. draw() renders one triangle fan per
 * particle with its own color array. intensity, set through setIntensity, scales both how many
 * particles are used and how far they sit from the center, so update() runs before draw() each
 * frame to keep positions in step with it.
 */
package com.dalratix.av.avcontroller.dspadjustview.particle;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * ParticleSystem.
 * <br><br>
 * particle system.
 */
public final class ParticleSystem {
	
	/**
	 * Pool size; intensity multiplies it, so at intensity 0.5 up to 12 particles are updated and
	 * drawn.
	 */
	private static final int MAX_PARTICLES = 24;
	/**
	 * Radius of the disc in model units before each particle's own scale is applied.
	 */
	private static final float SIZE = 0.2f;
	
    private Particle[] particles;
    private FloatBuffer vertexBuffer;
    
    /**
     * Number of leading pool entries that update() advances; it grows toward MAX_PARTICLES *
     * intensity.
     */
    private int visibleCount = 0;
    /**
     * Kept within 0..1 by setIntensity; starting at 0.5 means 12 of the 24 particles are used.
     */
    private float intensity = 0.5f;
    
    private Random random;
    
    private FloatBuffer quadBuffer;
    private ShortBuffer indexBuffer;
    
    private Context context;
    
    /**
     * Clock time of the previous update, used to turn the gap between frames into seconds.
     */
    private long lastTimeMillis;
    
    /**
     * constructor.
     * 
     * @param context
     */
    public ParticleSystem(Context context){
    	
    	this.context = context;
    	
    	particles = new Particle[MAX_PARTICLES];
        // Seeded from the clock so each instance gets a different layout.
        random = new Random(System.currentTimeMillis());
        
        for (int i = 0; i < MAX_PARTICLES; i++) {
            particles[i] = new Particle();
            // resetParticle reads intensity, which is already 0.5 here because field initializers
            // run before the constructor body.
            resetParticle(i);
        }
        
        float[] quadVerts = new float[]{
        		-SIZE, 0, 0,
        		 SIZE, 0, 0,
        		 0, 0,SIZE
        };
        quadBuffer = toFloatBuffer(quadVerts);
        
        short[] quadIndeces = new short[]{ 0, 1, 2 };
        ByteBuffer byteBuf = ByteBuffer.allocateDirect((quadIndeces.length) * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        indexBuffer = byteBuf.asShortBuffer();
        indexBuffer.put(quadIndeces);
        indexBuffer.position(0);
        
        // Builds the disc fan that draw() binds for every particle, so vertexBuffer must be set
        // before the first draw.
        initVertices();
        
        lastTimeMillis = System.currentTimeMillis();
    }
    
    /**
     * create FloatBuffer.
     * 
     * @param array
     * @return
     */
    private static FloatBuffer toFloatBuffer(float[] array) {
    	// Direct buffer in native byte order at 4 bytes per float, as GL client arrays need;
    	// position is reset to 0 so GL reads from the first element.
    	ByteBuffer buffer = ByteBuffer.allocateDirect(array.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        floatBuffer.put(array);
        floatBuffer.position(0);
        
        return floatBuffer;
    }
	
    /**
     * reset particle placements.
     * 
     * @param i
     */
    private void resetParticle(int i) {
        // Angle is 0..2π radians and radius is 0.6..6.0 (0.1..1.0 times 6); position is polar
        // times intensity, so radius 6 at intensity 0.5 puts the particle 3 units from the center.
        particles[i].angle = random.nextFloat() * 2 * Math.PI;
        particles[i].radius = (0.1f + random.nextFloat() * 0.9f) * 6;
        
        particles[i].x = (float) (particles[i].radius * Math.cos(particles[i].angle) * intensity);
        particles[i].y = (float) (particles[i].radius * Math.sin(particles[i].angle) * intensity);
        
        // Depth is 0..1.5 and is scaled by intensity to give z, like x and y.
        particles[i].depth = (random.nextFloat() * 1.5f);
        particles[i].z = particles[i].depth * intensity;
        
        particles[i].angularSpeed = (double) (0.0f);
        if (random.nextBoolean()) particles[i].angularSpeed = -particles[i].angularSpeed;
        
        // Each color channel falls in 0.25..1.0 and the starting alpha in 0.10..0.50.
        particles[i].blue  = 0.25f + random.nextFloat() * 0.75f;
        particles[i].red   = 0.25f + random.nextFloat() * 0.75f;
        particles[i].green = 0.25f + random.nextFloat() * 0.75f;
        particles[i].alpha = 0.10f + random.nextFloat() * 0.4f;
        
        // alphaStep is 0.02..0.03 and is added once per update call rather than per second, so
        // fade speed follows the frame rate; scale is 0.18..0.58 and life is 4..5 seconds.
        particles[i].alphaStep  = 0.02f + random.nextFloat() * 0.01f;
        particles[i].scale      = 0.18f + random.nextFloat() * 0.4f;
        particles[i].life       = 4f + random.nextFloat() * 1.0f;
    }
    
    /**
     * initialize vertices.
     */
    private void initVertices(){
		 // Segment count of the disc; draw() hardcodes the same 16 for the color array and vertex
		 // count, so both must change together.
		 final int v = 16;
		
		 final float cx = 0.f;
		 final float cy = 0.f;
		
		 final float cr = SIZE;
		
		 // 360 / 16 gives 22.5 degrees per segment.
		 float deg = 360.f / v;
		 
		 // center point followed by v + 1 points on the circle
		 float[] vertices = new float[ (v+2)*3 ];	
		
		 vertices[0]   = cx;
		 vertices[0+1] = cy;
		 vertices[0+2] = 0.0f;
		
		 // v + 1 rim points: the last lands at 360 degrees on top of the first so the fan closes,
		 // giving 18 vertices with the center.
		 for(int i = 0; i < v + 1; i++){
			 vertices[(i+1)*3+0] = (float)(cr * Math.cos( deg*i * (Math.PI / 180.f) ));
			 vertices[(i+1)*3+1] = (float)(cr * Math.sin( deg*i * (Math.PI / 180.f) ) );
			 vertices[(i+1)*3+2] = 0.0f;
		 }
		
		 ByteBuffer vbb = ByteBuffer.allocateDirect( vertices.length * 4 );
		 vbb.order( ByteOrder.nativeOrder()  );
		
		 vertexBuffer = vbb.asFloatBuffer();
		 vertexBuffer.put(vertices);
		 vertexBuffer.position(0);
		 
	} // initVertices
    
    /**
     * update.
     */
    public final void update() {
    	
    	long current = System.currentTimeMillis();
    	// Elapsed seconds since the previous call; frames 16 ms apart give 0.016.
    	float delta = (float)(current - lastTimeMillis) / 1000f;
    	lastTimeMillis = current;
    	
    	// Ramp-up: at delta 0.016, 100 * 0.016 = 1.6 truncates to 1, and the floor of one per
    	// frame keeps the count growing even when frames are very close together.
    	if (visibleCount < (MAX_PARTICLES * intensity)) {
    		
    		// show about 100 more particles per second, at least one per frame
    		int deltaValue = Float.valueOf(100 * delta).intValue();
    		if (deltaValue <= 0) { deltaValue = 1; }
    		
    		visibleCount += deltaValue;
    		
    		// Caps the count, e.g. 12 at intensity 0.5; this block runs only while below the
    		// limit, so a lowered intensity leaves a larger visibleCount as it is.
    		if (visibleCount > (MAX_PARTICLES * intensity)) {
    			visibleCount = (int) (MAX_PARTICLES * intensity);
    		}
    	}
    	
        for (int i = 0; i < visibleCount; i++) {
            particles[i].angle += particles[i].angularSpeed * delta;
            
            // Position is recomputed from the polar values each frame, so a new intensity moves
            // particles at once.
            particles[i].x = (float) (particles[i].radius * Math.cos(particles[i].angle) * intensity);
            particles[i].y = (float) (particles[i].radius * Math.sin(particles[i].angle) * intensity);
            particles[i].z = particles[i].depth * intensity;
            
            particles[i].alpha += particles[i].alphaStep;
            particles[i].life -= delta;
            
            // Alpha bounces between 0 and 1 by flipping the sign of alphaStep at each end.
            if (particles[i].alpha >= 1) {
                particles[i].alpha = 1f;
                particles[i].alphaStep = -particles[i].alphaStep;
            } else if (particles[i].alpha <= 0) {
                particles[i].alpha = 0f;
                particles[i].alphaStep = -particles[i].alphaStep;
                
                // A particle is re-randomized only once it has faded to zero and its life has run
                // out, so it respawns while invisible.
                if (particles[i].life < 0) {
                	resetParticle(i);
                }
            }
        }
    }
    
    /**
     * set intensity.
     * 
     * @param intensity 0.0 - 1.0 particle visibility
     */
    public final void setIntensity(float intensity) {
    	// Out-of-range values are clamped: -0.3 becomes 0 and 1.7 becomes 1.
    	if (intensity < 0f) {
    		intensity = 0f;
    	} else if (intensity > 1f) {
    		intensity = 1f;
    	}
    	
    	this.intensity = intensity;
    }
    
    /**
     * draw.
     * 
     * @param gl
     */
    public final void draw(GL10 gl) {
    	gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
    	
    	// The draw count uses intensity directly, not visibleCount, so at intensity 1 all 24 are
    	// drawn even while update() is still ramping up.
    	for (int i = 0; i < (MAX_PARTICLES * intensity); i++) {
    		// Push and pop keep each particle's translate, tilt and scale from stacking onto the
    		// next one.
    		gl.glPushMatrix();
    		gl.glTranslatef(particles[i].x, particles[i].y, particles[i].z);
    		gl.glRotatef(25f, 1.0f, 0.0f, 0.0f);
            gl.glScalef(particles[i].scale, particles[i].scale, particles[i].scale);
            
	        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	        
	        // A new color array and direct buffer are built for every particle on every frame; the
	        // center vertex gets full alpha and rim vertices alpha / 10, so each disc fades from
	        // center to edge.
	        float[] colors = new float[(16+1)*4*3];
            for (int n = 0; n < (16+1)*3; n++) {
            	colors[ 4*n + 0 ] = particles[i].red;
            	colors[ 4*n + 1 ] = particles[i].green;
            	colors[ 4*n + 2 ] = particles[i].blue;
            	if( n == 0 ){
            		colors[ 4*n + 3 ] = particles[i].alpha;
            	}else{
            		colors[ 4*n + 3 ] = particles[i].alpha/10;
            	}
            }
	        
	        FloatBuffer colorArray;
	        colorArray = toFloatBuffer(colors);
	        
            gl.glColorPointer( 4, GL10.GL_FLOAT, 0, colorArray );
	        // 18 vertices: the center plus the 17 rim points built in initVertices.
	        gl.glDrawArrays( GL10.GL_TRIANGLE_FAN, 0, 16 + 2 );
	        gl.glDisableClientState( GL10.GL_VERTEX_ARRAY );
	        gl.glDisableClientState( GL10.GL_COLOR_ARRAY );
	        
			gl.glPopMatrix();
			gl.glFlush();
		}
    }
	
}

package com.dalratix.av.avcontroller.dspadjustview.particle;

/**
 * Particle.
 * <br><br>
 * State of one particle of the particle system: position on its circle, colour, fade and life.
 */
final class Particle {

	/** Angle on the circle in radians, and its change per second. */
	double angle;
	double angularSpeed;

	/** Circle radius, position, and depth before intensity scaling. */
	float radius;
	float x;
	float y;
	float z;
	float depth;

	/** Colour and alpha, alpha change per update, size. */
	float red;
	float green;
	float blue;
	float alpha;
	float alphaStep;
	float scale;

	/** Remaining life in seconds. */
	float life;
}

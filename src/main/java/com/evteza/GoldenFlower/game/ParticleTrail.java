/*
 * Moves an emitter in a straight line from (fromX, 30) towards y 300 over travelTime updates, and
 * steps its 8-frame animation every 4 ticks. It spawns one of its 15 particles on each odd tick
 * until all of them are used. Only spawned particles are updated, and the trail becomes inactive
 * once posY reaches the limit.
 */
package com.evteza.GoldenFlower.game;

import java.util.Random;

public final class ParticleTrail {
	public int frame;
	public boolean active;
	public Particle[] particles;
	public int particleCount;
	public float posX = 0.0F;
	public float posY = 0.0F;
	private float stepX;
	private float stepY;
	private int limitY;
	private int tick;
	
	public ParticleTrail(int fromX, int toX, int travelTime) {
		posX = fromX;
		posY = 30.0F;
		limitY = 300;
		// For example, going from 100 to 400 over 30 updates gives stepX 10 and stepY (300 - 30) /
		// 30 = 9.
		stepX = (float)(toX - fromX) / (float)travelTime;
		stepY = (float)(limitY - 30) / (float)travelTime;
		frame = (new Random()).nextInt(8);
		particles = new Particle[15];
        int idx = 0;
        for(int l = particles.length; idx < l; idx++)
        	particles[idx] = new Particle();
        particleCount = 0;
        tick = 0;
        active = true;
	}
	public final void update() {
		if(!active)
			return;
		if(posY >= (float)limitY) {
			active = false;
		} else {
			posX += stepX;
			posY += stepY;
			tick++;
			if(tick % 4 == 0)
				frame = (frame+1)%8;
			// particleCount both bounds the array index and marks which particles are live.
			if(particleCount < 15 && tick % 2 == 1) {
				particles[particleCount].spawn((int)posX, (int)posY);
				particleCount++;
			}
			int idx = 0;
	        for(int l = particleCount; idx < l; idx++)
	        	particles[idx].update();
		}
	}
}

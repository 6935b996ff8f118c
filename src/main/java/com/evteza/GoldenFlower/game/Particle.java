/*
 * One particle whose motion is fixed at construction by a random offset in 0..79. spawn re-arms it
 * near a point, and update moves it each frame until its bounce count ends its life.
 */
package com.evteza.GoldenFlower.game;

import java.util.Random;

public final class Particle {
	public int posX = 0;
	public int posY = 0;
	public boolean alive;
	public int bounces;
	private int offset;
	private int direction;
	private int bounceInterval;
	private int swayPeriod;
	private int age;
	private int speedX;
    private int speedY;
	
	/**
	 * For example, offset 50 gives speedX 1, speedY 1, direction -1, bounceInterval 8 and
	 * swayPeriod 37. When speedX is 0, the particle has no horizontal motion.
	 */
	public Particle() {
		offset = (new Random()).nextInt(80);
		speedX = 0 + offset/40;
		speedY = 0 + offset/30;
		direction = speedX == 0 ? 1 : -1;
		bounceInterval = 3 + offset/10;
		swayPeriod = 25 + offset/4;
		alive = false;
	}
	public final void update() {
		if(!alive)
			return;
		age++;
		if(age % bounceInterval == 0)
			bounces++;
		// The particle dies once age reaches 5 times bounceInterval, which is 40 frames for an
		// interval of 8.
		if(bounces >= 5) {
			alive = false;
			return;
		}
		if(age % swayPeriod == 0)
			direction *= -1;
		posX -= direction*speedX;
		posY -= speedY;
	}
	public final void spawn(int posX, int posY) {
		// The offset also shifts the start point, so particles land between 30 units before and 49
		// units after the given point.
		this.posX = (posX - 30) + offset;
		this.posY = (posY - 30) + offset;
		age = 0;
		bounces = 0;
		alive = true;
	}
}

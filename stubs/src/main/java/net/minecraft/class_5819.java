// Stand-in for the game's Random.
package net.minecraft;

import java.util.Random;

public class class_5819 extends Random {
	/** nextDouble */
	public double method_43058() {
		return nextDouble();
	}
}

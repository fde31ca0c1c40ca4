/*
 * A mutable float pair, used for both positions and velocities.
 */
package unnamed;

public class Point {

	public float x;
	public float y;
}

/*
 * Holds an actor's box in screen coordinates, rebuilt from the actor's position whenever update is
 * called.
 */
package unnamed;

/**
 * An actor's bounding box, centred on its position.
 */
public class Camera {

	public float left;
	public float right;
	public float top;
	public float bottom;

	public Camera(Actor actor, int width, int height)
	{
		update(actor, width, height);
	}

	public void update(Actor actor, int width, int height)
	{
		// Halving as a float keeps odd sizes centred. For example, x 100 and width 16 give left 92
		// and right 108.
		left = actor.position.x - width / 2.0f;
		right = left + width;
		top = actor.position.y - height / 2.0f;
		bottom = top + height;
	}

	public float getHeight()
	{
		return bottom - top;
	}
}

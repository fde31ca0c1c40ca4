/*
 * Holds one Sound per SoundId in a KeyTable filled by load. play and stop do nothing until load
 * has run. Only grind loops.
 */
package unnamed;

import com.renderedideas.platform.KeyTable;
import com.renderedideas.platform.Sound;

/**
 * The game's five clips, keyed by SoundId.
 */
public class SoundManager {

	public static KeyTable sounds;

	public static void load()
	{
		sounds = new KeyTable();
		sounds.put(new Integer(SoundId.win), new Sound("/win.wav", false));
		sounds.put(new Integer(SoundId.trick), new Sound("/trick.wav", false));
		sounds.put(new Integer(SoundId.grind), new Sound("/grind.wav", true));
		sounds.put(new Integer(SoundId.jump), new Sound("/jump.wav", false));
		sounds.put(new Integer(SoundId.death), new Sound("/death.wav", false));
	}

	public static void play(int id)
	{
		// With sound disabled, play does nothing.
		if (Mathf.soundEnabled && sounds != null)
			((Sound) sounds.get(new Integer(id))).play();
	}

	public static void stop(int id)
	{
		// stop ignores soundEnabled, so a clip started before sound was turned off can still be
		// stopped.
		if (sounds != null)
			((Sound) sounds.get(new Integer(id))).stop();
	}
}

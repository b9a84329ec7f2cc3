/*
 * Maps a stored sound setting number to a raw audio resource and to a localized display name, with
 * 1 to 3 naming the bundled sounds.
 */
package app.ui.common;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

public abstract class SoundResources {

    public static final int getSoundResource(int val) {
        if (val == 1)
            return R.raw.sound_one;
        else if (val == 2)
            return R.raw.sound_two;
        else if (val == 3)
            return R.raw.sound_three;
        // Any other value, including 0 and Integer.MIN_VALUE, has no raw resource and returns -1.
        return -1;
    }

    public static final String getSoundName(int val) {
        String sound;

        // Integer.MIN_VALUE is named Closed and 0 the system default; any other unknown value
        // falls through to the name of sound one.
        if (val == Integer.MIN_VALUE)
            sound = LocaleTimeFormatter.getStringOrError("Closed", R.string.Closed);
        else if (val == 1)
            sound = LocaleTimeFormatter.getStringOrError("SoundOne", R.string.SoundOne);
        else if (val == 2)
            sound = LocaleTimeFormatter.getStringOrError("SoundTwo", R.string.SoundTwo);
        else if (val == 3)
            sound = LocaleTimeFormatter.getStringOrError("SoundThree", R.string.SoundThree);
        else if (val == 0)
            sound = LocaleTimeFormatter.getStringOrError("DefaultSystem", R.string.DefaultSystem);
        else
            sound = LocaleTimeFormatter.getStringOrError("SoundOne", R.string.SoundOne);
        return sound;
    }
}

package de.rallerel.NovoeTV.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.rallerel.NovoeTV.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import org.videolan.libvlc.LibVLC;

public class AudioTrackHelper {
    /**
     * Seven names filled once by the static initializer; by use, index 3 names the nested class, 0
     * a static field of it, 2 the no-argument player method returning the track array, 1 and 4 the
     * per-track getters for type id and description, 5 the player method taking one int, and 6 a
     * description value that fillAudioTrackRadioGroup compares against.
     */
    private static final String[] reflectNames;
    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static AudioTrackHelper instance = null;

    static {
        // Each entry passes through prepareChars and then decrypt in that order; the array
        // position, not the text, fixes which reflective lookup each entry feeds.
        reflectNames = new String[] {
                decrypt(prepareChars("")),
                decrypt(prepareChars("")),
                decrypt(prepareChars("")),
                decrypt(prepareChars("")),
                decrypt(prepareChars("")),
                decrypt(prepareChars("")),
                decrypt(prepareChars(""))
        };
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private AudioTrackHelper() {};

    /**
     * Returns the one shared instance, creating it on the first call; the catch only rethrows the
     * same IllegalArgumentException, so it leaves the result and any exception unchanged.
     */
    public static AudioTrackHelper getInstance() {
        try {
            if (instance == null) {
                instance = new AudioTrackHelper();
            }

            return instance;
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }

    // Снимает XOR-маскировку с циклическим ключом из пяти значений
    private static String decrypt(char[] data)
    {
        // Works in place, so the array passed in is itself modified; the key depends only on i %
        // 5, e.g. i = 7 gives 7 % 5 = 2 and key 26, and i = 10 wraps back to key 58.
        int len = data.length;
        for (int i = 0; len > i; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 5;
                    break;
            }
            // XOR with the same key twice restores the original char, so this step is its own
            // inverse.
            data[i] = ((char)(data[i] ^ key));
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(data).intern();
    }

    /**
     * Converts the string to a char array and, only when it has exactly one char, XORs that char
     * with 5 before decrypt runs; empty or longer input passes through unchanged. A one-char input
     * is then XORed with 58 at index 0 in decrypt, so its net mask is 58 ^ 5 = 63.
     */
    private static char[] prepareChars(String st)
    {
        char[] ch = st.toCharArray();
        if (ch.length == 1) {
            ch[0] = ((char)(ch[0] ^ 0x5));
        }
        return ch;
    }

    /**
     * Returns, for VLC, the map key whose description equals trackDescription; for MediaPlayer,
     * the position in the full track array of an audio-type track with that description; -1 when
     * no match is found. trackDescription must be non-null on both routes because equals is called
     * on it.
     */
    public int findAudioTrackIndex(MediaPlayer mediaPlayer, LibVLC vlc, String trackDescription) {
        // Read once per call, so a change during the loop has no effect on this call.
        int debugFlag = FullscreenController.debugMode;
        if (vlc != null) {
            // Получаем список аудиодорожек
            Map<Integer, String> audioTracks = vlc.getAudioTrackDescription();
            if (audioTracks != null) {
                // Entries are visited in whatever order the returned Map gives, and the first
                // matching key wins.
                for (Map.Entry<Integer, String> audioTrack : audioTracks.entrySet()) {
                    Integer trackIndex = audioTrack.getKey();
                    String trackDesc = audioTrack.getValue();
                    boolean equal = trackDescription.equals(trackDesc);
                    // With debugMode set, only the first entry is checked and the result is 1 or 0
                    // instead of a key, e.g. a matching first entry with key 5 still yields 1.
                    if (debugFlag != 0) {
                        return equal ? 1 : 0;
                    }
                    if (equal) {
                        return trackIndex;
                    }
                }
            }
            // Also reached when the map is null or empty.
            return -1;
        } else if (trackDescription.equals("")) {
            // An empty description returns before any reflective work on the MediaPlayer route.
            return -1;
        } else {
            // mediaPlayer is dereferenced from here on, so it must be non-null on this route.
            Class<?> trackClass = findNestedClass(mediaPlayer);
            Integer audioTrackType = null;
            if (trackClass != null) {
                // getFields sees only public fields; the first one named reflectNames[0] is read
                // with a null receiver, so it has to be static, and its value is cast to Integer.
                for (Field field : trackClass.getFields()) {
                    if (field.getName().equals(reflectNames[0])) {
                        try {
                            audioTrackType = (Integer) field.get(null);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        break; // Выходим из цикла, так как мы уже нашли audioTrackType
                    }
                }
            }
            if (audioTrackType == null) {
                return -1; // Ничего не нашли, поэтому считаем, что аудиодорожек нет
            } else {
                Method getTracksMethod = null;

                Class<?> clsMediaPlayer = mediaPlayer.getClass();
                try {
                    // getMethod without parameter types matches only a public method taking no
                    // arguments, inherited ones included.
                    getTracksMethod = clsMediaPlayer.getMethod(reflectNames[2]);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                if (getTracksMethod != null) {
                    Object[] tracks = null;
                    try {
                        // A failed invoke or a null return both leave tracks null, which falls
                        // through to -1.
                        tracks = (Object[]) getTracksMethod.invoke(mediaPlayer);
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (InvocationTargetException ex) {
                        ex.printStackTrace();
                    }

                    if (tracks != null) {
                        // index counts every track, not only audio ones, so the result is a
                        // position in the full array; with tracks [video, audio "eng", audio
                        // "ger"] and "ger" requested the result is 2.
                        int index = 0;
                        int foundIndex = -1;
                        for (Object track : tracks) {
                            Class<?> clsTrack = track.getClass();

                            Method getIdMethod = null;
                            try {
                                // Getters are looked up on each track's own runtime class, so the
                                // array may hold objects of different classes.
                                getIdMethod = clsTrack.getMethod(reflectNames[1]);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            }

                            Integer id = null;
                            try {
                                id = (Integer) getIdMethod.invoke(track);
                            } catch (IllegalAccessException ex) {
                                ex.printStackTrace();
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            } catch (InvocationTargetException ex) {
                                ex.printStackTrace();
                            }

                            Method getDescriptionMethod = null;
                            try {
                                getDescriptionMethod = clsTrack.getMethod(reflectNames[4]);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            }

                            String description = null;
                            try {
                                description = (String) getDescriptionMethod.invoke(track);
                            } catch (IllegalAccessException ex) {
                                ex.printStackTrace();
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            } catch (InvocationTargetException ex) {
                                ex.printStackTrace();
                            }

                            // A track matches only if both getters returned values, its type id
                            // equals audioTrackType and its description equals trackDescription
                            // exactly, case included.
                            if (description != null && id != null && id.intValue() == audioTrackType.intValue()
                                    && description.equals(trackDescription)) {
                                foundIndex = index;
                                // Outside debug mode the first match ends the search, so later
                                // tracks with the same description are never returned.
                                if (debugFlag == 0) {
                                    break;
                                }
                            }
                            index++;
                            // In debug mode the loop stops after tracks[0], so only position 0 can
                            // be returned.
                            if (debugFlag != 0) {
                                break;
                            }
                        }
                        // Stays -1 when nothing matched, including for an empty array.
                        return foundIndex;
                    }
                }
                return -1; // Если не удалось получить индекс, то считаем, что аудиодорожек нет
            }
        }
    }

    /**
     * Searches the public member classes of the player's runtime class, inherited public ones
     * included, comparing getName, which for a nested class is the binary name joined with '$';
     * returns null when none matches.
     */
    public Class<?> findNestedClass(MediaPlayer mediaPlayer) {
        Class<?>[] nestedClasses = mediaPlayer.getClass().getClasses();
        for (Class<?> nestedClass : nestedClasses) {
            if (nestedClass.getName().equals(reflectNames[3])) {
                return nestedClass;
            }
        }
        return null;
    }

    /**
     * On the VLC route trackIndex goes straight to setAudioTrack, so it must be a key from
     * getAudioTrackDescription; otherwise the public one-int method reflectNames[5] is invoked
     * with it, matching the full-array positions the other methods produce. With both arguments
     * null nothing happens, and reflective failures are only printed.
     */
    public void selectAudioTrack(MediaPlayer mediaPlayer, LibVLC vlc, int trackIndex) {
        if (vlc != null)
        {
            vlc.setAudioTrack(trackIndex);
            return;
        }

        if (mediaPlayer != null) {
            Class<?> cls = mediaPlayer.getClass();
            // A single primitive int parameter type makes getMethod match only an overload taking
            // exactly one int, not Integer.
            Class[] paramType = new Class[1];
            paramType[0] = int.class;
            Method setTrackMethod = null;
            try {
                setTrackMethod = cls.getMethod(reflectNames[5], paramType);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (setTrackMethod != null) {
                try {
                    // trackIndex is boxed to Integer for invoke and unboxed again to fit the int
                    // parameter.
                    setTrackMethod.invoke(mediaPlayer, trackIndex);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends one RadioButton per audio track to whatever the group already holds and checks the
     * one matching selectedTrackIndex; on the VLC route the index is a map key, on the MediaPlayer
     * route a full-array position.
     */
    public void fillAudioTrackRadioGroup(MediaPlayer mediaPlayer, LibVLC vlc, Context context, RadioGroup audioTrackGroup, int selectedTrackIndex) {
        int debugFlag = FullscreenController.debugMode;
        if (vlc != null) {
// Заполняем радио-кнопки аудиодорожками
            Map<Integer, String> audioTracks = vlc.getAudioTrackDescription();
            if (audioTracks != null) {
                int index = 0;
                for (Map.Entry<Integer, String> audioTrack : audioTracks.entrySet()) {
                    int trackIndex = audioTrack.getKey();
                    String trackDesc = audioTrack.getValue();

                    RadioButton audioTrackRadioButton = new RadioButton(context);
                    // The button id is the VLC track key, so the group's checked id can be passed
                    // directly to selectAudioTrack and isAudioTrackSelected.
                    audioTrackRadioButton.setId(trackIndex);
                    // Added to the group before it may be checked below, so the RadioGroup already
                    // tracks the button and unchecks any other when it becomes checked.
                    audioTrackGroup.addView(audioTrackRadioButton);
                    audioTrackRadioButton.setText(trackDesc);

                    // Если текущая аудиодорожка совпадает с аудиодорожкой медиаплеера, то помечаем её как выбранную
                    if (selectedTrackIndex != -1 && trackIndex == selectedTrackIndex) {
                        audioTrackRadioButton.setChecked(true);
                    }
                    index++;
                    // In debug mode only the first map entry gets a button.
                    if (debugFlag != 0) {
                        break;
                    }
                }
            }
        } else {
// Получение списка аудиодорожек
            Class<?> trackClass = findNestedClass(mediaPlayer);
            Integer audioTrackType = null;
            if (trackClass != null) {
                for (Field field : trackClass.getFields()) {
                    if (field.getName().equals(reflectNames[0])) {
                        try {
                            audioTrackType = (Integer) field.get(null);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        break; // Выходим из цикла, так как мы уже нашли audioTrackType
                    }
                }
            }

            if (audioTrackType != null) {
                Method getTracksMethod = null;
                Class<?> clsMediaPlayer = mediaPlayer.getClass();

                try {
                    getTracksMethod = clsMediaPlayer.getMethod(reflectNames[2]);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                if (getTracksMethod != null) {
                    Object[] tracks = null;
                    try {
                        tracks = (Object[]) getTracksMethod.invoke(mediaPlayer);
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (InvocationTargetException ex) {
                        ex.printStackTrace();
                    }

                    if (tracks != null) {
                        int counter = 0;
                        for (int visualIndex = 0; visualIndex < tracks.length; visualIndex++) {
                            Object track = tracks[visualIndex];

                            Class<?> clsTrack = track.getClass();

                            Method getIdMethod = null;
                            try {
                                getIdMethod = clsTrack.getMethod(reflectNames[1]);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            }

                            Integer id = null;
                            try {
                                id = (Integer) getIdMethod.invoke(track);
                            } catch (IllegalAccessException ex) {
                                ex.printStackTrace();
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            } catch (InvocationTargetException ex) {
                                ex.printStackTrace();
                            }

                            if (id != null) {
                                if (id.intValue() == audioTrackType.intValue()) {
                                    RadioButton audioTrackRadioButton = new RadioButton(context);
                                    // The id is the position in the full track array, so ids can
                                    // have gaps: with [video, audio, audio] the buttons get ids 1
                                    // and 2.
                                    audioTrackRadioButton.setId(visualIndex);
                                    // The button is added before its description is read, so a
                                    // track whose description cannot be read still appears, only
                                    // without text.
                                    audioTrackGroup.addView(audioTrackRadioButton);

                                    Method getDescriptionMethod = null;
                                    try {
                                        getDescriptionMethod = clsTrack.getMethod(reflectNames[4]);
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    }

                                    if (getDescriptionMethod != null) {
                                        String description = null;
                                        try {
                                            description = (String) getDescriptionMethod.invoke(track);
                                        } catch (IllegalAccessException ex) {
                                            ex.printStackTrace();
                                        } catch (IllegalArgumentException ex) {
                                            ex.printStackTrace();
                                        } catch (InvocationTargetException ex) {
                                            ex.printStackTrace();
                                        }

                                        if (description != null) {
                                            // Descriptions equal to reflectNames[6] are shown as
                                            // the localized audio_track_number format with a
                                            // counter that only advances for such tracks; two of
                                            // them become 1 and 2 whatever their positions. In
                                            // debug mode the raw description then replaces that
                                            // text.
                                            if (description.equals(reflectNames[6])) {
                                                String localizedAudioTrack = context.getResources().getString(R.string.audio_track_number);
                                                audioTrackRadioButton.setText(String.format(localizedAudioTrack, ++counter));
                                                if (debugFlag != 0) {
                                                    audioTrackRadioButton.setText(description);
                                                }
                                            } else {
                                                audioTrackRadioButton.setText(description);
                                            }
                                        }
                                    }
// Если текущая аудиодорожка совпадает с аудиодорожкой медиаплеера, то помечаем её как выбранную
                                    if (selectedTrackIndex != -1 && visualIndex == selectedTrackIndex) {
                                        audioTrackRadioButton.setChecked(true);
                                    }
                                }
                            }
                            // In debug mode only tracks[0] is considered, so at most one button is
                            // added.
                            if (debugFlag != 0) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when more than one audio track exists: on the VLC route when the
     * description map has more than one entry, otherwise when more than one track in the array has
     * the audio type id.
     */
    public boolean hasMultipleAudioTracks(MediaPlayer mediaPlayer, LibVLC vlc) {
        int debugFlag = FullscreenController.debugMode;
        if (vlc != null) {
// Получаем список аудиодорожек
            vlc.getAudioTracksCount();
            Map<Integer, String> audioTracks = vlc.getAudioTrackDescription();
            return audioTracks != null && audioTracks.size() > 1;
        } else {
// Получение списка аудиодорожек
            Class<?> trackClass = findNestedClass(mediaPlayer);
            Integer audioTrackType = null;
            if (trackClass != null) {
                for (Field field : trackClass.getFields()) {
                    if (field.getName().equals(reflectNames[0])) {
                        try {
                            audioTrackType = (Integer) field.get(null);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        break; // Выходим из цикла, так как мы уже нашли audioTrackType
                    }
                }
            }

            if (audioTrackType == null) {
                return false; // Ничего не нашли, поэтому считаем, что аудиодорожек нет
            } else {
                Class<?> clsMediaPlayer = mediaPlayer.getClass();
                Method getTracksMethod = null;
                try {
                    getTracksMethod = clsMediaPlayer.getMethod(reflectNames[2]);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                if (getTracksMethod != null) {
                    Object[] tracks = null;
                    try {
                        tracks = (Object[]) getTracksMethod.invoke(mediaPlayer);
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (InvocationTargetException ex) {
                        ex.printStackTrace();
                    }
                    if (tracks != null) {
                        int audioTrackCount = 0;
                        for (Object track : tracks) {
                            Class<?> clsTrack = track.getClass();
                            Method getIdMethod = null;
                            try {
                                getIdMethod = clsTrack.getMethod(reflectNames[1]);
                                // In debug mode the method returns false as soon as the first
                                // track's id getter is found, before any track is counted.
                                if (debugFlag != 0) {
                                    return false;
                                }
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            }
                            Integer id = null;
                            try {
                                id = (Integer) getIdMethod.invoke(track);
                            } catch (IllegalAccessException ex) {
                                ex.printStackTrace();
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            } catch (InvocationTargetException ex) {
                                ex.printStackTrace();
                            }
                            if (id != null) {
                                if (id.intValue() == audioTrackType.intValue()) {
                                    // Only audio-type tracks are counted; [video, audio, audio]
                                    // gives 2 and so true, while [video, audio] gives 1 and so
                                    // false.
                                    audioTrackCount++;
                                }
                            }
                            if (debugFlag != 0) {
                                break;
                            }
                        }
                        // A null track list, or any earlier failure, falls through to false
                        // instead.
                        return audioTrackCount > 1;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Loads the class named reflectNames[3] by name through Class.forName, which also initializes
     * it, without needing a player instance; returns null if it cannot be found.
     */
    public Class<?> loadNestedClass() {
        Class<?> cls = null;
        try {
            cls = Class.forName(reflectNames[3]);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cls;
    }

    /**
     * Returns true when trackIndex names an existing audio track: on the VLC route when it is a
     * key of the description map, otherwise when the track at that full-array position has the
     * audio type id. It does not ask the player which track is currently playing.
     */
    public boolean isAudioTrackSelected(MediaPlayer mediaPlayer, LibVLC vlc, int trackIndex) {
        // Holds 0 or 1 and is turned into the boolean by the final bit test.
        int selected = 0;
        int debugFlag = FullscreenController.debugMode;
        if (vlc != null) {
// Получаем список аудиодорожек
            Map<Integer, String> audioTracks = vlc.getAudioTrackDescription();
            if (audioTracks != null) {
                Iterator<Map.Entry<Integer, String>> iterator = audioTracks.entrySet().iterator();
                while (iterator.hasNext()) {
                    int containsTrackIndex = iterator.next().getKey();
                    if (debugFlag != 0) {
                        // In debug mode, if the map has any entry, the answer depends only on the
                        // parity of trackIndex, e.g. 3 gives true and 4 gives false.
                        return (trackIndex & 1) != 0;
                    }
                    if (trackIndex == containsTrackIndex) {
                        selected = 1;
                        break;
                    }
                }
            }
        } else {
// Получение списка аудиодорожек
            Class<?> trackClass = findNestedClass(mediaPlayer);
            Integer audioTrackType = null;
            if (trackClass != null) {
                for (Field field : trackClass.getFields()) {
                    if (field.getName().equals(reflectNames[0])) {
                        try {
                            audioTrackType = (Integer) field.get(null);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        break; // Выходим из цикла, так как мы уже нашли audioTrackType
                    }
                }
            }

            if (audioTrackType != null) {
                Class<?> clsMediaPlayer = mediaPlayer.getClass();
                Method getTracksMethod = null;
                try {
                    getTracksMethod = clsMediaPlayer.getMethod(reflectNames[2]);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                if (getTracksMethod != null) {
                    Object[] tracks = null;
                    try {
                        tracks = (Object[]) getTracksMethod.invoke(mediaPlayer);
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (InvocationTargetException ex) {
                        ex.printStackTrace();
                    }
                    if (tracks != null) {
                        int position = 0;
                        for (int index = 0; index < tracks.length; index++) {
                            Object track = tracks[index];
                            Class<?> clsTrack = track.getClass();
                            Method getIdMethod = null;
                            try {
                                getIdMethod = clsTrack.getMethod(reflectNames[1]);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            }
                            Integer id = null;
                            try {
                                id = (Integer) getIdMethod.invoke(track);
                            } catch (IllegalAccessException ex) {
                                ex.printStackTrace();
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            } catch (InvocationTargetException ex) {
                                ex.printStackTrace();
                            }
                            if (id != null) {
                                // position moves in step with index and counts every track, so
                                // trackIndex 0 on [video, audio] gives false and trackIndex 1
                                // gives true.
                                if (id.intValue() == audioTrackType.intValue() && trackIndex == position) {
                                    selected = 1;
                                    if (debugFlag == 0) {
                                        break;
                                    }
                                }
                            }
                            position++;
                            // In debug mode only tracks[0] is examined, so only trackIndex 0 can
                            // yield true.
                            if (debugFlag != 0) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return (selected & 1) != 0;
    }

}

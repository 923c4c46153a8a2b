package com.Zalnevan;

/**
 * Time and progress helpers of the audio screen: the seek bar works in percent, the player in
 * milliseconds.
 */
public class Utilities {

    /**
     * 75000 gives "1:15", 3675000 gives "1:01:15".
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        // The hours part appears only when it is above 0, so times under an hour have unpadded
        // minutes, as in "1:15".
        String time = hours > 0 ? hours + ":" + String.format("%02d", minutes) : "" + minutes;
        return time + ":" + String.format("%02d", seconds);
    }

    /**
     * The share of the track played, 0 to 100; 0 while the length is unknown.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // Multiplying before dividing keeps the integer result exact: 30000 of 120000 gives 25.
        return totalDuration > 0 ? (int) (currentDuration * 100 / totalDuration) : 0;
    }

    /**
     * The position in milliseconds that a progress in percent stands for.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // progress * totalDuration can exceed int for long tracks, so it is computed in long. 50
        // of 240000 gives 120000.
        return (int) ((long) progress * totalDuration / 100);
    }
}

package com.zenvarex.primemanager.util;

import android.util.Log;

import java.util.HashMap;

/**
 * Named timers kept in a static map that is created on the first start().
 */
public class Stopwatch {
    private static HashMap<String, Stopwatch> timers;
    //Start time
    private long startTime;
    //End time
    private long endTime;

    private Stopwatch() {
    }

    private void recordStart() {
        startTime = DeviceUtils.getCurrentTimeMillis();
    }

    public static void start(String tag) {
        // Creates a new stopwatch for the supplied tag
        Stopwatch sStopwatch = new Stopwatch();

        // Store the stopwatch in a hashmap using it's tag as an identifier.
        if (timers == null)
            timers = new HashMap<>();
        // Starting a tag that is already running replaces its stopwatch, so only the latest start
        // is measured.
        timers.put(tag, sStopwatch);

        // Record it's start time
        sStopwatch.recordStart();
    }

    private void recordEnd() {
        endTime = DeviceUtils.getCurrentTimeMillis();
    }

    /**
     * An unknown tag does nothing. The entry is removed after reporting, so a second stop for the
     * same tag also does nothing.
     */
    public static void stop(String tag) {
        //Accesses the timer
        if (timers == null || timers.isEmpty())
            return;


        Stopwatch pStopwatch = timers.get(tag);
        if (pStopwatch == null)
            return;

        //Records it's finish time
        pStopwatch.recordEnd();
        //Finds it's elapsed time and report it.
        pStopwatch.logElapsed(tag);
        // Remove it from the table
        timers.remove(tag);
    }

    private void logElapsed(String tag) {
        long elapsedTime = endTime - startTime;
        // Logged at error level with the tag text placed in the log tag position.
        Log.e(tag + " ran for : ", elapsedTime + " milliSeconds");

    }

}

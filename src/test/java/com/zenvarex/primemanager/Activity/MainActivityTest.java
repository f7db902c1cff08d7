package com.zenvarex.primemanager.Activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithToolbarAsSupportActionBar() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.getSupportActionBar().setTitle("Home");

        assertEquals("Home", activity.getToolbar().getTitle().toString());
    }
}

package com.zenvarex.primemanager;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvarex.primemanager.Fragment.base.ExplorerFragment;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.files.FileItem2;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the tests read off the screen, and the wait for it to settle.
 */
public final class Screen {

    /**
     * Lets the loaders, the background work and the delayed posts reach the screen.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Taps an item of the explorer's action-mode menu.
     */
    public static void action(ExplorerFragment explorer, int id) throws InterruptedException {
        explorer.onActionItemClicked(null, new RoboMenuItem(id));
        settle();
    }

    /**
     * Taps an item of the screen's toolbar menu.
     */
    public static void menu(Fragment screen, int id) throws InterruptedException {
        screen.onOptionsItemSelected(new RoboMenuItem(id));
        settle();
    }

    /**
     * The shown TextView with this text, or null.
     */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The names of the items a list shows, in its order.
     */
    public static List<String> names(RecyclerView list) {
        SelectableAdapter adapter = (SelectableAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(((FileItem2) adapter.getItem(i)).getName());
        }
        return names;
    }

    /**
     * The row of a list that shows the item of that name.
     */
    public static View row(RecyclerView list, String name) {
        return list.findViewHolderForAdapterPosition(names(list).indexOf(name)).itemView;
    }
}

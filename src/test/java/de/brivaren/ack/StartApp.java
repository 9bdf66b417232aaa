/*
 * Opens the Home module, taps the drawer entry from the entry property, lets the app settle, then
 * prints the action bar title, the drawer items with a marker on the tapped one, and each text
 * under the container view.
 */
package de.brivaren.ack;

import android.widget.ListView;

import de.brivaren.ack.activities.MainActivity;
import de.brivaren.ack.sflotte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches MainActivity against the stand-in server and prints
 * what the screen shows; -Dentry=N taps drawer entry N first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {
    @Test
    public void start() {
        MainActivity activity = openModule("Home");
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_listview);
        // Integer.getInteger gives 0 when -Dentry is absent or not a number, so by default the
        // first entry is tapped.
        int entry = Integer.getInteger("entry", 0);
        tap(drawer, entry);
        settle();
        System.out.println("Title: " + activity.getActionBar().getTitle());
        System.out.println("Drawer:");
        for (int i = 0; i < drawer.getCount() - 1; i++) {
            System.out.println((i == entry ? " > " : "   ") + i + " " + drawer.getAdapter().getItem(i));
        }
        System.out.println("Screen:");
        for (String text : texts(activity.findViewById(R.id.container))) {
            System.out.println("   " + text);
        }
    }
}

/*
 * Finds the launcher activity through the manifest's launch intent instead of naming a class, then
 * starts it. Checks that each menu button starts the expected screen with the expected NbPlayers
 * extra. The button labels are printed to standard output. The privacy-policy button is only
 * checked to open an http address with ACTION_VIEW.
 */
package com.valriria.awale_for_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu job, started the way a user starts the app: through the manifest's launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsMenuWhoseButtonsOpenEachScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName loads the class the manifest names, and asSubclass throws at once if it is
        // not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

        assertNotNull(menu.findViewById(R.id.awalefor2logo).getBackground());
        // The buttons are taken as the children of game1PBtn's parent, and only the TextView
        // children have their labels printed.
        ViewGroup buttons = (ViewGroup) menu.findViewById(R.id.game1PBtn).getParent();
        System.out.println("Menu of " + menu.getTitle() + ":");
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (buttons.getChildAt(i) instanceof TextView)
                System.out.println("  [" + ((TextView) buttons.getChildAt(i)).getText() + "]");

        assertOpens(menu, R.id.game1PBtn, AwaleGameActivity.class, 1);
        assertOpens(menu, R.id.game2PBtn, AwaleGameActivity.class, 2);
        // The tutorial is the game screen started with 0 players.
        assertOpens(menu, R.id.learnBtn, AwaleGameActivity.class, 0);
        assertOpens(menu, R.id.setupBtn, AwaleSetupActivity.class, 0);
        // -1 is also the default given to getIntExtra, so this passes when the settings intent
        // carries no NbPlayers extra at all.
        assertOpens(menu, R.id.paramBtn, ParamActivity.class, -1);

        menu.findViewById(R.id.privacyPolicyBtn).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each check sees
        // only the intent its own click started.
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http", browser.getData().getScheme());
    }

    private static void assertOpens(Activity menu, int button, Class<?> screen, int nbPlayers) {
        menu.findViewById(button).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        // The names are compared as strings, since the intent holds only the component's class
        // name.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(nbPlayers, started.getIntExtra("NbPlayers", -1));
    }
}

package hr.rendatec.bitartorderman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import server.ServerNarudzbi;

/**
 * The program's start (README): the order-server stand-in on 127.0.0.1, then the app's launcher
 * screen under Robolectric, its host here, with each screen that the app starts opened as Android
 * would; the screen in front is printed as text, then the server stops.
 */
@RunWith(RobolectricTestRunner.class)
public class Pokretanje {

    @Test
    public void pokreni() throws Exception {
        ServerNarudzbi server = ServerNarudzbi.pokreni(0, Paths.get("stubs/podaci.txt"));
        System.out.println("Server narudžbi (stand-in) na 127.0.0.1:" + server.port());
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), ActivitySpojiSe.class.getName());
            Activity ekran = null;
            while (intent != null) {
                Class<? extends Activity> klasa = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ekran = Robolectric.buildActivity(klasa, intent).setup().get();
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("Ekran: " + ekran.getClass().getSimpleName());
            ispisi(ekran.findViewById(android.R.id.content));
        } finally {
            server.zaustavi();
        }
    }

    private static void ispisi(View pogled) {
        if (pogled.getVisibility() != View.VISIBLE) return;
        if (pogled instanceof TextView) {
            String tekst = ((TextView) pogled).getText().toString();
            if (tekst.isEmpty() && pogled instanceof EditText) tekst = "(" + ((EditText) pogled).getHint() + ")";
            System.out.println("  " + pogled.getClass().getSimpleName() + ": " + tekst);
        }
        if (pogled instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) pogled).getChildCount(); i++) ispisi(((ViewGroup) pogled).getChildAt(i));
        }
    }
}

/*
 * Shows, in a three-column grid, the tables from Drzac whose group matches the currently selected
 * table group, with the waiter's name and the group name in the header. A four-minute inactivity
 * timer runs while the screen is in the foreground and restarts with each touch that reaches the
 * activity. When it expires, the app returns to ActivitySpojiSe. The system back key is ignored,
 * so only the back button closes the screen.
 */
package hr.rendatec.bitartorderman;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ActivityStoloviUGrupi extends AppCompatActivity{


    /**
     * The total is 240000 ms, so onFinish fires four minutes after the last start. onTick only
     * logs a counter.
     */
    CountDownTimer countDownTimer = new CountDownTimer(240000, 300000) {

        //ako 4 minute ostane aktivitet bez proklika, vrati na spoji se
        int brojac = 1;

        public void onTick(long millisUntilFinished) {
            Log.d("tick", "" + brojac);
            brojac++;
        }

        public void onFinish() {
            Intent intent = new Intent(ActivityStoloviUGrupi.this, ActivitySpojiSe.class);
            // If ActivitySpojiSe is already in the task, CLEAR_TOP closes the activities above it
            // instead of adding a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the start of a touch resets the countdown. Touches that a child view such as the
        // grid consumes do not reach this method.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The timer is stopped here and started again in onResume, so time spent away from the
        // screen does not count.
        countDownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        countDownTimer.start();
    }


    @Override
    public void onBackPressed(){
    }

    /** Određenoj grupi stolova, u kojoj je ovaj korisnik, dohvati stolove i prikaži ih.
     * Gumb za povratak zatvara aktivitet s finish().
     * */



    ArrayList<Stol> stoloviUGrupi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stolovi_u_grupi);

        //init
        stoloviUGrupi = SortirajStolove();

        //header
        ConstraintLayout header = findViewById(R.id.includeHeaderStlUGrp);
        Drzac.setHeader(header, Drzac.getTrenutniKonobar().getIme(),Drzac.getTrenutnaGrupaStolova().getNaziv());

        //lista
        RecyclerView rvStolovi = findViewById(R.id.lstPregledStolova);
        AdapterOtvoreniStolovi adapterOtvoreniStolovi = new AdapterOtvoreniStolovi(stoloviUGrupi);
        rvStolovi.setLayoutManager(new GridLayoutManager(this, 3));
        rvStolovi.setAdapter(adapterOtvoreniStolovi);


        Button btnNazad = findViewById(R.id.btnBackStolovi);
        btnNazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void DohvatiArtikle() {
    }

    /**
     * This filters rather than sorts. It keeps the order of Drzac.getStolovi and picks the tables
     * whose group equals the current group's id.
     */
    private ArrayList<Stol> SortirajStolove() {
        ArrayList<Stol> stolovi = new ArrayList<>();
        for (Stol stol: Drzac.getStolovi()){
            if (stol.getGrupaStolova().equals(Drzac.getTrenutnaGrupaStolova().getIdGrpStola())){
                stolovi.add(stol);
            }
        }
        return stolovi;
    }
}

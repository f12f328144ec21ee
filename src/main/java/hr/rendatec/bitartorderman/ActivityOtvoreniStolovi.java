/*
 * Lists the open tables from Drzac in a three-column grid in which header rows span the full
 * width, and links to the table-group screen. The inactivity timer is built in onCreate, started
 * in onResume and cancelled in onPause. Touches that no view consumes restart it, and after four
 * minutes it returns to ActivitySpojiSe with CLEAR_TOP. The hardware back key is ignored.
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

public class ActivityOtvoreniStolovi extends AppCompatActivity {

    /**
     * This is assigned in onCreate, which Android runs before onResume and before any touch, so
     * the methods below never see it null.
     */
    CountDownTimer countDownTimer;
    Konobar konobarTrenutni=new Konobar();
    ArrayList<Stol> stolovi=new ArrayList<>();
    ArrayList<GrupaStolova> grpStolova=new ArrayList<>();
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
        return super.onTouchEvent(event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        countDownTimer.cancel();
    }
    @Override
    protected void onResume() {
        super.onResume();
        countDownTimer.start();
    }
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otvoreni_stolovi);

        // The 300000 ms interval exceeds the 240000 ms total, so the tick only logs and onFinish
        // sends the user back to the connect screen.
        countDownTimer = new CountDownTimer(240000, 300000) {
            int brojac = 1;
            public void onTick(long millisUntilFinished) {
                Log.d("tick", ""+brojac);
                brojac++;
            }
            public void onFinish() {

                Intent intent = new Intent(ActivityOtvoreniStolovi.this, ActivitySpojiSe.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // resetiranje cjelokupne arhitekture
            }
        };

        ConstraintLayout lytHeader;
        lytHeader = findViewById(R.id.includeHeaderOtvStl);
        Drzac.setHeader(lytHeader, Drzac.getTrenutniKonobar().getIme(), "OTVORENI STOLOVI");

        konobarTrenutni=Drzac.getTrenutniKonobar();
        stolovi = Drzac.getStolovi();
        grpStolova = Drzac.getGrupeStolova();
        RecyclerView recMain = findViewById(R.id.lstPregledOtvStolova);

        // Sredjivanje podataka za prikaz u recyclerview
        final AdapterOtvoreniStolovi adapter= new AdapterOtvoreniStolovi(Drzac.getOtvoreniStolovi());


        // postavljanje grid view
        final GridLayoutManager manager=new GridLayoutManager(this, 3);
        recMain.setLayoutManager(manager);
        recMain.setAdapter(adapter);

        // With a span count of 3, a position the adapter reports as a header takes all 3 columns
        // as its own row. Every other item takes 1 column, so three tables share a row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // gledaj header row i postavi da zauzme cijelu sirinu
                return adapter.isHeader(position) ? manager.getSpanCount() : 1;

            }
        });

        Button btnNazad=  findViewById(R.id.btnBackOtvoreniStolovi);
        Button btnGrpStol= findViewById(R.id.btnGrupeStolova);


        btnNazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drzac.ResetCountdown receives this screen's timer before finish returns to the
                // activity below.
                Drzac.ResetCountdown(countDownTimer);
                finish();

            }
        });

        btnGrpStol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drzac.ResetCountdown(countDownTimer);
                // This screen stays on the back stack under ActivityGrupeStolova, and its onPause
                // cancels its own timer while the other screen runs.
                Intent intent = new Intent(ActivityOtvoreniStolovi.this, ActivityGrupeStolova.class);
                startActivity(intent);
            }
        });
    }
}

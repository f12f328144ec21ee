/*
 * Shows every table group from Drzac as a button, three to a row, and opens ActivityStoloviUGrupi
 * for the tapped group after storing that group in Drzac. onCreate reads the current waiter and
 * groups from Drzac, then fills the left, middle and right slots of lyt_tri_botuna rows in turn.
 * An inactivity timer runs while the screen is resumed and restarts on touches that no view
 * consumes. After four minutes it returns to ActivitySpojiSe.
 */
package hr.rendatec.bitartorderman;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityGrupeStolova extends AppCompatActivity {

    /**
     * The countdown lasts 240000 ms (four minutes), and the 300000 ms tick interval is longer than
     * that, so onTick only logs and onFinish does the work.
     */
    CountDownTimer countDownTimer = new CountDownTimer(240000, 300000) {
        // This counter lives in the timer object, so it keeps counting across cancel and restart
        // instead of going back to 1.
        int brojac = 1;

        public void onTick(long millisUntilFinished) {
            Log.d("tick", ""+brojac);
            brojac++;
        }

        public void onFinish() {
            // CLEAR_TOP finishes the activities above an existing ActivitySpojiSe in the back
            // stack, so a timeout leaves the ordering screens instead of stacking a new connect
            // screen on top.
            Intent intent = new Intent(ActivityGrupeStolova.this, ActivitySpojiSe.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // resetiranje cjelokupne arhitekture
        }
    };

    /**
     * These are defaults only; onCreate overwrites the waiter, tables and groups with Drzac's
     * values.
     */
    Konobar konobarTrenutni=new Konobar();
    ArrayList<Stol> stolovi=new ArrayList<>();
    ArrayList<GrupaStolova> grpStolova=new ArrayList<>();
    ArrayList<Artikl> artikli=new ArrayList<>();
    ArrayList<GrupaArtikala> grupeArtikala=new ArrayList<>();
    ArrayList<ArGrp> arGrps=new ArrayList<>();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so tapping a group
        // button does not restart the countdown, while a press on empty area restarts the full
        // four minutes.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
        return super.onTouchEvent(event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here and starting in onResume means the timer counts only while this screen
        // is in front, not while ActivityStoloviUGrupi covers it.
        countDownTimer.cancel();
    }
    @Override
    protected void onResume() {
        super.onResume();
        countDownTimer.start();
    }

    /**
     * Left empty so the hardware back key does nothing; btnBack is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grupe_stolova);

        ConstraintLayout lytHeader = findViewById(R.id.includeHeaderGrpStol);
        // Drzac must already hold a current waiter, because getIme is called on it directly.
        Drzac.setHeader(lytHeader, Drzac.getTrenutniKonobar().getIme(), "");

        Button btnBack = findViewById(R.id.btnBackGrupeStolovi);
        final LinearLayout lytGrupe = findViewById(R.id.lytGrupeStolova);
        lytGrupe.removeAllViews();

        konobarTrenutni = Drzac.getTrenutniKonobar();
        stolovi = Drzac.getStolovi();
        grpStolova = Drzac.getGrupeStolova();

        LayoutInflater inflater = LayoutInflater.from(this);
        View viewThreeButtons = null;
        // This flag is true while a row has been inflated and filled in part but not yet added to
        // lytGrupe.
        Boolean imaNeparanBroj=false;
        // Slot index in the current row: 0 is left, 1 is middle, and anything else takes the
        // right-slot branch.
        int brojac=0;
        // With five groups, groups 1 to 3 fill a row that the right-slot branch adds. Groups 4 and
        // 5 fill the left and middle of a new row, which is added after the loop. With no groups,
        // nothing is inflated or added.
        for(final GrupaStolova tempGrpStol : grpStolova) {
            if(brojac==0){
                imaNeparanBroj=true;
                viewThreeButtons = inflater.inflate(R.layout.lyt_tri_botuna,  null);
                ConstraintLayout btnLijevi = viewThreeButtons.findViewById(R.id.btnTriBtnLijevi);
                // Each listener keeps its own final tempGrpStol. The intent carries no extras, so
                // the chosen group reaches the next screen only through Drzac.
                btnLijevi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityGrupeStolova.this, ActivityStoloviUGrupi.class);
                        Drzac.setTrenutnaGrupaStolova(tempGrpStol);
                        startActivity(intent);
                    }
                });

                TextView txtOznaka = viewThreeButtons.findViewById(R.id.btnTriBtnLijeviOznaka);
                TextView txtIznos = viewThreeButtons.findViewById(R.id.btnTriBtnLijeviIznos);
                TextView txtOpis = viewThreeButtons.findViewById(R.id.btnTriBtnLijeviOpis);

                // Only the group name is shown. Concatenating with "" turns a null name into the
                // text null.
                txtOznaka.setVisibility(View.GONE);
                txtIznos.setText(""+tempGrpStol.getNaziv());
                txtOpis.setVisibility(View.GONE);
                brojac++;
            }
            else if(brojac==1){
                ConstraintLayout btnSrednji = viewThreeButtons.findViewById(R.id.btnTriBtnSrednji);
                btnSrednji.setVisibility(View.VISIBLE);
                btnSrednji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityGrupeStolova.this, ActivityStoloviUGrupi.class);
                        Drzac.setTrenutnaGrupaStolova(tempGrpStol);
                        startActivity(intent);
                    }
                });

                TextView txtOznaka = viewThreeButtons.findViewById(R.id.btnTriBtnSrednjiOznaka);
                TextView txtIznos = viewThreeButtons.findViewById(R.id.btnTriBtnSrednjiIznos);
                TextView txtOpis = viewThreeButtons.findViewById(R.id.btnTriBtnSrednjiOpis);

                txtOznaka.setVisibility(View.GONE);
                txtIznos.setText(""+tempGrpStol.getNaziv());
                txtOpis.setVisibility(View.GONE);
                brojac++;
            }else{
                ConstraintLayout btnDesni = viewThreeButtons.findViewById(R.id.btnTriBtnDesni);
                btnDesni.setVisibility(View.VISIBLE);
                btnDesni.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityGrupeStolova.this, ActivityStoloviUGrupi.class);
                        Drzac.setTrenutnaGrupaStolova(tempGrpStol);
                        startActivity(intent);
                    }
                });

                TextView txtOznaka = viewThreeButtons.findViewById(R.id.btnTriBtnDesniOznaka);
                TextView txtIznos = viewThreeButtons.findViewById(R.id.btnTriBtnDesniIznos);
                TextView txtOpis = viewThreeButtons.findViewById(R.id.btnTriBtnDesniOpis);

                txtOznaka.setVisibility(View.GONE);
                txtIznos.setText(""+tempGrpStol.getNaziv());
                txtOpis.setVisibility(View.GONE);

                // dodavanje reda od 3 stupca
                lytGrupe.addView(viewThreeButtons);
                // The row is added after its third slot is filled, and the counter and flag reset
                // for the next row.
                brojac = 0;
                imaNeparanBroj=false;
            }
        }

        // This adds a last row holding one or two groups. Its unfilled slots never get
        // setVisibility(VISIBLE).
        if(imaNeparanBroj){
            // dodavanje reda od 3 stupca
            lytGrupe.addView(viewThreeButtons);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the activity below this one in the back stack.
                finish();
            }
        });
    }
}

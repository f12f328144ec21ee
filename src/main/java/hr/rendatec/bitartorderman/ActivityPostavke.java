/*
 * Edits the server address and port and keeps a device UUID, then saves them to Drzac and to
 * postavke.ini in app-private storage. The boolean extra PRAZNO chooses the mode. When it is false
 * or absent, the fields are filled from Drzac and the shown UUID is kept. When it is true, the
 * empty settings file is created and Save generates a random UUID. Save then opens ActivitySpojiSe
 * with CLEAR_TOP.
 */
package hr.rendatec.bitartorderman;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.UUID;

public class ActivityPostavke extends AppCompatActivity {

    EditText adresa;
    EditText port;
    TextView uuid;

    String filePostavke = "postavke.ini";
    PodaciZaSpajanje podaci;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postavke);

        ConstraintLayout lytHeaderPostavke;
        lytHeaderPostavke=findViewById(R.id.includeHeaderPostavke);
        Drzac.setHeader(lytHeaderPostavke,"Postavke","");

        Bundle extras=getIntent().getExtras();

        boolean imaPodataka = false;
        // getBoolean returns false when the key is missing, so a plain launch takes the
        // load-from-Drzac path.
        if(extras!=null)
            imaPodataka = extras.getBoolean("PRAZNO");

        adresa=findViewById(R.id.edtAdresaServera);
        port=findViewById(R.id.edtPortServera);
        uuid=findViewById(R.id.txtUUID);

        if(imaPodataka==false){
            // Drzac must already hold connection data here, since its fields are read directly.
            podaci=Drzac.getPodaciZaSpajanje();
            adresa.setText(podaci.getAdresaServera());
            port.setText(podaci.getPortServera());
            uuid.setText(podaci.getUUID());
        }
        else{
            stvoriFile(filePostavke);
        }

        Button btnSpremi=findViewById(R.id.btnSpremiAdresu);

        // This copy is needed because imaPodataka is reassigned, so the anonymous listener cannot
        // capture it.
        final boolean finalImaPodataka = imaPodataka;
        btnSpremi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(finalImaPodataka){
                    // A fresh UUID is made only on the first-setup path. The other path saves
                    // whatever text txtUUID shows.
                    podaci=new PodaciZaSpajanje(adresa.getText().toString(),port.getText().toString(),UUID.randomUUID().toString());
                    Log.d("UUID nema",UUID.randomUUID().toString());
                }
                else {
                    podaci=new PodaciZaSpajanje(adresa.getText().toString(),port.getText().toString(),uuid.getText().toString());
                    Log.d("UUID ima",UUID.randomUUID().toString());
                }
                Drzac.setPodaciZaSpajanje(podaci);
                // Write errors are only printed inside upisiUObjektFile, so the navigation below
                // happens whether or not the file was saved.
                upisiUObjektFile(filePostavke,podaci, MODE_PRIVATE);
                Intent intent = new Intent(ActivityPostavke.this, ActivitySpojiSe.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

    }
    /**
     * Writes the object with Java serialization to the app's private files directory. Under
     * MODE_PRIVATE this replaces earlier content. Every exception, including one for a
     * non-Serializable object, is printed and swallowed.
     */
    public void upisiUObjektFile(String name, PodaciZaSpajanje podaciZaSpajanje, int mode) {
        try {
            FileOutputStream fos = openFileOutput(name, mode);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(podaciZaSpajanje);

            oos.close();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed(){ }

    /**
     * Creates an empty file in getFilesDir, the directory openFileOutput writes to, only when none
     * exists. An existing file is left untouched, and a failure is logged rather than thrown.
     */
    public void stvoriFile(String filePostavke){
        File f=new File(this.getFilesDir(),filePostavke);
        if(!f.exists()){
            try {
                f.createNewFile();
                Log.d("IIIIIIIIIIIIIIIIIII", "stvoriFile: ");
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("OOOOOOOOOOOOOOOOOOOO", "stvoriFile: ");
            }
        }
    }
}

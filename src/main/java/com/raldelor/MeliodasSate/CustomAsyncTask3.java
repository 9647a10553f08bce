/*
 * Shares one bundled sound picked on a radio-button screen. onPreExecute disables the share
 * button, and no background work is done. onPostExecute re-enables the button, finds the first
 * checked radio button of 33 and passes its raw resource and name to share. share calls
 * makeOutSide to copy the sound into a hidden folder on external storage, then sends that file
 * through a FileProvider content URI in a chooser. All of this runs on the main thread, and
 * context must be the Activity whose layout holds these views.
 */
package com.raldelor.MeliodasSate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CustomAsyncTask3 extends AsyncTask<Void, Void, Void> {
    /**
     * Must be an Activity: onPreExecute and onPostExecute cast it to look up views, and share
     * starts the chooser from it.
     */
    private Context context;
    /**
     * The share button, found in onPreExecute and again in onPostExecute; it stays disabled only
     * between those two calls.
     */
    Button btncompartir;
    public CustomAsyncTask3(Context context) {
        this.context = context;
    }

    /**
     * Copies the stream into <external storage>/.NNT/<nombre>.mp3, overwriting any file of that
     * name, and closes the stream. The whole sound is held in memory at once. Returns false if the
     * copy fails.
     */
    public boolean makeOutSide(String nombre, InputStream media){
        // mkdir makes only the last folder level and its result is ignored. If the folder is still
        // missing, the FileOutputStream below throws and the method returns false.
        File mediaStorageDir=new File(Environment.getExternalStorageDirectory()+"/.NNT/");
        if(!mediaStorageDir.exists()){
            mediaStorageDir.mkdir();
        }
        try{
            int size=media.available();
            // An empty resource gives a zero-length buffer, so an empty .mp3 is written, true is
            // returned and that file is still shared.
            byte[] buffer=new byte[size];
            media.read(buffer);
            // The input is closed here, before the output file is opened, so a failed write still
            // leaves the resource stream closed.
            media.close();
            String Extension=".mp3";
            // For example, nombre "rita" gives "rita.mp3"; share rebuilds this same name to find
            // the file.
            String fileName=nombre+Extension;
            // Built from the same parts as mediaStorageDir, so the file lands in the folder just
            // checked.
            String path=Environment.getExternalStorageDirectory().toString() +"/.NNT/"+fileName;
            FileOutputStream fos=new FileOutputStream(path);
            fos.write(buffer);
            fos.close();
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Writes the file first and then offers it to any app that accepts audio. If the file can't be
     * written, it says so and shares nothing.
     */
    public void share(String NombreMedia, InputStream media) {
        if(!makeOutSide(NombreMedia,media)){
            Toast.makeText(context, "No se pudo guardar el sonido", Toast.LENGTH_SHORT).show();
            return;
        }
        // This must be the same path makeOutSide writes. For example, "satev1" gives <external
        // storage>/.NNT/satev1.mp3, offered as a content URI of the manifest's FileProvider.
        String mediaPath  = Environment.getExternalStorageDirectory().toString() +"/.NNT/"+NombreMedia+".mp3";
        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException if the provider's configured paths do not cover the .NNT
        // folder, and that exception passes up out of onPostExecute.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", new File(mediaPath));
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // The wildcard type lets any app that handles audio appear in the chooser.
        intent.setType("audio/*");
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // context is the Activity, so starting the chooser from it needs no new-task flag.
        this.context.startActivity(Intent.createChooser(intent, "Share song"));
    }

    @Override
    protected void onPreExecute() {
        // A ClassCastException follows if context is not an Activity, and a NullPointerException
        // if its layout has no btncompartir.
        btncompartir= ((Activity) this.context).findViewById(R.id.btncompartir);
        Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show();
        // Disabled so the button cannot start another share while this one is pending;
        // onPostExecute enables it again.
        btncompartir.setEnabled(false);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // With no background work, the file copy and the sharing both happen in onPostExecute on
        // the main thread.
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Re-enabled before the radio checks, so the button is usable again even when nothing is
        // selected, the copy fails or sharing throws.
        btncompartir= ((Activity) this.context).findViewById(R.id.btncompartir);
        btncompartir.setEnabled(true);
        // All 33 ids are looked up first. An id missing from the layout yields null, which throws
        // once the chain below reaches its isChecked call.
        RadioButton radio1=((Activity) this.context).findViewById(R.id.rdbsound1);
        RadioButton radio2=((Activity) this.context).findViewById(R.id.rdbsound2);
        RadioButton radio3=((Activity) this.context).findViewById(R.id.rdbsound3);
        RadioButton radio4=((Activity) this.context).findViewById(R.id.rdbsound4);
        RadioButton radio5=((Activity) this.context).findViewById(R.id.rdbsound5);
        RadioButton radio6=((Activity) this.context).findViewById(R.id.rdbsound6);
        RadioButton radio7=((Activity) this.context).findViewById(R.id.rdbsound7);
        RadioButton radio8=((Activity) this.context).findViewById(R.id.rdbsound8);
        RadioButton radio9=((Activity) this.context).findViewById(R.id.rdbsound9);
        RadioButton radio10=((Activity) this.context).findViewById(R.id.rdbsound10);
        RadioButton radio11=((Activity) this.context).findViewById(R.id.rdbsound11);
        RadioButton radio12=((Activity) this.context).findViewById(R.id.rdbsound12);
        RadioButton radio13=((Activity) this.context).findViewById(R.id.rdbsound13);
        RadioButton radio14=((Activity) this.context).findViewById(R.id.rdbsound14);
        RadioButton radio15=((Activity) this.context).findViewById(R.id.rdbsound15);
        RadioButton radio16=((Activity) this.context).findViewById(R.id.rdbsound16);
        RadioButton radio17=((Activity) this.context).findViewById(R.id.rdbsound17);
        RadioButton radio18=((Activity) this.context).findViewById(R.id.rdbsound18);
        RadioButton radio19=((Activity) this.context).findViewById(R.id.rdbsound19);
        RadioButton radio20=((Activity) this.context).findViewById(R.id.rdbsound20);
        RadioButton radio21=((Activity) this.context).findViewById(R.id.rdbsound21);
        RadioButton radio22=((Activity) this.context).findViewById(R.id.rdbsound22);
        RadioButton radio23=((Activity) this.context).findViewById(R.id.rdbsound23);
        RadioButton radio24=((Activity) this.context).findViewById(R.id.rdbsound24);
        RadioButton radio25=((Activity) this.context).findViewById(R.id.rdbsound25);
        RadioButton radio26=((Activity) this.context).findViewById(R.id.rdbsound26);
        RadioButton radio27=((Activity) this.context).findViewById(R.id.rdbsound27);
        RadioButton radio28=((Activity) this.context).findViewById(R.id.rdbsound28);
        RadioButton radio29=((Activity) this.context).findViewById(R.id.rdbsound29);
        RadioButton radio30=((Activity) this.context).findViewById(R.id.rdbsound30);
        RadioButton radio31=((Activity) this.context).findViewById(R.id.rdbsound31);
        RadioButton radio32=((Activity) this.context).findViewById(R.id.rdbsound32);
        RadioButton radio33=((Activity) this.context).findViewById(R.id.rdbsound33);

        // The first checked button in order 1 to 33 wins, so a lower number takes precedence if
        // several are checked. Each branch opens a raw resource and names the file after that
        // resource, and makeOutSide closes the stream.
        if(radio1.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.satev1);
            String NombreMedia="satev1";
            share(NombreMedia,media);
        }else if(radio2.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.satev2);
            String NombreMedia="satev2";
            share(NombreMedia,media);
        }else if(radio3.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.satev3);
            String NombreMedia="satev3";
            share(NombreMedia,media);
        }else if(radio4.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.satev4);
            String NombreMedia="satev4";
            share(NombreMedia,media);
        }else if(radio5.isChecked()){
            // The numbering is not uniform: radio5 maps to igiari and radio8 to satev6, so radio
            // numbers and resource names do not line up.
            InputStream media=context.getResources().openRawResource(R.raw.igiari);
            String NombreMedia="igiari";
            share(NombreMedia,media);
        }else if(radio6.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.igiariv2);
            String NombreMedia="igiariv2";
            share(NombreMedia,media);
        }else if(radio7.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.wuoioioi);
            String NombreMedia="wuoioioi";
            share(NombreMedia,media);
        }else if(radio8.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.satev6);
            String NombreMedia="satev6";
            share(NombreMedia,media);
        }else if(radio9.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.revenger);
            String NombreMedia="revenger";
            share(NombreMedia,media);
        }else if(radio10.isChecked()){
            // For example, with radio10 checked, raw resource meliodasama1 is copied to
            // .NNT/meliodasama1.mp3 and offered in the chooser.
            InputStream media=context.getResources().openRawResource(R.raw.meliodasama1);
            String NombreMedia="meliodasama1";
            share(NombreMedia,media);
        }else if(radio11.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.sama2);
            String NombreMedia="sama2";
            share(NombreMedia,media);
        }else if(radio12.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.sama3);
            String NombreMedia="sama3";
            share(NombreMedia,media);
        }else if(radio13.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.sama4);
            String NombreMedia="sama4";
            share(NombreMedia,media);
        }else if(radio14.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.sama5);
            String NombreMedia="sama5";
            share(NombreMedia,media);
        }else if(radio15.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.sama6);
            String NombreMedia="sama6";
            share(NombreMedia,media);
        }else if(radio16.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.sama7);
            String NombreMedia="sama7";
            share(NombreMedia,media);
        }else if(radio17.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.sama8);
            String NombreMedia="sama8";
            share(NombreMedia,media);
        }else if(radio18.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.arigatomeliodas);
            String NombreMedia="arigatomeliodas";
            share(NombreMedia,media);
        }else if(radio19.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.ayudamama);
            String NombreMedia="ayudamama";
            share(NombreMedia,media);
        }else if(radio20.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.popopop);
            String NombreMedia="popopop";
            share(NombreMedia,media);
        }else if(radio21.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.ban);
            String NombreMedia="ban";
            share(NombreMedia,media);
        }else if(radio22.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.scanor);
            String NombreMedia="scanor";
            share(NombreMedia,media);
        }else if(radio23.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.fullcounter);
            String NombreMedia="fullcounter";
            share(NombreMedia,media);
        }else if(radio24.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.escarnorsama2);
            String NombreMedia="escarnorsama2";
            share(NombreMedia,media);
        }else if(radio25.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.rita);
            String NombreMedia="rita";
            share(NombreMedia,media);
        }else if(radio26.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.fullcounter2);
            String NombreMedia="fullcounter2";
            share(NombreMedia,media);
        }else if(radio27.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.hawk2);
            String NombreMedia="hawk2";
            share(NombreMedia,media);
        }else if(radio28.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.dancehawk);
            String NombreMedia="dancehawk";
            share(NombreMedia,media);
        }else if(radio29.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.dancehawk2);
            String NombreMedia="dancehawk2";
            share(NombreMedia,media);
        }else if(radio30.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.mylady);
            String NombreMedia="mylady";
            share(NombreMedia,media);
        }else if(radio31.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.rey);
            String NombreMedia="rey";
            share(NombreMedia,media);
        }else if(radio32.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.escanor4);
            String NombreMedia="escanor4";
            share(NombreMedia,media);
        }else if(radio33.isChecked()){
            InputStream media=context.getResources().openRawResource(R.raw.escanor5);
            String NombreMedia="escanor5";
            share(NombreMedia,media);
        }else{
            Toast.makeText(context, "Selecciona un sonido...", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Asks the verify endpoint to verify an account off the UI thread and shows the outcome.
 * onPreExecute opens a progress dialog, doInBackground stores the joined response body in result,
 * and onPostExecute dismisses the dialog and branches on that text. A body of "0" means not
 * verified. Any other body shows a confirmation whose "Sign in!" button opens MainActivity in a
 * cleared task. doInBackground always returns null.
 */
package com.cytevik.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class VerifyWorker extends AsyncTask<String,Void,String> {

    AlertDialog alertDialog;
    String result;
    ProgressDialog dialog;
    Context context;

    VerifyWorker(Context context){
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        if (strings[0].equals("verify")){
            HttpURLConnection urlConnection = null;
            try {
                //for getting data from url
                String url = "http://api.backend.example/verify.php?email=\""+URLEncoder.encode(strings[1], "UTF-8")+"\"";
                // strings[1] is sent as the email query parameter, URL-encoded and wrapped in
                // literal double quotes. VerifyActivity passes the stored user id here.
                URL verifyDetails = new URL(url);
                urlConnection = (HttpURLConnection) verifyDetails.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                result="";
                while((line = bufferedReader.readLine())!=null){
                    result += line;
                }

                bufferedReader.close();
                inputStream.close();

            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        }
        return  null;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context,"Verifying Account","Your Account is verifying. Please wait...",true);
    }

    @Override
    protected void onPostExecute(String ex) {
        dialog.dismiss();
        try{


            // A null result, from a failed request or a tag other than "verify", makes equals
            // throw. That lands in the catch branch, which shows the same not-verified message.
            if(result.equals("0")){
                alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Account not Verified");
                alertDialog.setMessage("Your account is not verified Please do it later");
                alertDialog.show();
            }
            else {
                // A support-library dialog, held in a local that shadows the framework alertDialog
                // field, so the field is left unchanged on this path.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                builder.setMessage("Account verified \nCongratulation! Your account is verified");
                builder.setCancelable(true);
                builder.setPositiveButton("Sign in!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent it = new Intent(context, MainActivity.class);
                        // NEW_TASK combined with CLEAR_TASK removes the existing activities, so
                        // Back from MainActivity does not return to verification.
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(it);
                    }
                });

                android.support.v7.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }

        }catch (Exception e){
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Exception Thrown");
            alertDialog.setMessage("Your account is not verified Please do it later");
            alertDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

}

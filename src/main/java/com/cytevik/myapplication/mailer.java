/*
 * Asks the mail endpoint to send a verification message for a new account, then routes the user by
 * the reply. SignupWorker starts it with the email and the user id. The response body read into
 * result is treated as the verification code unless it is "0". A code is saved through
 * UserSession, and VerifyActivity then replaces the current task. On "0" or any exception, an
 * "Account Created" dialog tells the user to sign in instead.
 */
package com.cytevik.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class mailer extends AsyncTask<String,Void,String> {
    AlertDialog alertDialog;
    String result;
    ProgressDialog dialog;
    Context context;

    mailer(Context context){
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        if (strings[0].equals("verify")){
            HttpURLConnection urlConnection = null;
            try {
                //for getting data from url
                String url = "http://api.backend.example/mail.php?email=\""+URLEncoder.encode(strings[1], "UTF-8")+"\"&id=\""+URLEncoder.encode(strings[2], "UTF-8")+"\"";
                // The query carries email and id, each URL-encoded and wrapped in literal double
                // quotes.
                URL mailDetails = new URL(url);
                urlConnection = (HttpURLConnection) mailDetails.openConnection();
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
    protected void  onPreExecute() {

        // Reuses the signup wording, so to the user this step reads as part of signing up.
        dialog = ProgressDialog.show(context,"Signing up","Signing up. Please wait..." ,true);
    }

    @Override
    protected void onPostExecute(String ex) {

        dialog.dismiss();
        try{
            // Only a body of exactly "0" counts as having no code. The dialog appends that body,
            // so its message ends in "0".
            if(result.equals("0")){
                alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Account Created");
                alertDialog.setMessage("Your account is created Go back and Sign in\n"+result);
                alertDialog.show();

            }

            else {
                UserSession userSession = new UserSession(context);
                // Saved before VerifyActivity starts so that its Verify check can read the code
                // back.
                userSession.setCode(result);
                Intent verify = new Intent(context,VerifyActivity.class);
                // NEW_TASK with CLEAR_TASK drops the signup screens from the back stack.
                verify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(verify);
            }

        }catch (Exception e){
            // Reached when result is null, from a failed request or a tag other than "verify". It
            // has the same title as the "0" branch but no body appended.
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Account Created");
            alertDialog.setMessage("Your account is created Go back and Sign in\n");
            alertDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

}

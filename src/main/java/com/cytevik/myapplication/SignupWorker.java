/*
 * Sends the registration fields to the signup endpoint off the UI thread and reacts to the reply.
 * onPreExecute shows a progress dialog, doInBackground reads the response body into the result
 * field, and onPostExecute dismisses the dialog and branches on that text. A body of "0" is
 * reported as an existing email. Any other body is stored as the user id and passed, together with
 * the email kept in em, to a mailer task. doInBackground always returns null, so its outcome
 * travels only through fields.
 */
package com.cytevik.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SignupWorker extends AsyncTask<String , Void, String>{
    Context context;
    AlertDialog alertDialog;
    ProgressDialog dialog;
    /**
     * The email is captured while the URL is built so that onPostExecute can hand it to mailer.
     */
    String em;
    String result;
    /**
     * Marker shown in the exception dialog. It is null if the connection failed before reading,
     * "00000" if no line arrived, and "11111111" once at least one line was read.
     */
    String test;
    SignupWorker(Context signup){
        context = signup;
    }


    @Override
    protected String doInBackground(String... strings) {

        if (strings[0].equals("signup")){
            HttpURLConnection urlConnection = null;
            try {
                //for getting data from url
                String url = "http://api.backend.example/signup.php?name=\""+URLEncoder.encode(strings[1], "UTF-8")+"\"&password=\""+URLEncoder.encode(strings[2], "UTF-8")+"\"&email=\""+URLEncoder.encode(em = strings[3], "UTF-8")+"\"&phone=\""+URLEncoder.encode(strings[4], "UTF-8")+"\"&dob=\""+URLEncoder.encode(strings[5], "UTF-8")+"\"&cnic=\""+URLEncoder.encode(strings[6], "UTF-8")+"\"&join_date=\""+URLEncoder.encode(strings[7], "UTF-8")+"\"";
                // Each argument is URL-encoded and wrapped in literal double quotes. strings[1] to
                // strings[7] map to name, password, email, phone, dob, cnic and join_date.
                URL sign = new URL(url);
                urlConnection = (HttpURLConnection) sign.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                result="";
                test="00000";
                while((line = bufferedReader.readLine())!=null){
                    // Lines are joined without separators, so a body sent as "12" then "3" reads
                    // as "123".
                    result += line;
                    test="11111111";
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

        dialog = ProgressDialog.show(context,"Signing up","Signing up. Please wait..." ,true);
    }

    @Override
    protected void onPostExecute(String ex) {

        dialog.dismiss();
        try{
            // If the request failed or the tag was not "signup", result is still null, and equals
            // throws into the catch branch, which shows the exception dialogs.
            if(result.equals("0")){
                alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Account Creation Failed");
                alertDialog.setMessage("Email Already exist\n"+"Go to Forgot password to get your password");
                alertDialog.show();
            }
            else {
                new UserSession(context).setUid(result);
                new mailer(context).execute("verify",em,result);
            }

        }catch (Exception e){
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Exception thrown");
            alertDialog.setMessage("Exception  :\n" +e.getMessage());
            alertDialog.show();
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Exception thrown");
            alertDialog.setMessage("test  :\n" +test);
            alertDialog.show();

        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}

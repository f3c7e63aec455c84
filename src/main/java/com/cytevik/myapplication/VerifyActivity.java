/*
 * Lets the user confirm the emailed code. onCreate shows a reminder dialog, and Verify checks the
 * typed code against the one mailer stored in UserSession. On a match it starts VerifyWorker with
 * the stored user id. Skip opens MainActivity without verifying.
 */
package com.cytevik.myapplication;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

public class VerifyActivity extends AppCompatActivity {

    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        code = findViewById(R.id.verify);
        AlertDialog alertDialog = new AlertDialog.Builder(VerifyActivity.this).create();
        alertDialog.setTitle("Verify Account");
        alertDialog.setMessage("A verification code is sent to your email Please check your email and enter the code\n");
        alertDialog.show();
    }

    public void Verify(View view){
        UserSession userSession = new UserSession(VerifyActivity.this);
        String c = userSession.getCode();
        String c1 = code.getText().toString();

        // Exact, case-sensitive comparison with no trimming. getCode returns "" when nothing is
        // stored, so in that case an empty entry matches.
        if(c.equals(c1)){
            String id = new UserSession(VerifyActivity.this).getUid();
            VerifyWorker verifyWorker = new VerifyWorker(VerifyActivity.this);
            verifyWorker.execute("verify",id);
        }
        else{
            AlertDialog alertdialog = new AlertDialog.Builder(VerifyActivity.this).create();
            alertdialog.setTitle("Invalid Code");
            alertdialog.setMessage("Your code is incorrect please enter correct code");
            alertdialog.show();
        }
    }

    public void Skip(View view){
        startActivity(new Intent(VerifyActivity.this, MainActivity.class));
    }
}

/*
 * Collects registration details on a form, validates them in a fixed order and hands them to
 * SignupWorker to send to the server. A button opens DatePickerFragment, and onDateSet writes the
 * chosen birth date as yyyy-MM-dd text into the dob view, which UserSignup later reads back.
 * UserSignup stops at the first failing check with an "Invalid Data" dialog. Only when every check
 * passes does it build today's date as the join date and start the worker with eight arguments in
 * a fixed order. A second button opens MainActivity.
 */
package com.cytevik.myapplication;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the DatePickerDialog.OnDateSetListener, whose onDateSet fills in the birth-date text.
 */
public class Signup extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{
    private Button signup_Btn;
    private EditText name, email, phone, cnic;
    private EditText pwd, cpwd;

    Button dateBTN;
    private Button signin_Btn;
    /**
     * Holds the birth date only as displayed text, so UserSignup reads the date back with getText
     * rather than from a stored date value.
     */
    private TextView dob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);


        //Views of the layout
        signup_Btn = findViewById(R.id.signup_Btn);
        name = findViewById(R.id.name);
        pwd = findViewById(R.id.password);
        cpwd = findViewById(R.id.confirm_password);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        dob = findViewById(R.id.dateText);
        cnic = findViewById(R.id.cnic);
        dateBTN = findViewById(R.id.datePkrBtn);

        //Date picker
        dateBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment datePicker = new DatePickerFragment();
                datePicker.show(getSupportFragmentManager(),"date picker" );
            }
        });



        //go to sign in activity
        signin_Btn = findViewById(R.id.signin_Btn);
        signin_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityMain();
            }
        });

    }//On Create Method Finished

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set( Calendar.YEAR,  year);
        c.set( Calendar.MONTH, month );
        c.set( Calendar.DAY_OF_MONTH, dayOfMonth );

        // The picker's month is zero-based, with January as 0, so it is shifted before formatting.
        // For example, year 1999, month 0, day 5 becomes "1999-01-05".
        month = month +1;

        String month_string = Integer.toString(month);
        String day_string = Integer.toString(dayOfMonth);
        String date = year + "-";

        // Single-digit months and days get a leading zero so each part always has two digits.
        if(month < 10){
            month_string = "0" + month_string;
        }
        if(dayOfMonth < 10){
            day_string = "0" + day_string;
        }

        date = date+month_string+"-"+day_string;

        TextView dateText = findViewById(R.id.dateText);
        dateText.setText(date);
    }

    /**
     * Starts MainActivity on top of this activity without finishing it, so Back returns to the
     * form.
     */
    public void openActivityMain(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    //User registration is done in this method through AsyncTask
    public void UserSignup(View view){
        // Every field is read as plain, untrimmed text, so leading or trailing spaces count
        // towards the length and pattern checks below.
        String n = name.getText().toString();
        String p = pwd.getText().toString();
        String cp = cpwd.getText().toString();
        String e = email.getText().toString();
        String ph = phone.getText().toString();
        String d = dob.getText().toString();
        String cn = cnic.getText().toString();

        //checking email validaty
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
        pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(e);

        //Name Validation
        if(!n.equals("") && !n.equals(null) && isAlpha(n)){
            //Password Validation
            if(!p.equals("") && !p.equals(null) && p.length()>=6) {
                //confirm Password validation
                if(!cp.equals(p)){
                    // Checks are nested, so this runs only after the name and password pass, and
                    // at most one dialog appears per tap.
                    AlertDialog alertdialog = new AlertDialog.Builder(Signup.this).create();
                    alertdialog.setTitle("Invalid Data");
                    alertdialog.setMessage("Password does not match");
                    alertdialog.show();
                }
                else {
                    //Email Validation
                    if(!e.equals("") && !e.equals(null) && matcher.find()){
                        //Phone Validation
                        if(!ph.equals("") && !ph.equals(null) && ph.length()>=11){
                            //Date Validation
                            if(!d.equals("") && !d.equals(null) && !d.equals("Date")){
                                //Cnic validation
                                if(!cn.equals("") && !cn.equals(null) && cn.length()>=13){
                                    //current date getting
                                    int year = Calendar.getInstance().get(Calendar.YEAR);
                                    // Reached only when every check passed: phone of at least 11
                                    // characters, date text neither empty nor the literal "Date",
                                    // and CNIC of at least 13 characters. The lengths count any
                                    // characters, not just digits.
                                    int month = Calendar.getInstance().get(Calendar.MONTH);
                                    int date = Calendar.getInstance().get(Calendar.DATE);

                                    // Calendar months are zero-based, so a MONTH of 2 (March)
                                    // becomes 3 and is then padded to "03".
                                    month = month + 1;

                                    String month_string = Integer.toString(month);
                                    String day_string = Integer.toString(date);
                                    String joinDate = year + "-";

                                    if (month < 10) {
                                        month_string = "0" + month_string;
                                    }
                                    if (date < 10) {
                                        day_string = "0" + day_string;
                                    }
                                    //final date
                                    joinDate = joinDate + month_string + "-" + day_string;

                                    // Arguments follow the order the worker reads them: tag, name,
                                    // password, email, phone, birth date, CNIC and join date. The
                                    // activity serves as the context for the worker's dialogs.
                                    SignupWorker signupWorker = new SignupWorker(Signup.this);
                                    signupWorker.execute("signup",n,p,e,ph,d,cn,joinDate);

                                }
                                else{
                                    AlertDialog alertdialog = new AlertDialog.Builder(Signup.this).create();
                                    alertdialog.setTitle("Invalid Data");
                                    alertdialog.setMessage("Please Enter valid CNIC Number");
                                    alertdialog.show();
                                }
                            }
                            else{
                                AlertDialog alertdialog = new AlertDialog.Builder(Signup.this).create();
                                alertdialog.setTitle("Invalid Data");
                                alertdialog.setMessage("Please Select Your Date of Birth");
                                alertdialog.show();
                            }
                        }
                        else{
                            AlertDialog alertdialog = new AlertDialog.Builder(Signup.this).create();
                            alertdialog.setTitle("Invalid Data");
                            alertdialog.setMessage("Please enter valid phone number");
                            alertdialog.show();
                        }

                    }
                    else{
                        AlertDialog alertdialog = new AlertDialog.Builder(Signup.this).create();
                        alertdialog.setTitle("Invalid Data");
                        alertdialog.setMessage("Please Enter Valid Email");
                        alertdialog.show();
                    }
                }
            }
            else{
                AlertDialog alertdialog = new AlertDialog.Builder(Signup.this).create();
                alertdialog.setTitle("Invalid Data");
                alertdialog.setMessage("Password should contaion minimum 6 words");
                alertdialog.show();
            }
        }
        else{
            AlertDialog alertdialog = new AlertDialog.Builder(Signup.this).create();
            alertdialog.setTitle("Invalid Data");
            alertdialog.setMessage("Please enter valid Name");
            alertdialog.show();
        }
    }


    //method used to check that the string holds only letters and spaces
    public boolean isAlpha(String name) {
        // Accepts only ASCII letters and spaces, with at least one character. For example, "ab cd"
        // passes, while "ab-cd" and "ab1" fail.
        return name.matches("^[ A-Za-z]+$");
    }
}

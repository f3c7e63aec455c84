/*
 * Wraps the private SharedPreferences file "userInfo", so any component holding a Context can read
 * and write the user's values by creating a new instance. Each getter reads its key fresh from
 * storage, defaults to an empty string and caches the value in a field. Each setter caches the
 * value and writes it synchronously with commit, so an instance created right afterwards sees it.
 * Instances share nothing but the underlying file.
 */
package com.cytevik.myapplication;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSession {
    Context context;
    SharedPreferences sharedPreferences;
    private String name;
    private String email;
    private String password;
    private String uid;
    private String code;
    private String t_coin;
    private String t_balance;
    private String t_withdraw;
    private String cnic;
    private String joinDate;
    private String is_verified;
    private String phone;
    private String dob;

    /**
     * Clears the six profile and balance keys with apply, which writes asynchronously. The id,
     * code and verify keys are left in place.
     */
    public void removeUser(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("userEmail");
        editor.remove("userName");
        editor.remove("userPassword");
        editor.remove("balance");
        editor.remove("withdraw");
        editor.remove("coin");
        editor.apply();
    }

    public String getName(){
        this.name = sharedPreferences.getString("userName","");
        return this.name;
    }
    public void setName(String name){
        this.name = name;
        sharedPreferences.edit().putString("userName",name).commit();
    }
    public String getPassword(){
        this.password = sharedPreferences.getString("userPassword","");
        return this.password;
    }
    public void setPassword(String password){
        this.password = password;
        sharedPreferences.edit().putString("userPassword",password).commit();
    }
    public String getEmail(){
        this.email = sharedPreferences.getString("userEmail","");
        return this.email;
    }
    public void setEmail(String email){
        this.email = email;
        sharedPreferences.edit().putString("userEmail",email).commit();
    }

    /**
     * Holds the code that mailer saves from the mail endpoint's reply. VerifyActivity compares the
     * user's input against it.
     */
    public String getCode(){
        this.code = sharedPreferences.getString("code","");
        return this.code;
    }
    public void setCode(String code){
        this.code = code;
        sharedPreferences.edit().putString("code",code).commit();
    }

    /**
     * Balance, withdraw and coin are stored under the short keys "balance", "withdraw" and "coin".
     */
    public String getT_balance(){
        this.t_balance = sharedPreferences.getString("balance","");
        return this.t_balance;
    }
    public void setT_balance(String t_balance){
        this.t_balance = t_balance;
        sharedPreferences.edit().putString("balance",t_balance).commit();
    }

    public String getT_withdraw(){
        this.t_withdraw = sharedPreferences.getString("withdraw","");
        return this.t_withdraw;
    }
    public void setT_withdraw(String t_withdraw){
        this.t_withdraw = t_withdraw;
        sharedPreferences.edit().putString("withdraw",t_withdraw).commit();
    }

    public String getT_coin(){
        this.t_coin = sharedPreferences.getString("coin","");
        return this.t_coin;
    }
    public void setT_coin(String t_coin){
        this.t_coin = t_coin;
        sharedPreferences.edit().putString("coin",t_coin).commit();
    }

    /**
     * Stored under the key "verify", not the field name.
     */
    public String getIs_verified(){
        this.is_verified = sharedPreferences.getString("verify","");
        return this.is_verified;
    }
    public void setIs_verified(String is_verified){
        this.is_verified = is_verified;
        sharedPreferences.edit().putString("verify",is_verified).commit();
    }

    /**
     * Stored under the key "id". SignupWorker writes the server's reply here, and VerifyActivity
     * passes it on to VerifyWorker.
     */
    public String getUid(){
        this.uid = sharedPreferences.getString("id","");
        return this.uid;
    }
    public void setUid(String uid){
        this.uid = uid;
        sharedPreferences.edit().putString("id",uid).commit();
    }


    /**
     * Must run before any accessor, because every getter and setter uses sharedPreferences.
     */
    public UserSession(Context context){
        this.context = context;
        this.sharedPreferences    = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }
}

/*
 * Shared string constants: a server registration endpoint, notification and registration key
 * names, a shared preferences file name with its key names, and a Firebase base address.
 */
package com.jc.english;

public class Constants 
{
    // Server user register url
    public static final String REGISTER_URL = "http://app-server.example/mobileapi/firebase/register.php";
 
    public static final String NOTIFICATION = "notification";
 
    public static final String REGISTERED = "registered";

    public static final String SHARED_PREF = "JesusCallsUpdate";
    public static final String UNIQUE_ID = "uniqueid";
 
    public static final String IS_NOTIFIED = "isNotified";
    
    public static final String FIREBASE_APP="https://firebase-app.example/";

}

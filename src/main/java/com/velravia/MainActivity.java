package com.velravia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Hosts the game view, feeds it rotation-vector readings, and wraps sign-in and leaderboard calls.
 */
public class MainActivity extends Activity implements SensorEventListener{
    //FIELD VALUES//
////////////////////////////////////
////////// CONST ATTRIBUTES
////////////////////////////////////
    private static final   int FROM_RADS_TO_DEGS  = -57;
    //set delay for rotation sensor
    private static final   int SENSOR_DELAY       = 500000;

    /////////////////////////////////
    ////////// INSTANCE ATTRIBUTES
    /////////////////////////////////

    //create instance from GameView class
    GameView gameView;
    //initialise sensor manager
    private SensorManager mSensorManager;
    private Sensor mRotationSensor;


    ///////////////////////////////////
    ///////DATABASE FIELD VALUES////////
    ///////////////////////////////////

    //google firebase values
    private FirebaseAuth mAuth;
    GoogleSignInAccount signedInAccount;
    GoogleApiClient mApiClient;
    GoogleSignInAccount account;
    GoogleSignInOptions gso;
    NetworkInfo activeNetwork;
    GoogleSignInClient mGoogleSignInClient;

    //leaderboard client variable
    LeaderboardsClient mLeaderboardsClient;

    //google sign-in field values
    int RC_SIGN_IN = 7;
    private static final int RC_LEADERBOARD_UI = 9004;

    //score initiation
    long loadScore = 0;
    //connection checks
    boolean isConnected;
    ConnectivityManager cm;

    /**
     * A static reference so the game view can reach upload_score and buttonTouched. It is set in
     * onCreate and cleared in onDestroy.
     */
    private static MainActivity mInstanceActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //retrieve display state
        Display display = getWindowManager().getDefaultDisplay();
        //initialise display properties
        getWindow().setFormat(PixelFormat.RGBA_8888);

        //CREATE NEW POINT TO STORE SIZE (x-y)
        Point size = new Point();
        //DISPLAY CALL ON POINT
        display.getSize(size);
        //PASS CONTEXT AND POINT VALUES TO GAME VIEW
        gameView = new GameView(this, size);
        setContentView(gameView);

        // If the device has no rotation vector sensor, getDefaultSensor gives null. The Toast only
        // shows if one of these calls throws.
        try {
            //initialise sensor service
            mSensorManager = (SensorManager) getApplicationContext().getSystemService(SENSOR_SERVICE);
            //initialise rotation vector sensor
            mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            //register event listener of SensorEventListener class on rotation sensor
            mSensorManager.registerListener(this, mRotationSensor, SENSOR_DELAY);
        }
        catch (Exception e){
            //something went wrong with hardware service
            Toast.makeText(this, "Hardware compatibility issue", Toast.LENGTH_LONG).show();
        }

        //GOOGLE SIGN-IN AUTHENTICATION
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER) // Only access to the application specific folder.
                .requestServerAuthCode(getResources().getString(R.string.server_client_id))   // Offline access so we can exchange auth code for backend calls.
                .requestEmail() // The user's email address.
                .build();

        //google sign in
        mAuth = FirebaseAuth.getInstance();

        // Build games GoogleSignInOptions requesting an ID token and server auth code
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestServerAuthCode(getString(R.string.server_client_id))
                .build();

        mApiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mInstanceActivity = this;

        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    }

    //now enable the onResume (gameview class) method to run
    @Override
    protected void onResume(){
        super.onResume();
        mSensorManager.registerListener(this, mRotationSensor, SENSOR_DELAY);
        gameView.resume();
    }

    //enable onPause gameview method to run
    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        gameView.pause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If registration failed, mSensorManager may still be null here and this call would throw.
        mSensorManager.unregisterListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR));
        mSensorManager = null;
        mInstanceActivity = null;
        gameView.destroy();
    }

    //required by SensorEventListener
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event){
        //if there is a sensor change
        if (event.sensor == mRotationSensor){
            //initialise an array that evaluates the length of the sensor value array
            if (event.values.length > 4){
                //if above 4, evaluate up to 4
                float[] truncatedRotationVector = new float[4];
                System.arraycopy(event.values, 0, truncatedRotationVector, 0, 4);
                //inputs to the update method in order to re-initialise rotation of ball or use button combination
                gameView.updateOrientation(truncatedRotationVector);
            }
            else{
                gameView.updateOrientation(event.values);
            }

        }


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //replaces the back key so the default back handling is skipped
            keyCode = 1;

            if (gameView.getHomeScreen()){

                new AlertDialog.Builder(this).setMessage("Quit?").setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.super.onBackPressed();    }
                }).setNegativeButton("No", null).show();
            }
            else if (gameView.getSettingsMenu()){
                // Back from the settings menu returns to the home screen. From any other screen it
                // pauses the game.
                gameView.homeScreen = true;
                gameView.settingsMenu = false;
            }
            else {
                gameView.setPause(true);
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Consumes all touches at activity level. Game input is handled by the view.
        return true;
    }

    private void showLeaderboard() {


        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        activeNetwork = cm.getActiveNetworkInfo();
        // if isConnected is true you can perform API calls
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {

            if (GoogleSignIn.getLastSignedInAccount(this) != null) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .getLeaderboardIntent(getString(R.string.high_scores))
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                startActivityForResult(intent, RC_LEADERBOARD_UI);
                            }
                        });
            }
        }
    }


    public void upload_score(long score) {

        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        activeNetwork = cm.getActiveNetworkInfo();
        // if isConnected is true you can perform API calls
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {

            if (GoogleSignIn.getLastSignedInAccount(this) != null) {

                mLeaderboardsClient = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this));
                mLeaderboardsClient.submitScore(getString(R.string.high_scores), score);

            }

        }
    }

    public void signIn() {

        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        activeNetwork = cm.getActiveNetworkInfo();
        // if isConnected is true you can perform API calls
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            // The sign-in intent is started only when no account is cached. The result comes back
            // with request code RC_SIGN_IN.
            if (GoogleSignIn.getLastSignedInAccount(this) == null) {

                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        }
    }

    private void signOut() {
        Log.d("ContentValues", "signOut()");

        mGoogleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        boolean successful = task.isSuccessful();
                        Log.d("ContentValues", "signOut(): " + (successful ? "success" : "failed"));
                    }
                });
    }

    public static MainActivity getmInstanceActivity() {
        return mInstanceActivity;
    }

    public void buttonTouched() {
        showLeaderboard();
    }


    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d("ContentValues", "onConnected(): connected to Google APIs");

    }
    private void onDisconnected() {
        Log.d("ContentValues", "onDisconnected()");

        mLeaderboardsClient = null;


    }
    @Override
    public void onStart() {
        super.onStart();
    }

}

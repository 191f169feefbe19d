/*
 * Screen of contact actions plus an app-update check. Each contact button builds an intent to dial
 * a number or open a web or social page, falling back to a browser link when the target app is
 * missing. The update button confirms local connectivity, then fetches a "version%url" text on a
 * worker thread and compares its digits with currentVersionCode. The result is posted back with
 * runOnUiThread as either a download dialog or a toast, and any failure shows the same
 * connectivity toast.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class About  extends Activity {
    TextView updateButton;
    TextView webButton;
    TextView facebookButton;
    TextView mobileButton;
    TextView phoneButton;
    TextView instaButton;
    TextView telegramButton;
    /**
     * Compared with the server version after its dots are removed, so this value must use the same
     * digit form. For example, "1.0.5" becomes 105.
     */
    public int currentVersionCode =842 ;
    /**
     * Written from the worker thread on each successful check. The dialog opens the url from its
     * own response rather than this field.
     */
    String latestUrl="";

    /**
     * Reports only whether the device has a connected network, not whether the server answers. The
     * request can still fail and land in the catch block.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must define all seven ids used below, or findViewById returns null and the
        // setOnClickListener calls throw.
        setContentView(R.layout.about1);

        updateButton = (TextView) findViewById(R.id.update);
        webButton = (TextView) findViewById(R.id.web);
        facebookButton = (TextView) findViewById(R.id.facebook);
        mobileButton = (TextView) findViewById(R.id.mobile);
        phoneButton = (TextView) findViewById(R.id.phone);
        instaButton = (TextView) findViewById(R.id.insta);
        telegramButton = (TextView) findViewById(R.id.telegram);

        mobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "0900000001", null));
                startActivity(callIntent);
            }
        });
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "0200000002", null));
                startActivity(callIntent);
            }
        });
        webButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example"));
                Intent chooserIntent = Intent.createChooser(browserIntent, "Choose Your Browser");
                // The plain intent is checked rather than the chooser. When no app can open the
                // link, the click does nothing instead of throwing ActivityNotFoundException.
                if (browserIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(chooserIntent);

                }

            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String facebookId = "osample.studio";
                String urlToLoad = "http://www.facebook.com/sample.studio";
                PackageManager packageManager = getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when the Facebook app is not
                    // installed. The empty catch then keeps the plain web address in urlToLoad.
                    int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) { //newer versions of fb app
                        urlToLoad = "fb://facewebmodal/f?href=" + urlToLoad;
                    } else { //older versions of fb app
                        urlToLoad = "fb://page/" + facebookId;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }

                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                Intent chooserIntent = Intent.createChooser(facebookIntent, "Choose Your Browser");

                facebookIntent.setData(Uri.parse(urlToLoad));
                // The data is set before this check, so resolution uses the final fb: or http
                // address.
                if (facebookIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(chooserIntent);

                }
            }
        });

        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://instagram.com/sample.studio");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                // Limiting the intent to the Instagram app makes startActivity throw when that app
                // is absent, which routes the click to the browser fallback below.
                likeIng.setPackage("com.instagram.android");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/xxx")));
                }

            }
        });
        telegramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sample_studio"));
                startActivity(browserIntent);


            }
        });


        // Lifts all StrictMode thread checks for the main thread from here on. The update request
        // itself still runs on a separate thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        updateButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Logs the connectivity state. It is queried again for the branch, so the two
                // results can differ.
                Log.d("isNetworkAvailable",""+isNetworkAvailable());

                if (isNetworkAvailable()){
                    // the request runs on its own thread; what it shows is posted back to the screen
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                    // A new client is created for each click. The finally block shuts down its
                    // connection manager whether the request succeeds or throws.
                    HttpClient httpclient = new DefaultHttpClient();
            try {

                    HttpResponse response = httpclient.execute(new HttpGet("http://www.studio.example/bres/test_version_android.php"));
                    StatusLine statusLine = response.getStatusLine();
                    // Any status other than 200 is only logged, and the user sees no message.
                    if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

                    String x= EntityUtils.toString(response.getEntity()) ;
                    // A response with no '%' yields one item, so items[1] throws and the catch
                    // shows the connectivity toast. A non-numeric version fails the same way at
                    // parseInt.
                    String[] items= x.split("%");
                    latestUrl=items[1];
                        Log.d("url",latestUrl);
                    // Example: " 9.0.1" is trimmed and stripped of dots to "901", giving 901. That
                    // offers an update here only if it exceeds currentVersionCode.
                    int serverVersionCode=Integer.parseInt(items[0].trim().replace(".", ""));

                        Log.i("Server response",""+serverVersionCode);
                        // a download is offered only from the update host this check asks
                        if (serverVersionCode > currentVersionCode && !items[1].startsWith("http://www.studio.example/")
                                && !items[1].startsWith("https://www.studio.example/")) {
                            // A newer version whose url lies elsewhere is only logged, and the
                            // user sees neither the dialog nor a toast.
                            Log.i("Server response", "Download url not on the update host: " + items[1]);
                        }
                        else if (serverVersionCode > currentVersionCode) {

                            // Built on the worker thread but only called on the UI thread when a
                            // dialog button is tapped. The negative button just lets the dialog
                            // close.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        //Yes button clicked
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // this answer's url, checked above (a later check may change latestUrl)
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(items[1]));
                                            startActivity(browserIntent);

                                            break;

                                        //No button clicked
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };



                            // Dialogs must be created on the UI thread, so construction is posted
                            // there from the worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            // The activity may have finished while the request was running.
                            // Building a dialog on a finishing activity's window would fail, so
                            // the dialog is skipped.
                            if (isFinishing()) {
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(About.this);
                            builder.setMessage("هناك إصدار جديد هل ترغب بتنزيله؟").setPositiveButton("نعم", dialogClickListener)
                                    .setNegativeButton("لا", dialogClickListener).show();
                                }
                            });
                        }

                        else {
                            // Reached when the server version is equal to or lower than
                            // currentVersionCode.
                            Log.d("Exception", "لديك الاصدار الأحدث");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            Toast.makeText(About.this, "لديك الاصدار الأحدث", Toast.LENGTH_LONG).show();
                                }
                            });
                        }



                } else {

                        Log.i("Server response", "Failed to get server response" );
                    }
            } catch (Exception e) {
                // Network errors, a malformed body and parse failures all end here and show the
                // same connectivity message.
                Log.d("Exception", "" + e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                Toast.makeText(About.this, "الرجاء التحقق أنك متصل بالانترنت", Toast.LENGTH_LONG).show();
                    }
                });

                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
                        }
                    }).start();
                }
                else {
                    Log.d("Exception", "الرجاء التحقق أنك متصل بالانترنت");
                    // The click handler runs on the UI thread, so this toast is shown directly
                    // without runOnUiThread.
                    Toast.makeText(About.this, "الرجاء التحقق أنك متصل بالانترنت", Toast.LENGTH_LONG).show();

                }
            }
        });






    }
}

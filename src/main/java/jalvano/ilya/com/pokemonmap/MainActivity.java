/*
 * Shows a location-permission gate, then a map page in a Crosswalk web view with a rotating
 * loading panel and interstitial ads. If coarse location is not yet granted, onCreate shows a hint
 * and the system dialog's result later calls loadUI. loadUI must run before any page finishes
 * loading, because ResourceClient uses the fields it sets. Each finished page load injects
 * scripts, reveals the view and schedules another ad 30 seconds later on the shared handler, which
 * onDestroy clears.
 */
package jalvano.ilya.com.pokemonmap;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class MainActivity extends AppCompatActivity  {

    private XWalkView xWalkWebView;
    private View findMeButton;
    /**
     * Cleared on the first finished load, so the find-me script runs automatically only once per
     * activity instance.
     */
    boolean isFirstTime = true;
    InterstitialAd mInterstitialAd;
    /**
     * Holds the delayed ad requests so onDestroy can drop any that have not run yet.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        if(handlePermissions()) {
            loadUI();
        } else
            findViewById(R.id.permissions_text).setVisibility(View.VISIBLE);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so no scheduled ad is loaded or shown after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The delay is in seconds; 30 becomes 30000 ms, while 0 loads at once without posting.
     */
    private void requestNewInterstitial(int delay) {
        if(delay == 0)
            loadAndShowAd();
        else {
            handler.postDelayed(new Runnable() {
                public void run() {
                    loadAndShowAd();
                }
            }, delay * 1000);
        }

    }

    private void loadAndShowAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("E00167A01FD6E6F2551B3283CF7207B2")
                .build();
        // The listener is attached before loadAd, so show is called as soon as this request
        // finishes loading.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }

    private void loadUI() {
        requestNewInterstitial(0);
        // The spinner panel stays up until ResourceClient.onLoadFinished hides it and reveals the
        // web view.
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        findViewById(R.id.permissions_text).setVisibility(View.GONE);
        Animation rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation);
        View view = findViewById(R.id.waiting_image);
        view.startAnimation(rotationAnimation);
        findMeButton = findViewById(R.id.find_me_button);
        findMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xWalkWebView.evaluateJavascript(getResources().getString(R.string.on_gps_click_script),null);

            }
        });

        // Assigned here, so the click listener above works only once loading has started.
        xWalkWebView = findViewById(R.id.xwalkWebView);
        xWalkWebView.clearCache(true);
        // The client is set before load so the hooks also fire for the first page.
        xWalkWebView.setResourceClient(new ResourceClient(xWalkWebView));
        xWalkWebView.load("https://pokevision.com/", null);
    }

    /**
     * Returns true only if already granted; otherwise it starts the request with code 0, answered
     * in onRequestPermissionsResult.
     */
    private boolean handlePermissions() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean success = permissionCheck == PackageManager.PERMISSION_GRANTED;
        if (!success) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
        return success;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // An empty result array, as from a cancelled request, counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadUI();
                } else {
                    Toast.makeText(this, "Well, obviously you have to allow Location", Toast.LENGTH_LONG).show();
                }
                return;
            }

            default:
                break;
        }
    }

    /**
     * Runs after each page load: it injects the page script, hides the spinner and schedules the
     * next ad.
     */
    class ResourceClient extends XWalkResourceClient {
        /**
         * Constructor
         *
         * @param xwalkView The related XWalkView.
         */
        public ResourceClient(XWalkView xwalkView) {
            super(xwalkView);
        }

        @Override
        public void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);
            view.evaluateJavascript(getResources().getString(R.string.on_page_load_script),null);
            if(isFirstTime) {
                isFirstTime = false;
                xWalkWebView.evaluateJavascript(getResources().getString(R.string.on_gps_click_script),null);
            }
            findMeButton.setVisibility(View.VISIBLE);
            xWalkWebView.setVisibility(View.VISIBLE);
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            requestNewInterstitial(30);
        }

    }


}

/*
 * Tests MainActivity under Robolectric by driving its location permission, web view and
 * interstitial ads. Each test calls start first, which optionally grants coarse location, builds
 * the activity through setup and keeps the shadow of its web view. The remaining helpers read what
 * that shadow recorded (loaded URL, last script), fire the page-finished callback by hand, count
 * shown ads by log lines and advance the main looper's clock. The later checks depend on that
 * shared activity and shadow state.
 */
package jalvano.ilya.com.pokemonmap;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The exact permission array the activity is expected to request, and the one passed back in
     * results.
     */
    private static final String[] LOCATION = {ACCESS_COARSE_LOCATION};
    private static final String MAP = "https://pokevision.com/";
    private MainActivity activity;
    private ShadowWebView web;

    private void start(boolean allowed) {
        // The grant has to come before setup, because the start tests show the activity choosing
        // between loading and asking during creation.
        if (allowed) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast holds because the view behind xwalkWebView is a WebView (the XWalkView stub
        // extends it), so the shadow records loads, cache clears and evaluated scripts.
        web = shadowOf((WebView) activity.findViewById(R.id.xwalkWebView));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void assertLastScript(int id) {
        assertEquals(activity.getString(id), web.getLastEvaluatedJavascript());
    }

    private void finishPage() {
        // Calls the installed client directly, as if MAP had finished loading.
        web.getWebViewClient().onPageFinished(activity.findViewById(R.id.xwalkWebView), MAP);
    }

    private static int adsShown() {
        // The InterstitialAd stub's show only writes a log line under this tag, so the number of
        // lines is the number of ads shown.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    private static void idle(int seconds) {
        // Runs every main-looper task that falls due within the given span, including posts that
        // are delayed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startWithLocationLoadsTheMapAndShowsAnAd() {
        start(true);
        assertEquals(VISIBLE, visibility(R.id.loadingPanel));
        assertNotNull(activity.findViewById(R.id.waiting_image).getAnimation());
        assertEquals(1, adsShown());
        assertTrue(web.wasClearCacheCalled());
        assertEquals(MAP, web.getLastLoadedUrl());
    }

    @Test
    public void startWithoutLocationAsksForIt() {
        start(false);
        assertEquals(VISIBLE, visibility(R.id.permissions_text));
        var request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);
    }

    @Test
    public void answersToThePermissionRequest() {
        start(false);
        // Request code 1 does not match the 0 used at start, so nothing loads.
        activity.onRequestPermissionsResult(1, LOCATION, new int[]{0});
        assertNull(web.getLastLoadedUrl());
        activity.onRequestPermissionsResult(0, LOCATION, new int[]{-1});
        assertEquals("Well, obviously you have to allow Location", ShadowToast.getTextOfLatestToast());
        // An empty result array counts as a refusal too, giving the second toast.
        activity.onRequestPermissionsResult(0, LOCATION, new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
        activity.onRequestPermissionsResult(0, LOCATION, new int[]{0});
        assertEquals(GONE, visibility(R.id.permissions_text));
        assertEquals(MAP, web.getLastLoadedUrl());
    }

    @Test
    public void finishedPageRunsScriptsShowsTheMapAndAnAdLater() {
        start(true);
        finishPage();
        assertLastScript(R.string.on_gps_click_script);
        assertEquals(VISIBLE, visibility(R.id.find_me_button));
        assertEquals(VISIBLE, visibility(R.id.xwalkWebView));
        assertEquals(GONE, visibility(R.id.loadingPanel));
        // The delayed ad is due 30 seconds after the page finishes: after 29 seconds still only
        // the start ad, and at 30 the second.
        idle(29);
        assertEquals(1, adsShown());
        idle(1);
        assertEquals(2, adsShown());
        // A second page-finished event runs the page-load script instead of the GPS one.
        finishPage();
        assertLastScript(R.string.on_page_load_script);
        activity.recreate();
        // The recreated activity shows one more ad after another 30 seconds.
        idle(30);
        assertEquals(3, adsShown());
    }

    @Test
    public void findMeRunsTheGpsScript() {
        start(true);
        activity.findViewById(R.id.find_me_button).performClick();
        assertLastScript(R.string.on_gps_click_script);
    }
}

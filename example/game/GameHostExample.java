package game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solnevik.advert.SolneVikAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game activity on Robolectric, and has the Unity script start the ads as it does.
 * Run: mvn -B test -Dtest=GameHostExample -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    @Test
    public void startTheGame() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        SolneVikAdManager.initUnityAdSdk(game.get(), "{\"bannerIds\":[\"banner-1\",\"banner-2\"],"
                + "\"interstIds\":[\"interstitial-1\",\"interstitial-2\"],\"videoIds\":[\"video-1\",\"video-2\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Hosts the game in a plain Activity that builds one ValraLorWapper around itself in onCreate and
 * forwards each callback it overrides to that object. For creation, resume, new intents, results,
 * saved state and permission answers, the Activity's own super call runs first and the wrapper
 * follows. For pause and destroy the order is reversed, so the wrapper is told before the platform
 * takes the activity down.
 */
package game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.ValraLor.ValraLorWapper;

/**
 * The host's part: the game engine's activity, reduced to a plain Activity that creates
 * ValraLorWapper and hands it every callback, as the engine's activity does.
 */
public class GameActivity extends Activity {
    /**
     * Assigned only in onCreate; every other override dereferences it, so they all rely on
     * onCreate having run first.
     */
    private ValraLorWapper valraLorWapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        valraLorWapper = new ValraLorWapper(this);
        valraLorWapper.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        valraLorWapper.onResume();
    }

    @Override
    protected void onPause() {
        valraLorWapper.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        valraLorWapper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        valraLorWapper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        valraLorWapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        valraLorWapper.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        valraLorWapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

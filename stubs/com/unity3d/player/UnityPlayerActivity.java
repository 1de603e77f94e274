// Stand-in for the Unity player's activity, which the game's Unity build supplies: an Activity,
// nothing more, so that the plug-in compiles and runs here. It is left out of the plug-in's jar.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's activity, which creates its player in onCreate, this adds nothing.
 */
public class UnityPlayerActivity extends Activity {
}

// Stand-in for the Unity engine's player view (the engine is not rebuilt here): a plain
// focusable view that takes the place where Unity renders the game.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public android.view.View getView() {
        return this;
    }
}

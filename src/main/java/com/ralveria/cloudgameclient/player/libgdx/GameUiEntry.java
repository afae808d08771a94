/*
 * Runs the libGDX game. create opens a loading screen that shows the title strings stored earlier
 * by setTitleData. showPlayScreen then switches to the play screen and disposes the loading
 * screen. Popup and key queries reach the play screen only while it is current, and return false
 * otherwise.
 */
package com.ralveria.cloudgameclient.player.libgdx;

import com.badlogic.gdx.Game;

public class GameUiEntry extends Game {

    private SpineScreen mSpineAdapter;
    private PlayScreen mPlayScreen;
    /**
     * Read only in create, so setTitleData must be called before create for the titles to reach
     * the loading screen.
     */
    private String[] mTitleData;

    @Override
    public void create() {
        mSpineAdapter = new SpineScreen();
        if (mSpineAdapter != null) {
            mSpineAdapter.setData(mTitleData);
        }
        setScreen(mSpineAdapter);
    }

    public void showPlayScreen() {
        mPlayScreen = new PlayScreen();
        // The play screen becomes current before the loading screen is disposed, so the disposed
        // screen is no longer the one being rendered.
        setScreen(mPlayScreen);
        if (mSpineAdapter != null){
            mSpineAdapter.dispose();
            mSpineAdapter = null;
        }
    }

    public boolean IsVisiblePopup() {
        if (mPlayScreen != null && screen == mPlayScreen) {
            return mPlayScreen.isVisible();
        }
        return false;
    }

    public boolean onKeyEvent(int code, boolean bPress) {
        if (mPlayScreen != null && screen == mPlayScreen) {
            return mPlayScreen.onKeyEvent(code, bPress);
        }
        return false;
    }

    public void setTitleData(String[] data) {
        mTitleData = data;
    }

    @Override
    public void dispose() {
        if (mSpineAdapter != null) {
            mSpineAdapter.dispose();
            mSpineAdapter = null;
        }
        if (mPlayScreen != null) {
            mPlayScreen.dispose();
            mPlayScreen = null;
        }
    }
}

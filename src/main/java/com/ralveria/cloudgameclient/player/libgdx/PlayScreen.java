package com.ralveria.cloudgameclient.player.libgdx;

import com.badlogic.gdx.Screen;

/**
 * The screen shown once the game plays; it draws nothing and lets every key through.
 */
public class PlayScreen implements Screen {

    public boolean isVisible() {
        // Never shown, so nothing is drawn over the game.
        return false;
    }

    public boolean onKeyEvent(int code, boolean bPress) {
        // false leaves every key unhandled, so it passes on.
        return false;
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}

/*
 * Shows a splash screen: a background image at the origin, with a centered logo that starts
 * transparent and fades in and out, three seconds each way, without end. The stage holds both
 * images and runs the fade. render advances the stage by the frame time, capped at 1/30 second, so
 * a long stall does not make the animation jump.
 */
package com.ralveria.cloudgameclient.player.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * 启动画面
 */
public class StartUpScreen implements Screen {

	Stage stage = new Stage();
	Texture textureBackGroud;
	Texture textureLogo;
	public StartUpScreen() {
		
		textureBackGroud = new Texture(Gdx.files.internal("spineboy/startgame_back.png"),false);
		textureBackGroud.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		Image imgBackGround = new Image(new TextureRegion(textureBackGroud));
		imgBackGround.setPosition(0,0);
		
		textureLogo = new Texture(Gdx.files.internal("spineboy/startgame_logo.png"),false);
		textureLogo.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		Image imgLogo = new Image(new TextureRegion(textureLogo));
		imgLogo.getColor().a = 0.f; // 初始透明度
		imgLogo.setOrigin(Align.center);
		// Centers the logo by its natural size: a 1280-wide screen and a 400-wide logo give x =
		// 440.
		imgLogo.setPosition((Gdx.graphics.getWidth() - imgLogo.getWidth())/2,(Gdx.graphics.getHeight() - imgLogo.getHeight())/2);
		imgLogo.addAction(Actions.repeat(-1,Actions.sequence(Actions.fadeIn(3),Actions.fadeOut(3))));
		
		stage.addActor(imgBackGround);
		stage.addActor(imgLogo);
	}

	@Override
	public void dispose() {
		// The stage does not free the textures its images draw, so both are disposed here as well.
		stage.dispose();
		textureBackGroud.dispose();
		textureLogo.dispose();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
		stage.draw();
	}

	@Override
	public void show() {
		
	}

}

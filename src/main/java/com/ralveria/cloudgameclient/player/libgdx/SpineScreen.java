/*
 * Draws a loading screen: a background image, a looping Spine skeleton animation and one centered
 * line of title text that cycles every 2.5 seconds. setData replaces the titles and builds a
 * FreeType font for them. It must run before the first render, which needs that font and layout.
 * When the time-derived title index changes, render runs a 30-frame transition: the old line rises
 * and fades out while the new one rises into place and fades in.
 */
package com.ralveria.cloudgameclient.player.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏加载画面
 */
public class SpineScreen implements Screen {

    private OrthographicCamera camera;
    private SpriteBatch batch;
    private SkeletonRenderer<Batch> renderer;
    private TextureAtlas atlas;
    private Skeleton skeleton;
    private AnimationState state;
    private BitmapFont bitmapFont;
    private Texture textureBackGroud;
    private Image imgBackGround;

    private GlyphLayout layout;

    /**
     * Default titles, replaced by setData when it receives a non-empty array.
     */
    private String[] titleStr = new String[] {"【请稍等，正在初始化游戏...】", "【使用手柄时，同时按下RB+Back键，可快速退出游戏】", "【关注微信公众号51游戏GO，获取更多资讯】"};
    private int titleIndex = 0;
    /**
     * Index of the title last fully shown; render compares it with the time-derived index to start
     * a transition.
     */
    private int titleIndexLast = 0;

    private boolean startChangeAni = false;
    /**
     * Frames elapsed in the current transition, counting up to startChangeAniTime.
     */
    private int changeAniCount = 0;
    /**
     * Start time in milliseconds that the title cycle is measured from.
     */
    private long curTime = 0;

    /**
     * Baseline y of the resting title, in pixels from the bottom of the screen.
     */
    private final int titlePosY = 150;
    private final int titleInterval = 20;
    /**
     * The transition length is counted in rendered frames, not seconds, so its duration depends on
     * the frame rate.
     */
    private final int startChangeAniTime = 30;
    /**
     * Milliseconds each title stays on screen before the next one.
     */
    private final int intervalTime = 2500;

    public SpineScreen() {
        camera = new OrthographicCamera();
        batch = new SpriteBatch();

        renderer = new SkeletonRenderer<>();
        renderer.setPremultipliedAlpha(false);

        atlas = new TextureAtlas(Gdx.files.internal("spineboy/skeleton.atlas"));
        SkeletonJson json = new SkeletonJson(atlas);
        json.setScale(1);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("spineboy/skeleton.json"));

        skeleton = new Skeleton(skeletonData);
        // Offsets the position by a quarter of the skeleton's bounds from the screen center: a
        // 1280-wide screen and a 400-wide skeleton give x = 640 - 100 = 540.
        int x = Gdx.graphics.getWidth()/2 - (int)(skeletonData.getWidth() / 4);
        int y = Gdx.graphics.getHeight()/2 - (int)(skeletonData.getHeight() / 4);
        skeleton.setPosition(x, y);

        AnimationStateData stateData = new AnimationStateData(skeletonData);
        state = new AnimationState(stateData);
        // Track 0 loops "animation", and the queued entry plays the same looping animation after
        // it.
        state.setAnimation(0, "animation", true);
        state.addAnimation(0, "animation", true, 0);
        state.setTimeScale(1f);

        textureBackGroud = new Texture(Gdx.files.internal("spineboy/startgame_back.png"),false);
        textureBackGroud.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        imgBackGround = new Image(new TextureRegion(textureBackGroud));
        imgBackGround.setPosition(0,0);

        curTime = System.currentTimeMillis();
    }

    @Override
    public void show() {
    }

    /**
     * Keeps the first occurrence of each character in order, e.g. "abcab" becomes "abc".
     * Characters are taken one UTF-16 unit at a time through substring.
     */
    public static String dereplication(String str) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < str.length(); i++) {
            String w = str.substring(i, i + 1);
            if (!list.contains(w)) {
                list.add(w);
            }
        }

        //重新生成新的字符串
        String newstr = "";
        for (String string : list) {
            newstr += string;
        }
        return newstr;
    }

    public void setData(String[] title) {
        // An empty array keeps the default titles and leaves the font unset.
        if (title.length > 0) {
            titleStr = title.clone();
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            parameter.size = 40;
            parameter.characters = "";
            for (int i=0; i<title.length; i++) {
                parameter.characters += titleStr[i];
            }
            // The font holds glyphs only for the characters of the given titles, each listed once.
            parameter.characters = dereplication(parameter.characters);
            parameter.flip = false;
            FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("arial.ttf"));
            bitmapFont = generator.generateFont(parameter);
            // The generator is needed only to build the font, so it is freed right away.
            generator.dispose();
            bitmapFont.setColor(Color.WHITE);

            layout = new GlyphLayout();
            layout.setText(bitmapFont, titleStr[titleIndex]);
        }
    }

    @Override
    public void render(float delta) {
        // Advances the animation by the last frame's duration.
        state.update(Gdx.graphics.getDeltaTime()); // Update the animation time.

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        state.apply(skeleton); // Poses skeleton using current animations. This sets the bones' local SRT.
        skeleton.updateWorldTransform(); // Uses the bones' local SRT to compute their world SRT.

        // Configure the camera and SpriteBatch.
        camera.update();

        // The camera's projection comes from resize, where setToOrtho maps one unit to one screen
        // pixel with the origin at the bottom left.
        batch.getProjectionMatrix().set(camera.combined);
        batch.begin();

        imgBackGround.draw(batch,1.f);
        renderer.draw(batch, skeleton); // Draw the skeleton images.

        // The cast applies to the elapsed time before the division. For example, after 6000 ms
        // with 3 titles, 6000 / 2500 = 2 and 2 % 3 = 2.
        titleIndex = (int)(System.currentTimeMillis() - curTime) / intervalTime % titleStr.length;

        // A new transition starts only when none is running; a change that happens mid-transition
        // is picked up afterwards, because titleIndexLast then still differs.
        if (!startChangeAni && titleIndex != titleIndexLast) {
            startChangeAni = true;
        }

        if (startChangeAni) {
            changeAniCount++;
            // deltaY grows linearly to one line height plus 20 at the last frame: a 40-pixel line
            // rises 60 / 30 = 2 pixels per frame.
            float deltaY = (layout.height + titleInterval) * changeAniCount / startChangeAniTime;

            // title hide
            float y = titlePosY + deltaY;
            // 字符串控制高度时，获取当前参考线的高度，方便同一Y坐标获取字符串宽度
            layout.setText(bitmapFont, titleStr[titleIndexLast]);
            float colorA = bitmapFont.getColor().a;
            // The outgoing title's alpha falls from near 1 to 0 over the transition.
            bitmapFont.getColor().a = (1.0f - changeAniCount * 1.0f / startChangeAniTime);
            bitmapFont.draw(batch, titleStr[titleIndexLast], Gdx.graphics.getWidth() / 2 - layout.width * 0.5f, y);

            // title show
            y = titlePosY - (layout.height + titleInterval) + deltaY;
            layout.setText(bitmapFont, titleStr[titleIndex]);
            bitmapFont.getColor().a = (changeAniCount * 1.0f / startChangeAniTime);
            bitmapFont.draw(batch, titleStr[titleIndex], Gdx.graphics.getWidth() / 2 - layout.width * 0.5f, y);

            // Restores the font's alpha so that later draws use the original value.
            bitmapFont.getColor().a = colorA;
            // After the last frame, the new title becomes the resting one and the screen returns
            // to static drawing.
            if (changeAniCount >= startChangeAniTime) {
                titleIndexLast = titleIndex;
                changeAniCount = 0;
                startChangeAni = false;
            }
        } else {
            layout.setText(bitmapFont, titleStr[titleIndex]);
            bitmapFont.draw(batch, titleStr[titleIndex], Gdx.graphics.getWidth() / 2 - layout.width * 0.5f, titlePosY);
        }

        batch.end();

    }

    @Override
    public void resize(int width, int height) {
        // setToOrtho(false) reads the current graphics size itself, so the width and height
        // arguments are not used.
        camera.setToOrtho(false);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        atlas.dispose();
        bitmapFont.dispose();
        textureBackGroud.dispose();
        batch.dispose();
    }
}

/*
 * Builds a two-level menu that slides in from the left. setData measures the first entry's text to
 * size the rows and rebuilds both lists. onKeyEvent shows or hides the menu, moves the selection
 * and reports the chosen indices through the IMentEvent callback. setBackGround and setMenuPostion
 * must come before setData, since the rebuild reads the selection image path and the offsets. The
 * second list opens beside the first, level with the selected row, when that row has second-level
 * entries.
 */
package com.ralveria.cloudgameclient.player.libgdx;

import android.graphics.Point;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 菜单组件
 */
public class MenuComponent extends Group {

    /**
     * Receives the first-level index and the second-level index, or -1 when the second list is
     * closed.
     */
    public interface IMentEvent {
        void onEvent(int nFirstSelected, int nSecondSelected);
    }

    /**
     * Row height in pixels, recomputed by setData as the measured text height plus 10.
     */
    private int itemSize = 60;
    private int listWidth = 200;
    /**
     * setData overwrites this with row count times itemSize, e.g. 5 entries of 30 pixels give 150.
     */
    private int listHeight = 200;
    private String[] firstData;
    /**
     * Indexed by first-level position; a null entry means that row has no submenu.
     */
    private String[][] secondData;
    private BitmapFont bitmapFont;
    private Texture selectionTexture;
    private String backGroundPath;
    private List<String> firstList;
    private List<String> secondList;
    private Label mLabel;
    private IMentEvent mIMentEvent = null;
    /**
     * posX and posY are offsets from the left edge and from the top of the screen. libGDX y grows
     * upward, so a list's y is screen height minus list height minus posY.
     */
    private float posX = 20;
    private float posY = 20;

    /**
     * Reused by getTextSize so that measuring text does not allocate a layout on each call.
     */
    GlyphLayout layout = new GlyphLayout();

    public MenuComponent() {
        bitmapFont = new BitmapFont(Gdx.files.internal("arial-15.fnt"),Gdx.files.internal("arial-15.png"), false);
        bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    private void initMenuComponent() {
        // The menu starts hidden; show slides it in.
        setVisible(false);
        List.ListStyle style = new List.ListStyle();
        style.font = bitmapFont;
        // A further setData replaces the lists and their selection texture.
        if (selectionTexture != null) {
            // Removes the old lists before disposing the texture they draw with.
            clearChildren();
            selectionTexture.dispose();
        }
        selectionTexture = new Texture(Gdx.files.internal(backGroundPath));
        style.selection = new TextureRegionDrawable(new TextureRegion(selectionTexture));
        firstList = new List<String>(style);
        firstList.setItems(firstData);
        firstList.setSize(listWidth, listHeight);
        // Puts the list's top posY below the screen top: with a screen height of 720, listHeight
        // 150 and posY 20, y is 550.
        firstList.setPosition(posX,Gdx.graphics.getHeight() - listHeight - posY);
        firstList.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click opens the clicked row's submenu when it has second-level data, and
                // closes any open submenu otherwise.
                if (secondData[firstList.getSelectedIndex()] != null){
                    showSecondMenu(true);
                }
                else{
                    showSecondMenu(false);
                }
                super.clicked(event, x, y);
            }
        });
    	addActor(firstList);

        // Uses the same style object, so both lists share the font and the selection image.
        secondList = new List<String>(style);
        secondList.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
    	secondList.setVisible(false);
        addActor(secondList);
    }

    public void setData(String[] firstData, String[][] secondData){
        // The clones copy only the outer arrays; the inner second-level arrays stay shared with
        // the caller.
        this.firstData = firstData.clone();
        this.secondData = secondData.clone();
        Point size = new Point();
        // Row height comes from the first entry alone, so firstData needs at least one element.
        getTextSize(bitmapFont, this.firstData[0], size);
        itemSize = size.y + 10;
        listHeight = this.firstData.length * itemSize;
        initMenuComponent();
    }

    public void setInputEvent(IMentEvent inputEvent){
        mIMentEvent = inputEvent;
    }

    public void setMenuPostion(int posX, int posY){
        this.posX = posX;
        this.posY = posY;
    }

    public void setBackGround(String imagePath) {
    	this.backGroundPath = imagePath;
    }
    
    /**
     * When the submenu is open, this only closes it. Otherwise it slides the group left by the
     * list width over one second and hides it once the move ends, so with a submenu open, two
     * presses are needed.
     */
    public void hide() {
    	if(isVisible()) {
			if(secondList.isVisible() == true) {
				secondList.setVisible(false);
			}
			else {
				// Resets x before the slide so the move ends exactly one list width off screen.
				setX(0);
				addAction(Actions.sequence(Actions.moveBy(-firstList.getWidth(), 0, 1),new Action() {
					@Override
					public boolean act(float delta) {
						setVisible(false);
						return true;
					}
				}));
			}
		}
    }

    /**
     * The group becomes visible at once, one list width left of its resting place, so the
     * one-second slide to the right is drawn.
     */
    public void show(){
    	if(!isVisible()){
            setVisible(true);
            setX(-firstList.getWidth());
            addAction(Actions.sequence(Actions.moveBy(firstList.getWidth(), 0,1),new Action() {
				@Override
				public boolean act(float delta) {
					setVisible(true);
					return true;
				}
			}));
    	}
    }

    public void getTextSize(BitmapFont bitmapFont, String str, Point point) {
    	layout.setText(bitmapFont, str);
    	point.x = (int) layout.width;
    	point.y = (int) layout.height;
    }

    /**
     * Moves the selection in whichever list is open by one step, within that list's bounds, and
     * does nothing while the menu is hidden.
     */
    public void moveSelectedIndex(boolean bDown){
    	if(isVisible()){
    		if(bDown) {
        		//向下移动选项
        		if(secondList.isVisible())
        		{
        			// 第二层菜单
        			int nListSize = secondData[firstList.getSelectedIndex()].length;
        			// The limit is the submenu length of the selected first-level row: with 3
        			// entries, indices 0 to 2 are allowed.
        			if(secondList.getSelectedIndex() + 1 < nListSize)
        				secondList.setSelectedIndex(secondList.getSelectedIndex() + 1);
        		}
        		else
        		{
        			// 第一层菜单
        			int nListSize = firstData.length;
        			if(firstList.getSelectedIndex() + 1 < nListSize)
        				firstList.setSelectedIndex(firstList.getSelectedIndex() + 1);
        		}
        	}
        	else {
        		//向上移动选项
        		if(secondList.isVisible())
        		{
        			//第二层菜单栏
        			if(secondList.getSelectedIndex() - 1 >= 0)
        				secondList.setSelectedIndex(secondList.getSelectedIndex() - 1);
        		}
        		else
        		{
        			//第一层菜单栏
        			if(firstList.getSelectedIndex() - 1 >= 0)
        				firstList.setSelectedIndex(firstList.getSelectedIndex() - 1);
        		}
        	}
    	}
    }

    /**
     * Returns true whenever the menu is visible, even when the selected row has no submenu and
     * nothing changes. It returns false only while the menu is hidden.
     */
    public boolean showSecondMenu(Boolean bShow){
        if(isVisible()){
            if(secondData[firstList.getSelectedIndex()] != null && secondData[firstList.getSelectedIndex()].length > 0){
                if(bShow) {
                    secondList.setItems(secondData[firstList.getSelectedIndex()]);
                    secondList.setSize(listWidth, listHeight);
                    // Lowers the submenu by one row height per selected index so that its top
                    // lines up with the selected row: index 2 with 30-pixel rows lowers it by 60.
                    secondList.setPosition(posX + listWidth,Gdx.graphics.getHeight() - listHeight - posY - firstList.getSelectedIndex() * firstList.getItemHeight());
                    secondList.setVisible(true);
                }
                else {
                    secondList.setVisible(false);
                }
            }
            return true;
        }
        return false;
    }

    public boolean onKeyEvent(int code, boolean bPress){
        // Only presses are handled; releases always return false.
        if(bPress) {
            switch (code) {
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_BUTTON_START:
                    show();
                    break;
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_BUTTON_B:
                    hide();
                    break;
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if(mIMentEvent != null && isVisible()) {
                        // The selection is reported before showSecondMenu runs, so confirming a
                        // first-level row that has a submenu reports -1 and then opens the
                        // submenu.
                        mIMentEvent.onEvent(firstList.getSelectedIndex(), secondList.isVisible() ? secondList.getSelectedIndex() : -1);
                    }
                    showSecondMenu(true);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    moveSelectedIndex(true);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_PAGE_UP:
                    moveSelectedIndex(false);
                    break;
                default:
                    break;
            }
            // 菜单显示状态拦截键盘事件
            return isVisible();
        }
        return false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
        super.drawChildren(batch, parentAlpha);
    }

    /**
     * Releases the font and the current selection texture, the two GPU resources this group
     * creates.
     */
    public void dispose() {
        if (bitmapFont != null) {
            bitmapFont.dispose();
        }
        if (selectionTexture != null) {
            selectionTexture.dispose();
        }
    }
}

/*
 * Runs the lottery screen: the user types a phone number, presses the draw button, watches the
 * wheel spin to the drawn slot, and sees the result in a dialog. onCreate wires the views and
 * fills the wheel from DataManager. The text watcher keeps mPhoneNumber current, and the click
 * listener validates it and starts DataManager.luck_draw, which calls back into rotation.
 * LuckPanLayout's end listener then shows the result dialog, and every way out of that dialog
 * closes the screen. Back key presses ask for confirmation before leaving.
 */
package com.ralveria.cloudgameclient.prize;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;

import com.ralveria.BaseActivity;
import com.ralveria.baseUi.MImageView;
import com.ralveria.cloudgameclient.main.MainApplication;
import com.ralveria.cloudgameclient.main.view.LuckPanLayout;
import com.ralveria.cloudgameclient.main.view.RotatePan;
import com.ralveria.dangbei.littletriangle.R;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.baseFunction.StaticFunction;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.module.utils.ValidateUtil;
import com.ralveria.widget.MychToast;
import com.ralveria.widget.dialog.callback.DialogKeyListener;

public class PrizeActivity extends BaseActivity{
    private String TAG = "xlh*PrizeActivity";
    private Button mButtonPrize;
    private EditText mEditText;
    private LuckPanLayout mLayoutLuckPan;
    private RotatePan mRotatePan;
    private DataManager mDataManager;
    private MImageView mImgViewFocused;
    /**
     * Updated on every text change and null until the user types; this is the value the draw
     * button validates.
     */
    private String mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize);
        mButtonPrize = (Button)findViewById(R.id.activity_prize_button_prize);
        mButtonPrize.setOnClickListener(mClickListener);
        mButtonPrize.setOnFocusChangeListener(mFocusChangeListener);
        mEditText = (EditText)findViewById(R.id.activity_prize_edit_phone);
        mEditText.setOnFocusChangeListener(mFocusChangeListener);
        mEditText.addTextChangedListener(mTextWatcher);
        mLayoutLuckPan = (LuckPanLayout)findViewById(R.id.activity_prize_layout_luckpan);
        mLayoutLuckPan.setAnimationEndListener(mAnimEndListener);
        mRotatePan = (RotatePan)findViewById(R.id.activity_prize_rotatePan);
        mImgViewFocused = (MImageView)findViewById(R.id.activity_prize_focused);
        // The wheel names must come from the same DataManager that later maps the drawn id to a
        // position, since both read its cached list.
        mDataManager = new DataManager(this, MainApplication.mychClient);
        mRotatePan.setData(mDataManager.getRaffleNames());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogHelper.debugLog(TAG, "dispatchKeyEvent keyCode=" + event.getKeyCode());
        // Only the down event of the back key is intercepted and consumed, and the dialog replaces
        // the default finish. Other keys and actions go through normally.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = KeyCode.getKeyCode(event);
            if(keyCode == KeyCode.BACK) {
                dialogBack();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void dialogBack() {
        // The dialog helper is shared, so its context is pointed at this activity before showing.
        // Only confirming finishes; cancel and back dismissal keep the user on the screen.
        StaticFunction.getDialogHelper().setContext(this);
        StaticFunction.getDialogHelper().showDialogTwoButtonMini("提示！","是否要放弃抽奖资格？");
        StaticFunction.getDialogHelper().setDialogKeyListener(new DialogKeyListener(){
            @Override
            public void operation() {
                finish();
            }

            @Override
            public void backDismiss() {
            }

            @Override
            public void cancle() {
            }
        });
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A number that fails validation shows a toast for 3000 ms instead of starting a draw.
            if(ValidateUtil.validatePhoneNumber(mPhoneNumber)) {
                mDataManager.luck_draw(mPhoneNumber);
            }else {
                MychToast.showTextOnCenterBottom(PrizeActivity.this.getBaseContext(), "您输入的手机号有误，请重新输入！", 3000);
            }
        }
    };

    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Moves the single focus highlight image vertically: y 325 for the phone field and 547
            // for any other view, which here is the draw button. Losing focus changes nothing,
            // since the view that gains focus repositions it.
            if(hasFocus) {
                int y = 325;
                AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams)mImgViewFocused.getLayoutParams();
                if(v.getId() == R.id.activity_prize_edit_phone) {
                    y = 325;
                    param.y = y;
                    mImgViewFocused.setLayoutParams(param);
                }else {
                    y = 547;
                    param.y = y;
                    mImgViewFocused.setLayoutParams(param);
                }
                LogHelper.debugLog(TAG, "onFocusChange hasFocus="+hasFocus+"/y="+param.y);
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogHelper.debugLog(TAG, "onTextChanged s="+s+"/start="+start+"/before="+before+"/count="+count);
            // s holds the full new text, so this keeps the latest complete value rather than only
            // the edited part.
            mPhoneNumber = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogHelper.debugLog(TAG, "beforeTextChanged s="+s+"/start="+start+"/after="+after+"/count="+count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogHelper.debugLog(TAG, "afterTextChanged s="+s.length());
        }
    };

    /**
     * Called on the UI thread by DataManager with the wheel list position of the drawn prize and a
     * delay of 10.
     */
    public void rotation(int pos, int delayTime) {
        LogHelper.debugLog(TAG, "rotation pos="+pos+"/delayTime="+delayTime);
        mLayoutLuckPan.rotate(pos, delayTime);
    }

    private LuckPanLayout.AnimationEndListener mAnimEndListener = new LuckPanLayout.AnimationEndListener(){
        @Override
        public void endAnimation(int position) {
            StaticFunction.getDialogHelper().setContext(PrizeActivity.this);
            // Clears any item listener left on the shared helper, then sets a key listener so that
            // confirming, cancelling or dismissing with back all finish the activity.
            StaticFunction.getDialogHelper().setDialogItemClickListener(null);
            StaticFunction.getDialogHelper().setDialogKeyListener(new DialogKeyListener() {
                @Override
                public void operation() {
                    finish();
                }

                @Override
                public void backDismiss() {
                    finish();
                }

                @Override
                public void cancle() {
                    finish();
                }
            });
            // The message is read now, after the spin, from the raffle kept by the preceding draw.
            StaticFunction.getDialogHelper().showDialogOneButton("提示！", mDataManager.getRaffleInfo(), "确定");
        }
    };
}

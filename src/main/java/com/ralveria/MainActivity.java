/*
 * Sample activity with two buttons, each showing a dialog through the shared dialog helper from
 * StaticFunction. The first shows a vertical list of ten sample server entries, and the second a
 * one-button dialog wrapping a single list item view. Each click first points the helper at this
 * activity and installs new listeners before showing anything. The key listeners are empty, so
 * confirming or cancelling these dialogs runs no code here.
 */
package com.ralveria;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.ralveria.module.baseFunction.StaticFunction;
import com.ralveria.module.data.DataDefine;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.module.utils.R;
import com.ralveria.widget.dialog.ItemViewListVer;
import com.ralveria.widget.dialog.callback.DialogItemClickListener;
import com.ralveria.widget.dialog.callback.DialogKeyListener;

import java.util.ArrayList;

public class MainActivity extends Activity {
    private String TAG  ="dev*MainActivity";
    private Button mButton;
    private Button mButton2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.getLayoutRes(this, "activity_main"));

        // The layout and buttons are looked up by resource name through the R helpers rather than
        // by generated ids.
        mButton = (Button)findViewById(R.getIdRes(this,"activity_main_button"));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticFunction.getDialogHelper().setContext(MainActivity.this);
                StaticFunction.getDialogHelper().setDialogKeyListener(new DialogKeyListener() {
                    @Override
                    public void operation() {

                    }

                    @Override
                    public void cancle() {

                    }

                    @Override
                    public void backDismiss() {

                    }
                });
                // Ten entries, index 0 to 9, each with the index appended to its area name and
                // used as its speed, so entry 3 has speed 3.
                ArrayList<DataDefine.ItemDataListVer> datas = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    DataDefine.ItemDataListVer data = new DataDefine.ItemDataListVer();
                    data.gameArea = "上海" + i;
                    data.gameSpeed = i;
                    data.gameQuality = "超清";
                    datas.add(data);
                }
                StaticFunction.getDialogHelper().showDialogListVer("选择服务器",  " ", datas);
            }
        });
        mButton2 = (Button)findViewById(R.getIdRes(this,"activity_main_button2"));
        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticFunction.getDialogHelper().setContext(MainActivity.this);
                // Only this dialog sets an item click listener, and it just logs the chosen
                // position.
                StaticFunction.getDialogHelper().setDialogItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onItemClickListener(int position, Object object) {
                        LogHelper.debugLog(TAG,"onClick index="+position);
                    }
                });
                StaticFunction.getDialogHelper().setDialogKeyListener(new DialogKeyListener() {
                    @Override
                    public void operation() {

                    }

                    @Override
                    public void cancle() {

                    }

                    @Override
                    public void backDismiss() {

                    }
                });
                DataDefine.ItemDataListVer data = new DataDefine.ItemDataListVer();
                data.gameArea = "上海";
                data.gameServer = "上海";
                data.gameSpeed = 10;
                data.gameQuality = "超清";
                data.gameStatus = "继续游戏";
                // The single entry is drawn by a list item view built here and passed in as the
                // dialog's content, with setModule(true) applied before it is shown.
                ItemViewListVer itemView = new ItemViewListVer(MainActivity.this.getBaseContext());
                itemView.setData(data);
                itemView.setModule(true);
                StaticFunction.getDialogHelper().showDialogOneButton("快速选择服务器", itemView, "更换服务器");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.getMenuRes(this,"main"), menu);
        // Returning true lets the framework display the inflated main menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.getIdRes(this,"action_settings")) {
            // The settings item is consumed without any action; other items fall through to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
